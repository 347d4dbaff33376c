/*
 * Downloads an XML document from an address that Config builds and finds the first element named
 * after the app's package. It copies the text of that element's "am" child (passed through
 * Config.parseMultiAd) and its "sa" child into a new ItemMultiAd. Any exception on the way,
 * whether from the network, the parser or a missing element, makes getDataMultiAd return null.
 * getTagValue and getTagValues read the text of the first or of every matching descendant element.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.data;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemMultiAd;

public class GetData {

	public static ItemMultiAd getDataMultiAd(Context context) {
		ItemMultiAd multiAd;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Rejects any DOCTYPE in the downloaded document; if this parser does not support
				// the feature, parsing goes ahead without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support this feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			// The address is built from Config.getUrlHost(1) followed by Config.getUrlMultiAd().
			Document doc = db.parse(new URL(Config.getUrlHost(1)
					+ Config.getUrlMultiAd()).openStream());
			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName(context.getPackageName());
			
			// If no element carries the package name, item(0) is null and the next line throws,
			// which the catch turns into a null result.
			Node nNode = nList.item(0);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nNode;

				multiAd = new ItemMultiAd();
				multiAd.setArrayAm(Config.parseMultiAd(getTagValue("am",
						eElement)));
				multiAd.setArraySa(getTagValue("sa", eElement));
				return multiAd;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getTagValue(String sTag, Element eElement) {
		// Takes the first child node of the first match; a missing tag or an element with no
		// children throws NullPointerException, because item(0) returns null.
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();

		Node nValue = nlList.item(0);

		return nValue.getNodeValue();
	}

	public static ArrayList<String> getTagValues(String sTag, Element eElement) {
		// Collects the values in document order; no match gives an empty list, while any failure,
		// such as an empty element, makes the whole result null rather than a partial list.
		ArrayList<String> listValue = new ArrayList<String>();
		try {
			for (int i = 0; i < eElement.getElementsByTagName(sTag).getLength(); i++) {		
				Node nValue = eElement.getElementsByTagName(sTag).item(i)
						.getChildNodes().item(0);
	
				listValue.add(nValue.getNodeValue());
			}
		} catch (Exception e) {
			listValue = null;
		}
		return listValue;
	}
}
