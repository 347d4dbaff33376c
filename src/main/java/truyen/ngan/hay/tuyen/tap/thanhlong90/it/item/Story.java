package truyen.ngan.hay.tuyen.tap.thanhlong90.it.item;

/**
 * The text of one story.
 */
public class Story {
	/**
	 * Holds only the text. Parser fills it and gives null instead of a Story on failure.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
