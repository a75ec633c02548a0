/*
 * Maps a style name to one of six accordion background drawable ids. For any of those names it
 * also sets the view's text colour to black, which requires the view to be a Button or the cast
 * throws ClassCastException.
 */
package com.app.contol;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.app.gen_control.R;

public class control_style {

    public static int get_style(Context context, View view, String style_name) {
	int style_id = -1;

	if (style_name.equals("accordion_green_top")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_green_top;
	} else if (style_name.equals("accordion_green_inner")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_green_inner;
	} else if (style_name.equals("accordion_green_bottom")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_green_bottom;
	} else if (style_name.equals("accordion_gray_top")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_gray_top;
	} else if (style_name.equals("accordion_gray_inner")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_gray_inner;
	} else if (style_name.equals("accordion_gray_bottom")) {
	    ((Button) view).setTextColor(context.getResources().getColor(
		    R.color.black));
	    style_id = R.drawable.accordion_gray_bottom;
	}

	// An unknown name leaves the view untouched and returns -1, which marks no match. Matching is
	// case-sensitive, and a null style_name throws NullPointerException.
	return style_id;

    }
}
