package truyen.ngan.hay.tuyen.tap.thanhlong90.it.config;

import android.content.Context;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Random;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class Config {

	/**
	 * These four tables share one order, one entry per style. getStyleIndex reads them with 0 to
	 * 7, so each must keep eight entries.
	 */
	private static final int[] TEXT_COLORS = { R.color.color_style_1,
			R.color.color_style_2, R.color.color_style_3, R.color.color_style_4,
			R.color.color_style_5, R.color.color_style_6, R.color.color_style_7,
			R.color.color_style_8 };
	private static final int[] LINE_COLORS = { R.color.dialog_line_1,
			R.color.dialog_line_2, R.color.dialog_line_3, R.color.dialog_line_4,
			R.color.dialog_line_5, R.color.dialog_line_6, R.color.dialog_line_7,
			R.color.dialog_line_8 };
	private static final int[] BACKGROUNDS = { R.drawable.bg_theme_1,
			R.drawable.bg_theme_2, R.drawable.bg_theme_3, R.drawable.bg_theme_4,
			R.drawable.bg_theme_5, R.drawable.bg_theme_6, R.drawable.bg_theme_7,
			R.drawable.bg_theme_8 };
	private static final int[] IMAGE_ERRORS = { R.drawable.ic_error_1,
			R.drawable.ic_error_2, R.drawable.ic_error_3, R.drawable.ic_error_4,
			R.drawable.ic_error_5, R.drawable.ic_error_6, R.drawable.ic_error_7,
			R.drawable.ic_error_8 };

	private static final Random random = new Random();

	// -1 for a text that is no number
	public static long stringToLong(String text) {
		try {
			// A null text, or a number outside the long range, also gives -1, so -1 cannot be told
			// from a real -1.
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	// a random number from min to max, both included
	public static int getRandomIndex(int min, int max) {
		// A max below min makes nextInt throw. For example, min 3 and max 5 give 3, 4 or 5.
		return min + random.nextInt(max - min + 1);
	}

	// the title without Vietnamese accents, kept as Title2 so a search without accents matches
	public static String convertString(String text) {
		// NFD splits a letter from its marks, and the regex drops the marks. đ has no
		// decomposition, so it is swapped by hand: "Đêm trăng" becomes "Dem trang".
		return Normalizer.normalize(text, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.replace('đ', 'd').replace('Đ', 'D');
	}

	public static String getStyleFromId(Context context, String id) {
		// id must be a decimal index inside array_style, or parseInt or the array access throws.
		return context.getResources().getStringArray(R.array.array_style)[Integer
				.parseInt(id)];
	}

	// Theme n uses style n - 1, theme 1 style 8 and any other value style 7, as
	// ProgressDialogLoading and DetailStoryFragment.setTheme map them.
	private static int getStyleIndex(int theme) {
		if (theme == 1) {
			return 7;
		} else if (theme >= 2 && theme <= 7) {
			// For example, theme 2 gives index 0 (style 1) and theme 7 gives index 5 (style 6).
			return theme - 2;
		}
		return 6;
	}

	public static int getTextColor(Context context, int theme) {
		return context.getResources().getColor(TEXT_COLORS[getStyleIndex(theme)]);
	}

	public static int getIdColor(Context context, int theme) {
		// This gives the color resource id, not the resolved color as getTextColor does.
		return LINE_COLORS[getStyleIndex(theme)];
	}

	public static int getBackground(Context context, int theme) {
		return BACKGROUNDS[getStyleIndex(theme)];
	}

	public static int getImageError(Context context, int theme) {
		return IMAGE_ERRORS[getStyleIndex(theme)];
	}

	// "banner,full;banner,full" -> one {banner, full} pair per entry
	public static ArrayList<String[]> parseMultiAd(String text) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (String pair : text.trim().split(";")) {
			// An entry without a comma yields a one-element array.
			list.add(pair.trim().split(","));
		}
		return list;
	}

	// Base address i of the file host: 0 the list and the stories, 1 the version and the
	// multi-ad file. The system property "host" names one base for both.
	public static String getUrlHost(int i) {
		String host = System.getProperty("host");
		if (host != null) {
			return host;
		}
		// Any i other than 0 gives urlH.
		return i == 0 ? Constant.urlD : Constant.urlH;
	}

	public static String getUrlMultiAd() {
		// This does not go through getUrlHost, so the host property leaves it unchanged.
		return Constant.urlListId + "/" + Constant.urlList + Constant.urlF;
	}
}
