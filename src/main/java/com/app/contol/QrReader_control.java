/*
 * Builds a button that starts a ZXing barcode scan through IntentIntegrator, using the Activity
 * held by the control_manager. Its layout follows the same width and gravity rules as the other
 * button controls, but the label is fixed. The scan result comes back to that Activity's
 * onActivityResult, not to this control, whose get_value always returns null.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.app.gen_control.R;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONException;
import org.json.JSONObject;

public class QrReader_control extends control implements icontrol {
	@Override
	public String get_value() {
		// No scan result is stored here, so anything reading this control's value gets null.
		return null;
	}

	//---------------------------------------------------------
	//扫描控件构造
	//---------------------------------------------------------
	public QrReader_control(JSONObject prop,final control_manager manager) throws JSONException {
		super(prop,manager);
		final Context context = manager.get_Context();

		//--------------------
		//最根层容器
		//--------------------
	    LinearLayout main_layout = new LinearLayout(context);
	    main_layout.setPadding(2, 2, 2, 2);
	    main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    
	    //--------------------
	    //控件容器
	    //--------------------
	    Button QrReader_button = new Button(context);
	    QrReader_button.setTypeface(null, Typeface.BOLD);
	    // The height of 32 is temporary; every branch of the width block replaces these params.
	    QrReader_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 32));

 		if( prop.has("font_size")){
 			QrReader_button.setTextSize(Float.parseFloat( prop.get("font_size").toString()) );
 		}else{
 			QrReader_button.setTextSize(globalvariable.getFont_size(context));
 		}	    

	    // The label is fixed and ignores any "text" property.
	    QrReader_button.setText("Scan QRCode");
	    QrReader_button.setBackgroundResource(R.drawable.button_gray);
	    QrReader_button.setTextColor( context.getResources().getColor(R.color.black) );


		//控件宽度 高度
 		if( prop.has("width")){

 	 		// "match_parent" widens only the outer layout. A number gives the button that pixel
 	 		// width, e.g. "150" gives 150 wide with the configured button height, and any other
 	 		// text throws NumberFormatException.
 	 		if(prop.get("width").toString().equals("match_parent"))
 	 		{
 	 			main_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
 	 			QrReader_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 32));
 	 		}
 	 		else
 	 		{
 	 			main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
 	 			QrReader_button.setLayoutParams(new LayoutParams( (Integer.parseInt(prop.get("width").toString())), globalvariable.getButton_size(context)));
 	 		}
 		}else{
 			main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
 			QrReader_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, globalvariable.getButton_size(context)));
 		}
 		
 		
 		if( prop.has("gravity")){

 	 		if(prop.get("gravity").toString().equals("right"))
 	 		{
 	 			main_layout.setGravity(Gravity.RIGHT);
 	 		}
 		}
 		
 		QrReader_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// manager is final so the listener can capture it; the Activity is fetched when
				// the button is tapped, not at construction.
				IntentIntegrator scanIntegrator = new IntentIntegrator( manager.get_Activity());
		        scanIntegrator.initiateScan();
				
			}
		});

		
	    main_layout.addView(QrReader_button);
	    
        //--------------------
        //对View对象进行定义
        //--------------------
	    this._NativeView = QrReader_button;
	    // Unlike Gps_control, this control keeps the button itself as its native view.
	    this._MainView = main_layout;
	    setVeiwDefaultProp(this,this._MainView ,prop); 		
		
	}
	

}
