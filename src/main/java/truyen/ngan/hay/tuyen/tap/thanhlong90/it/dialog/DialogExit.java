/*
 * Confirms leaving the list screen. OK calls showFullStartApp(700) on the ListActivity, then
 * finishes that Activity and dismisses. Cancel only dismisses.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.ListActivity;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class DialogExit extends Dialog {

	/**
	 * Takes a ListActivity rather than a plain Context because the OK handler needs its
	 * showFullStartApp method as well as finish.
	 */
	public DialogExit(final ListActivity context, final InterstitialAd interstitial) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btOk = (Button) findViewById(R.id.btDialogExitOk);
		Button btCancel = (Button) findViewById(R.id.btDialogExitCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogExitTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogExitMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called before finish, so it runs while the Activity is still alive; finish and
				// dismiss follow in that order on the same click.
				context.showFullStartApp(700);
				context.finish();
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
}
