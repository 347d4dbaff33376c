/*
 * Offers Retry, Exit or Cancel after a data load fails and stores the choice in one int flag.
 * Retry sets 0; Exit and Cancel both set -1, and only Exit also finishes the host Activity. Every
 * button dismisses the dialog. The flag keeps its last value across shows until the setter changes
 * it.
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

public class DialogErrorLoadData extends Dialog {

	/**
	 * Only Retry makes this 0, so a caller reading -1 cannot tell Exit, Cancel or a back-key close
	 * apart.
	 */
	private int flagStatusDialogErrorLoadData = -1;

	/**
	 * The context has to be an Activity, since the Exit handler casts it to call finish.
	 */
	public DialogErrorLoadData(final Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_error_load_data);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btRetry = (Button) findViewById(R.id.btDialogErrorLoadDataRetry);
		Button btExit = (Button) findViewById(R.id.btDialogErrorLoadDataExit);
		Button btCancel = (Button) findViewById(R.id.btDialogErrorLoadDataCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogErrorLoadDataTitle);
		TextView tvMessage = (TextView) findViewById(R.id.tvDialogErrorLoadDataMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btRetry.setTypeface(typeface);
		btExit.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagStatusDialogErrorLoadData = 0;
				dismiss();
			}
		});
		btExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagStatusDialogErrorLoadData = -1;
				((Activity) context).finish();
				dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flag value as Exit, but the Activity stays open, so the user remains on the
				// current screen.
				flagStatusDialogErrorLoadData = -1;
				dismiss();
			}
		});
	}

	public int getFlagStatusDialogErrorLoadData() {
		return flagStatusDialogErrorLoadData;
	}

	public void setFlagStatusDialogErrorLoadData(int flagStatusDialogErrorLoadData) {
		this.flagStatusDialogErrorLoadData = flagStatusDialogErrorLoadData;
	}

}
