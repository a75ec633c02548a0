/*
 * Builds a JSON-described text field inside a padded layout and passes its events to optional
 * callbacks. While typing, it enforces an optional text_range_max by truncating the text and
 * showing an error, then calls the text-change callback. On gaining focus it remembers the current
 * text. On losing focus it restores the hint and runs validation; if validation fails it puts the
 * remembered text back, and it then calls the lost-focus callback. get_value and set_value read
 * and write the EditText held in _NativeView.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.control_event.onfocus;
import com.app.control_event.onlost_focus;
import com.app.control_event.ontext_change;
import com.app.gen_control.R;
import com.app.validate.validate;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBox_control extends control implements icontrol,
	icontrol_text {

    private ontext_change _ontext_change;
    private onfocus _onfocus;
    private onlost_focus _onlost_focus;
    /**
     * Text captured when the field gains focus, and written back if validation fails when focus is
     * lost.
     */
    private String _focus_text_value = "";

    public TextBox_control(final JSONObject json_control,
	    final control_manager manager) throws JSONException {
	super(json_control, manager);

	Context context = manager.get_Context();

	LinearLayout main_layout = new LinearLayout(context);
	main_layout.setPadding(2, 2, 2, 2);

	final EditText edit_text = new EditText(context);
	edit_text.setText(json_control.get("text").toString());
	edit_text.setTextColor(context.getResources().getColor(R.color.black));
	edit_text.setBackgroundResource(R.drawable.edittext_control2);
	edit_text
		.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
	edit_text.setPadding(5, 5, 5, 5);
	// The field is single-line by default; only an is_multiple_line value of "1" allows several
	// lines.
	edit_text.setSingleLine(true);

	if (json_control.has("is_multiple_line")
		&& json_control.get("is_multiple_line").toString().equals("1")) {
	    edit_text.setSingleLine(false);
	}

	if (json_control.has("font_size")) {
	    edit_text.setTextSize(Float.parseFloat(json_control
		    .get("font_size").toString()));
	} else {
	    edit_text.setTextSize(globalvariable
		    .getFont_size(_control_manager.get_Context()));
	}

	edit_text.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {

	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
		if (json_control.has("text_range_max")) {
		    try {
			int text_range_max = json_control.getInt("text_range_max");
			// For example, with text_range_max 10 and 11 characters typed, the text is cut to the
			// first 10 and the error is shown. setText re-enters this listener, but the shortened
			// text no longer exceeds the limit, so it stops after one more pass and the
			// text-change callback runs twice.
			if (edit_text.getText().length() > text_range_max) {
			    edit_text.setText(edit_text.getText().toString()
				    .substring(0, text_range_max));
			    validate.mb_error(manager,
				    "ช่องนี้กรอกตัวอักษร ได้สูงสุด"+"  "+text_range_max+" ตัวอักษร");
			}
		    } catch (JSONException e) {
			e.printStackTrace();
		    }
		}

		// If no callback was set, the NullPointerException is swallowed by the empty catch, so the
		// call is skipped; any exception thrown by the callback itself is swallowed the same way.
		try {
		    _ontext_change.ontext_change();
		} catch (Exception e) {

		}
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});

	// Captured so the anonymous listener can pass this control to validate.check_validate.
	final control box_control = this;

	edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
		    if (json_control.has("hint")) {
			String hint = "";
			try {
			    hint = json_control.get("hint").toString();
			} catch (JSONException e) {
			    e.printStackTrace();
			}

			if (!hasFocus) {
			    edit_text.setHint(hint);
			} else {
			    edit_text.setHint("");
			}
		    }

		    if (json_control.has("validate")) {
			String validate_error = validate.check_validate(
				manager, box_control);
			// An empty string from check_validate means the text is valid. Any other string is the
			// error message, shown after the field is reverted to its on-focus text.
			if (!validate_error.equals("")) {
			    edit_text.setText(_focus_text_value);
			    validate.mb_error(manager, validate_error);
			}
		    }

		    if (_onlost_focus != null) {
			_onlost_focus.onlost_focus();
		    }
		} else {
		    // get_value reads the EditText, so this snapshot is the text as it was before any
		    // edits during this focus.
		    _focus_text_value = get_value();
		    if (_onfocus != null) {
			_onfocus.onfocus();
		    }
		}
	    }
	});

	if (manager.is_binnding_mode() && json_control.has("binding")) {
	    TextView TextView_binding = new TextView(context);
	    TextView_binding.setTextColor(Color.parseColor("#ff0000"));
	    TextView_binding.setText(json_control.getString("binding"));
	    main_layout.addView(TextView_binding);
	}

	main_layout.addView(edit_text);

	// _NativeView must be the EditText, because get_value and set_value cast it and
	// setVeiwDefaultProp sizes it from "width".
	_NativeView = edit_text;
	_MainView = main_layout;
	setVeiwDefaultProp(this, _MainView, json_control);
    }

    /**
     * Each of these setters keeps one callback and replaces any earlier one.
     */
    public void set_ontext_change(ontext_change func) {
	_ontext_change = func;
    }

    public void set_onfocus(onfocus func) {
	_onfocus = func;
    }

    public void set_onlost_focus(onlost_focus func) {
	_onlost_focus = func;
    }

    @Override
    public void set_value(String value) {
	((EditText) _NativeView).setText(value);
    }

    @Override
    public String get_value() {
	return ((EditText) _NativeView).getText().toString();
    }
}
