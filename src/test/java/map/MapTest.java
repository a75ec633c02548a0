package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.app.cm_digih.Forms;
import com.app.cm_digih.NewsActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private ServiceStandIn service;

	@After
	public void stop() {
		if (service != null) {
			service.stop();
		}
		System.clearProperty("cm_digih.house_form_server");
		System.clearProperty("cm_digih.person_form_server");
	}

	/** The first row of a group in a mapped schema. */
	private static JSONObject row(String mapped, String group) throws Exception {
		return new JSONObject(mapped).getJSONArray(group).getJSONObject(0);
	}

	@Test
	public void recordsAreMappedThroughTheHouseAndPersonSchemas() throws Exception {
		Activity activity = Forms.start(NewsActivity.class);
		String house = new house_map().map(activity, "{\"_data\":{\"MonthlyIncome\":\"2\",\"DrinkingWater.WaterSupply\":\"1\","
				+ "\"DrinkingWater.RainWithQuality\":\"boiled\",\"SurroundResidence.Garbage\":\"3\",\"ChemicalProductManagement.Storage\":\"1\","
				+ "\"Economy.Other\":\"crop prices\",\"PrimaryServiceSatisfaction.Satisfaction\":\"0\",\"General.HouseNo\":\"12/3\"}}",
				"map/house.json");
		assertEquals("{\"LessThan5k\":\"FALSE\",\"Between5To10k\":\"FALSE\",\"Between10To15k\":\"FALSE\",\"Between15To20k\":\"FALSE\","
				+ "\"Between20To25k\":\"TRUE\",\"Between25To30k\":\"FALSE\"}", row(house, "MonthlyIncome").toString());
		assertEquals("TRUE", row(house, "DrinkingWater").getString("WaterSupply"));
		assertEquals("FALSE", row(house, "DrinkingWater").getString("Rain"));
		assertEquals("boiled", row(house, "DrinkingWater").getString("RainWithQuality"));
		assertEquals("NULL", row(house, "SurroundResidence").getString("Garbage"));
		assertEquals("{\"Storage\":\"1\",\"SafeInResidence\":\"FALSE\",\"SafeOutsideResidence\":\"TRUE\"}",
				row(house, "ChemicalProductManagement").toString());
		assertEquals("crop prices", row(house, "Economy").getString("Other"));
		assertEquals("MUCH", row(house, "PrimaryServiceSatisfaction").getString("Satisfaction"));
		assertEquals("12/3", row(house, "General").getString("HouseNo"));

		String person = new person_map().map(activity, "{\"_data\":{\"Religion\":\"0\",\"General.Sex\":\"1\",\"Select_yes_occupation\":\"3\",\"Exercise\":\"1\"}}",
				"map/person.json");
		assertEquals("{\"Buddhism\":\"TRUE\",\"Christianity\":\"FALSE\",\"Islam\":\"FALSE\",\"Sikhism\":\"FALSE\",\"Ancestors\":\"FALSE\"}",
				row(person, "Religion").toString());
		assertEquals("FEMALE", row(person, "General").getString("Sex"));
		assertEquals("TRUE", row(person, "Select_yes_occupation").getString("HasJobFarmer"));
		assertEquals("FALSE", row(person, "Select_yes_occupation").getString("HasJobMerchant"));
		// a plain key that names a group no rule maps gives its value to the group's fields
		assertEquals("1", row(person, "Exercise").getString("HasExercise"));
		String male = new person_map().map(activity, "{\"_data\":{\"General.Sex\":\"0\"}}", "map/person.json");
		assertEquals("MALE", row(male, "General").getString("Sex"));
		String housewife = new person_map().map(activity, "{\"_data\":{\"Select_no_occupation\":\"1\"}}", "map/person.json");
		assertEquals("{\"NoJobElder\":\"FALSE\",\"NoJobHouseWife\":\"TRUE\",\"NoJobStudent\":\"FALSE\",\"NoJobCripple\":\"FALSE\"}",
				row(housewife, "Select_no_occupation").toString());
	}

	@Test
	public void bothPostsReachTheirFormServer() throws Exception {
		Activity activity = Forms.start(NewsActivity.class);
		service = ServiceStandIn.start(0, "1.0", new File(activity.getCacheDir(), "received.tsv"));
		System.setProperty("cm_digih.house_form_server", service.url());
		System.setProperty("cm_digih.person_form_server", service.url());

		String house = "{\"General\":[{\"HouseNo\":\"บ้านเลขที่ 9 หมู่ 3\"}]}";
		assertEquals(house, new house_map().post(activity, house));
		assertEquals(house, service.records("/form/test-family/").get(0));
		String person = "{\"General\":[{\"Name\":\"สมศรี\"}]}";
		assertEquals(person, new person_map().post(activity, person));
		assertEquals(person, service.records("/form/person/").get(0));
		// a form server that can't be reached gives no reply
		service.stop();
		service = null;
		assertNull(new person_map().post(activity, person));
		Forms.idle();
	}
}
