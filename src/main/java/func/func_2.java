package func;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: files, the date and time stamps of record names, text comparison and base64
 * images.
 */
public class func_2 {

	/**
	 * Width, in pixels, of the copies resize_bitmap makes for the gallery list.
	 */
	private static final int GALLERY_WIDTH = 300;

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String read_file(String file_name) throws IOException {
		FileInputStream in = new FileInputStream(file_name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	public static String getYMDNow() {
		return now("yyyyMMdd");
	}

	public static String getDMYNow() {
		return now("ddMMyyyy");
	}

	/**
	 * Digits only, so post can parse it as a long.
	 */
	public static String getTimeNow() {
		return now("HHmmss");
	}

	/**
	 * "20240315" gives "15/03/2024".
	 */
	public static String ymdtoC(String ymd) {
		return ymd.substring(6, 8) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4);
	}

	/**
	 * "093005" gives "09:30:05".
	 */
	public static String HHmmsstoCHHmmss(String hhmmss) {
		return hhmmss.substring(0, 2) + ":" + hhmmss.substring(2, 4) + ":" + hhmmss.substring(4, 6);
	}

	/**
	 * True when both texts are equal once lower-cased.
	 */
	public static boolean is_lower_equal_lower(Object text1, String text2) {
		return text1.toString().toLowerCase(Locale.US).equals(text2.toLowerCase(Locale.US));
	}

	/**
	 * Accepts plain base64 or a data URI such as "data:image/png;base64,...".
	 */
	public static Bitmap decodeBase64(String input) {
		if (input.startsWith("data:")) {
			input = input.substring(input.indexOf(',') + 1);
		}
		byte[] bytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * A copy GALLERY_WIDTH pixels wide, keeping the aspect ratio.
	 */
	public static Bitmap resize_bitmap(Bitmap bitmap) {
		int height = Math.max(1, bitmap.getHeight() * GALLERY_WIDTH / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, GALLERY_WIDTH, height, true);
	}

	/**
	 * Scales the image down to fit max_width by max_height, keeping its aspect ratio; a smaller
	 * image keeps its size. Returns base64 PNG without the data URI prefix.
	 */
	public static String resizeBase64Image(String base64, int max_width, int max_height) {
		Bitmap bitmap = decodeBase64(base64);
		float scale = Math.min(1f, Math.min((float) max_width / bitmap.getWidth(), (float) max_height / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
