/*
 * Asks whether to update data and reports the answer through flagUpdate. OK sets it to 0 and
 * closes; Cancel only closes, leaving the flag as it was. Nothing resets the flag on show, so a
 * caller reusing the dialog should set it back to -1 first, or a past OK would still read as 0.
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

public class DialogUpdateData extends Dialog {

	/**
	 * -1 means no confirmation yet; only OK changes it.
	 */
	private int flagUpdate = -1;

	public DialogUpdateData(final Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update_data);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btOk = (Button) findViewById(R.id.btDialogUpdateDataOk);
		Button btCancel = (Button) findViewById(R.id.btDialogUpdateDataCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogUpdateDataTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogUpdateDataMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagUpdate = 0;
				dismiss();
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves flagUpdate untouched, so a Cancel after an earlier OK still reports 0.
				dismiss();
			}
		});
	}

	public int getFlagUpdate() {
		return flagUpdate;
	}

	public void setFlagUpdate(int flagUpdate) {
		this.flagUpdate = flagUpdate;
	}
}
