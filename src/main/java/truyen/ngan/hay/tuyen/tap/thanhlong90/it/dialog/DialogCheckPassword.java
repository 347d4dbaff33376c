/*
 * Asks for a password in a titleless dialog and records which button closed it. The OK button
 * copies the typed text into password, sets status to 1 and dismisses. Cancel sets status to 0 and
 * dismisses. Callers read getStatus and getPassword afterwards. Each show empties the input field
 * but keeps status and password from any earlier round.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class DialogCheckPassword extends Dialog {

	private String password = "";
	private EditText edPass;
	private TextView tvMessage;
	/**
	 * Stays -1 until a button is pressed; closing with back or a touch outside leaves the value as
	 * it was.
	 */
	private int status = -1;

	public DialogCheckPassword(final Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_check_password);
		// Colour 0 is fully transparent, so only the layout's own drawing shows around the
		// content.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btOk = (Button) findViewById(R.id.btDialogCheckPasswordRetry);
		Button btCancel = (Button) findViewById(R.id.btDialogCheckPasswordCancel);
		TextView tvTitle = (TextView) findViewById(R.id.tvDialogCheckPasswordTitle);
		edPass = (EditText) findViewById(R.id.edDialogCheckPassword);
		tvMessage = (TextView) findViewById(R.id.tvDialogCheckPasswordMessage);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvMessage.setTypeface(typeface);
		btOk.setTypeface(typeface);
		btCancel.setTypeface(typeface);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time, so password holds whatever text was in the field when OK was
				// pressed, possibly empty.
				password = edPass.getText().toString();
				status = 1;
				dismiss();
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 0;
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		this.edPass.setText("");
		super.show();
	}

	public int getStatus() {
		return this.status;
	}

	public String getPassword() {
		return this.password;
	}
}
