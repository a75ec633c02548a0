package com.app.cm_digih;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import cm_digih_func.variable;

import com.app.contol.control_manager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The report screens (house, social fund, accident, animal and human): each shows its form and,
 * once the user confirms, saves it as a record of its type in the queue.
 */
public abstract class ReportViewActivity extends Activity {

	private final int _layout;
	private final String _json_form;
	private final String _type;
	private final String _type_name;
	control_manager _control_manager;

	/**
	 * type_name is the type's name on the queue screen.
	 */
	protected ReportViewActivity(int layout, String json_form, String type, String type_name) {
		_layout = layout;
		_json_form = json_form;
		_type = type;
		_type_name = type_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(_layout);

		ScrollView ScrollView_fragment = (ScrollView) findViewById(R.id.ScrollView_fragment);
		_control_manager = new control_manager(getApplicationContext());
		try {
			_control_manager.jsonarray_to_controls(ScrollView_fragment,
					new JSONArray(_control_manager.read_json(this, _json_form)), findViewById(R.id.LinearLayout_popup));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Button button_next = (Button) findViewById(R.id.button_next);
		button_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send_data();
			}
		});
	}

	/**
	 * Asks for confirmation as PersonViewActivity does: Cancel keeps the screen, Ok saves the form
	 * under a new file name and closes it once the file is written.
	 */
	private void send_data() {
		AlertDialog.Builder AlertDialog1 = new AlertDialog.Builder(this);
		AlertDialog1.setTitle("ส่งข้อมูล?");
		AlertDialog1.setMessage("ยืนยันการส่งข้อมูล?");
		AlertDialog1.setNegativeButton("Cancel", null);
		AlertDialog1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				try {
					String newContent = _control_manager.controls_to_json(_type, _type_name, variable.get_version());
					if (_control_manager.save_text(variable.get_random_file_name(_type, _control_manager.get_Context()), newContent) != null)
						finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		AlertDialog1.show();
	}
}
