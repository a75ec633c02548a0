/*
 * Robolectric tests of the person form. They fill it through its controls and check the saved
 * person record, the sections that age, sex and the choice of typed age or birthday reveal, and
 * the address lists, where the chosen aumphur, district and k narrow what the next list offers.
 * Controls are reached by name through the screen's control_manager.
 */
package com.app.cm_digih;

import static com.app.cm_digih.Forms.click;
import static com.app.cm_digih.Forms.find;
import static com.app.cm_digih.Forms.listed;
import static com.app.cm_digih.Forms.pick;
import static com.app.cm_digih.Forms.shown;
import static com.app.cm_digih.Forms.texts;
import static com.app.cm_digih.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.contol.Switch_control;
import com.app.contol.control;
import com.app.contol.control_manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PersonViewActivityTest {

	/**
	 * The sections whose visibility depends on age and sex, in the order visibleSections reports
	 * them; the age table below refers to them by index.
	 */
	private static final String[] SECTIONS = {"LinearLayout6_1", "LinearLayout6_2", "LinearLayout12", "LinearLayout13",
			"LinearLayout14", "Select_Exercise_HasExercise"};

	@After
	public void clean() {
		Forms.clean(RuntimeEnvironment.getApplication());
	}

	private static boolean visible(control_manager manager, String name) {
		// Only the main view's own visibility is checked, not that of its parents.
		return shown(((control) manager.getHashMap_name(name)).get_MainView());
	}

	/** Shown, and lying within the screen's width once laid out. */
	private static void onScreen(control_manager manager, String name) {
		// Unlike visible, isShown also requires every ancestor to be visible, and the bounds are
		// only meaningful after a layout pass; for example, a view at x 20 that is 300 wide passes
		// on a 360-pixel display, since 320 ≤ 360.
		View view = ((control) manager.getHashMap_name(name)).get_NativeView();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		assertTrue(name + " at " + at[0] + ", " + view.getWidth() + " wide", view.isShown() && view.getWidth() > 0 && at[0] >= 0
				&& at[0] + view.getWidth() <= view.getResources().getDisplayMetrics().widthPixels);
	}

	private static List<String> visibleSections(control_manager manager) {
		List<String> names = new ArrayList<>();
		for (String name : SECTIONS) {
			if (visible(manager, name)) {
				names.add(name);
			}
		}
		return names;
	}

	@Test
	public void theFormFilledThroughItsControlsIsSavedAsAPersonRecord() throws Exception {
		Forms.deviceData("359000000000002");
		// Built without Forms.start, so the form can be checked before the looper runs: at first
		// it shows only "Loading", and its controls appear once idle has run.
		PersonViewActivity person = Robolectric.buildActivity(PersonViewActivity.class).setup().get();
		View form = person.findViewById(R.id.ScrollView_fragment);
		assertEquals(Arrays.asList("Loading"), texts(form));
		Forms.idle();
		control_manager manager = person._control_manager;

		type(manager, "TextBox_General_IDCard", "1101700203450");
		type(manager, "TextBox_General_Name", "Somsri");
		type(manager, "textbox_house_no", "12/3");
		// Sex is chosen by tapping the option's text; Female is saved as General.Sex "1".
		click(find(form, "Female"));
		type(manager, "TextBox_General_AgeYear", "40");
		// Each pick narrows the next list, so aumphur, district, k and com are picked in that
		// order.
		pick(manager, "SelectPopup_aumphur", "501");
		pick(manager, "SelectPopup_district", "1");
		pick(manager, "SelectPopup_k", "1");
		pick(manager, "SelectPopup_com", "12");
		// The com control shows "Com 12", while the record keeps just "12".
		assertEquals("Com 12", ((android.widget.TextView) ((control) manager.getHashMap_name("SelectPopup_com")).get_NativeView()).getText().toString());

		JSONObject record = Forms.confirmAndSave(person, "person");
		// Religion is never set here and is saved as "0"; _version_name holds the form's asset
		// path.
		String[][] fields = {{"General.IDCard", "1101700203450"}, {"General.Name", "Somsri"}, {"General.HouseNo", "12/3"},
				{"General.Sex", "1"}, {"General.AgeYear", "40"}, {"Address.Aumphur", "501"}, {"Address.District", "1"},
				{"Address.K", "1"}, {"Address.Com", "12"}, {"Religion", "0"},
				{"_app_version", "1.0"}, {"_device_id", "359000000000002"}, {"_version_name", "json_form/frag_person_view.json"}};
		for (String[] field : fields) {
			assertEquals(field[0], field[1], record.getString(field[0]));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // nine-patch padding is read by the native graphics
	public void ageSexAndKnowAgeShowTheirSections() {
		// w360dp-h740dp gives a phone-sized screen, so onScreen checks that the controls fit its
		// width.
		PersonViewActivity person = Forms.start(PersonViewActivity.class);
		control_manager manager = person._control_manager;
		View form = person.findViewById(R.id.ScrollView_fragment);
		// By default the age is typed: the birthday picker and the age label are hidden.
		assertTrue(visible(manager, "TextBox_General_AgeYear"));
		assertFalse(visible(manager, "LinearLayout_General_Birthday"));
		assertFalse(visible(manager, "Label_General_AgeYear"));
		onScreen(manager, "TextBox_General_AgeYear");
		onScreen(manager, "TextBox_General_AgeMonth");
		// an option button of a fixed height leaves its word the room of a line
		TextView female = find(form, "Female");
		// For example, a 40-pixel-high button padded 10 at the top and 10 at the bottom leaves 20
		// pixels, which is enough for text up to 20 pixels.
		assertTrue(female.getHeight() + " high, padded " + female.getPaddingTop() + "/" + female.getPaddingBottom(),
				female.getHeight() - female.getPaddingTop() - female.getPaddingBottom() >= female.getTextSize());

		click(find(form, "Female"));
		// Each row is an age followed by the SECTIONS indexes then shown for a female. At 6 none
		// are shown; 7 shows 0, 1 and 5; 3 appears at 30, 4 at 35 and 2 at 36; 3 goes at 61 and 4
		// at 71.
		Object[][] ages = {{"6"}, {"7", 0, 1, 5}, {"29", 0, 1, 5}, {"30", 0, 1, 3, 5}, {"34", 0, 1, 3, 5},
				{"35", 0, 1, 3, 4, 5}, {"36", 0, 1, 2, 3, 4, 5}, {"60", 0, 1, 2, 3, 4, 5}, {"61", 0, 1, 2, 4, 5},
				{"70", 0, 1, 2, 4, 5}, {"71", 0, 1, 2, 5}};
		for (Object[] age : ages) {
			type(manager, "TextBox_General_AgeYear", (String) age[0]);
			List<String> expected = new ArrayList<>();
			for (int i = 1; i < age.length; i++) {
				expected.add(SECTIONS[(Integer) age[i]]);
			}
			assertEquals("age " + age[0], expected, visibleSections(manager));
		}
		click(find(form, "Male"));
		type(manager, "TextBox_General_AgeYear", "40");
		// At 40 a male sees only sections 0, 1, 2 and 5, whereas a female of the same age also
		// sees LinearLayout13 and LinearLayout14.
		assertEquals(Arrays.asList("LinearLayout6_1", "LinearLayout6_2", "LinearLayout12", "Select_Exercise_HasExercise"),
				visibleSections(manager));

		click(find(form, "Birthday"));
		// Choosing Birthday swaps the typed age box for the date picker and the age labels.
		assertTrue(visible(manager, "LinearLayout_General_Birthday"));
		assertTrue(visible(manager, "Label_General_AgeYear"));
		assertFalse(visible(manager, "TextBox_General_AgeYear"));
		onScreen(manager, "Label_General_AgeYear");
		onScreen(manager, "Label_General_AgeMonth");
		// a birthday on the 1st, 10 years and 3 months back
		Calendar birthday = Calendar.getInstance();
		// For example, on a day in March 2024 this gives December 2013, because 123 months is 10
		// years and 3 months back.
		birthday.add(Calendar.MONTH, -123);
		// The picker's spinners are day, month and year at children 0, 1 and 2. The year item is
		// the number of years back, so item 0 is this year; with the example above, the year item
		// is 11, and the month item is also 11, since Calendar.MONTH counts from 0 for January.
		ViewGroup picker = (ViewGroup) ((control) manager.getHashMap_name("DatePicker_General_Birthday")).get_MainView();
		((Spinner) picker.getChildAt(2)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - birthday.get(Calendar.YEAR));
		Forms.idle();
		((Spinner) picker.getChildAt(1)).setSelection(birthday.get(Calendar.MONTH));
		Forms.idle();
		((Spinner) picker.getChildAt(0)).setSelection(0);
		Forms.idle();
		// The age worked out from the picked date fills the age text boxes, which hold values even
		// while hidden, and the shown label.
		assertEquals("10", ((control) manager.getHashMap_name("TextBox_General_AgeYear")).get_value());
		assertEquals("3", ((control) manager.getHashMap_name("TextBox_General_AgeMonth")).get_value());
		assertEquals("10", ((control) manager.getHashMap_name("Label_General_AgeYear")).get_value());
	}

	@Test
	public void aumphurSwitchesDistrictsAndKsLimitWhatTheNextListOffers() {
		PersonViewActivity person = Forms.start(PersonViewActivity.class);
		control_manager manager = person._control_manager;
		// The k section stays hidden until an aumphur that has one is picked.
		assertFalse(visible(manager, "LinearLayout_k"));

		pick(manager, "SelectPopup_aumphur", "568");
		// Aumphur 568 shows the k section and hides districts; 501 does the reverse.
		assertTrue(visible(manager, "LinearLayout_k"));
		assertFalse(visible(manager, "LinearLayout_district"));
		pick(manager, "SelectPopup_aumphur", "501");
		assertFalse(visible(manager, "LinearLayout_k"));
		assertTrue(visible(manager, "LinearLayout_district"));

		pick(manager, "SelectPopup_aumphur", "568");
		// Tapping _ImageButton1 toggles the switch. With 568 chosen, switching k out shows the
		// districts, and the list offers only 1 and 3.
		click(((Switch_control) manager.getHashMap_name("Switch_k_out"))._ImageButton1);
		assertTrue(visible(manager, "LinearLayout_district"));
		assertEquals(Arrays.asList("1", "3"), listed(manager, "SelectPopup_district"));
		click(((Switch_control) manager.getHashMap_name("Switch_k_in"))._ImageButton1);
		// The two switches exclude each other: turning k in sets k out to "0", and the district
		// list grows to 1, 2 and 3.
		assertEquals("0", ((control) manager.getHashMap_name("Switch_k_out")).get_value());
		assertEquals(Arrays.asList("1", "2", "3"), listed(manager, "SelectPopup_district"));

		pick(manager, "SelectPopup_district", "3");
		// District 3 shows k2 and com and offers k 2 and 3; then k 3 narrows com to 31 and 32.
		assertTrue(visible(manager, "LinearLayout_k2"));
		assertTrue(visible(manager, "LinearLayout_com"));
		assertEquals(Arrays.asList("2", "3"), listed(manager, "SelectPopup_k"));
		pick(manager, "SelectPopup_k", "3");
		assertEquals(Arrays.asList("31", "32"), listed(manager, "SelectPopup_com"));
	}
}
