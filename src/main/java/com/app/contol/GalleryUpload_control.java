/*
 * Shows a vertical, black-backed column of images, each with a close icon over its top-left
 * corner, and gives their pixels back as a JSON array. The constructor adds images from the "pic"
 * entries. "base64" entries are decoded at once, while "url" entries are fetched on a background
 * thread and posted to the main thread, so they arrive after any binding label. addImage builds
 * each row and records its ImageView under a random UUID in _HashMap_ImageView; the close icon
 * removes both the row and that entry, and get_value reads only the map.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import func.func_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryUpload_control extends control implements icontrol
{
	public LinearLayout _LinearLayout_gallery;
	/**
	 * The images now shown, keyed by the UUID made for each in addImage; clearImage empties it
	 * together with the layout so the two stay in step.
	 */
	public HashMap<String, ImageView> _HashMap_ImageView;
	public Context _Context;
	/**
	 * Returns one {"type":"base64","src":"data:image/png;base64,..."} object per shown image, each
	 * drawn at its on-screen size. The order follows HashMap iteration, not the order on screen.
	 * An image not yet laid out has width or height 0, which makes Bitmap.createBitmap throw.
	 */
	@Override
	public Object get_value()
	{
		JSONArray JSONArray=new JSONArray();
		Set<String> key_1=_HashMap_ImageView.keySet();
			
		for (String key : key_1)
		{
			ImageView img=_HashMap_ImageView.get(key);
			Bitmap bitmap = Bitmap.createBitmap(img.getWidth(),img.getHeight(),Bitmap.Config.RGB_565);	// create empty bitmap 
			Canvas canvas = new Canvas(bitmap);
			img.draw(canvas);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
			byte[] byteArray = stream.toByteArray();
			String img_str = Base64.encodeToString(byteArray, 0);		// export in base64 
			String img_str_resutl="data:image/png;base64,"+img_str;
			JSONObject JSONObject_item=new JSONObject();
			try 
			{
				JSONObject_item.put("type", "base64");
				JSONObject_item.put("src", img_str_resutl);
				JSONArray.put(JSONObject_item);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return JSONArray;
	}   
	public GalleryUpload_control(JSONObject json, control_manager control_manager)
			throws JSONException 
	{
		super(json, control_manager);
		_Context=control_manager.get_Context();
		_HashMap_ImageView=new HashMap<>();
		_LinearLayout_gallery=new LinearLayout(_Context);
		_LinearLayout_gallery.setPadding(1, 1, 1, 1);
		_LinearLayout_gallery.setOrientation(LinearLayout.VERTICAL);	
		_LinearLayout_gallery.setBackgroundColor(Color.parseColor("#000000"));
		// Entries whose "type" is neither "url" nor "base64" are skipped.
		if(json.has("pic"))
		{
			JSONArray JSONArray_src=(JSONArray) json.get("pic");			
			for(int a=0;a<JSONArray_src.length();a++)
			{
				
				JSONObject json_item=(JSONObject) JSONArray_src.get(a);
				if(json_item.get("type").toString().equals("url"))
				{
					try
					{
						// The download runs on its own thread, as Android allows no network work on
						// the UI thread, and the image is added on the UI thread when it arrives.
						// An IOException drops just that item.
						final URL url = new URL(json_item.get("src").toString());
						new Thread(new Runnable() {
							public void run() {
								try {
									final Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										public void run() {
											addImage(bitmap);
										}
									});
								} catch (IOException e) {
								}
							}
						}).start();
					} 
					
					catch (MalformedURLException e)
					{
						e.printStackTrace();
					} 
					catch (IOException e)
					{
						
					}	
				}
				else if(json_item.get("type").toString().equals("base64"))
				{
					Bitmap bitmap = func_2.decodeBase64(json_item.get("src").toString());
					addImage(bitmap);
				}
			}
		}
		// The red binding label is added only in binding mode, after the base64 images.
		if(json.has("binding"))
		{
			if(control_manager.is_binnding_mode() && json.has("binding"))
			{
				TextView TextView_binding=new TextView(_Context);				
				TextView_binding.setTextColor(Color.parseColor("#ff0000"));
				TextView_binding.setText(json.getString("binding"));
				_LinearLayout_gallery.addView(TextView_binding);
			}
		}
		// There is no single native view; the layout serves as both the main view and the
		// container view.
		_NativeView=null;
		_MainView=_LinearLayout_gallery;
		_ControlContianerView=_LinearLayout_gallery;
		setVeiwDefaultProp(this, _MainView, json);
	}
	public void clearImage()
	{
		_LinearLayout_gallery.removeAllViews();
		_HashMap_ImageView.clear();
	}
	/**
	 * Must run on the UI thread, which is why downloaded images are posted through a main-looper
	 * Handler; the bitmap goes through func_2.resize_bitmap first.
	 */
	public void addImage(Bitmap bitmap)
	{		
		final RelativeLayout RelativeLayout_item=new RelativeLayout(_Context);
		RelativeLayout_item.setPadding(2, 2, 2, 2);
		bitmap=func_2.resize_bitmap(bitmap);				
		ImageView imageview_src=new ImageView(_Context);
		imageview_src.setImageBitmap(bitmap);
		imageview_src.setAdjustViewBounds(true);
		
	  	InputStream ims = null;
		try
		{
			ims = _Context.getAssets().open("pic/close.png");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	  	Drawable d = Drawable.createFromStream(ims, null);
	    ImageView imageview_close=new ImageView(_Context);
	    imageview_close.setImageDrawable(d);
	    LinearLayout.LayoutParams LayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, globalvariable.getDPI(_Context, 20));
	    LayoutParams.setMargins(0, 0, 0, 25);
	    imageview_close.setLayoutParams(LayoutParams);
	    imageview_close.setAdjustViewBounds(true); 
	    RelativeLayout_item.addView(imageview_src);
	    RelativeLayout_item.addView(imageview_close);
	    _LinearLayout_gallery.addView(RelativeLayout_item);
	    // The UUID is kept in a TextView that is never shown, and the click handler reads it back
	    // to remove the matching map entry.
	    final String uuid=UUID.randomUUID().toString();
	    final TextView TextView_uuid=new TextView(_Context);
	    TextView_uuid.setText(uuid);
	    _HashMap_ImageView.put(uuid, imageview_src);
	    imageview_close.setOnClickListener(new View.OnClickListener() 
	    {	    	
			@Override
			public void onClick(View v) 
			{
				_LinearLayout_gallery.removeView(RelativeLayout_item);	
				_HashMap_ImageView.remove(TextView_uuid.getText().toString());
			}
		});
	}
}
