/*
 * Builds an accordion from the "button_toggle" JSON array. Each entry yields a header button
 * followed by a hidden vertical panel, and the control manager fills that panel with child
 * controls from the entry's "control" array. Every click listener captures the same two parallel
 * lists of panels and buttons. A click collapses every panel and resets every icon to the add
 * icon, then opens only the clicked panel and gives its button the delete icon, so no panel is
 * open at start and exactly one is open after any click.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.gen_control.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccordionLayout_control extends control implements icontrol 
{
	public AccordionLayout_control(JSONObject _JSONObject,control_manager control_manager) throws JSONException 
	{
		super(_JSONObject,control_manager);
				
		final Context context = control_manager.get_Context();
		
		LinearLayout main=new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		
		// These lists are filled inside the loop and read only when a click happens, so a listener
		// created for the first entry still sees every button and panel added after it.
		final ArrayList<LinearLayout>toggleLayouts=new ArrayList<LinearLayout>();
		final ArrayList<Button>toggleButtons=new ArrayList<Button>();
		
		final JSONArray toggle_child=(JSONArray) _JSONObject.get("button_toggle");
		for(int i=0;i<toggle_child.length();i++)
		{
			final JSONObject b = (JSONObject) toggle_child.get(i);
			
			
			final Button toggleButton=new Button(context);
			toggleButton.setText(b.get("text").toString());
			// Backgrounds are applied in order of precedence: square default, then bottom shape
			// for the last entry, then top shape for the first, then any "style" entry. With a
			// single entry (index 0 is also the last) the top shape wins because it is applied
			// after the bottom one.
			toggleButton.setBackgroundResource(R.drawable.button_normal_no_round_conner);
			
			Drawable add_ico=context.getResources().getDrawable(R.drawable.add_circle_w);
			// A drawable needs bounds before setCompoundDrawables can draw it; here it gets a 20
			// by 20 pixel box, and the click handler uses the same size.
			add_ico.setBounds(0, 0, 20, 20);
			toggleButton.setCompoundDrawables(add_ico,null,null,null);
			
			if(i==toggle_child.length()-1)
			{
				toggleButton.setBackgroundResource(R.drawable.button_normal_bottom);
			}
			
			
			if(i==0)
			{
				toggleButton.setBackgroundResource(R.drawable.button_normal_top);
			}
				
			
			if(b.has("style"))
			{
				toggleButton.setBackgroundResource(control_style.get_style(context, toggleButton, b.get("style").toString()));
			}
			
			if(b.has("is_remove_icon"))
			{
				toggleButton.setCompoundDrawables(null,null,null,null);
				if(b.get("is_remove_icon").toString().equals("1"))
				{
					toggleButton.setCompoundDrawables(null,null,null,null);	
				}
			}
			
			
			// collapsed content panel shown when its button is clicked
			final LinearLayout contentLayout=new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundResource(R.drawable.linearlayout_border_control);
			contentLayout.setPadding(5, 5, 5 ,5);
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,  LinearLayout.LayoutParams.WRAP_CONTENT));
			// GONE keeps the panel from taking any space until its header is clicked.
			contentLayout.setVisibility(LinearLayout.GONE);
			// The entry's "control" value is cast to JSONArray, so a missing key throws
			// JSONException and a non-array value throws ClassCastException out of the
			// constructor.
			control_manager.jsonarray_to_controls(contentLayout,(JSONArray) b.get("control"));
			
			
			main.addView(toggleButton);
			main.addView(contentLayout);
			
			toggleLayouts.add(contentLayout);
			toggleButtons.add(toggleButton);
			
			
			toggleButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					{
							// Every panel is hidden first, including the clicked one, and only
							// then is the clicked panel shown; clicking an already open header
							// therefore leaves it open.
							for(final LinearLayout g:toggleLayouts)
							{
								g.setVisibility(LinearLayout.GONE);
							}
							contentLayout.setVisibility(LinearLayout.VISIBLE);
							for(final Button b:toggleButtons)
							{
								Drawable add_ico=context.getResources().getDrawable(R.drawable.add_circle_w);
								add_ico.setBounds(0, 0, 20, 20);
								b.setCompoundDrawables(add_ico,null,null,null);
							}
							Drawable del_ico=context.getResources().getDrawable(R.drawable.del_circle_w);
							del_ico.setBounds(0, 0, 20, 20);
							toggleButton.setCompoundDrawables(del_ico,null,null,null);
					}
				}
			});
		
		}
		
		// The one vertical layout serves as both the container and the main view, and
		// setVeiwDefaultProp then applies the shared JSON properties to it.
		_ControlContianerView=main;
		_MainView=main;
		setVeiwDefaultProp(this,_MainView,_JSONObject);
		
		
	}

	@Override
	public String get_value() 
	{
		return null;
	}

}
