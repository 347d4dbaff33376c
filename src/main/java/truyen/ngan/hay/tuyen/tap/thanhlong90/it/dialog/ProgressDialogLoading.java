/*
 * A loading dialog with no title that the user cannot cancel. A theme number picks its background,
 * spinner image and text colour, and its message uses a font loaded from assets. The constructor
 * builds an endless rotation for the spinner. show starts that rotation and dismiss clears it
 * before closing, so the spinner turns only while the dialog is on screen.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class ProgressDialogLoading extends Dialog {
	private ImageView ivLoading;
	private TextView tvLoading;
	private RotateAnimation anim;
	private Typeface tf;

	public ProgressDialogLoading(Context context, int theme) {
		// The theme argument only picks drawables and colours below; it is not passed to the
		// Dialog superclass.
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_process_loading);
		// Colour 0 is fully transparent, so only the layout's own background drawable shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses and outside touches do not close the dialog, so the caller must call
		// dismiss itself.
		setCancelable(false);

		ivLoading = (ImageView) findViewById(R.id.ivProcessBar);
		tvLoading = (TextView) findViewById(R.id.tvProcessBar);
		LinearLayout bg = (LinearLayout) findViewById(R.id.lSettings);
		// Themes 1 to 7 map to resource styles shifted by one: 1 uses style 8, 2 uses style 1, and
		// so on up to 7, which uses style 6. Any other value, such as 0 or 9, falls to the else
		// branch and uses style 7.
		if (theme == 1) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading8);
			ivLoading.setImageResource(R.drawable.ic_processbar_8);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_8));
		} else if (theme == 2) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading1);
			ivLoading.setImageResource(R.drawable.ic_processbar_1);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_1));
		} else if (theme == 3) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading2);
			ivLoading.setImageResource(R.drawable.ic_processbar_2);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_2));
		} else if (theme == 4) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading3);
			ivLoading.setImageResource(R.drawable.ic_processbar_3);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_3));
		} else if (theme == 5) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading4);
			ivLoading.setImageResource(R.drawable.ic_processbar_4);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_4));
		} else if (theme == 6) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading5);
			ivLoading.setImageResource(R.drawable.ic_processbar_5);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_5));
		} else if (theme == 7) {
			bg.setBackgroundResource(R.drawable.dialog_background_loading6);
			ivLoading.setImageResource(R.drawable.ic_processbar_6);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_6));
		} else {
			bg.setBackgroundResource(R.drawable.dialog_background_loading7);
			ivLoading.setImageResource(R.drawable.ic_processbar_7);
			tvLoading.setTextColor(context.getResources().getColor(
					R.color.color_style_7));
		}

		tf = Typeface.createFromAsset(context.getAssets(), "font/Arial.ttf");
		tvLoading.setTypeface(tf);

		// Pivots at 0.5 of the view's own width and height, so the image spins about its centre.
		// With a linear interpolator and 1000 ms duration it makes one even turn per second,
		// repeating forever.
		anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);

		ivLoading.setAnimation(anim);
	}
	//send var text for Textview tvLoading
	public void setTextProgressDialogLoading(String text) {
		tvLoading.setText(text);
	}

	//start Animation when show layout ProgressDialogLoading
	@Override
	public void show() {
		super.show();
		// The animation is started after super.show, once the dialog's views are on screen.
		ivLoading.startAnimation(anim);
	}

	// stop Animation when dismiss layout ProgressDialogLoading
	@Override
	public void dismiss() {
		// The rotation is cleared before the dialog closes so it does not keep running on a hidden
		// view.
		ivLoading.clearAnimation();
		super.dismiss();
	}
}
