package truyen.ngan.hay.tuyen.tap.thanhlong90.it.item;

/**
 * One row of the drawer menu; the id tells the list what the row does.
 */
public class ItemMenu {
	private String title;
	private int icon;
	private int id;

	/**
	 * The id is not a position. The tests find rows by ids such as 1, 0 and -4.
	 */
	public ItemMenu(String title, int icon, int id) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}
}
