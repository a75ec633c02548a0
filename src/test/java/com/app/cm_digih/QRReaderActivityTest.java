/*
 * Robolectric tests of the QR screen: it shows the device id as text and as a QR image, opens the
 * service's web page for that id from a tile, and hands a scan to an external scanner app whose
 * result opens the page for the scanned text. Forms.deviceData sets the id before each screen
 * starts. decode reads a bitmap back through ZXing, so the image is checked by what it encodes
 * rather than by its pixels, and page builds the URL a WebviewActivity is expected to load or
 * receive.
 */
package com.app.cm_digih;

import static com.app.cm_digih.Forms.click;
import static com.app.cm_digih.Forms.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QRReaderActivityTest {

	/**
	 * Id given to the device before every test; the first two tests expect to find it on screen
	 * and inside the URL.
	 */
	private static final String DEVICE_ID = "359000000000003";

	@Before
	public void device() {
		Forms.deviceData(DEVICE_ID);
	}

	/**
	 * ZXing throws when it finds no QR code, so a blank or garbled image makes the test fail with
	 * an exception instead of giving null.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Copies the ARGB pixels row by row with a stride equal to the width, the layout
		// RGBLuminanceSource takes.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
	}

	/** The service's web page for a device id. */
	private static String page(String id) throws Exception {
		// Only the id is URL-encoded, together with its quotes: for "AB 12" that part becomes
		// %22AB+12%22, since URLEncoder writes a space as + and a quote as %22.
		return "http://mobile-service.example:8080/mbds/service/caller.jsp?_name=data_mobile&_json={\"_device_id\":"
				+ URLEncoder.encode("\"" + id + "\"", "UTF-8")
				+ ",\"name\":\"menu_cm_mobile\"}&_include_top=[\"top_cm_mobile\"]&_include_bottom=[\"bottom_mobile\"]";
	}

	@Test
	public void theScreenShowsTheDeviceIdAndItsQrCode() throws Exception {
		QRReaderActivity qr = Forms.start(QRReaderActivity.class);
		assertEquals(DEVICE_ID, ((TextView) qr.findViewById(R.id.textView_qrcode)).getText().toString());
		ImageView code = (ImageView) qr.findViewById(R.id.imageView_qrcode);
		assertEquals(DEVICE_ID, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

		// a device without telephony has no id and shows no code
		Forms.deviceData(null);
		// A second screen is started after the id is cleared, so the empty case is seen on a fresh
		// activity; only the missing image is checked.
		QRReaderActivity none = Forms.start(QRReaderActivity.class);
		assertNull(((ImageView) none.findViewById(R.id.imageView_qrcode)).getDrawable());
	}

	@Test
	public void theMyQrTileOpensTheWebPageForTheDeviceId() throws Exception {
		QRReaderActivity qr = Forms.start(QRReaderActivity.class);
		// The tile is the LinearLayout two levels above the text view that reads "My web page".
		click((LinearLayout) find(qr.findViewById(R.id.ScrollView_fragment), "My web page").getParent().getParent());
		Intent opened = shadowOf(qr).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
		// Starting the web screen with the very intent the tile sent checks that its extras lead
		// to the right URL.
		WebviewActivity web = Forms.start(WebviewActivity.class, opened);
		// The WebView is not in the layout file; it is added as the first child of this container.
		WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.LinearLayout_webview)).getChildAt(0);
		assertEquals(page(DEVICE_ID), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void theScanButtonAsksTheScannerAppAndItsResultOpensTheWebPage() throws Exception {
		QRReaderActivity qr = Forms.start(QRReaderActivity.class);
		ShadowActivity shadow = shadowOf(qr);
		TextView scan = find(qr.findViewById(R.id.ScrollView_fragment), "Scan QRCode");
		click(scan);
		// no scanner app yet: ZXing offers to install one
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// Nothing is started while the install offer is up.
		assertNull(shadow.getNextStartedActivity());

		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		// The DEFAULT category is needed for the implicit SCAN intent to resolve to the registered
		// activity.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
		// The second tap now finds a scanner, so the request goes out for a result.
		click(scan);
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
		assertEquals(IntentIntegrator.REQUEST_CODE, asked.requestCode);
		// Robolectric also records a for-result start in the plain started list, so the same
		// intent comes out here.
		assertEquals(asked.intent, shadow.getNextStartedActivity());

		// A cancelled scan opens nothing.
		shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, new Intent());
		assertNull(shadow.getNextStartedActivity());
		shadow.receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "AB 12").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		Intent opened = shadow.getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
		// The scanned text, space included, goes into the page URL through the same encoding as a
		// device id.
		assertEquals(page("AB 12"), opened.getStringExtra("url"));
	}

	@Test
	public void generateQrCodeReturnsTheCodeOfItsText() throws Exception {
		// Round trip: text encoded by generateQrCode decodes back unchanged.
		assertEquals("hello 42", decode(QRReaderActivity.generateQrCode("hello 42")));
	}
}
