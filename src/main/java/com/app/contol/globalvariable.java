/*
 * Holds app-wide static sizes and converts them for the current screen; a set_font_size call
 * changes the font size seen by every later caller.
 */
package com.app.contol;

import android.content.Context;
import android.content.res.Configuration;

public class globalvariable {

	private static int font_size = 15;
	private static int button_size =  34;

	public static void set_font_size(int font_size_control) {
		font_size = font_size_control;
	}

	public static boolean is_big_screen(Context context) {
		// Large and extra-large layouts both count as big, so getFont_size adds 5 on either.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getFont_size(Context context) {
		return is_big_screen(context)?font_size+5:font_size;
	}

	public static int getButton_size(Context context) {
		return getDPI(context,button_size);
	}

	/**
	 * Converts dp to pixels with rounding, but never returns fewer than dps: at density 0.75, 34
	 * dp gives 26, which is raised back to 34.
	 */
	public static int getDPI(Context context, int dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dps * scale + 0.5f);
		if (pixels == 0 || pixels < dps)
			pixels = dps;
		return pixels;
	}
}
