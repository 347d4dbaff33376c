/*
 * Shows a prompt that cannot be cancelled, offering to open the address in Constant.urlAppFB or to
 * close. The Setting button fires an ACTION_VIEW intent for that address from the ListActivity and
 * then closes. The other button only closes and writes nothing.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.ListActivity;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;

public class DialogFB extends Dialog {

	public DialogFB(final ListActivity context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fb);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses and outside touches do nothing, so one of the two buttons is the only way
		// out.
		setCancelable(false);

		Button btSetting = (Button) findViewById(R.id.btDialogFBSetting);
		// Despite its id, this button stores no preference; it behaves the same as a plain
		// dismiss.
		Button btCancel = (Button) findViewById(R.id.btDialogFBNotRemind);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogFBTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogFBMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btSetting.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no installed app can handle the view intent, the exception is swallowed and
				// the dialog still closes below.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.urlAppFB)));
				} catch (ActivityNotFoundException e) {
				}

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
