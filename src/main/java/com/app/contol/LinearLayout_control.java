/*
 * Creates a padded LinearLayout container that is vertical unless orientation is "horizontal" and
 * can be centred vertically. The same layout is stored as native view, outer view and child
 * container, so there is no wrapper and no binding label.
 */
package com.app.contol;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class LinearLayout_control extends control implements icontrol  {
	//---------------------------------------------------------
	//线性布局控件构造
	//---------------------------------------------------------
	public LinearLayout_control(JSONObject prop,control_manager manager) throws JSONException {
		super(prop,manager);

		Context context = manager.get_Context();
		LinearLayout main_layout = new LinearLayout(context);
		main_layout.setPadding(5, 5, 5, 5);
		main_layout.setOrientation(LinearLayout.VERTICAL);


		// Only "horizontal" changes the orientation; any other value keeps it vertical.
		if(prop.has("orientation"))
			if(prop.get("orientation").toString().equals("horizontal")){
				main_layout.setOrientation(LinearLayout.HORIZONTAL);
		}

        //垂直居中
		if(prop.has("gravity"))
		  if(prop.get("gravity").toString().equals("center_vertical")){
			  // Only "center_vertical" is recognised; other gravity values are ignored.
			  main_layout.setGravity(Gravity.CENTER_VERTICAL);
	    }











		//--------------------
		//对View对象进行定义
		//--------------------
		this._NativeView = main_layout;
		this._MainView = main_layout;
		this._ControlContianerView = main_layout;
		setVeiwDefaultProp(this,this._MainView ,prop);


	}

}
