/*
 * Shows the news screen by filling the layout's ScrollView_fragment with the controls that
 * control_manager builds from the JSON array in json_form/activity_news.json; it has no buttons or
 * saving of its own.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.app.contol.control_manager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The news screen, built from json_form/activity_news.json.
 */
public class NewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		ScrollView ScrollView_fragment = (ScrollView) findViewById(R.id.ScrollView_fragment);
		control_manager control_manager = new control_manager(getApplicationContext());
		// A JSONException, from parsing the asset or from building its controls, is only printed,
		// and the activity still opens.
		try {
			control_manager.jsonarray_to_controls(ScrollView_fragment,
					new JSONArray(control_manager.read_json(this, "json_form/activity_news.json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
