/*
 * Opens the animal form and queues it as "animal" records.
 */
package com.app.cm_digih;

public class Animal_viewActivity extends ReportViewActivity {

	public Animal_viewActivity() {
		super(R.layout.activity_animal_view, "json_form/frag_animal_view.json", "animal", "รายงานโรคติดต่อ:โรคสัตว์");
	}
}
