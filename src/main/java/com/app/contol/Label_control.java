/*
 * Builds a bold text label from JSON properties. The text is rendered as HTML, size and color come
 * from prop or app defaults, and in design mode the binding name is shown after it. get_value and
 * set_value read and write the TextView directly.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gen_control.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Label_control extends control implements icontrol ,icontrol_text  {

    public  String get_value(){
        TextView tv = (TextView) this._NativeView;
        return tv.getText().toString();
    }

    public  void set_value(String Value){
        TextView tv = (TextView) this._NativeView;
        tv.setText(Value);
    }


	public Label_control(JSONObject prop, control_manager manager) throws JSONException {
		super(prop,manager);
 		final Context context = manager.get_Context();
		LinearLayout main_layout = new LinearLayout(context);
		main_layout.setPadding(5, 5, 5, 5);
		

 		TextView tv = new TextView(context);
 		// "text" is required, because prop.get throws JSONException when it is missing. Markup
 		// such as <b> or <br> is rendered here, but set_value later sets plain text.
 		tv.setText(Html.fromHtml(prop.get("text").toString()));
 		tv.setPadding(0, 0, 0, 0);
 		
 		main_layout.addView(tv);
 		
 		tv.setTypeface(null, Typeface.BOLD);
 		
		if( prop.has("font_size")){
			// Unlike the button controls, font_size must be an integer and goes through
			// globalvariable.getDPI before use.
			tv.setTextSize(globalvariable.getDPI(context, Integer.parseInt( prop.get("font_size").toString())));
 		}else{
 			tv.setTextSize(globalvariable.getFont_size(context));
 		}
 		if( prop.has("font_color")){
 			// font_color uses Color.parseColor syntax such as "#336699"; a value it cannot parse
 			// throws IllegalArgumentException.
 			tv.setTextColor( Color.parseColor(prop.get("font_color").toString()) );
 		}
 		else{
 			tv.setTextColor( context.getResources().getColor(R.color.black) );
 		}
        //-----------------------------------
		//--设计模式下，是否需要显示 binding
        //-----------------------------------
	    if(manager.is_binnding_mode()){
	    	if(prop.has("binding")){
	           TextView label_temp = new TextView(context);
	           label_temp.setTextColor(Color.parseColor("#ff0000"));
	           label_temp.setText(prop.getString("binding"));
	           main_layout.addView(label_temp);
	    	}
	    }		
		
        //--------------------
        //对View对象进行定义
        //--------------------
	    this._NativeView = tv;
	    this._MainView = main_layout;
	    setVeiwDefaultProp(this,this._MainView ,prop); 		
		
		
	}



}
