/*
 * Compile-time settings shared by the app: advertising identifiers, preference key names, the
 * allowed ranges for reader text size and line spacing, store page addresses, and the pieces
 * (hosts, relative paths, ids, extensions and a query suffix) that other code joins into download
 * addresses for remote XML lists and story files. Nothing here runs logic, so every value is fixed
 * when the class is compiled.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.config;

public class Constant {

	public static final String STARTAPP_ID_DEV = "YOUR_STARTAPP_DEV_ID";
	public static final String STARTAPP_ID_APP = "YOUR_STARTAPP_APP_ID";
	/**
	 * Joins the two ids and a trailing "nc" with commas into three fields, e.g. ids "A" and "B"
	 * give "A,B,nc"; changing either id changes this value too.
	 */
	public static final String MULTI_ADS = STARTAPP_ID_DEV + "," + STARTAPP_ID_APP + ",nc";
	
	public static final String MY_AD_UNIT_ID_FULL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static final String MY_AD_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
	
	/**
	 * Names of stored preference entries; renaming one means values saved under the old name are
	 * no longer found.
	 */
	public static final String keySPTimeDisplayAd = "timeDisplayAd";
	public static final String keySPTimeUpdate = "timeUpdate";
	public static final String keyMultiAds = "ketMultyAds";
	
	/**
	 * Reader-setting keys are the short strings "1" to "5"; they must stay distinct from one
	 * another so that each setting keeps its own stored value.
	 */
	public static final String keyBackground = "1";
	public static final String keyTextSize = "2";
	public static final String keySpaceLine = "3";
	public static final String keyTextColor = "4";
	public static final String keyPass = "5";
	
	/**
	 * Line spacing runs from 2 to 4 with default 3, and text size from 12 to 36 with default 19;
	 * each default must stay inside its range.
	 */
	public static final int maxSpaceLine = 4;
	public static final int minSpaceLine = 2;
	public static final int defaultSpaceLine = 3;
	public static final int maxTextSize = 36;
	public static final int minTextSize = 12;
	public static final int defaultTextSize = 19;
	
	public static final String urlApp = "http://play.google.com/store/apps/details?id=exampledev.truyennganhay";
	public static final String urlAppFB = "https://play.google.com/store/apps/details?id=com.facebook.katana";
	public static final String urlAuthor = "https://play.google.com/store/search?q=exampledev";
	
	/**
	 * Two alternative host prefixes; the relative paths and ids below are appended after one of
	 * them.
	 */
	public static final String urlD = "https://googledrive.com/host/";
	public static final String urlH = "https://www.dropbox.com/s/";
	
	/**
	 * Relative XML paths, all under the same "Q/" folder; their names pair with the ...Id values
	 * below.
	 */
	public static final String urlList = "Q/danhsach.xml";
	public static final String urlMaterials = "Q/NguyenLieuChinh.xml";
	public static final String urlStyle = "Q/kieunau.xml";
	public static final String urlLocation = "Q/vungmien.xml";
	public static final String urlVersion = "Q/version.xml";

	public static final String urlListId = "fa0mf6en3mipds9";
	public static final String urlVersionId = "6jfn0em8fkg8fjd";
	public static final String urlLocationId = "8edgi8ftldu8rmk";
	public static final String urlStyleId = "mgy9dvd8jeyd6v3";
	public static final String urlMaterialsId = "poacu5ir8fmtfc2";
	public static final String urlTitle = "0BxzjSWZp7AC0UndIZEVJR2R0T2c";
	public static final String urlPa = "0ByNOWCxnDBygU1J4R2d5N0hid2c";
	public static final String urlDetail = "0BxzjSWZp7AC0eVJEaHdpdW4wLW8";
	public static final String urlIcon = "0BxzjSWZp7AC0ZF9Gcm4zNTBIa1U";
	/**
	 * Starts with "?", so it can only come last in an address, after the path.
	 */
	public static final String urlF = "?dl=1";
	
	/**
	 * Extensions only: a caller must put a name before them to form a file name, e.g. an id
	 * followed by ".xml" or ".jpg".
	 */
	public static final String urlFTitle = "DSTruyenNgan.xml";
	
	public static final String urlFDetail = ".xml";
	public static final String urlFIcon = ".jpg";
	
	/**
	 * Each value pairs by name with urlTitle, urlPa, urlDetail or urlIcon above.
	 */
	public static final String urlTitleEncrypt = "03720577f7d940b8291f3094652e566781c47cfe";
	public static final String urlPaEncrypt = "0080b12a591780fb38f17ec7d80671f4fceb2fd9";
	public static final String urlDetailEncrypt = "653c47f0d385c077784c0720dcae770091740070";
	public static final String urlIconEncrypt = "66ed71afe8f3141f63d1c39049b7e785167f2e1a";

	
	public static final String urlAppClipNauAn = "https://play.google.com/store/apps/details?id=exampledev.monngon3mien";
	public static final String urlAppPhimHai = "https://play.google.com/store/apps/details?id=exampledev.phimhaitonghop";
	public static final String urlAppPhimNgan = "https://play.google.com/store/apps/details?id=exampledev.phimngan";
	public static final String urlAppNauAn = "https://play.google.com/store/apps/details?id=sach.nau.an.mon.ngon.moi.ngay.exampledev";
	
}
