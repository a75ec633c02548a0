/*
 * A support-library fragment that inflates frag_gen_control and fills its
 * LinearLayout_fragment_gen with the controls control_manager builds from the JSON form asset
 * passed to its constructor.
 */
package com.app.cm_digih;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.contol.control_manager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A fragment that shows the JSON form asset it is built with.
 */
public class frag_gen_control extends Fragment {

	private final String _json_form;

	/**
	 * The asset path is held only in this field, not in the fragment's arguments.
	 */
	public frag_gen_control(String json_form) {
		_json_form = json_form;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_gen_control, container, false);
		// getActivity is used for both the context and the asset reading, so the fragment must be
		// attached when its view is created.
		control_manager control_manager = new control_manager(getActivity().getApplicationContext());
		try {
			control_manager.jsonarray_to_controls(view.findViewById(R.id.LinearLayout_fragment_gen),
					new JSONArray(control_manager.read_json(getActivity(), _json_form)));
		} catch (JSONException e) {
			// A bad form is only printed; the inflated view is still returned, without its
			// controls.
			e.printStackTrace();
		}
		return view;
	}
}
