package cm_digih_func;

import android.content.Context;

import func.func_2;

import java.util.UUID;

/**
 * The app's version, directories and service settings. The settings are system properties, so a
 * run can point the app at another server: cm_digih.server_url, cm_digih.username and
 * cm_digih.password.
 */
public class variable {

	/**
	 * The android:versionName of AndroidManifest.xml; the two must stay equal.
	 */
	private static final String VERSION = "1.0";

	public static String get_version() {
		return VERSION;
	}

	/**
	 * The app's own files directory; records are queued in its db folder.
	 */
	public static String get_project_directory(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * The service's base URL, with no trailing slash.
	 */
	public static String get_server_url() {
		return System.getProperty("cm_digih.server_url", "http://mobile-service.example:8080");
	}

	public static String get_username() {
		return System.getProperty("cm_digih.username", "");
	}

	public static String get_password() {
		return System.getProperty("cm_digih.password", "");
	}

	/**
	 * A new record file: project directory/db/yyyyMMdd_HHmmss_type_random. The name has no dot,
	 * and its parts are split on "_" by the queue screen and the uploader.
	 */
	public static String get_random_file_name(String type, Context context) {
		return get_project_directory(context) + "/db/" + func_2.getYMDNow() + "_" + func_2.getTimeNow() + "_" + type
				+ "_" + UUID.randomUUID().toString().replace("-", "");
	}
}
