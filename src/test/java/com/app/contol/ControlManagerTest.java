/*
 * Robolectric tests of control_manager, which turns a JSON form description into Android views and
 * reads them back. build hosts each form in a NewsActivity: read_json first loads a screen form
 * whose name is later written as _version_name, then jsonarray_to_controls builds the given
 * controls into a root layout with a shared popup container for SelectPopup lists. get looks a
 * control up by its name. The tests tap the built views through Forms helpers and check values,
 * visibility, toasts and dialogs, then the output of controls_to_json and of the binding-map and
 * binding-format methods; the last tests cover validate and the file helpers save_queue and
 * save_text.
 */
package com.app.contol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.cm_digih.Forms;
import com.app.cm_digih.NewsActivity;
import com.app.validate.validate;

import func.func_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlManagerTest {

	/**
	 * The activity of the latest build; every build call sets it anew.
	 */
	private Activity host;
	private control_manager manager;

	@After
	public void clean() {
		// listFiles gives null when the folder does not exist yet, hence the empty array.
		File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
	}

	/** Builds a form as a screen does: read_json names the screen's form, then its controls are made. */
	private control_manager build(String form) throws JSONException {
		return build(form, false);
	}

	private control_manager build(String form, boolean binding_mode) throws JSONException {
		// A fresh activity for each build, so a second build in one test replaces host and
		// manager.
		host = Robolectric.buildActivity(NewsActivity.class).setup().get();
		LinearLayout root = new LinearLayout(host);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout popup = new LinearLayout(host);
		popup.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(host);
		scroll.addView(root);
		host.setContentView(scroll);
		manager = new control_manager(host.getApplicationContext());
		// Set before the controls are made, since binding mode changes what they show.
		manager.set_binnding_mode(binding_mode);
		// Must run before jsonarray_to_controls: the form name it stores is what controls_to_json
		// later reports as _version_name.
		manager.read_json(host, "json_form/activity_news.json");
		// Forms are written with single quotes and turned into JSON here, so their texts cannot
		// hold an apostrophe.
		manager.jsonarray_to_controls(root, new JSONArray(form.replace('\'', '"')), popup);
		// The popup container is added after the controls, so it sits below them in the root.
		root.addView(popup);
		// Runs pending main-thread work so layout and posted changes are done before the test
		// looks.
		Forms.idle();
		return manager;
	}

	private control get(String name) {
		return (control) manager.getHashMap_name(name);
	}

	private static String png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// A solid 40x20 image as a data URI, so a decoded picture can be told apart by the colour
		// of its centre pixel.
		return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * One control of each type the manager builds, plus a TextBox nested inside the ButtonOption
	 * and the two TextBoxes the Gps control fills; PIC is replaced by a real image before use.
	 */
	private static final String EVERY_TYPE = "[{'type':'LinearLayout','name':'root','control':["
			+ "{'type':'AccordionLayout','name':'accordion','button_toggle':[{'text':'Part 1','control':[{'type':'Label','text':'In part 1'}]},"
			+ "{'text':'Part 2','style':'accordion_green_top','control':[{'type':'Label','text':'In part 2'}]}]},"
			+ "{'type':'ButtonOption','name':'option','binding':'Option','selected_value':'1','option':[{'text':'A','value':'1'},{'text':'B','value':'2'}],"
			+ "'control':[{'type':'TextBox','name':'inner','binding':'Inner','text':'in'}]},"
			+ "{'type':'Select','name':'select','binding':'Select','data':[{'text':'X','value':'x'},{'text':'Y','value':'y'}]},"
			+ "{'type':'Switch','name':'switch','binding':'Switch','value':'1','text':'On'},"
			+ "{'type':'SelectPopup','name':'popup','binding':'Popup','binding_textfile':'data/aumphur.json','value_field':'AUMPHUR_ID','text_field':'AUMPHUR_NAME','value':'502'},"
			+ "{'type':'CheckBox','name':'check','binding':'Check','value':'1','text':'Checked'},"
			+ "{'type':'Image','name':'image','binding':'Image','src':'pic/switch_on.png'},"
			+ "{'type':'Button','name':'button','text':'Press'},"
			+ "{'type':'Label','name':'label','binding':'Label','text':'<b>Hello</b>'},"
			+ "{'type':'DatePicker','name':'date','binding':'Date','year':'2024','month':'1','day':'29'},"
			+ "{'type':'TextBox','name':'text','binding':'Text','text':'typed'},"
			+ "{'type':'GalleryUpload','name':'gallery','binding':'Gallery','pic':[{'type':'base64','src':'PIC'}]},"
			+ "{'type':'Gps','name':'gps','text':'GPS','textbox_latitude':'lat','textbox_longitude':'lon'},"
			+ "{'type':'TextBox','name':'lat','binding':'Lat','text':''},{'type':'TextBox','name':'lon','binding':'Lon','text':''},"
			+ "{'type':'QrReader','name':'qr'}]}]";

	@Test
	public void aFormOfEveryControlTypeIsBuiltAndReadBackWithTheDevicesData() throws Exception {
		// controls_to_json writes the device id it finds, so the id is set before building.
		Forms.deviceData("359000000000004");
		build(EVERY_TYPE.replace("PIC", png(Color.RED)));
		Class<?>[] types = {LinearLayout_control.class, AccordionLayout_control.class, ButtonOption_control.class,
				Select_control.class, Switch_control.class, SelectPopup_control.class, CheckBox_control.class,
				Image_control.class, Button_control.class, Label_control.class, DatePicker_control.class,
				TextBox_control.class, GalleryUpload_control.class, Gps_control.class, QrReader_control.class};
		String[] names = {"root", "accordion", "option", "select", "switch", "popup", "check", "image", "button", "label",
				"date", "text", "gallery", "gps", "qr"};
		// Each name must map to exactly the class at the same index; a subclass would not pass.
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], types[i], manager.getHashMap_name(names[i]).getClass());
		}
		// Controls nested inside another control are registered by name too.
		assertEquals("inner", get("inner").get_name());

		// The third argument comes out as _app_version.
		JSONObject json = new JSONObject(manager.controls_to_json("test", "a test", "3.2"));
		// Pairs of JSON key and expected text. The Label's HTML markup is dropped, and the
		// DatePicker's month '1' comes out as 02, so months count from 0.
		String[][] values = {{"Option", "1"}, {"Inner", "in"}, {"Select", "x"}, {"Switch", "1"}, {"Popup", "502"},
				{"Check", "1"}, {"Label", "Hello"}, {"Date", "20240229"}, {"Text", "typed"}, {"_app_version", "3.2"},
				{"_device_id", "359000000000004"}, {"_device_ip", "1677830336"}, {"_latitude", "0.0"}, {"_longitude", "0.0"},
				{"_version_name", "json_form/activity_news.json"}};
		for (String[] value : values) {
			assertEquals(value[0], value[1], json.getString(value[0]));
		}
		// Only its presence is checked, since the value depends on the host.
		assertTrue(json.has("_device_mac"));
		// 36 characters is the length of a UUID in its hyphenated string form.
		assertEquals(36, json.getString("_uid").length());
		// The Image control's value is written as a JSON string that holds an object, not as a
		// nested object.
		assertEquals("base64", new JSONObject(json.getString("Image")).getString("type"));
		JSONArray gallery = json.getJSONArray("Gallery");
		assertEquals(1, gallery.length());
		Bitmap picture = func_2.decodeBase64(gallery.getJSONObject(0).getString("src"));
		// The picture survives the round trip: its centre is still the red it was made with.
		assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
	}

	@Test
	public void bindingTemplatesAndBindingMode() throws Exception {
		Forms.deviceData("359000000000004");
		String form = "[{'type':'LinearLayout','control':["
				+ "{'type':'ButtonOption','binding':'Option','selected_value':'-1','option':[{'text':'A','value':'1'},{'text':'B','value':'2'}]},"
				+ "{'type':'Switch','binding':'Switch','value':'0','text':'On'},"
				+ "{'type':'Select','binding':'Select','data':[{'text':'X','value':'x'}]},"
				+ "{'type':'DatePicker','binding':'Date'},{'type':'TextBox','binding':'Text','text':''}]}]";
		build(form);
		// The binding map gives each binding key an empty value; six keys means exactly one key
		// beyond the five bindings.
		JSONObject map = new JSONObject(manager.controls_to_json_binding_map("test", "a test"));
		for (String key : new String[] {"Option", "Switch", "Select", "Date", "Text"}) {
			assertEquals(key, "", map.getString(key));
		}
		assertEquals(6, map.length());

		JSONObject format = new JSONObject(manager.controls_to_json_binding_format("test", "a test"));
		// Under $data, the format lists a ButtonOption's allowed values as strings and their texts
		// as note objects.
		assertEquals(new JSONArray("['1','2']").toString(), format.getJSONObject("Option").getJSONObject("$data").getJSONArray("value").toString());
		assertEquals("A", format.getJSONObject("Option").getJSONObject("$data").getJSONArray("note").getJSONObject(0).getString("text"));
		// Switch values are listed as the numbers 0 and 1.
		assertEquals("[0,1]", format.getJSONObject("Switch").getJSONObject("$data").getJSONArray("value").toString());
		assertEquals("x", format.getJSONObject("Select").getJSONObject("$data").getJSONArray("note").getJSONObject(0).getString("value"));
		assertEquals("ปีเดือนวัน", format.getJSONObject("Date").getJSONObject("$data").getString("note"));
		assertEquals("", format.getJSONObject("Text").getJSONObject("$data").getString("note"));
		assertTrue(format.getString("_device_id").contains("หมายเลขเครื่อง"));
		// _version is an empty array in the format output.
		assertEquals("[]", format.getString("_version"));

		// A second build, in binding mode, replaces host and manager.
		build(form, true);
		List<String> shown = Forms.texts(host.getWindow().getDecorView());
		// In binding mode each control shows its binding name, an option shows its text then its
		// value, and a Select shows its binding and each "text , value" pair on lines of their
		// own.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Option", "Switch", "Date", "Text", "A 1", "B 2", "Select\nX , x\n")));
		TextView option_binding = Forms.find(host.getWindow().getDecorView(), "Option");
		// The binding name of an option is drawn in red.
		assertEquals(Color.RED, option_binding.getCurrentTextColor());
	}

	@Test
	public void buttonOptionsToggleTheirSelectionAndContainers() throws Exception {
		// shows shows its inner container only while value 2 is selected; maps starts with nothing
		// selected and sets t1 and t2 visible from rules keyed by the selected value; own carries
		// a background colour of its own.
		build("[{'type':'LinearLayout','control':["
				+ "{'type':'ButtonOption','name':'shows','selected_value':'1','selected_value_show_container':['2'],"
				+ "'option':[{'text':'A','value':'1'},{'text':'B','value':'2'}],'control':[{'type':'Label','text':'inside'}]},"
				+ "{'type':'ButtonOption','name':'maps','selected_value':'-1','option':[{'text':'C','value':'1'},{'text':'D','value':'2'}],"
				+ "'map_visible_container_name':[{'name':'t1','value':'1','visible':'1'},{'name':'t2','value':'2','visible':'0'}],"
				+ "'control':[{'type':'TextBox','name':'t1','text':''},{'type':'TextBox','name':'t2','text':''}]},"
				+ "{'type':'ButtonOption','name':'own','background':'#336699','selected_value':'-1','option':[{'text':'E','value':'1'},{'text':'F','value':'2'}]}]}]");
		ButtonOption_control shows = (ButtonOption_control) get("shows");
		View container = shows.get_ControlContianerView();
		// Value 1 is selected at first, so the container stays hidden.
		assertFalse(Forms.shown(container));
		Forms.click(shows.get_all_button_option().get(1));
		assertEquals("2", shows.get_value());
		assertTrue(Forms.shown(container));
		// Tapping the selected option again clears the selection to -1 and hides the container.
		Forms.click(shows.get_all_button_option().get(1));
		assertEquals("-1", shows.get_value());
		assertFalse(Forms.shown(container));

		ButtonOption_control maps = (ButtonOption_control) get("maps");
		final int[] clicks = {0};
		maps.set_onclick(() -> clicks[0]++);
		// With nothing selected, t1 is hidden and t2 shown.
		assertFalse(Forms.shown(get("t1").get_MainView()));
		assertTrue(Forms.shown(get("t2").get_MainView()));
		// Choosing value 1 shows t1 and leaves t2 shown; choosing value 2 next hides both.
		Forms.click(maps.get_all_button_option().get(0));
		assertTrue(Forms.shown(get("t1").get_MainView()));
		assertTrue(Forms.shown(get("t2").get_MainView()));
		Forms.click(maps.get_all_button_option().get(1));
		assertFalse(Forms.shown(get("t1").get_MainView()));
		assertFalse(Forms.shown(get("t2").get_MainView()));
		// The onclick callback ran once per tap.
		assertEquals(2, clicks[0]);

		// a control with a background of its own keeps it when tapped
		View own = ((ButtonOption_control) get("own")).get_all_button_option().get(0);
		android.graphics.drawable.Drawable background = own.getBackground();
		Forms.click(own);
		assertEquals("1", ((control) get("own")).get_value());
		// assertSame: the very same Drawable object, not just an equal colour.
		assertSame(background, own.getBackground());
	}

	@Test
	public void switchesOfAGroupAndThreeStateSwitches() throws Exception {
		// g is a two-member group with s1 on; s3 is a lone switch that starts at -1; t1 and t2
		// form a group whose members all start at -1.
		build("[{'type':'LinearLayout','control':["
				+ "{'type':'Switch','name':'s1','group':'g','value':'1','text':'One'},"
				+ "{'type':'Switch','name':'s2','group':'g','value':'0','text':'Two','selected_value_show_container':'1'},"
				+ "{'type':'Switch','name':'s3','value':'-1','text':'Three'},"
				+ "{'type':'Switch','name':'t1','group':'t','value':'-1','text':'T1'},{'type':'Switch','name':'t2','group':'t','value':'-1','text':'T2'}]}]");
		Switch_control s1 = (Switch_control) get("s1"), s2 = (Switch_control) get("s2");
		// Switches that name the same group are collected under it.
		assertEquals(2, manager.getSwitchGroup("g").size());
		assertFalse(Forms.shown(s2.get_ControlContianerView()));
		// Turning s2 on turns s1 off, so at most one switch of g is on, and s2's container shows
		// while its value is 1.
		Forms.click(s2._ImageButton1);
		assertEquals("0", s1.get_value());
		assertEquals("1", s2.get_value());
		assertTrue(Forms.shown(s2.get_ControlContianerView()));
		// Tapping a switch of a two-state group that is already on leaves it on.
		Forms.click(s2._ImageButton1);
		assertEquals("1", s2.get_value());

		Switch_control s3 = (Switch_control) get("s3");
		List<String> cycle = new ArrayList<>();
		// A switch that starts at -1 cycles through three states on taps: -1 to 0 to 1 and back to
		// -1.
		for (int i = 0; i < 3; i++) {
			Forms.click(s3._ImageButton1);
			cycle.add(s3.get_value());
		}
		assertEquals(Arrays.asList("0", "1", "-1"), cycle);

		// a three-state switch of a group that was on disables the whole group
		Switch_control t1 = (Switch_control) get("t1"), t2 = (Switch_control) get("t2");
		// The first tap turns t1 on and sets the rest of its group to 0; the next tap sets every
		// member back to -1.
		Forms.click(t1._ImageButton1);
		assertEquals(Arrays.asList("1", "0"), Arrays.asList(t1.get_value(), t2.get_value()));
		Forms.click(t1._ImageButton1);
		assertEquals(Arrays.asList("-1", "-1"), Arrays.asList(t1.get_value(), t2.get_value()));
	}

	@Test
	public void selectPopupsSearchFilterAndCascade() throws Exception {
		// list reads its entries from data/aumphur.json; a pick in files names the file that sub
		// then reads, built from the prefix and suffix placed around the picked value.
		build("[{'type':'LinearLayout','control':["
				+ "{'type':'SelectPopup','name':'list','binding_textfile':'data/aumphur.json','value_field':'AUMPHUR_ID','text_field':'AUMPHUR_NAME'},"
				+ "{'type':'SelectPopup','name':'files','value_field':'v','text_field':'t',"
				+ "'subcontrol_SelectPopup':'sub','subcontrol_linkbinding_textfile':['data/','.json']},"
				+ "{'type':'SelectPopup','name':'sub','value_field':'K_ID','text_field':'K_NAME'}]}]");
		final List<String> picked = new ArrayList<>();
		SelectPopup_control list = (SelectPopup_control) get("list");
		list.set_onselected(() -> picked.add(list.get_selected_value()));
		// Opens the list's popup; its entries are listed by value in file order.
		Forms.open(manager, "list");
		assertEquals(Arrays.asList("501", "502", "568"), Forms.listed(manager));
		// The search keeps the entries that match the typed text: 50 keeps 501 and 502 and drops
		// 568.
		Forms.search(manager, "50");
		assertEquals(Arrays.asList("501", "502"), Forms.listed(manager));
		Forms.search(manager, "568");
		assertEquals(Arrays.asList("568"), Forms.listed(manager));
		// After set_remove_value with 501 and 568, listing this control gives exactly those two
		// values.
		list.set_remove_value(new JSONArray("['501','568']"));
		assertEquals(Arrays.asList("501", "568"), Forms.listed(manager, "list"));
		// Picking an entry runs the onselected callback, closes the popup and shows the entry's
		// text in the control.
		Forms.pick(manager, "list", "501");
		assertEquals(Arrays.asList("501"), picked);
		assertFalse(Forms.shown(manager.get_popup_view()));
		assertEquals("Aumphur 501", ((TextView) list.get_NativeView()).getText().toString());

		SelectPopup_control files = (SelectPopup_control) get("files");
		files.set_binding_json("[{'v':'k','t':'K list'}]".replace('\'', '"'));
		SelectPopup_control sub = (SelectPopup_control) get("sub");
		sub.set_binding_json("[{'K_ID':'9','K_NAME':'K 9'}]".replace('\'', '"'));
		Forms.pick(manager, "sub", "9");
		// the pick names the sub list's file: prefix + value + suffix
		Forms.pick(manager, "files", "k");
		// A new pick in the parent clears the child's value, and the child now lists the three
		// entries of the file named by the pick.
		assertEquals(null, sub.get_value());
		assertEquals(Arrays.asList("1", "2", "3"), Forms.listed(manager, "sub"));

		// a numeric value_field matches its String form
		sub.set_binding_json("[{'K_ID':7,'K_NAME':'K 7'}]".replace('\'', '"'));
		sub.refresh_tmp_binding_textfile();
		// The entry's K_ID is the number 7 while the value given is the String "7"; they match,
		// and the entry's K_NAME becomes the shown text.
		sub.set_value("7");
		assertEquals("7", sub.get_value());
		assertEquals("K 7", ((TextView) sub.get_NativeView()).getText().toString());
	}

	@Test
	@Config(instrumentedPackages = "com.app.contol") // the control's clock is the simulated one
	public void datePickerDaysFollowTheMonthAndYear() throws Exception {
		build("[{'type':'LinearLayout','control':[{'type':'DatePicker','name':'date','binding':'Date','year':'2024','month':'1','day':'29'}]}]");
		DatePicker_control date = (DatePicker_control) get("date");
		ViewGroup spinners = (ViewGroup) date.get_MainView();
		// The day spinner is the first child; month index 1 of a leap year gives 29 days.
		assertEquals(29, ((Spinner) spinners.getChildAt(0)).getCount());
		assertEquals("20240229", date.get_value());
		// The year spinner lists years from the current one downwards, so index this_year - 2023
		// picks 2023; its month index 1 has 28 days, and the day falls back to 01 because 29 no
		// longer exists.
		int this_year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		((Spinner) spinners.getChildAt(2)).setSelection(this_year - 2023);
		Forms.idle();
		assertEquals(28, ((Spinner) spinners.getChildAt(0)).getCount());
		assertEquals("20230201", date.get_value());
		((Spinner) spinners.getChildAt(1)).setSelection(3);
		Forms.idle();
		// Month index 3 has 30 days, and the day list follows the change at once.
		assertEquals(30, ((Spinner) spinners.getChildAt(0)).getCount());
		// Leap years follow the Gregorian rule: 2000 is divisible by 400, so its month index 1 has
		// 29 days, while 1900, divisible by 100 but not by 400, has 28.
		assertEquals(31, date.get_JSONArray_text_value_day(enum_months.DEC, 2023).length());
		assertEquals(29, date.get_JSONArray_text_value_day(enum_months.FEB, 2000).length());
		assertEquals(28, date.get_JSONArray_text_value_day(enum_months.FEB, 1900).length());

		// born 20 June 1990, today 17 December 2026: the sixth month is not complete
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(2026, java.util.Calendar.DECEMBER, 17, 12, 0, 0);
		// Sets the simulated clock that the control reads for today.
		SystemClock.setCurrentTimeMillis(today.getTimeInMillis());
		build("[{'type':'LinearLayout','control':[{'type':'DatePicker','name':'born','year':'1990','month':'5','day':'20',"
				+ "'age_year':'years','age_month':'months'},{'type':'TextBox','name':'years','text':''},{'type':'TextBox','name':'months','text':''}]}]");
		// age_year and age_month name the TextBoxes that receive the whole years and the leftover
		// months of the age.
		assertEquals(Arrays.asList("36", "5"), Arrays.asList(get("years").get_value(), get("months").get_value()));
	}

	@Test
	public void textBoxesLimitTheirLengthShowTheirHintAndPutBackAFailedEntry() throws Exception {
		// short accepts at most five characters; id must pass the idcard13_thai check; number must
		// be numeric and starts at 7.
		build("[{'type':'LinearLayout','control':[{'type':'TextBox','name':'short','text':'','text_range_max':5,'hint':'five at most'},"
				+ "{'type':'TextBox','name':'id','text':'','validate':[{'type':'idcard13_thai'}]},"
				+ "{'type':'TextBox','name':'number','text':'7','validate':[{'type':'number'}]}]}]");
		EditText short_text = (EditText) get("short").get_NativeView();
		// The hint is not set right after building; it is there once focus has moved between the
		// boxes below.
		assertEquals(null, short_text.getHint());
		short_text.setText("1234567");
		// Text beyond text_range_max is cut off at once, and a toast says so.
		assertEquals("12345", short_text.getText().toString());
		assertEquals("ช่องนี้กรอกตัวอักษร ได้สูงสุด  5 ตัวอักษร", ShadowToast.getTextOfLatestToast());

		EditText id = (EditText) get("id").get_NativeView();
		EditText number = (EditText) get("number").get_NativeView();
		// Each row holds a box, an entry, and the text expected once focus leaves the box: a
		// failing entry is replaced by the box's earlier text, "" for id and 7 for number.
		String[][] entries = {{"id", "1234567890123", ""}, {"id", "1234567890121", "1234567890121"},
				{"number", "12a", "7"}, {"number", "-1.5", "-1.5"}};
		for (String[] entry : entries) {
			EditText box = entry[0].equals("id") ? id : number;
			ShadowToast.reset();
			box.requestFocus();
			box.setText(entry[1]);
			short_text.requestFocus();
			// The check happens only when focus moves away, which is why another box is focused
			// after each entry.
			assertEquals(entry[1], entry[2], box.getText().toString());
			// Exactly one toast for a rejected entry and none for an accepted one.
			assertEquals(entry[1], entry[1].equals(entry[2]) ? 0 : 1, ShadowToast.shownToastCount());
		}
		assertEquals("five at most", short_text.getHint().toString());
		id.requestFocus();
		id.setText("1");
		number.requestFocus();
		assertEquals("กรุณากรอกบัตรประชาชน 13 หลัก", ShadowToast.getTextOfLatestToast());
		View toast_view = ShadowToast.getLatestToast().getView();
		// The error toast's view is filled with the manager's error colour; the toast has a view
		// here only because TextToastShadow adds one.
		assertEquals(Color.parseColor(manager.get_error_color()), ((ColorDrawable) toast_view.getBackground()).getColor());
	}

	@Test
	public void validateChecksThaiIdDigitsAndNumbers() {
		assertTrue(validate.idcard13("1101700203450"));
		// These cases fit the Thai ID check digit: weights 13 down to 2 on the first twelve digits
		// of 3509900123468 sum to 322, and (11 - 322 mod 11) mod 10 = 8, its last digit.
		assertTrue(validate.idcard13("3509900123468"));
		// The two strings differ only in the last digit, which is checked against the first
		// twelve.
		assertFalse(validate.idcard13("3509900123467"));
		// Twelve digits, or a letter among the thirteen, are rejected.
		assertFalse(validate.idcard13("350990012346"));
		assertFalse(validate.idcard13("35099001234a8"));
		// Accepted numbers may have a leading minus and a dot with digits after it.
		for (String number : new String[] {"0", "-12", "3.25"}) {
			assertTrue(number, validate.is_number(number));
		}
		// Rejected: empty text, a trailing dot, a comma as separator, letters and a leading plus.
		for (String text : new String[] {"", "1.", "1,5", "abc", "+1"}) {
			assertFalse(text, validate.is_number(text));
		}
	}

	@Test
	public void checkBoxAccordionAndGalleryFollowTheirTaps() throws Exception {
		// The two gallery pictures are red and green, so the one kept after a delete can be told
		// apart.
		build("[{'type':'LinearLayout','control':[{'type':'CheckBox','name':'check','value':'0','text':'Tick'},"
				+ "{'type':'AccordionLayout','name':'accordion','button_toggle':[{'text':'Part 1','control':[{'type':'Label','text':'In 1'}]},"
				+ "{'text':'Part 2','control':[{'type':'Label','text':'In 2'}]}]},"
				+ "{'type':'GalleryUpload','name':'gallery','pic':[{'type':'base64','src':'P1'},{'type':'base64','src':'P2'}]}]}]"
				.replace("P1", png(Color.RED)).replace("P2", png(Color.GREEN)));
		CheckBox_control check = (CheckBox_control) get("check");
		// Tapping the label text toggles the box just as tapping the box itself does.
		Forms.click(Forms.find(check.get_MainView(), "Tick"));
		assertEquals("1", check.get_value());
		assertTrue(((android.widget.CheckBox) check.get_NativeView()).isChecked());
		Forms.click(Forms.find(check.get_MainView(), "Tick"));
		assertEquals("0", check.get_value());
		Forms.click(check.get_NativeView());
		assertEquals("1", check.get_value());

		View accordion = get("accordion").get_MainView();
		assertFalse(Forms.texts(accordion).contains("In 1"));
		// Opening Part 2 shows its content right after its header; opening Part 1 next closes Part
		// 2, so one part is open at a time.
		Forms.click(Forms.find(accordion, "Part 2"));
		assertEquals(Arrays.asList("Part 1", "Part 2", "In 2"), Forms.texts(accordion));
		Forms.click(Forms.find(accordion, "Part 1"));
		assertEquals(Arrays.asList("Part 1", "In 1", "Part 2"), Forms.texts(accordion));

		GalleryUpload_control gallery = (GalleryUpload_control) get("gallery");
		assertEquals(2, ((JSONArray) gallery.get_value()).length());
		ViewGroup first = (ViewGroup) gallery._LinearLayout_gallery.getChildAt(0);
		// Thumbnails are shown 300 pixels wide, far larger than the 40-pixel source.
		assertEquals(300, ((android.graphics.drawable.BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		// The second child of a picture item removes that picture from the strip and from the
		// value.
		Forms.click(first.getChildAt(1));
		assertEquals(1, gallery._LinearLayout_gallery.getChildCount());
		JSONArray left = (JSONArray) gallery.get_value();
		assertEquals(1, left.length());
		Bitmap kept = func_2.decodeBase64(left.getJSONObject(0).getString("src"));
		// The green picture remains, so it was the first one that was removed.
		assertEquals(Color.GREEN, kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2));
		gallery.clearImage();
		assertEquals(0, ((JSONArray) gallery.get_value()).length());
	}

	@Test
	public void gpsFillsItsTextBoxesOrOffersTheLocationSettings() throws Exception {
		build("[{'type':'LinearLayout','control':[{'type':'Gps','name':'gps','binding':'Gps','text':'GPS','textbox_latitude':'lat','textbox_longitude':'lon'},"
				+ "{'type':'TextBox','name':'lat','text':''},{'type':'TextBox','name':'lon','text':''}]}]");
		LocationManager locations = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(13.75);
		network.setLongitude(100.5);
		// Only a network fix exists at first, so its coordinates fill the TextBoxes named by
		// textbox_latitude and textbox_longitude.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		View button = Forms.find(get("gps").get_MainView(), "GPS");
		Forms.click(button);
		assertEquals(Arrays.asList("13.75", "100.5"), Arrays.asList(get("lat").get_value().toString(), get("lon").get_value().toString()));
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(18.79);
		gps.setLongitude(98.98);
		// Once a GPS fix exists as well, the GPS one is used.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		Forms.click(button);
		assertEquals(Arrays.asList("18.79", "98.98"), Arrays.asList(get("lat").get_value().toString(), get("lon").get_value().toString()));
		// No dialog appears while a provider is enabled.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both providers off, the tap opens a dialog whose positive button starts the
		// location settings screen.
		Forms.click(button);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		Forms.click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
		// The settings intent is started from the application, so it is read from the
		// application's shadow.
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// the button itself holds no value
		Forms.deviceData("359000000000001");
		// controls_to_json needs a device id, hence deviceData just before it.
		assertTrue(new JSONObject(manager.controls_to_json("gps", "GPS")).isNull("Gps"));
	}

	@Test
	public void saveTextWritesOneRecordAndSaveQueueAppends() throws Exception {
		build("[{'type':'LinearLayout'}]");
		String queue = RuntimeEnvironment.getApplication().getFilesDir() + "/queue/list";
		// Each call appends an object holding the file name to the JSON array stored at the path.
		manager.save_queue(queue, "a");
		manager.save_queue(queue, "b");
		assertEquals("[{\"filename\":\"a\"},{\"filename\":\"b\"}]", func_2.read_file(queue));

		String record = RuntimeEnvironment.getApplication().getFilesDir() + "/db/record";
		manager.save_text(record, "{\"a\":1}");
		// save_text replaces the file with a one-element array holding the given object, so only
		// the last call's object is left.
		manager.save_text(record, "{\"b\":2}");
		assertEquals("[{\"b\":2}]", func_2.read_file(record));
		try {
			// Text that is not JSON throws JSONException and leaves the file as it was.
			manager.save_text(record, "not json");
			throw new AssertionError("saved");
		} catch (JSONException expected) {
			assertEquals("[{\"b\":2}]", func_2.read_file(record));
		}
		// a file that can't be read or written gives null
		String folder = RuntimeEnvironment.getApplication().getFilesDir() + "/db";
		// db exists as a folder after the save_text calls, so both of these calls are given a
		// directory path.
		assertNull(manager.save_queue(folder, "c"));
		assertNull(manager.save_text(folder, "{\"c\":3}"));
	}
}
