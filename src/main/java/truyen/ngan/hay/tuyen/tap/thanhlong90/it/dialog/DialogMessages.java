/*
 * Shows a notice with a choice to stop it reappearing. Not remind stores false under the key
 * "message" in the default shared preferences and then closes. Cancel closes without writing, so
 * the stored value is left as it was.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class DialogMessages extends Dialog {

	/**
	 * The context serves both the font asset lookup and the default preferences lookup; only the
	 * Not remind path touches preferences.
	 */
	public DialogMessages(final Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_messages);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btNotRemind = (Button) findViewById(R.id.btDialogMessagesNotRemind);
		Button btCancel = (Button) findViewById(R.id.btDialogMessagesCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogMessagesTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogMessagesMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btNotRemind.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btNotRemind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously, so the value is saved before dismiss runs and the
				// dialog closes.
				editor.putBoolean("message", false);
				editor.commit();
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
