/*
 * Thanks the user in a dialog that cannot be cancelled, so its single button is the only way out.
 * That button fires an ACTION_VIEW intent for a fixed web address and then dismisses, whether or
 * not the intent could be handled.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class DialogThanks extends Dialog {

	/**
	 * The context must be an Activity, because the button handler casts it before starting the
	 * intent.
	 */
	public DialogThanks(final Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_thanks);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);

		Button btOk = (Button) findViewById(R.id.btDialogThanhksNotRemind);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogThanhksTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogThanhksMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no app can view the address, the exception is dropped and the dialog still
				// closes.
				try {
					((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.truyennganhay")));
				} catch (ActivityNotFoundException e) {
				}

				dismiss();
			}
		});
	}
}
