/*
 * Base class for the JSON-driven controls. The constructor stores the manager and the JSON, reads
 * the required "type" and the optional "name" and "binding", and subclasses then build their views
 * into _MainView, _NativeView and _ControlContianerView. Subclasses call setVeiwDefaultProp after
 * their views exist to apply the shared JSON properties: visibility, padding, background colour
 * and, for text or image controls, width. set_enable and set_visible do nothing while their view
 * is null, and is_enable then reports true.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class control implements icontrol {
    protected control_manager _control_manager;
    private String _type;
    private String _name;
    protected String _binding;
    protected JSONObject _JSONObject;

    protected View _MainView;
    protected View _NativeView;
    protected View _ControlContianerView;

    @Override
    public JSONObject get_JSONObject_control() {
	return _JSONObject;
    }

    public View get_ControlContianerView() {
	return _ControlContianerView;
    }

    @Override
    public View get_MainView() {
	return _MainView;
    }

    public View get_NativeView() {
	return _NativeView;
    }

    public String get_name() {
	return _name;
    }

    public void set_name(String name) {
	this._name = name;
    }

    @Override
    public String get_type() {
	return _type;
    }

    @Override
    public String get_binding() {
	return _binding;
    }

    @Override
    public Object get_value() {
	return null;
    }

    @Override
    public void set_value(String value) {
    }

    public boolean is_enable() {
	if (_NativeView != null) {
	    return _NativeView.isEnabled();
	}
	return true;
    }

    public void set_enable(boolean enable) {
	if (_NativeView != null) {
	    _NativeView.setEnabled(enable);
	}
    }

    public void set_visible(boolean visible) {
	if (_MainView != null) {
	    if (visible) {
		_MainView.setVisibility(View.VISIBLE);
	    } else {
		_MainView.setVisibility(View.GONE);
	    }
	}
    }

    public Context get_Context() {
	return _control_manager.get_Context();
    }

    public control(JSONObject json_control, control_manager manager)
	    throws JSONException {
	_control_manager = manager;
	_JSONObject = json_control;

	// "type" is required, since JSONObject.get throws JSONException when the key is absent.
	_type = json_control.get("type").toString();

	if (json_control.has("name")) {
	    _name = json_control.get("name").toString();
	}

	if (json_control.has("binding")) {
	    _binding = json_control.get("binding").toString();
	}
    }

    @Override
    public void do_after_load_control() {
    }

    protected void setVeiwDefaultProp(control control_obj, View view,
	    JSONObject json_control) throws NumberFormatException,
	    JSONException {

	if (json_control.has("name")) {
	    set_name(json_control.get("name").toString());
	}

	if (json_control.has("name")) {
	    set_name(json_control.get("name").toString());
	}

	// Only the string "0" hides the control; any other value, such as "false" or "1", makes it
	// visible.
	if (json_control.has("visible")) {
	    if (json_control.get("visible").toString().equals("0")) {
		set_visible(false);
	    } else {
		set_visible(true);
	    }
	}

	// padding must be a JSON array of at least four integers in left, top, right, bottom order.
	// Any other type fails the cast with ClassCastException.
	if (json_control.has("padding")) {
	    JSONArray JSONArray_padding = (JSONArray) json_control
		    .get("padding");
	    view.setPadding(JSONArray_padding.getInt(0),
		    JSONArray_padding.getInt(1), JSONArray_padding.getInt(2),
		    JSONArray_padding.getInt(3));
	}

	// Color.parseColor throws IllegalArgumentException on a malformed colour string.
	if (json_control.has("background_color")) {
	    view.setBackgroundColor(Color.parseColor(json_control.get(
		    "background_color").toString()));
	}

	// Width rules apply only to text or image controls. "match_parent" or "fill_fit" make both
	// views match the parent. A number such as "200" makes the main view wrap its content and the
	// native view 200 pixels wide. No width key gives match-parent. Any other string throws
	// NumberFormatException from parseInt.
	if (control_obj instanceof icontrol_text
		|| control_obj instanceof icontrol_image) {

	    if (json_control.has("width")) {
		if (json_control.get("width").toString().equals("match_parent")
			|| json_control.get("width").toString()
				.equals("fill_fit")) {
		    if (_MainView != null) {
			_MainView
				.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		    if (_NativeView != null) {
			_NativeView
				.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		} else {
		    if (_MainView != null) {
			_MainView
				.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		    if (_NativeView != null) {
			_NativeView
				.setLayoutParams(new LinearLayout.LayoutParams(
					Integer.parseInt(json_control.get(
						"width").toString()),
					LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		}
	    } else {
		if (_MainView != null) {
		    _MainView.setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (_NativeView != null) {
		    _NativeView.setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	    }
	}
    }

    /**
     * Unlike set_visible, hide and show do not check for null, so they require _MainView to be set
     * already.
     */
    public void hide() {
	this.get_MainView().setVisibility(View.GONE);
    }

    public void show() {
	this.get_MainView().setVisibility(View.VISIBLE);
    }
}
