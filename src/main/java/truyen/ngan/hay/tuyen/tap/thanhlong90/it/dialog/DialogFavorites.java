/*
 * Confirms adding an item to, or removing it from, favorites in MyDatabase. The caller sets
 * statusFavorites to the item's current state before show, and show swaps in the delete wording
 * when that state is 1. OK writes the opposite value for the id and records the new state in
 * flagStatusFavorites only if the update reports success. Cancel closes without touching the
 * database.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;

public class DialogFavorites extends Dialog {

	private TextView tvMessage;
	/**
	 * Current state supplied by the caller; any value other than 1, including the start value -1,
	 * counts as not in favorites, so OK adds the item.
	 */
	private int statusFavorites = -1;
	private Context context;
	/**
	 * Stays -1 when Cancel is pressed or the update returns false, so callers can tell "nothing
	 * changed" apart from a new state of 0 or 1.
	 */
	private int flagStatusFavorites = -1;

	public DialogFavorites(final Context context, final String id) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_favorites);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		this.context = context;

		Button btOk = (Button) findViewById(R.id.btDialogFavoritesOk);
		Button btCancel = (Button) findViewById(R.id.btDialogFavoritesCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogFavoritesTitle);
		tvMessage = (TextView) findViewById(R.id.tvDialogFavoritesMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh connection is opened on each click and closed before dismiss, so no
				// database handle outlives the click.
				MyDatabase myDatabase = new MyDatabase(context);
				myDatabase.open();
				// toggle: 1 = in favorites, 0 = not in favorites
				if (statusFavorites == 1) {
					if (myDatabase.updateStatusFavorites(id, 0)) {
						flagStatusFavorites = 0;
					}
				} else {
					if (myDatabase.updateStatusFavorites(id, 1)) {
						flagStatusFavorites = 1;
					}
				}
				myDatabase.close();
				dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		// Otherwise the layout's default message text stays, so setStatusFavorites must be called
		// before show for the wording to match the action.
		if (statusFavorites == 1) {
			tvMessage.setText(context.getResources().getString(R.string.dialog_messages_delete_favorites));
		}

		super.show();
	}

	public int getStatusFavorites() {
		return statusFavorites;
	}

	public void setStatusFavorites(int statusFavorites) {
		this.statusFavorites = statusFavorites;
	}

	public int getFlagStatusFavorites() {
		return flagStatusFavorites;
	}

	public void setFlagStatusFavorites(int flagStatusFavorites) {
		this.flagStatusFavorites = flagStatusFavorites;
	}
}
