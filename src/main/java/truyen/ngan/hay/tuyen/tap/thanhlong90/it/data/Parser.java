/*
 * Downloads XML files from the file host and turns them into list rows, one story's text, or an
 * answer to whether newer stories exist. Each public method builds its address from
 * Config.getUrlHost, which the "host" system property can redirect. It passes that address to
 * parse and reads tag text through GetData.getTagValue. Each one catches every exception and
 * prints its trace, so callers see only the null or false result and never the cause.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.data;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.Story;

/**
 * Reads the files of the host. Each method gives null on any failure.
 */
public class Parser {

	private static Document parse(String url) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// as GetData: no DOCTYPE, so the downloaded XML cannot pull in external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser does not support this feature
		}
		// The whole response is read synchronously from the URL's stream; an unreachable host or
		// malformed XML throws here and lands in the caller's catch.
		Document doc = dbf.newDocumentBuilder().parse(new URL(url).openStream());
		// Merges adjacent text nodes, so a tag's text is read as one node.
		doc.getDocumentElement().normalize();
		return doc;
	}

	public static List<ItemList> getDataItemList(Context context) {
		try {
			// The address is base 0, then urlTitle, "/" and urlFTitle; each story element becomes
			// one ItemList, in document order.
			NodeList nList = parse(Config.getUrlHost(0) + Constant.urlTitle + "/"
					+ Constant.urlFTitle).getElementsByTagName("story");
			List<ItemList> list = new ArrayList<ItemList>();
			for (int i = 0; i < nList.getLength(); i++) {
				Element eElement = (Element) nList.item(i);
				ItemList itemList = new ItemList();
				itemList.setId(GetData.getTagValue("id", eElement));
				itemList.setTitle(GetData.getTagValue("title", eElement));
				itemList.setStyle(GetData.getTagValue("style", eElement));
				list.add(itemList);
			}
			// A file with no story elements gives an empty list, not null.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The id is placed as given between urlDetail + "/" and urlFDetail, and the content tag is
	 * read from under the root element.
	 */
	public static Story getDataStoryDetail(String id) {
		try {
			Story story = new Story();
			story.setContent(GetData.getTagValue("content",
					parse(Config.getUrlHost(0) + Constant.urlDetail + "/" + id
							+ Constant.urlFDetail).getDocumentElement()));
			return story;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// true when the newest id on the host is above the newest stored one, or nothing is stored
	public static boolean checkUpdate(Context context) {
		try {
			// The version file comes from base 1, which differs from base 0 only while no host
			// property is set.
			String idNew = GetData.getTagValue("id", parse(Config.getUrlHost(1)
					+ Constant.urlVersionId + "/" + Constant.urlVersion
					+ Constant.urlF).getDocumentElement());
			MyDatabase myDatabase = new MyDatabase(context);
			myDatabase.open();
			String idMax = myDatabase.idMaxStory();
			myDatabase.close();
			// Example: idNew "20" against a stored "18" gives 20 > 18, true. An idNew that is not
			// a number becomes -1 and never counts as newer than a numeric idMax.
			return idMax == null
					|| Config.stringToLong(idNew) > Config.stringToLong(idMax);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, whether network or database, reports that there is no update.
		return false;
	}
}
