package truyen.ngan.hay.tuyen.tap.thanhlong90.it.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One button of a QuickAction: the id that its listener receives and the image that it shows.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * The listener gets this id beside the position, so ids need not follow the order of adding.
	 */
	public int getActionId() {
		return actionId;
	}

	public Drawable getIcon() {
		return icon;
	}
}
