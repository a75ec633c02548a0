/*
 * Builds a row of segmented option buttons from the "option" array and tracks the chosen value in
 * _selected_value, where "-1" means nothing is chosen. The starting choice comes from
 * "selected_value". A click restyles the row, selects the clicked value or clears back to "-1" if
 * that value was already chosen, reruns both visibility rules, then fires the optional onclick
 * callback. Without "map_visible_container_name", this control's own child container is shown only
 * while the value is listed in "selected_value_show_container". With that key, the container stays
 * visible and other named controls from the control manager are shown or hidden instead.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.control_event.onclick;
import com.app.gen_control.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonOption_control extends control implements icontrol 
{
	/**
	 * Buttons in option order, returned by get_all_button_option; index i lines up with _all_value
	 * index i.
	 */
	private ArrayList<Button> _ArrayList_ButtonOption = new ArrayList<Button>();
	/**
	 * Option values in the same order as the buttons; each click listener reads its value by the
	 * index it captured.
	 */
	private ArrayList<String> _all_value = new ArrayList<String>();
	/**
	 * "-1" marks no selection; it stays so if no option matches "selected_value", and a click on
	 * the chosen option returns it here.
	 */
	private String _selected_value = "-1";
	/**
	 * Optional callback, null until set_onclick; it runs last in each click, after the value and
	 * visibility have been updated.
	 */
	private onclick _onclick;

	public ButtonOption_control(final JSONObject _JSONObject,
			control_manager control_manager) throws JSONException {

		super(_JSONObject,control_manager);
	

		final Context context = control_manager.get_Context();
		//mainlayout
		final LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		final LinearLayout top_option_layout=new LinearLayout(context);
		top_option_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		final LinearLayout _ControlContianerView2=new LinearLayout(context);
		
		mainLayout.setPadding(2, 2, 2, 2);
		_ControlContianerView2.setOrientation(LinearLayout.VERTICAL);
		// The container is assigned before the loop because refresh_selected_value_show_container,
		// called inside the loop, changes its visibility.
		_ControlContianerView=_ControlContianerView2;
		
		
		
		
		// The listeners loop over this local list to reset every button to the unselected look
		// before highlighting one.
		final ArrayList<Button> optionButtons = new ArrayList<Button>();
		JSONArray jsonarry_option = (JSONArray) _JSONObject.get("option");
		
		for (int i = 0; i < jsonarry_option.length(); i++) 
		{
			final int selected_i=i;
			
			String txtText = ((JSONObject) jsonarry_option.get(i)).get("text").toString();
			
			if(control_manager.is_binnding_mode()==true)
			{
				// In binding mode the label also shows the value, e.g. text "Yes" with value "1"
				// is shown as "Yes 1".
				txtText=((JSONObject) jsonarry_option.get(i)).get("text").toString()+" "+((JSONObject) jsonarry_option.get(i)).get("value").toString();
			}
			
			
			String txtValue = ((JSONObject) jsonarry_option.get(i)).get("value").toString();
			_all_value.add(txtValue);
			
			final Button optionButton = new Button(context);
			_ArrayList_ButtonOption.add(optionButton);
			optionButton.setTypeface(null, Typeface.BOLD);
			
			if(_JSONObject.has("height"))
			{
				// A "height" is converted through globalvariable.getDPI; without it the shared
				// default button height is used.
				optionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,globalvariable.getDPI(context, Integer.parseInt(_JSONObject.get("height").toString()))));	
			}
			else
			{
				optionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,globalvariable.getButton_size(context)));
			}
			
			
			if(_JSONObject.has("font_size"))
			{
				optionButton.setTextSize(Float.parseFloat(_JSONObject.get("font_size").toString()) );
			}
			else
			{
				optionButton.setTextSize(globalvariable.getFont_size(context));
			}
			
			// Any non-empty "background" skips all built-in drawables and colours, both here and
			// in the click listener.
			String style="";
			if (_JSONObject.has("background")) 
			{
				style = _JSONObject.get("background").toString();
			}

			// do selected_value
			if (_JSONObject.get("selected_value").toString().equals(txtValue) ) 
			{
				_selected_value= txtValue;
				refresh_selected_value_show_container(_JSONObject,_selected_value);
				optionButton.setText(txtText);
				if(style.equals(""))
				{
					optionButton.setBackgroundResource(R.drawable.button_option_selected);
					optionButton.setTextColor(context.getResources().getColor(R.color.white));
					// The end shapes override the middle one; with a single option, index 0 is
					// also the last, so the left rounding is applied last and wins.
					if(i==jsonarry_option.length()-1)
					{
						optionButton.setBackgroundResource(R.drawable.button_option_round_right_selected);
						optionButton.setTextColor(context.getResources().getColor(R.color.white));
					}else;
					if(i==0)
					{
						optionButton.setBackgroundResource(R.drawable.button_option_round_left_selected);
						optionButton.setTextColor(context.getResources().getColor(R.color.white));
					}
					else;
				}
				

			} 
			else 
			{
				optionButton.setText(txtText);
				
				if(style.equals(""))
				{
					optionButton.setBackgroundResource(R.drawable.button_option);
					optionButton.setTextColor(context.getResources().getColor(R.color.black));
					if(i==jsonarry_option.length()-1)
					{
						optionButton.setBackgroundResource(R.drawable.button_option_round_right);
						optionButton.setTextColor(context.getResources().getColor(R.color.black));
					}else;
					
					if(i==0)
					{
						optionButton.setBackgroundResource(R.drawable.button_option_round_left);
						optionButton.setTextColor(context.getResources().getColor(R.color.black));
					}else;
				}
				
			}
			top_option_layout.addView(optionButton);
			
			optionButtons.add(optionButton);
		
			
			// Called for every option so the container reflects the selection found so far; after
			// the last option it matches the final starting value.
			refresh_selected_value_show_container(_JSONObject,_selected_value);
			optionButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(final View v2) {
					String style="";
					if (_JSONObject.has("background")) 
					{
						try {
							style = _JSONObject.get("background").toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else ;
					
					if(style.equals(""))
					{
						// j tracks each button's position so the first and last get their rounded
						// end shapes when the whole row is reset.
						int j=0;
						for(final Button g: optionButtons)
						{
							g.setBackgroundResource(R.drawable.button_option);
							g.setTextColor(context.getResources().getColor(R.color.black));
							
							if(j==jsonarry_option.length()-1)
							{
								g.setBackgroundResource(R.drawable.button_option_round_right);
								g.setTextColor(context.getResources().getColor(R.color.black));
							}
							else
							{
								
							}

							
							if(j==0)
							{
								g.setBackgroundResource(R.drawable.button_option_round_left);
								g.setTextColor(context.getResources().getColor(R.color.black));
							}
							else
							{
								
							}
							j++;
						}
					
							// highlight the clicked button unless it was already selected
							if (_selected_value != _all_value
									.get(selected_i)
									.toString()) {
								optionButton.setBackgroundResource(R.drawable.button_option_selected);
								optionButton.setTextColor(context.getResources().getColor(R.color.white));
								
								if(selected_i==jsonarry_option.length()-1)
								{
									optionButton.setBackgroundResource(R.drawable.button_option_round_right_selected);
									optionButton.setTextColor(context.getResources().getColor(R.color.white));
								}else;
								
								if(selected_i==0)
								{
									optionButton.setBackgroundResource(R.drawable.button_option_round_left_selected);
									optionButton.setTextColor(context.getResources().getColor(R.color.white));
								}else;
							}
						
					}
					else;
					
					
					
					
					// Clicking the chosen option again clears the choice to "-1"; clicking any
					// other option selects its value.
					if(_selected_value==_all_value.get(selected_i).toString())
					{
						_selected_value = "-1";
					}
					else
					{
						_selected_value = _all_value.get(selected_i).toString();
					}
					Log.e("-----> ",""+_selected_value);
					// The value is updated before both rules run, and the callback runs after
					// them, so the callback sees the new value and the new visibility.
					refresh_selected_value_show_container(_JSONObject,_selected_value);
					if(_JSONObject!=null)
					{
						refresh_map_visible_container_name(_JSONObject);	
					}
					
					
					if(_onclick!=null)
					{
						_onclick.click();		
					}
				}
			});
	
		}
		// In binding mode, a "binding" key is shown in red text above the option row.
		if(control_manager.is_binnding_mode()==true)
		{
			if(_JSONObject.has("binding")==true)
			{
				final TextView txtbinding=new TextView(context);
				txtbinding.setTextColor(Color.parseColor("#ff0000"));
				txtbinding.setText(_JSONObject.getString("binding"));
				mainLayout.addView(txtbinding);
			}
		}

		top_option_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		_ControlContianerView2.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// The row sits above the child container inside the vertical main layout.
		mainLayout.addView(top_option_layout);
		mainLayout.addView(_ControlContianerView2);
		
		
		_MainView=mainLayout;
		setVeiwDefaultProp(this,_MainView,_JSONObject);
	}
	
	
	/**
	 * Each call replaces any earlier callback; passing null turns the callback off.
	 */
	public void set_onclick(onclick f)
	{
		_onclick=f;
	}
	
	@Override
	public String get_value() 
	{
		return get_selected_value();
		
	}	

	

	public String get_selected_value() {
		return _selected_value;
	}

	public ArrayList<Button> get_all_button_option() {
		return _ArrayList_ButtonOption;
	}

	/**
	 * Reapplies both visibility rules for the current value without a click.
	 */
	public void refresh_selectvalue()
	{
		refresh_selected_value_show_container(_JSONObject,_selected_value);	
		if(_JSONObject!=null)
		{
			refresh_map_visible_container_name(_JSONObject);	
		}
	}
	
	private void refresh_selected_value_show_container(JSONObject _JSONObject,String selected_value)
	{
		// When the map rule is configured this method changes nothing, so the two rules never both
		// drive the container.
		if(_JSONObject.has("map_visible_container_name")==false)
		{
			// The container is hidden first and shown only on a match, e.g. list ["1","2"] with
			// value "2" shows it and "-1" hides it. Without a "selected_value_show_container" list
			// it stays hidden.
			_ControlContianerView.setVisibility(View.GONE);
			if(_JSONObject.has("selected_value_show_container"))
			{
				JSONArray selected_value_show_container=null;
				try {
					selected_value_show_container=(JSONArray) _JSONObject.get("selected_value_show_container");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				for(int m=0;m<selected_value_show_container.length();m++)
				{
					try {
						if(selected_value.toString().equals(selected_value_show_container.get(m).toString()))
						{
							_ControlContianerView.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			else;
		}
		else;
		
	}
	
	public void refresh_map_visible_container_name(JSONObject _JSONObject)
	{
		// Works in two passes. The first pass puts every listed control in the opposite of its
		// "visible" flag, and the second applies the flag only for entries whose "value" equals
		// the selection. Example: entry {name "A", value "1", visible "1"} hides A, then shows it
		// again when "1" is selected, and leaves it hidden while the selection is "-1". If a name
		// appears in several entries, the last one processed decides.
		if(_JSONObject.has("map_visible_container_name"))
		{
			_ControlContianerView.setVisibility(View.VISIBLE);
			JSONArray map_visible_container_name = null;
			// A missing key in any entry throws and ends both passes at that point; changes
			// already made stay in place.
			try {
				map_visible_container_name = (JSONArray) _JSONObject.get("map_visible_container_name");
				
				//prepaire
				for(int index=0;index<map_visible_container_name.length();index++)
				{
					final JSONObject cont_name=(JSONObject) map_visible_container_name.get(index);
					if(cont_name.get("visible").toString().equals("1"))
					{
						// Each name is looked up through the control manager and cast to control
						// before hide or show is called on it.
						final control c=(control) _control_manager.getHashMap_name(cont_name.get("name").toString());
						c.hide();
					}
					else
					{
						final control c=(control) _control_manager.getHashMap_name(cont_name.get("name").toString());
						c.show();
					}
				}
				
				
				for(int index=0;index<map_visible_container_name.length();index++)
				{
					final JSONObject cont_name=(JSONObject) map_visible_container_name.get(index);
					
					Log.e("-aaaaa-->",""+cont_name.get("name")+" "+_selected_value+" "+cont_name.get("value").toString());
					
					if(_selected_value.equals(cont_name.get("value").toString()))
					{
						final control c=(control) _control_manager.getHashMap_name(cont_name.get("name").toString());
						if(cont_name.get("visible").toString().equals("1"))
						{
							c.show();
						}
						else
						{
							c.hide();
						}
					}
				}// end for
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else;
		
	}
}
