/*
 * Opens the house form and queues it as "house" records.
 */
package com.app.cm_digih;

public class House_viewActivity extends ReportViewActivity {

	public House_viewActivity() {
		super(R.layout.activity_house_view, "json_form/frag_house_view.json", "house", "บันทึกข้อมูลครัวเรือน");
	}
}
