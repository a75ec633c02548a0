/*
 * Wraps a full-width GridView with columns of item_width passed through globalvariable.getDPI, and
 * gives as its value a Base64 PNG of what the grid currently draws.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends control implements icontrol
{
	public final int item_width=80;
	public final int spacing=1;
	public Gallery(JSONObject json, control_manager control_manager)
			throws JSONException 
	{
		super(json, control_manager);
		control_manager.get_Activity();
		Context context=control_manager.get_Context();
		GridView grid=new GridView(context);
		LinearLayout.LayoutParams LayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		grid.setLayoutParams(LayoutParams);
		grid.setColumnWidth(globalvariable.getDPI(context, item_width));
		grid.setGravity(Gravity.CENTER);		
		_NativeView=grid;
		_MainView=grid;
		setVeiwDefaultProp(this, _MainView, json);
	}
	public void add_picture()
	{
		
	}
	public void remove_all_picture()
	{
		
	}
	/**
	 * Draws the grid at its current size into an RGB_565 bitmap and returns it as Base64 PNG. The
	 * 90 has no effect on lossless PNG, and flag 0 is Base64.DEFAULT, which wraps lines. Before
	 * layout the width or height is 0, and Bitmap.createBitmap then throws
	 * IllegalArgumentException.
	 */
	@Override
	public String get_value() 
	{
		  View iv = _NativeView;										// get your imageview ( or any view )
		    Bitmap bitmap = Bitmap.createBitmap(iv.getWidth(),iv.getHeight(),Bitmap.Config.RGB_565);	// create empty bitmap 
		    Canvas canvas = new Canvas(bitmap);											// create canvas
		    iv.draw(canvas);															// copy the draw of imageview into the bitmap
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
		    String img_str = Base64.encodeToString(stream.toByteArray(), 0);		// export in base64 
		    return img_str;
	}
	
}
