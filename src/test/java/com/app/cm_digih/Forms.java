package com.app.cm_digih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.contol.SelectPopup_control;
import com.app.contol.TextBox_control;
import com.app.contol.control_manager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import func.func_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helpers: start screens, let the main looper run, find and use the views a user would.
 */
public final class Forms {

	private Forms() {
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper for a second, so layouts and spinner selections settle. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** What controls_to_json reads from the device: its id, and the wifi's DHCP data. */
	public static void deviceData(String device_id) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device_id);
		DhcpInfo dhcp = new DhcpInfo();
		// 192.168.1.100 with mask 255.255.255.0, in DhcpInfo's byte order
		dhcp.ipAddress = 0x6401a8c0;
		dhcp.netmask = 0x00ffffff;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	/** The first shown view under root whose text is text, or null. */
	public static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown views under root, in screen order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		if (root.getVisibility() == View.VISIBLE) {
			if (root instanceof TextView) {
				texts.add(((TextView) root).getText().toString());
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	public static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	public static void type(control_manager manager, String name, String text) {
		((EditText) ((TextBox_control) manager.getHashMap_name(name)).get_NativeView()).setText(text);
		idle();
	}

	/** Opens the popup list of a SelectPopup, clears its search box and taps the row with that value. */
	public static void pick(control_manager manager, String name, String value) {
		open(manager, name);
		for (View row : rows(manager)) {
			if (((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals(value)) {
				click(row);
				return;
			}
		}
		throw new AssertionError(name + " lists no " + value);
	}

	/** The values a SelectPopup's popup list shows, once opened by a tap and its search box cleared. */
	public static List<String> listed(control_manager manager, String name) {
		open(manager, name);
		return listed(manager);
	}

	/** The values the open popup list shows. */
	public static List<String> listed(control_manager manager) {
		List<String> values = new ArrayList<>();
		for (View row : rows(manager)) {
			values.add(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
		}
		return values;
	}

	/** Taps a SelectPopup; its popup opens with the selection's text in the search box, which is cleared. */
	public static void open(control_manager manager, String name) {
		click(((SelectPopup_control) manager.getHashMap_name(name)).get_NativeView());
		search(manager, "");
	}

	public static void search(control_manager manager, String text) {
		ViewGroup header = (ViewGroup) ((ViewGroup) manager.get_popup_view()).getChildAt(0);
		((EditText) ((ViewGroup) header.getChildAt(1)).getChildAt(0)).setText(text);
		idle();
	}

	private static List<View> rows(control_manager manager) {
		ViewGroup popup = (ViewGroup) manager.get_popup_view();
		ViewGroup list = (ViewGroup) ((ViewGroup) popup.getChildAt(1)).getChildAt(0);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** Taps a button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE) of the dialog shown last. */
	public static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * Taps the screen's next button twice: Cancel keeps the screen open, Ok closes it. Returns
	 * the one record of the type saved in db/ meanwhile.
	 */
	public static JSONObject confirmAndSave(Activity screen, String type) throws Exception {
		click(screen.findViewById(R.id.button_next));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		click(screen.findViewById(R.id.button_next));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		File[] saved = db(screen).listFiles((dir, name) -> name.matches("\\d{8}_\\d{6}_" + type + "_[0-9a-f]+"));
		assertEquals(1, saved.length);
		return new JSONArray(func_2.read_file(saved[0].getPath())).getJSONObject(0);
	}

	public static File db(Context context) {
		return new File(context.getFilesDir(), "db");
	}

	/** Empties the app's files directory, so no record outlives its test. */
	public static void clean(Context context) {
		delete(context.getFilesDir());
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
				file.delete();
			}
		}
	}
}
