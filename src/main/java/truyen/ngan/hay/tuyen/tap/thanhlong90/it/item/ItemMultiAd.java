/*
 * A plain holder pairing one string with a list of string arrays. Its setters and getters store
 * and return the same references without copying them.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.item;

import java.util.ArrayList;

public class ItemMultiAd {
	private String arraySa;
	private ArrayList<String[]> arrayAm;

	public ArrayList<String[]> getArrayAm() {
		return arrayAm;
	}

	public void setArrayAm(ArrayList<String[]> arrayAm) {
		this.arrayAm = arrayAm;
	}

	public String getArraySa() {
		return arraySa;
	}

	public void setArraySa(String arraySa) {
		this.arraySa = arraySa;
	}

}
