/*
 * Reports a failed connection and lets the user retry or quit. Retry sets the flag to 0 and closes
 * the dialog. Cancel sets it to -1, finishes the host Activity and closes. The flag is not reset
 * when the dialog is shown again, so the setter is the way to put it back to -1 before reuse.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class DialogConnectInternetFailed extends Dialog {

	/**
	 * 0 means Retry was chosen; -1 is both the start value and the Cancel result, so a caller
	 * cannot tell those two apart from this value alone.
	 */
	private int flagStatusDialogConnectInternetFailed = -1;

	/**
	 * The context must be an Activity, because the Cancel handler casts it in order to call
	 * finish.
	 */
	public DialogConnectInternetFailed(final Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_connect_internet_failed);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btRetry = (Button) findViewById(R.id.btDialogConnectInternetFailedRetry);
		Button btCancel = (Button) findViewById(R.id.btDialogConnectInternetFailedCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogConnectInternetFailedTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogConnectInternetFailedMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btRetry.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagStatusDialogConnectInternetFailed = 0;
				dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagStatusDialogConnectInternetFailed = -1;
				((Activity) context).finish();
				dismiss();
			}
		});
	}

	public int getFlagStatusDialogConnectInternetFailed() {
		return flagStatusDialogConnectInternetFailed;
	}

	public void setFlagStatusDialogConnectInternetFailed(int flagStatusDialogConnectInternetFailed) {
		this.flagStatusDialogConnectInternetFailed = flagStatusDialogConnectInternetFailed;
	}

}
