package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Stands in for Universal Image Loader's FadeInBitmapDisplayer with the constructor that the
 * project calls, which no served version has: it fades the image in from a colour given as text
 * ("#aarrggbb", as getString(R.color.x) gives it) over the time given.
 */
public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int durationMillis;
	private final int color;

	public FadeInBitmapDisplayer(int durationMillis, String color) {
		this.durationMillis = durationMillis;
		this.color = Color.parseColor(color);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(color), new BitmapDrawable(null, bitmap) });
		imageAware.setImageDrawable(fade);
		fade.startTransition(durationMillis);
	}
}
