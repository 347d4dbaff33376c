package truyen.ngan.hay.tuyen.tap.thanhlong90.it.item;

/**
 * One style of the search spinner; the spinner's ArrayAdapter shows its name.
 */
public class ItemSpinner {
	private String name;
	private int icon;

	public ItemSpinner(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	/**
	 * ArrayAdapter draws each row from toString, so changing this changes the spinner text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
