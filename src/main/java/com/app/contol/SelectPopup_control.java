/*
 * A tap-to-open picker: a bold text view shows the chosen row's text, and tapping it loads a JSON
 * array of rows, from an asset file or an inline JSON string, then fills the control manager's
 * shared popup view with a back button, a title, a search box and a scrollable list. The config
 * names which row keys hold the shown text (text_field) and the stored value (value_field).
 * _temp_JSONArray_data holds the loaded rows; it is set to null whenever the popup closes and
 * reloaded on each tap. Picking a row stores its value, updates the shown text, which fires the
 * selection callback, and can rebind a linked sub picker.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.control_event.ontext_change;
import com.app.gen_control.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPopup_control extends control implements icontrol {
	/**
	 * Called from the shown field's text watcher, so it runs on selection, on set_value and on
	 * clearing alike, once the constructor has attached that watcher.
	 */
	private ontext_change _onselected;
	private LinearLayout _LinearLayout1; 
	/**
	 * Rows parsed by refresh_tmp_binding_textfile. It is null until loaded and is set back to null
	 * when the popup closes; get_selected_text, set_value and refresh_databind all treat null as
	 * having no rows.
	 */
	private JSONArray _temp_JSONArray_data; 
	private EditText _EditText_find; 
	private boolean _is_json_binding; 
	private String _selected_value;
	/**
	 * Holds either an asset file name or the JSON text itself, and _is_json_binding tells
	 * refresh_tmp_binding_textfile which one to expect.
	 */
	private String _binding_textfile; 
	public void set_onselected(ontext_change obj) {
		_onselected = obj;
	}
	
	/**
	 * Only switches to asset file mode; the file is not read until the next
	 * refresh_tmp_binding_textfile call.
	 */
	public void set_binding_textfile(String filename) {
		_binding_textfile = filename; 
		_is_json_binding = false; 
	}
	/**
	 * The string is parsed on the next refresh_tmp_binding_textfile call, so malformed JSON only
	 * fails then, with a JSONException.
	 */
	public void set_binding_json(String json) {
		_binding_textfile = json; 
		_is_json_binding = true; 
	}
	@Override
	public String get_value() { 
		return get_selected_value();
	}
	public String get_selected_value() {return _selected_value;}
	public JSONArray get_databind() {return _temp_JSONArray_data;}
	
	/**
	 * Returns the text_field of the row whose value_field equals the selection. Returns "" when no
	 * data is loaded, and null when data is loaded but no row matches, including when nothing is
	 * selected. A value_field is compared in its String form, so a numeric 501 matches "501".
	 */
	public String get_selected_text() {
		if(_temp_JSONArray_data != null) {
			for(int j=0;j<_temp_JSONArray_data.length();j++) {
				try {
					JSONObject JSONObject_data = (JSONObject) _temp_JSONArray_data.get(j);
					// get() throws JSONException when a row lacks the key, which is caught so the
					// scan moves on to the next row.
					if(JSONObject_data.get(get_JSONObject_control().getString("value_field")).toString().
							equals(_selected_value)) {
							return JSONObject_data.get(get_JSONObject_control().getString("text_field")).toString().trim();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}	
		}else {
			return "";
		}
		return null;
	}
	
	/**
	 * Emptying the shown text also fires the text watcher, and so _onselected.
	 */
	public void clear_selected_value() {
		_selected_value = null;
		TextView textvalue = (TextView) _NativeView;
		textvalue.setText("");
	}
	
	@Override
	public void set_value(String dvalue) {
		// A value is accepted only if a loaded row carries it; otherwise, or with no rows loaded,
		// the selection is cleared rather than kept. Example: with rows valued "1" and "2",
		// set_value("3") ends in clear_selected_value.
		if(_temp_JSONArray_data != null) {
			for(int j=0;j<_temp_JSONArray_data.length();j++) {
				try {
					JSONObject JSONObject_data = (JSONObject) _temp_JSONArray_data.get(j);
					if(JSONObject_data.get(get_JSONObject_control().getString("value_field")).toString().
							equals(dvalue)) {
						_selected_value = dvalue; 
						TextView button = (TextView) _NativeView;
						// Unlike get_selected_text, the shown text is not trimmed here.
						button.setText(JSONObject_data.get(get_JSONObject_control().getString("text_field")).toString());
						return ;
					}
				} catch (JSONException e) {e.printStackTrace();}
			}	
			 
		} 
		clear_selected_value();
		

	}
	
	 
	/**
	 * Does nothing when the source is null or empty, so earlier rows stay in place. In file mode
	 * the asset is read line by line, with newlines kept, and parsed as one array. An IOException
	 * is printed and leaves the rows unchanged, while a JSONException from parsing reaches the
	 * caller.
	 */
	public void refresh_tmp_binding_textfile() throws JSONException {
		if(_binding_textfile != null && _binding_textfile.equals("") == false) {
			try {
	    		if(_is_json_binding == false) {
					BufferedReader breader = new BufferedReader(new InputStreamReader(_control_manager.get_Context().getAssets().open(_binding_textfile)));
					StringBuilder strBuilder = new StringBuilder();
		            String line = null;
					while ((line = breader.readLine()) != null) {
					    	strBuilder.append(line).append("\n");
		            }
					breader.close();
	            	_temp_JSONArray_data = new JSONArray(strBuilder.toString());
	    		}else {
	    			_temp_JSONArray_data = new JSONArray(_binding_textfile);
	    		}
			} catch (IOException e) {e.printStackTrace();}
		}
	}
	
	/**
	 * Creates _EditText_find and _LinearLayout1, which refresh_databind reads, so it must run
	 * before any list refresh. The popup view is shared through the control manager, so its old
	 * children are removed first.
	 */
	public void generate_popup_content() throws JSONException {
		_control_manager.get_popup_view().setVisibility(View.VISIBLE);
		((ViewGroup)_control_manager.get_popup_view()).removeAllViews();

		
		_EditText_find = new EditText(get_Context());
		_EditText_find.setTextColor(get_Context().getResources().getColor(R.color.black));  
		_EditText_find.setBackgroundResource(R.drawable.edittext_control);
		_EditText_find.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_EditText_find.setPadding(5, 5, 5, 5);
		_EditText_find.setSingleLine(true);
		if(get_JSONObject_control().has("font_size")) {
			_EditText_find.setTextSize(Float.parseFloat(get_JSONObject_control().get("font_size").toString()));
		}else {
			_EditText_find.setTextSize(globalvariable.getFont_size(get_Context()));
		}	 
		// The search box starts with the current selection's text, so the first list shows only
		// rows containing it. When no row matches, get_selected_text returns null and the box
		// starts empty.
		_EditText_find.setText(get_selected_text());	
		
		
		LinearLayout LinearLayout_title  = new LinearLayout(get_Context());
		LinearLayout_title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout_title.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout_title.setPadding(5, 5, 5, 5);
		

		Button Button_back = new Button(get_Context());
		Button_back.setTypeface(null, Typeface.BOLD); 
		// The height of 60 is in pixels and is not scaled by density.
		Button_back.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 60));
		if(get_JSONObject_control().has("font_size")) {
			Button_back.setTextSize(Float.parseFloat(get_JSONObject_control().get("font_size").toString()));
		}else {
			Button_back.setTextSize(globalvariable.getFont_size(get_Context()));
		}		
		Button_back.setText("\u0e01\u0e25\u0e31\u0e1a");
		Button_back.setBackgroundResource(R.drawable.button_red);
		Button_back.setTextColor(Color.parseColor("#ffffff"));
		Button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing discards the rows, so the next tap reloads them from the source.
				_temp_JSONArray_data = null; 
				_control_manager.get_popup_view().setVisibility(View.GONE);
			}
		});
		LinearLayout_title.addView(Button_back);
 
		TextView TextView_title = new TextView(get_Context());
		TextView_title.setGravity(Gravity.RIGHT);
		if(get_JSONObject_control().has("title")) {
			TextView_title.setText(get_JSONObject_control().get("title").toString());
		}
		TextView_title.setTextColor(Color.parseColor("#ffffff"));
		TextView_title.setPadding(0, 0, 0, 0);
		TextView_title.setTypeface(null, Typeface.BOLD);
		if(get_JSONObject_control().has("font_size")) {
			// Unlike the search box and the button, the title passes font_size through getDPI
			// after Integer.parseInt, so here font_size must be a whole number; a value such as
			// 14.5 throws NumberFormatException.
			TextView_title.setTextSize(globalvariable.getDPI(get_Context(),Integer.parseInt(get_JSONObject_control().get("font_size").toString())));
		}else {
			TextView_title.setTextSize(globalvariable.getFont_size(get_Context()));
		}	
		LinearLayout_title.addView(TextView_title);
			
		LinearLayout LinearLayout_find  = new LinearLayout(get_Context());
		LinearLayout_find.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout_find.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout_find.setPadding(5, 5, 5, 5); 
		
		LinearLayout_find.addView(_EditText_find);
		
		LinearLayout LinearLayout_header = new LinearLayout(get_Context());
		LinearLayout_header.setBackgroundColor(Color.parseColor("#000000"));
		LinearLayout_header.setPadding(5, 5, 5, 5);
		LinearLayout_header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout_header.setOrientation(LinearLayout.VERTICAL);
		LinearLayout_header.addView(LinearLayout_title);
		LinearLayout_header.addView(LinearLayout_find);

		((ViewGroup)_control_manager.get_popup_view()).addView(LinearLayout_header);
		
		
		
		ScrollView ScrollView_popup = new ScrollView(get_Context());
		ScrollView_popup.setBackgroundColor(Color.parseColor("#808080"));
		ScrollView_popup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ViewGroup)_control_manager.get_popup_view()).addView(ScrollView_popup);
		
		_LinearLayout1 = new LinearLayout(get_Context());
		_LinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_LinearLayout1.setPadding(5, 5, 5, 5);
		_LinearLayout1.setOrientation(LinearLayout.VERTICAL);
		ScrollView_popup.addView(_LinearLayout1);
		
		
		// Fills the list once with the current filter; the watcher below then refilters on every
		// keystroke.
		refresh_databind();
		
		// The watcher is added after the initial setText, so filling the box with the selection
		// does not cause an extra refresh.
		_EditText_find.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refresh_databind();
			} 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) { 	
			}
		});

	}

	@Override
	public void do_after_load_control() {
		// Acts only when the config names a sub picker in subcontrol_SelectPopup. That target is
		// looked up by name and must be a SelectPopup_control.
		if(get_JSONObject_control().has("subcontrol_SelectPopup")) {
			SelectPopup_control SelectPopup_control_sub;
			try {
				//แทรกค่าที่เป็นสูตรลงไป
				SelectPopup_control_sub = (SelectPopup_control) _control_manager.getHashMap_name(
						get_JSONObject_control().get("subcontrol_SelectPopup").toString());
				JSONArray JSONArray_subcontrol_linkbinding_textfile =  (JSONArray) get_JSONObject_control().get("subcontrol_linkbinding_textfile");
				// The sub picker's asset name is built from the first array entry, then the
				// selected value, then the second entry. For ["city_", ".json"] and selection "10"
				// this gives city_10.json. A null selection is inserted as the text null.
				String link_binding_formula = JSONArray_subcontrol_linkbinding_textfile.getString(0) + this._selected_value + JSONArray_subcontrol_linkbinding_textfile.getString(1);
				SelectPopup_control_sub.set_binding_textfile(link_binding_formula);
				// The sub picker's old selection is cleared because its rows came from the
				// previous source.
				SelectPopup_control_sub.clear_selected_value();
				
			} catch (JSONException e) {e.printStackTrace();}
		}
	}
	public SelectPopup_control(JSONObject json_control, control_manager controlmanage)throws JSONException {
		super(json_control,  controlmanage);
 
		Context context = controlmanage.get_Context();
		
		LinearLayout LinearLayout1 = new LinearLayout(context);
		LinearLayout1.setPadding(10, 10, 10, 10);
		LinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView textview = new TextView(context);
		// No rows are loaded at this point, so get_selected_text returns "" here.
		textview.setText(get_selected_text());
		textview.setPadding(2, 2, 2, 2);
		textview.setTypeface(null, Typeface.BOLD); 
		textview.setBackgroundResource(R.drawable.button_gray); 
		textview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		//set cusstom prop 
		_NativeView = textview;
		_MainView = LinearLayout1;
		if(json_control.has("font_size")) {
			textview.setTextSize(globalvariable.getDPI(context,Integer.parseInt(json_control.get("font_size").toString())));	
		}else {
			textview.setTextSize(globalvariable.getFont_size(context));	
		}
		
		if(json_control.has("font_color")) {
			textview.setTextColor(Color.parseColor(json_control.get("font_color").toString())); 
		}else {
			textview.setTextColor(context.getResources().getColor(R.color.black));   
		}
		

		
		/* set binding mode */ 
		if(controlmanage.is_binnding_mode()) {
			if(json_control.has("binding")) {
				TextView TextView_binding= new TextView(context);
				TextView_binding.setTextColor(Color.parseColor("#ff0000"));
				TextView_binding.setText(json_control.getString("binding"));
				
				LinearLayout1.addView(TextView_binding);
			}
		}
		LinearLayout1.addView(textview);
 
		// Rows are loaded before the initial value is applied because set_value only accepts
		// values found in loaded rows. _NativeView is already assigned above, which set_value
		// needs because it writes to it.
		if(get_JSONObject_control().has("binding_textfile")) {
			try {
				set_binding_textfile(get_JSONObject_control().get("binding_textfile").toString());
				refresh_tmp_binding_textfile();
			} catch (JSONException e) {e.printStackTrace();}
		}
		
		if(get_JSONObject_control().has("value")) {
			set_value(get_JSONObject_control().get("value").toString()); 
		}
		
		// Attached after the initial set_value, so applying the config value does not call
		// _onselected.
		textview.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
			} 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(_onselected != null) {
					_onselected.ontext_change(); 
				}
			}
		});	
		
		
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Rows are reloaded on each tap because closing the popup sets them to null.
					refresh_tmp_binding_textfile();
					generate_popup_content();	
				} catch (JSONException e1) {e1.printStackTrace();} 
			}
		});

		
		setVeiwDefaultProp(this, _MainView, json_control); 
	}
	
	
	private JSONArray _remove_value; 
	public void set_remove_value(JSONArray obj) {_remove_value = obj;}
	
	// true when no list is set, otherwise true only for values contained in the list
	private boolean is_exist_value_remove(final String value) {
		if(_remove_value != null){
			for(int i = 0;i < _remove_value.length();i++) {
				try {
					// Entries are compared with String.equals, so only string entries can match; a
					// numeric 5 in the list does not match "5".
					if(value.equals(_remove_value.get(i)))return true;
				} catch (JSONException e) {e.printStackTrace();}
			}
		}else { 
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the list from _temp_JSONArray_data using the trimmed search text. With an empty
	 * search every row passes; otherwise a row passes when its text_field contains the search as a
	 * case-sensitive substring. Example: the search "kok" keeps "Bangkok".
	 */
	public void refresh_databind() { 
		if(_temp_JSONArray_data != null) {
			_LinearLayout1.removeAllViews();
			
			final JSONObject json_control = get_JSONObject_control();
			
			for(int i=0;i<_temp_JSONArray_data.length();i++) {
				try {
					final JSONObject JSONObject_data = (JSONObject) _temp_JSONArray_data.get(i);
					
					boolean is_ok = false;
					if(_EditText_find.getText().toString().trim().equals("")) {
						is_ok = true;
					}
					
					if(_EditText_find.getText().toString().trim().equals("") == false && 
							JSONObject_data.get(json_control.getString("text_field")).toString().
							indexOf(_EditText_find.getText().toString().trim()) >= 0) {
					 	is_ok = true;
					}
					
					if(is_ok) {
						final LinearLayout row = new LinearLayout(get_Context());
						row.setOrientation(LinearLayout.VERTICAL);
						row.setPadding(5, 5, 5, 5);
						TextView text_view = new TextView(_control_manager.get_Context());
						text_view.setTextColor(Color.WHITE);
						text_view.setText(
							JSONObject_data.get(json_control.getString("text_field")).toString().trim()
						);
						
						// The row's value is kept in a hidden TextView so the click handler can
						// read it back.
						final TextView value_view = new TextView(_control_manager.get_Context()); 
						value_view.setVisibility(View.GONE);
						value_view.setText(
							JSONObject_data.get(json_control.getString("value_field")).toString()
						);
						
						if(json_control.has("font_size")) {
							text_view.setTextSize(Float.parseFloat(json_control.get("font_size").toString()));
						}
	 
						
						row.addView(text_view); 
						row.addView(value_view);
						
						// The current selection is highlighted in blue and every other row is
						// black.
						if(_selected_value != null && _selected_value.equals(value_view.getText().toString())) {
							row.setBackgroundColor(Color.parseColor("#0077cc"));
						}else {
							row.setBackgroundColor(Color.parseColor("#000000"));
						}
						row.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) { 
								_control_manager.get_popup_view().setVisibility(View.GONE);
								_selected_value = value_view.getText().toString();
					 
								TextView button = (TextView)_NativeView;
								// The shown text is set before the rows are discarded below,
								// because get_selected_text needs them to look up the text.
								button.setText(get_selected_text());
								row.setBackgroundColor(Color.parseColor("#0077cc"));
								
								// Rebinds any linked sub picker to the newly chosen value.
								do_after_load_control();
								
								_temp_JSONArray_data = null;
								
							}
						});
						
						// A row is added only when is_exist_value_remove accepts its value; when a
						// list is set, the value must be in that list.
						if(is_exist_value_remove(value_view.getText().toString())) { 
							_LinearLayout1.addView(row);
						}  
					}
					
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
	}

}
