/*
 * Renders a JSON-described on/off switch as an image button next to a bold label, with a container
 * view below it that is visible only while the switch value equals the JSON key
 * selected_value_show_container. The state is kept in _selected_value as a string: "1" for on, "0"
 * for off, and "-1" for disabled on switches whose initial value was "-1". A click can first reset
 * every switch the manager returns for the same "group" key. It then moves this switch to its next
 * state, redraws the image, refreshes the container and finally calls the onclick callback if one
 * was set.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.control_event.onclick;
import com.app.gen_control.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Switch_control extends control implements icontrol {
    /**
     * Set in the constructor from the initial value only. It is true exactly when "value" was
     * "-1", which turns on the three-step click cycle; later state changes never recompute it.
     */
    private Boolean is_three_state = false;
    public ImageButton _ImageButton1;
    /**
     * State string read by get_value and compared against selected_value_show_container. Only the
     * constructor, the click handler, switch_off and switch_disable write it.
     */
    private String _selected_value;
    private onclick _onclick;
    public Context _Context;

    public Switch_control(final JSONObject json_control, final control_manager manager) throws JSONException {
	super(json_control, manager);

	_Context = manager.get_Context();
	// JSONObject.get throws JSONException when "value" is absent, so the key is required.
	_selected_value = json_control.get("value").toString();

	LinearLayout main_layout = new LinearLayout(_Context);
	main_layout.setPadding(2, 10, 2, 10);
	main_layout.setOrientation(LinearLayout.VERTICAL);

	LinearLayout LinearLayout_button = new LinearLayout(_Context);
	LinearLayout_button.setOrientation(LinearLayout.HORIZONTAL);

	LinearLayout LinearLayout_container = new LinearLayout(_Context);
	LinearLayout_container.setOrientation(LinearLayout.VERTICAL);
	// This must be assigned before the refresh call below, which hides or shows this container.
	_ControlContianerView = LinearLayout_container;

	// Sets the initial visibility. For example, with selected_value_show_container "1", a value of
	// "1" leaves the container visible and "0" hides it.
	this.refresh_selected_value_show_container(json_control,
		_selected_value);

	TextView text_space = new TextView(_Context);
	text_space.setText("");
	text_space.setTextColor(Color.parseColor("#000000"));
	text_space.setPadding(0, 0, 0, 0);

	_ImageButton1 = new ImageButton(_Context);
	InputStream ims = null;

	// Only "-1" starts three-state, so inside the three-state branch below _selected_value is
	// always "-1" and the disable_control image is the one loaded.
	if (_selected_value.equals("-1")) {
	    is_three_state = true;
	} else {
	    is_three_state = false;
	}

	if (is_three_state) {
	    try {
		if (_selected_value.equals("1")) {
		    ims = _Context.getAssets().open("pic/switch_on.png");
		    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
			    globalvariable.getDPI(_Context, 42),
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		    text_space.setText("");
		} else if (_selected_value.equals("-1")) {
		    ims = _Context.getAssets().open("pic/disable_control.png");
		    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
			    globalvariable.getDPI(_Context, 42),
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		    text_space.setText("");
		} else {
		    ims = _Context.getAssets().open("pic/switch_off.png");
		    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
			    globalvariable.getDPI(_Context, 42),
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		    text_space.setText("");
		}
	    } catch (IOException ex) {
	    }

	} else {
	    try {
		if (_selected_value.equals("1")) {
		    ims = _Context.getAssets().open("pic/switch_on.png");
		    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
			    globalvariable.getDPI(_Context, 42),
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
		    ims = _Context.getAssets().open("pic/switch_off.png");
		    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
			    globalvariable.getDPI(_Context, 42),
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	    } catch (IOException ex) {
	    }
	}

	// ims is still null here if the asset could not be opened, because the IOException above is
	// swallowed.
	Drawable d = Drawable.createFromStream(ims, null);
	_ImageButton1.setImageDrawable(d);

	_ImageButton1.setBackgroundResource(android.R.color.transparent);
	_ImageButton1.setAdjustViewBounds(true);

	_ImageButton1.setPadding(2, 2, 10, 2);

	TextView text_view = new TextView(_Context);
	text_view.setText(json_control.get("text").toString());
	text_view.setTypeface(null, Typeface.BOLD);

	// Color.parseColor throws IllegalArgumentException for an unparseable font_color; without the
	// key the label uses the black colour resource.
	if (json_control.has("font_color")) {
	    text_view.setTextColor(Color.parseColor(json_control
		    .get("font_color").toString()));
	} else {
	    text_view.setTextColor(_Context.getResources().getColor(
		    R.color.black));
	}

	// font_size is parsed as a float and passed to TextView.setTextSize, which treats it as scaled
	// pixels.
	if (json_control.has("font_size")) {
	    text_view.setTextSize(Float.parseFloat(json_control
		    .get("font_size").toString()));
	} else {
	    text_view.setTextSize(globalvariable.getFont_size(_Context));
	}

	LinearLayout_button.addView(_ImageButton1);
	LinearLayout_button.addView(text_space);
	LinearLayout_button.addView(text_view);

	// In binding mode the "binding" text is shown in red above the button row.
	if (manager.is_binnding_mode() && json_control.has("binding")) {
	    TextView TextView_binding = new TextView(_Context);
	    TextView_binding.setTextColor(Color.parseColor("#ff0000"));
	    TextView_binding.setText(json_control.getString("binding"));
	    main_layout.addView(TextView_binding);
	}

	// Children of main_layout, in order: the optional binding label, the button row, then the
	// container view.
	main_layout.addView(LinearLayout_button);
	main_layout.addView(LinearLayout_container);

	_ImageButton1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Log.e(">>>>", "aaaaa");

		// Reset every switch of the same group before toggling this one
		if (json_control.has("group")) {
		    // is_dis is read before the loop because switch_off and switch_disable overwrite
		    // _selected_value on each switch they touch. If this control is in the returned list,
		    // its own value is reset before the toggle below reads it.
		    Boolean is_dis = false;

		    if (_selected_value.equals("1")) {
			is_dis = true;
		    }

		    try {
			ArrayList<Switch_control> switch_controls = _control_manager
				.getSwitchGroup(json_control.get("group")
					.toString());
			for (Switch_control switch_control : switch_controls) {
			    // For every member: if this is a three-state switch that was on, the member is
			    // disabled ("-1"); otherwise it is turned off ("0"). Each member's container is
			    // then refreshed from its new value.
			    if (is_three_state) {
				if (is_dis) {
				    switch_control.switch_disable();
				    switch_control
					    .refresh_selected_value_show_container(
						    switch_control
							    .get_JSONObject_control(),
						    switch_control
							    .get_value());
				} else {
				    switch_control.switch_off();
				    switch_control
					    .refresh_selected_value_show_container(
						    switch_control
							    .get_JSONObject_control(),
						    switch_control
							    .get_value());
				}
			    } else {
				switch_control.switch_off();
				switch_control
					.refresh_selected_value_show_container(
						switch_control
							.get_JSONObject_control(),
						switch_control.get_value());
			    }
			}

			// A three-state switch that was on stops here after disabling the group, so its own
			// toggle, container refresh and onclick callback are skipped.
			if (is_three_state && is_dis) {
			    return;
			}
		    } catch (JSONException e) {
			e.printStackTrace();
		    }

		}
		Log.e(">>>>", "bbbbbb");
		// Three-state cycle: "1" goes to "-1", "-1" goes to "0", and anything else goes to "1".
		// For example, starting at "-1" with no group, three clicks give "0", "1", "-1".
		if (is_three_state) {
		    if (_selected_value.equals("1")) {
			InputStream ims = null;

			try {
			    ims = _Context.getAssets().open(
				    "pic/disable_control.png");
			    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
				    globalvariable.getDPI(_Context, 42),
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException ex) {
			}
			Drawable d = Drawable.createFromStream(ims, null);
			_ImageButton1.setImageDrawable(d);
			text_space.setText("");
			_selected_value = "-1";
		    } else if (_selected_value.equals("-1")) {
			InputStream ims = null;

			try {
			    ims = _Context.getAssets().open("pic/switch_off.png");
			    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
				    globalvariable.getDPI(_Context, 42),
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException ex) {
			}
			Drawable d = Drawable.createFromStream(ims, null);
			_ImageButton1.setImageDrawable(d);
			text_space.setText("");
			_selected_value = "0";
		    } else {
			InputStream ims = null;

			try {
			    ims = _Context.getAssets().open("pic/switch_on.png");
			    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
				    globalvariable.getDPI(_Context, 42),
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException ex) {
			}
			Drawable d = Drawable.createFromStream(ims, null);
			_ImageButton1.setImageDrawable(d);
			text_space.setText("");
			_selected_value = "1";
		    }

		} else {
		    // Two-state toggle: "1" becomes "0", and any other value becomes "1".
		    if (_selected_value.equals("1")) {
			InputStream ims = null;

			try {
			    ims = _Context.getAssets().open("pic/switch_off.png");
			    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
				    globalvariable.getDPI(_Context, 42),
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException ex) {
			}

			Drawable d = Drawable.createFromStream(ims, null);
			_ImageButton1.setImageDrawable(d);

			_selected_value = "0";
		    } else {
			InputStream ims = null;

			try {
			    ims = _Context.getAssets().open("pic/switch_on.png");
			    _ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
				    globalvariable.getDPI(_Context, 42),
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			} catch (IOException ex) {
			}

			Drawable d = Drawable.createFromStream(ims, null);
			_ImageButton1.setImageDrawable(d);

			_selected_value = "1";
		    }
		}

		Log.e(">>>>", "ddddd");
		// This runs after the new value is stored, so the container reflects the post-click state;
		// a JSONException is only printed.
		try {
		    refresh_selected_value_show_container(json_control,
			    _selected_value);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		Log.e(">>>>", "eeeee");

		// The callback fires last, so a listener reading get_value sees the new state.
		if (_onclick != null) {
		    _onclick.click();
		}

	    }
	});

	// _MainView must be set before setVeiwDefaultProp, because set_visible inside it acts on
	// _MainView.
	_MainView = main_layout;
	setVeiwDefaultProp(this, _MainView, json_control);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops the
     * callback.
     */
    public void set_onclick(onclick onclick) {
	_onclick = onclick;
    }

    @Override
    public String get_value() {
	return get_selected_value();
    }

    public String get_selected_value() {
	return _selected_value;
    }

    /**
     * Forces the off image and value "0" without refreshing the container or firing onclick; the
     * group reset in the click handler does the refresh itself.
     */
    public void switch_off() {
	InputStream ims = null;

	try {
	    ims = _Context.getAssets().open("pic/switch_off.png");
	} catch (IOException ex) {
	}
	Drawable d = Drawable.createFromStream(ims, null);
	_ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
		globalvariable.getDPI(_Context, 42),
		LinearLayout.LayoutParams.WRAP_CONTENT));
	_ImageButton1.setImageDrawable(d);
	_selected_value = "0";
    }

    /**
     * Works like switch_off but shows the disabled image and sets "-1"; is_three_state is left as
     * it was.
     */
    public void switch_disable() {
	InputStream ims = null;

	try {
	    ims = _Context.getAssets().open("pic/disable_control.png");
	} catch (IOException ex) {
	}
	Drawable d = Drawable.createFromStream(ims, null);
	_ImageButton1.setLayoutParams(new LinearLayout.LayoutParams(
		globalvariable.getDPI(_Context, 42),
		LinearLayout.LayoutParams.WRAP_CONTENT));
	_ImageButton1.setImageDrawable(d);
	_selected_value = "-1";
    }

    /**
     * Always hides the container first, then shows it only on an exact string match with
     * selected_value_show_container. A null value or a missing key leaves it hidden.
     */
    public void refresh_selected_value_show_container(
	    JSONObject json_control, String value) throws JSONException {

	_ControlContianerView.setVisibility(View.GONE);

	if (json_control.has("selected_value_show_container")) {
	    if (value != null) {
		if (value.toString().equals(
			json_control.get("selected_value_show_container")
				.toString())) {
		    _ControlContianerView.setVisibility(View.VISIBLE);
		}
	    }
	}
    }
}
