/*
 * Shows this device's telephony device id as text and as a QR code image, and opens
 * WebviewActivity on a remote service URL that carries a device id. Extra controls are built at
 * startup from a JSON layout asset through control_manager, and one of them, looked up by name,
 * becomes the tap target. The id sent comes from one of two places: the id text shown on screen
 * when that control is tapped, or the contents of a barcode scan that reaches onActivityResult.
 * Both paths build the same URL through device_id_param.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cm_digih_func.variable;

import com.app.contol.LinearLayout_control;
import com.app.contol.control_manager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import func.func_2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRReaderActivity extends FragmentActivity {
	
	/**
	 * Holds the activity itself, because inside the anonymous click listener `this` is the
	 * listener and cannot serve as the Intent context.
	 */
	final Activity _QRReaderActivity= this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrreader);

		 
		ScrollView LinearLayout_view = (ScrollView) findViewById(R.id.ScrollView_fragment);
 
		control_manager control_manager1 = new control_manager(getApplicationContext());
				
		final JSONArray JSONArray1;

		try {
			// Controls from the JSON asset are added under the scroll view. A parse error is only
			// printed, and the later lookup by name expects these controls to exist.
			JSONArray1 = new JSONArray( control_manager1.read_json(this, "json_form/activity_qrreader.json") );
			control_manager1.jsonarray_to_controls(LinearLayout_view, JSONArray1 );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ImageView imageView_qrcode = (ImageView) findViewById(R.id.imageView_qrcode);
        TextView textView_qrcode = (TextView) findViewById(R.id.textView_qrcode);
        
        TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    // The same id fills the text view and the QR image. The text view is later read back as
	    // the id to send on tap.
	    String uid = tManager.getDeviceId();
	    textView_qrcode.setText(uid);
	    
        // A device without a device id (no telephony) shows no code.
        if (uid != null) try {
        	// Requests a 100 by 100 code. encodeAsBitmap sizes the bitmap to whatever matrix the
        	// writer returns.
        	imageView_qrcode.setImageBitmap(encodeAsBitmap( uid,BarcodeFormat.QR_CODE , 100));
		} catch (WriterException e) {
			e.printStackTrace();
		} 
        
        // Finds the control registered under this name and casts it to LinearLayout_control. If it
        // has any other type, the cast throws a ClassCastException.
        LinearLayout LinearLayout_myqrreadercode= (LinearLayout)((LinearLayout_control)control_manager1.getHashMap_name("LinearLayout_myqrreadercode")).get_MainView();
        LinearLayout_myqrreadercode.setOnClickListener(
        		new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Reads the id from the view when the tap happens rather than capturing
						// uid, so the URL uses whatever the view shows at that moment.
						TextView textView_qrcode = (TextView) findViewById(R.id.textView_qrcode);
						Intent intent_webview = new Intent(_QRReaderActivity, WebviewActivity.class);
						// The id goes through device_id_param, so it arrives as a quoted,
						// URL-encoded JSON string inside the _json parameter. The rest of the
						// query is left as literal text.
						intent_webview.putExtra("url","http://mobile-service.example:8080/mbds/service/caller.jsp?_name=data_mobile&_json={\"_device_id\":"+device_id_param(textView_qrcode.getText().toString())+",\"name\":\"menu_cm_mobile\"}&_include_top=[\"top_cm_mobile\"]&_include_bottom=[\"bottom_mobile\"]");  
						startActivity(intent_webview);
					}
        		}
        );
	}
	  
	/**
	 * Encodes with a UTF-8 character set hint and copies the matrix into a row-major ARGB pixel
	 * array. For example, with width 100, module (3, 2) lands at index 2*100+3 = 203. The bitmap
	 * takes the matrix's own width and height, not the requested size.
	 */
	Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int dimention)  
	        throws WriterException {  
	    BitMatrix result;  
	    QRCodeWriter writer = new QRCodeWriter();
	    Hashtable hint = new Hashtable (2);
	    hint.put(EncodeHintType.CHARACTER_SET,"UTF-8");
	    
	    result  = writer.encode(contents, BarcodeFormat.QR_CODE, dimention  , dimention, hint );  

	    int width = result.getWidth();  
	    int height = result.getHeight();  
	    int[] pixels = new int[width * height];  
	    for (int y = 0; y < height; y++) {  
	        int offset = y * width;  
	        for (int x = 0; x < width; x++) {  
	            pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;  
	        }  
	    }  

	    Bitmap bitmap = Bitmap.createBitmap(width, height,  
	            Bitmap.Config.ARGB_8888);  
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
	    return bitmap;  
	}  
	
	/**
	 * Builds a fixed 200 by 200 RGB_565 bitmap at error-correction level H. It fills the bitmap
	 * one pixel at a time with setPixel, column by column, instead of with one bulk array.
	 */
	public static Bitmap generateQrCode(String myCodeText) throws WriterException
	{
	    int width=200,height=200;
	    Bitmap bitmap;
	    Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
	    hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

	    //generating qr code in bitmatrix type
	    QRCodeWriter qrCodeWriter = new QRCodeWriter();
	    BitMatrix matrix = qrCodeWriter.encode(myCodeText, BarcodeFormat.QR_CODE, width, height, hintMap);

	    bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    for (int x = 0; x < width; x++)
	        for (int y = 0; y < height; y++)
	            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
	    return bitmap;
	}
	
	@Override
	public void onActivityResult(int _request_code, int _result_code, Intent _intent) {
		// parseActivityResult gives null for results that did not come from the scanner's request,
		// and those are ignored.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(_request_code, _result_code, _intent);
		
		if (scanningResult != null) {
			//we have a result
			
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();
			// Contents are null when the scan was cancelled, so no page is opened.
			if(scanContent!=null){
				
				Intent intent_webview = new Intent(this, WebviewActivity.class);
				intent_webview.putExtra("url","http://mobile-service.example:8080/mbds/service/caller.jsp?_name=data_mobile&_json={\"_device_id\":"+device_id_param(scanContent)+",\"name\":\"menu_cm_mobile\"}&_include_top=[\"top_cm_mobile\"]&_include_bottom=[\"bottom_mobile\"]");  
				startActivity(intent_webview);
			}
		}
	}

	/**
	 * Makes the id a JSON string literal, then URL-encodes it. For example, 12345 becomes "12345",
	 * which becomes %2212345%22. UTF-8 is always supported, so the checked exception is rethrown
	 * unchecked.
	 */
	private static String device_id_param(String device_id) {
		try {
			return URLEncoder.encode(JSONObject.quote(device_id), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Checks repeatedly, with no wait, until post.json exists in the project directory, which
	 * blocks the calling thread. It then returns the file's full contents.
	 */
	private String wait_json_post_result() throws IOException{
		final Handler handler = new Handler();
		File File1 = null;
		while(true){
			  File1 = new File(variable.get_project_directory(getApplicationContext())+"/post.json");
			  if(File1.exists()){
				  break;
			  }
		}
		String json =func_2.read_file(variable.get_project_directory(getApplicationContext())+"/post.json");
		return json;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qr, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
