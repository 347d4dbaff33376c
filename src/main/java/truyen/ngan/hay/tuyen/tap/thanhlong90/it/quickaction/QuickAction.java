package truyen.ngan.hay.tuyen.tap.thanhlong90.it.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;

/**
 * A popup by its anchor with one image per action item in a row, on the background of the theme.
 * A click calls the listener with the item's position and id and closes the popup; closing calls
 * the dismiss listener.
 */
public class QuickAction implements PopupWindow.OnDismissListener {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private Context context;
	private LinearLayout track;
	private PopupWindow window;
	private OnActionItemClickListener onActionItemClickListener;
	private OnDismissListener onDismissListener;

	public QuickAction(Context context, int flagColor) {
		this.context = context;
		track = new LinearLayout(context);
		// flagColor is a theme number. Values that getStyleIndex does not list fall back to style
		// 7.
		track.setBackgroundResource(Config.getBackground(context, flagColor));
		// A focusable popup takes the keys while shown, so back closes it.
		window = new PopupWindow(track, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside close the popup
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOnDismissListener(this);
	}

	public void addActionItem(final ActionItem actionItem) {
		// The child count before adding, so the buttons are numbered 0, 1, 2 in the order they are
		// added.
		final int pos = track.getChildCount();
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(actionItem.getIcon());
		imageView.setPadding(8, 8, 8, 8);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click listener must be set before the popup is shown. A click without one
				// throws.
				onActionItemClickListener.onItemClick(QuickAction.this, pos,
						actionItem.getActionId());
				window.dismiss();
			}
		});
		track.addView(imageView);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		onActionItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		onDismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		// This runs on every close, a touch outside included, so a dismiss listener must be set
		// first.
		onDismissListener.onDismiss();
	}
}
