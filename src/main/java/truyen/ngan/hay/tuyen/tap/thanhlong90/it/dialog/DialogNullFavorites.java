/*
 * Tells the user the favorites list is empty, in a titleless dialog with a transparent window
 * background. Its single button only dismisses. Unlike DialogFB and DialogThanks it stays
 * cancelable, so back also closes it.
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

public class DialogNullFavorites extends Dialog {

	public DialogNullFavorites(final Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_null_favorites);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// The button id says NotRemind, yet the handler stores nothing and just closes.
		Button btOk = (Button) findViewById(R.id.btDialogNullFavoritesNotRemind);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogNullFavoritesTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogNullFavoritesMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
