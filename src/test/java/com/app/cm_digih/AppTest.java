/*
 * Robolectric tests that drive the app's screens as a user would, through the Forms helpers. They
 * cover the launcher entry and main menu tiles, the font size panel, the five report forms and the
 * queue that lists their records, the event form fragment, the news screen and the web page. After
 * each test the files directory is emptied and the font size is set back, so neither records nor
 * settings carry over.
 */
package com.app.cm_digih;

import static com.app.cm_digih.Forms.click;
import static com.app.cm_digih.Forms.find;
import static com.app.cm_digih.Forms.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.contol.Select_control;
import com.app.contol.globalvariable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@After
	public void clean() {
		// confirmAndSave expects exactly one record of each type in db/, so files left by an
		// earlier test would break it.
		Forms.clean(RuntimeEnvironment.getApplication());
		// The font panel test expects to see 15 when the panel first opens.
		globalvariable.set_font_size(15);
	}

	/**
	 * Resolves the manifest's MAIN/LAUNCHER entry for the package, asserts that it is
	 * MainMenuActivity, and then starts that activity with the same intent.
	 */
	private static MainMenuActivity startFromLauncher() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app.cm_digih");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(MainMenuActivity.class.getName(), found.get(0).activityInfo.name);
		return Forms.start(MainMenuActivity.class, launcher);
	}

	@Test
	public void theAppStartsAtTheMainMenuWhoseTenTilesOpenTheirScreens() throws Exception {
		MainMenuActivity menu = startFromLauncher();
		String version = menu.getPackageManager().getPackageInfo("com.app.cm_digih", 0).versionName;
		// The version shown on the menu must equal the manifest's versionName, which
		// variable.VERSION mirrors.
		assertEquals(version, ((TextView) menu.findViewById(R.id.textView_version)).getText().toString());

		Object[][] tiles = {{"Person", PersonViewActivity.class}, {"House", House_viewActivity.class},
				{"Social fund", SocialFund_viewActivity.class}, {"Accident (1669)", Accident_viewActivity.class},
				{"Animal disease", Animal_viewActivity.class}, {"Human disease", Human_viewActivity.class},
				{"Scan QR code", QRReaderActivity.class}, {"My QR code", QRReaderActivity.class},
				{"Offline queue", QueueActivity.class}, {"News", NewsActivity.class}};
		View screen = menu.findViewById(R.id.ScrollView_fragment);
		for (Object[] tile : tiles) {
			// Each tile is found by its label text; the label's grandparent is the view that is
			// clicked. Both QR tiles open QRReaderActivity.
			click((View) find(screen, (String) tile[0]).getParent().getParent());
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// start caused by its own tile.
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(tile[0].toString(), ((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
		}
	}

	@Test
	public void theFontSizePanelKeepsSizesFrom8To30AndElse15() throws Exception {
		MainMenuActivity menu = startFromLauncher();
		View panel = menu.findViewById(R.id.linearLayout_config);
		EditText size = (EditText) menu.findViewById(R.id.editText_fontsize);
		assertFalse(Forms.shown(panel));
		click(menu.findViewById(R.id.button_config));
		assertTrue(Forms.shown(panel));
		assertEquals("15", size.getText().toString());

		// Sizes from 8 to 30 are kept; 50, 7, empty text and non-numeric text all give 15.
		String[][] typed = {{"20", "20"}, {"8", "8"}, {"30", "30"}, {"50", "15"}, {"7", "15"}, {"", "15"}, {"abc", "15"}};
		for (String[] entry : typed) {
			// Each pass starts from -1, so a passing assert shows that the typed text set the
			// size.
			globalvariable.set_font_size(-1);
			size.setText(entry[0]);
			assertEquals(entry[0], Integer.parseInt(entry[1]), globalvariable.getFont_size(menu));
		}
		// Out-of-range text is also replaced in the box itself; typing 50 leaves "15".
		size.setText("50");
		assertEquals("15", size.getText().toString());
	}

	@Test
	public void eachReportFormSavesARecordOfItsTypeThatTheQueueLists() throws Exception {
		// Sets the device id and the wifi DHCP data that controls_to_json reads into each record.
		Forms.deviceData("359000000000001");
		// Each row holds the screen, the record type, a text box and its JSON key, a spinner and
		// its JSON key, the value expected for spinner item 2, and the type name the queue shows.
		Object[][] reports = {
				{House_viewActivity.class, "house", "TextBox_house_no", "General.HouseNo", "Select_monthly_income", "MonthlyIncome", "1", "บันทึกข้อมูลครัวเรือน"},
				{SocialFund_viewActivity.class, "social", "TextBox_fund_name", "FundName", "Select_fund_type", "FundType", "2", "บันทึกแหล่งทุนทางสังคม"},
				{Accident_viewActivity.class, "accident", "TextBox_accident_place", "AccidentPlace", "Select_accident_type", "AccidentType", "2", "สายด่วนการแพทย์ฉุกเฉิน 1669"},
				{Animal_viewActivity.class, "animal", "TextBox_animal_kind", "AnimalKind", "Select_animal_disease", "AnimalDisease", "2", "รายงานโรคติดต่อ:โรคสัตว์"},
				{Human_viewActivity.class, "human", "TextBox_patient_name", "PatientName", "Select_disease", "Disease", "2", "รายงานโรคติดต่อ:โรคคน"}};
		for (Object[] report : reports) {
			ReportViewActivity screen = Forms.start((Class<? extends ReportViewActivity>) report[0]);
			// Types into one text box, then selects item 2 of one spinner.
			Forms.type(screen._control_manager, (String) report[2], "typed " + report[1]);
			((Spinner) ((Select_control) screen._control_manager.getHashMap_name((String) report[4])).get_NativeView()).setSelection(2);
			// Lets the spinner selection reach its listener before the form is saved.
			Forms.idle();

			JSONObject record = Forms.confirmAndSave(screen, (String) report[1]);
			assertEquals("typed " + report[1], record.getString((String) report[3]));
			// Item 2 saves as "1" in the house form but as "2" in the others, so the saved value
			// comes from each form's items and not from the index.
			assertEquals(report[6], record.getString((String) report[5]));
			assertEquals("1.0", record.getString("_app_version"));
			assertEquals("359000000000001", record.getString("_device_id"));
		}

		QueueActivity queue = Forms.start(QueueActivity.class);
		String listed = String.join("|", texts(queue.findViewById(R.id.ScrollView_fragment)));
		for (Object[] report : reports) {
			// The queue lists each record as its type name, a space, a newline and the sent-date
			// label, so each type name must appear followed by that text.
			assertTrue(listed, listed.contains((String) report[7] + " \n วันที่ส่ง: "));
		}

		// a record that can't be written keeps its form open
		Forms.clean(RuntimeEnvironment.getApplication());
		// A plain file named db takes the place of the directory, so the record file can't be
		// written; save_text's result is then null and finish is skipped.
		assertTrue(Forms.db(RuntimeEnvironment.getApplication()).createNewFile());
		House_viewActivity house = Forms.start(House_viewActivity.class);
		click(house.findViewById(R.id.button_next));
		Forms.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(house.isFinishing());
	}

	@Test
	public void theEventFormFragmentShowsItsForm() {
		My_digihealth2Activity screen = Forms.start(My_digihealth2Activity.class);
		ScrollView holder = (ScrollView) screen.findViewById(R.id.ScrollView1);
		assertEquals(0, holder.getChildCount());
		// After two taps the holder still has one child, so the event form is not added twice.
		click(screen.findViewById(R.id.ImageButton_info));
		click(screen.findViewById(R.id.ImageButton_info));
		assertEquals(1, holder.getChildCount());
		List<String> shown = texts(holder);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Event", "1", "2-5", "> 5")));
	}

	@Test
	public void theNewsScreenShowsItsForm() {
		NewsActivity news = Forms.start(NewsActivity.class);
		// The news form shows only the text "News".
		assertEquals(Arrays.asList("News"), texts(news.findViewById(R.id.ScrollView_fragment)));
	}

	@Test
	public void theWebPageLoadsItsUrl() {
		// The shadow WebView only records the URL passed to loadUrl; it fetches nothing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", "http://127.0.0.1:9/page");
		WebviewActivity page = Forms.start(WebviewActivity.class, intent);
		WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.LinearLayout_webview)).getChildAt(0);
		assertEquals("http://127.0.0.1:9/page", shadowOf(web).getLastLoadedUrl());
	}
}
