/*
 * A drop-down control built on an Android Spinner, whose items come from the config's "data" array
 * of objects with "value" and "text" keys. Each item becomes a SpinnerData whose text is what the
 * spinner shows. When an item is picked, the listener maps its position back to the row's value
 * and stores it in _selected_value. It then shows or hides a container view, depending on whether
 * that value is listed in selected_value_show_container, and calls the onselected callback.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.control_event.onselected;
import com.app.gen_control.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_control extends control implements icontrol {
	
	private onselected  _onselected; 
	public void set_onselected(onselected obj) {
		_onselected = obj;
	}

	@Override
	public String get_value() { 
		return get_selected_value();
	}
	public String get_selected_value() {return _selected_value;}
		
	/**
	 * The container is hidden first and shown only if the value equals, as a string, some entry in
	 * selected_value_show_container; without that key it stays hidden. Example: entries ["2","3"]
	 * and value "3" make it visible.
	 */
	private void refresh_selected_value_show_container(JSONObject json_control,String selected_value) {
		_ControlContianerView.setVisibility(View.GONE);
		JSONArray JSONArray_selected_value_show_container;
		if(json_control.has("selected_value_show_container")) {
			JSONArray_selected_value_show_container = null;
			try {
				JSONArray_selected_value_show_container = (JSONArray) json_control.get("selected_value_show_container");
			} catch (JSONException e) {e.printStackTrace();}
			
			for(int m=0;m < JSONArray_selected_value_show_container.length();m++) {
				try {
					if(selected_value.toString().equals(
							JSONArray_selected_value_show_container.get(m).toString())) {
						_ControlContianerView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
		
		}
	}
	/**
	 * Selects the first row whose value equals dvalue; with no match the spinner's selection is
	 * left unchanged.
	 */
	private void setSpinnerValue(Spinner spinner_data,JSONArray JSONArray_text_value,String dvalue) throws JSONException {
		for(int j=0;j<JSONArray_text_value.length();j++) { 
			JSONObject JSONObject_data = (JSONObject) JSONArray_text_value.get(j);
			if(
					JSONObject_data.get("value").toString().
					equals(dvalue)) {
					spinner_data.setSelection(j);	
					break;
			}
		}
	}
	/**
	 * ArrayAdapter item ids equal positions, so the row at the selected position supplies the
	 * value. With nothing selected, the id matches no index and null is returned.
	 */
	private String getSpinnerValue(Spinner spinner_data,JSONArray JSONArray_text_value) throws JSONException {
		for(int j=0;j<JSONArray_text_value.length();j++) { 
			if(j ==  spinner_data.getSelectedItemId()) {
				return ((JSONObject) JSONArray_text_value.get(j)).getString("value");	 
			}
		}
		return null;
	}
	private ArrayList<String> _all_value = new ArrayList<String>(); 
 
	private String _selected_value;
	private JSONArray _JSONArray_data = null;
	
	public Select_control(JSONObject json_control, control_manager controlmanage)throws JSONException {
		super(json_control, controlmanage); 
		 
		Context context = controlmanage.get_Context();
		 
		LinearLayout LinearLayout1 = new LinearLayout(context);
		LinearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout1.setPadding(5, 5, 0, 5); 

		LinearLayout ControlContianerView = new LinearLayout(context);
		ControlContianerView.setOrientation(LinearLayout.VERTICAL); 
		
		
		Spinner spinner_data = new Spinner(context);
		spinner_data.setBackgroundResource(R.drawable.spinner);
		// A missing data key throws JSONException out of the constructor, and so does a row
		// without a value or text key.
		_JSONArray_data =  (JSONArray) json_control.get("data");
		SpinnerData list[] = new SpinnerData[_JSONArray_data.length()];
   		for(int j=0;j<_JSONArray_data.length();j++) {  
   			final JSONObject JSONObject_data = (JSONObject) _JSONArray_data.get(j); 
   			SpinnerData data = new SpinnerData();
   			data.add(JSONObject_data.get("value").toString(),JSONObject_data.get("text").toString());
   			list[j] = data;
   			_all_value.add(JSONObject_data.get("value").toString());
      	}  
		ArrayAdapter<SpinnerData> spinnerArrayAdapter = new ArrayAdapter<SpinnerData>(controlmanage.get_Activity(), 
			android.R.layout.simple_spinner_dropdown_item, list){
				@Override
				public View getDropDownView(int position, View convertView,
					ViewGroup parent) { 
                    // Dropdown rows reuse the closed-spinner view from getView and are then
                    // painted white on black.
                    View view = super.getView(position, convertView, parent);
                    view.setBackgroundColor(Color.BLACK);
                    
           	      	TextView tv = ((TextView) view.findViewById(android.R.id.text1));
				    tv.setTextColor(Color.WHITE);
				    
                    return view;
                }
		};
		spinner_data.setAdapter(spinnerArrayAdapter); 
		spinner_data.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, globalvariable.getButton_size(context)));
		spinner_data.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() { 
			        @Override
			        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {  
			        	// Child 0 of the spinner is the view showing the current item, so the font
			        	// size is applied again on each selection.
			        	TextView textview = (TextView) parentView.getChildAt(0);
			            if(json_control.has("font_size")) {
			            	try {
								textview.setTextSize(Float.parseFloat(json_control.get("font_size").toString()));
							} catch (NumberFormatException | JSONException e) {e.printStackTrace();}
			            }else {
			            	textview.setTextSize(globalvariable.getFont_size(context));
			            }
			            				
			            try { 
			            	//set selected value
			            	_selected_value = getSpinnerValue(spinner_data,_JSONArray_data);
						} catch (JSONException e) {e.printStackTrace();}
			       
			            // The container and the callback run after _selected_value is updated, so
			            // both see the new value.
			            refresh_selected_value_show_container(json_control,_selected_value);
			            if(_onselected != null) _onselected.selected();
			        }
			        @Override
			        public void onNothingSelected(AdapterView<?> parentView) {
			            
			        }
		});
 
		/* set binding mode */ 
		if(controlmanage.is_binnding_mode()) {
			if(json_control.has("binding")) {
				TextView TextView_binding= new TextView(context);
				TextView_binding.setTextColor(Color.parseColor("#ff0000"));
				
				String temp_value = "";
		   		for(int j=0;j<_JSONArray_data.length();j++) {  
		   			final JSONObject JSONObject_data = (JSONObject) _JSONArray_data.get(j); 
		   			temp_value += JSONObject_data.get("text").toString() + " , " + JSONObject_data.get("value").toString() + "\n";
		      	}  
		   		
				// In binding mode the label shows the binding name followed by one "text , value"
				// line per row, for example Yes , 1.
				TextView_binding.setText(json_control.getString("binding") + "\n" +temp_value);
				
				LinearLayout1.addView(TextView_binding);
			}
		}
		LinearLayout1.addView(spinner_data);
		LinearLayout1.addView(ControlContianerView);

		// The selection listener reads this field, so it must be set before the spinner reports a
		// selection.
		_ControlContianerView = ControlContianerView;
		//set cusstom prop 
		_NativeView = spinner_data;
		_MainView = LinearLayout1;

		setVeiwDefaultProp(this, _MainView, json_control); 
	}
}
