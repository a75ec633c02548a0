/*
 * Wraps one bold button in a padded layout and sizes both from "font_size", "width" and "gravity",
 * with the label from "text". _NativeView holds the button and _MainView the wrapper that
 * setVeiwDefaultProp styles. get_value returns null because the button holds no value.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.gen_control.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Button_control extends control implements icontrol {
	public Button_control(JSONObject _JSONObject,
			control_manager control_manager) throws JSONException {
		super(_JSONObject,control_manager);
		
		Context context = control_manager.get_Context();
		LinearLayout containner=new LinearLayout(context);
		containner.setPadding(2, 2, 2, 2);
		containner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button button = new Button(context);
		button.setTypeface(null, Typeface.BOLD);
		// This 32-pixel height is a placeholder; every width branch below sets the button's layout
		// params again.
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 32));
		if(_JSONObject.has("font_size"))
		{
			button.setTextSize(Float.parseFloat(_JSONObject.get("font_size").toString()) );
		}
		else
		{
			button.setTextSize(globalvariable.getFont_size(context));
		}
		// "text" is required; get throws JSONException if it is missing.
		button.setText(_JSONObject.get("text").toString());
		button.setBackgroundResource(R.drawable.button_gray);
		button.setTextColor(context.getResources().getColor(R.color.black));	
		
		
		if(_JSONObject.has("width"))
		{
			// "match_parent" stretches only the wrapper; the button keeps its own width and the
			// fixed 32-pixel height, whereas the other branches use the shared button size.
			if(_JSONObject.get("width").toString().equals("match_parent"))
			{
				containner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 32));
			}
			else
			{
				containner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Any other width is parsed as an integer pixel count, e.g. "120" gives a
				// 120-pixel-wide button; a value that is not a number throws NumberFormatException
				// out of the constructor.
				button.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(_JSONObject.get("width").toString()),globalvariable.getButton_size(context)));
			}
		}
		else
		{
			containner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, globalvariable.getButton_size(context)));
		}
		
		if(_JSONObject.has("gravity"))
		{
			// Only "right" changes the alignment; any other gravity value leaves the default.
			if(_JSONObject.get("gravity").toString().equals("right"))
			{
				containner.setGravity(Gravity.RIGHT);
			}
			else;
		}
		else;
		
		containner.addView(button);
		_NativeView=button;
		_MainView=containner;
		setVeiwDefaultProp(this,_MainView,_JSONObject);	
	}

	@Override
	public String get_value() 
	{
		return null;
	}

}
