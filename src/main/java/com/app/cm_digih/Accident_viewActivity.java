/*
 * Opens the accident form and queues it as "accident" records.
 */
package com.app.cm_digih;

public class Accident_viewActivity extends ReportViewActivity {

	public Accident_viewActivity() {
		super(R.layout.activity_accident_view, "json_form/frag_accident_view.json", "accident", "สายด่วนการแพทย์ฉุกเฉิน 1669");
	}
}
