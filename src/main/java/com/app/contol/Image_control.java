/*
 * Shows an image loaded from the app's assets inside a padded LinearLayout and can export what is
 * currently drawn as a PNG data URI. The constructor resolves src against the asset folder and
 * sizes the ImageView from width and height. get_value renders the view at its laid-out size, so
 * it yields data only after the view has been measured.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Image_control extends control implements icontrol ,icontrol_image {
	@Override
	public String get_value() {
		try
        {
			String _return = null;
             ImageView iv =(ImageView) this._NativeView;
             // The bitmap matches the view's current size; before layout the width or height is 0,
             // createBitmap throws, and the catch below turns that into null.
             Bitmap bm = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.RGB_565);
             Canvas canvas = new Canvas(bm);
             iv.draw(canvas);

             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             // PNG is lossless, so the quality value of 90 has no effect.
             bm.compress(Bitmap.CompressFormat.PNG, 90, baos);
             byte[] byteArray = baos.toByteArray();
             
             // Base64.DEFAULT inserts line breaks into long output, so the data URI contains
             // newlines.
             String img_str = "data:image/png;base64,"+Base64.encodeToString(byteArray, Base64.DEFAULT);
             
             JSONObject _return_json = new JSONObject();
             
             try {
				_return_json.put("type", "base64");
				_return_json.put("src", img_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
             
             // The result looks like {"type":"base64","src":"data:image/png;base64,..."}.
             _return = _return_json.toString();
             return _return;
        }
        catch(Exception ex)
        {
        	
        }
		return null;
	}

	public Image_control(JSONObject prop,control_manager manager) throws JSONException {
		super(prop,manager);
		final Context context = manager.get_Context();
	    LinearLayout iv_layout = new LinearLayout(context);
	    iv_layout.setPadding(2, 2, 2, 2);
	    final ImageView iv = new ImageView(context);
	    iv.setAdjustViewBounds(true);
	    if( prop.has("src")){
	    	InputStream ims = null;
		    try {
		        // src is an asset path, not a URL; if opening fails, the exception is swallowed
		        // and ims stays null.
		        ims = context.getAssets().open(prop.get("src").toString());
		    } catch (IOException e) {
		    } 
		    Drawable image_d = Drawable.createFromStream(ims, null);
		    iv.setImageDrawable(image_d);
	    }
	    iv.getLayoutParams();
	    // Height alone keeps a wrap width. When both are present, the next block overrides it with
	    // both as pixel counts, e.g. width 200 and height 100 give a 200x100 view.
	    if( prop.has("height")){
	        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,Integer.parseInt( prop.get("height").toString())));
	    }
	    if( prop.has("height") && prop.has("width")){
	        iv.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt( prop.get("width").toString()),Integer.parseInt( prop.get("height").toString())));
	    }


        //-----------------------------------
		//--设计模式下，是否需要显示 binding
        //-----------------------------------
	    if(manager.is_binnding_mode()){
	    	if(prop.has("binding")){
	           TextView label_temp = new TextView(context);
	           label_temp.setTextColor(Color.parseColor("#ff0000"));
	           label_temp.setText(prop.getString("binding"));
	           iv_layout.addView(label_temp);
	    	}
	    }
	    
	    iv_layout.addView(iv);
	    
        //--------------------
        //对View对象进行定义
        //--------------------
	    this._NativeView = iv;
	    this._MainView = iv_layout;
	    setVeiwDefaultProp(this,this._MainView ,prop); 		
		
	
	}

}
