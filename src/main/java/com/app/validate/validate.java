/*
 * Checks control values against the rules listed in each control's JSON and shows errors as a
 * styled toast. check_validate returns an error text, or an empty string when the value passes.
 */
package com.app.validate;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.app.contol.control;
import com.app.contol.control_manager;

import func.func_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class validate {

	/**
	 * Background colour and gravity come from the control_manager, so every error toast follows
	 * its configured style; the toast's view is styled and then set back.
	 */
	public static void mb_error(control_manager cm, String msg) {
		Toast toast = Toast.makeText(cm.get_Context(), msg, Toast.LENGTH_LONG);
		View view = toast.getView();
		view.setBackgroundColor(Color.parseColor(cm.get_error_color()));
		toast.setView(view);
		toast.setGravity(cm.get_error_gravity(), 0, 0);
		toast.show();
	}

	/**
	 * Rules run in order and the first failure is returned. An empty value returns "" at the first
	 * matching rule, so later rules are skipped. Rules apply only when func_2.is_lower_equal_lower
	 * matches the control's type with TextBox.
	 */
	public static String check_validate(control_manager cm, control _control) {
		String result = "";
		try {
			JSONObject json = _control.get_JSONObject_control();

			if (json.has("validate")) {
				JSONArray ja = (JSONArray) json.get("validate");
				for (int i = 0; i < ja.length(); i++) {
					if (func_2.is_lower_equal_lower(json.get("type"), "TextBox")) {
						String type = ((JSONObject) ja.get(i)).getString("type");

						if (func_2.is_lower_equal_lower(type, "idcard13_thai")) {
							if (_control.get_value().toString().equals("")) {
								return result;
							} else if (!idcard13(_control.get_value().toString())) {
								return "กรุณากรอกบัตรประชาชน 13 หลัก";
							}
						} else if (func_2.is_lower_equal_lower(type, "number")){
							if (_control.get_value().toString().equals("")) {
								return result;
							} else
								if(!is_number(_control.get_value().toString())){
									return "กรุณากรอกตัวเลข";
								}
						}

					}

				}

			}

		} catch (JSONException e) {
			// A malformed rule ends the check, and the method then reports success with "".
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Accepts an optional minus, digits, then an optional dot with digits: "-3.5" passes, while
	 * ".5", "1." and "1e3" fail.
	 */
	public static boolean is_number(String value) {
		return value.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * Needs exactly 13 characters. The first 12 are weighted 13 down to 2 and summed, and any
	 * non-digit among them returns false.
	 */
	public static boolean idcard13(String idno) {
		boolean status = false;
		if (idno.length() == 13) {
			int id = 0;
			int j = 13;
			for (int i = 0; i < 12; i++) {
				try {
					id += Integer.parseInt(String.valueOf(idno.charAt(i))) * j;
					j--;
				} catch (Exception e) {
					return status;
				}
			}

			// check digit: (11 - weighted sum mod 11) mod 10
			int md = id % 11;
			// For example, a sum of 100 gives 100 % 11 = 1, then 11 - 1 = 10, then 10 % 10 = 0, so
			// the last digit must be 0.
			id = 11 - md;
			md = id % 10;
			String str = String.valueOf(idno.charAt(12));
			// Subtracting 48, the code of '0', turns the last character into its digit value.
			if (str.charAt(0) - 48 == md) {
				status = true;
			}

		}
		return status;
	}
}
