/*
 * Opens the social fund form and queues its records under the type "social".
 */
package com.app.cm_digih;

public class SocialFund_viewActivity extends ReportViewActivity {

	public SocialFund_viewActivity() {
		super(R.layout.activity_social_fund_view, "json_form/frag_social_fund_view.json", "social", "บันทึกแหล่งทุนทางสังคม");
	}
}
