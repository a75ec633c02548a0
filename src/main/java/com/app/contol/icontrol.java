/*
 * Contract for a form control: its view, JSON definition, settable value, type, binding and
 * post-load hook.
 */
package com.app.contol;

import android.view.View;

import org.json.JSONObject;

interface icontrol  {

	 View get_MainView();

	 JSONObject get_JSONObject_control();

	 void set_value(String value) ;

	 Object get_value();

	 String get_type();

	 String get_binding();

	 void do_after_load_control();

}
