package truyen.ngan.hay.tuyen.tap.thanhlong90.it.item;

/**
 * One row of the story list: its id, title and style number (an index into array_style).
 */
public class ItemList {
	/**
	 * All three stay as the text of the list file. Nothing is parsed or checked here.
	 */
	private String id;
	private String title;
	private String style;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
