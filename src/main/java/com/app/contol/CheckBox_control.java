/*
 * Builds a check box with a clickable label and keeps its state as the string "1" or "0" in
 * _value, which get_value returns. The starting state comes from the "value" key. After that, a
 * tap on the box or on the label keeps _value in step.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gen_control.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBox_control extends control implements icontrol {
	/**
	 * After construction this holds only "1" or "0", matching the box's checked state.
	 */
	public String _value;
	
	@Override
	public String get_value() {
		return _value;
	}

	public CheckBox_control(final JSONObject _JSONObject, control_manager control_manager) throws JSONException 
	{
		super(_JSONObject,control_manager);

		Context context = control_manager.get_Context();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(2, 2, 2, 2);

		final CheckBox checkBox = new CheckBox(context);
		checkBox.setBackgroundResource(R.drawable.checkbox_control);
		
		// The raw JSON value is compared with the string "1", so only a string "1" starts the box
		// checked; a numeric 1 is read as an Integer and leaves it unchecked.
		if(_JSONObject.get("value").equals("1"))
		{
			// The change listener is not registered yet, so setting the state here does not fire
			// it; _value has to be set explicitly.
			checkBox.setChecked(true);
			_value="1";
		}
		else
		{
			checkBox.setChecked(false);
			_value="0";
		}
		// a tap on the box itself keeps the value in step too
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				_value = isChecked ? "1" : "0";
			}
		});
		
		TextView txtTextView=new TextView(context);
		txtTextView.setTextColor(context.getResources().getColor(R.color.black));	
		
		if(_JSONObject.has("text"))
		{
			txtTextView.setText(_JSONObject.get("text").toString());
		}
		else
		{
			
		}
		// clicking the label toggles the checkbox
		txtTextView.setOnClickListener(new  View.OnClickListener() {
		

			@Override
			public void onClick(View v) {
				// setChecked also fires the change listener, which writes the same "1" or "0" that
				// this handler assigns.
				if(checkBox.isChecked())
				{
					checkBox.setChecked(false);
					_value="0";
				}
				else
				{
					checkBox.setChecked(true);
					_value="1";
				}
				
			}
		});
		
		if(control_manager.is_binnding_mode()==true)
		{
			if(_JSONObject.has("binding")==true)
			{
				final TextView txtbinding=new TextView(context);
				txtbinding.setTextColor(Color.parseColor("#ff0000"));
				txtbinding.setText(_JSONObject.getString("binding"));
				layout.addView(txtbinding);
			}
		}
		// Children are added in order: optional binding label, then the box, then its text.
		layout.addView(checkBox);
		layout.addView(txtTextView);
		_NativeView = checkBox;
		_MainView = layout;
		setVeiwDefaultProp(this, _MainView, _JSONObject);
	}

}
