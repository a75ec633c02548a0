/*
 * Opens the human form and queues it as "human" records.
 */
package com.app.cm_digih;

public class Human_viewActivity extends ReportViewActivity {

	public Human_viewActivity() {
		super(R.layout.activity_human_view, "json_form/frag_human_view.json", "human", "รายงานโรคติดต่อ:โรคคน");
	}
}
