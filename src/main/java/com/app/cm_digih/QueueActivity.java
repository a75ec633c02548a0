/*
 * Lists the entries of the project's db directory as a scrollable queue of sent records. Only
 * names without a dot become rows. Each name is split on underscores into date, time and record
 * type, and these give the row's label and timestamp. Tapping a row toggles a detail panel that
 * reads the file's text from disk each time it opens and clears it when it closes. An empty or
 * missing directory shows a placeholder line.
 */
package com.app.cm_digih;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cm_digih_func.variable;

import func.func_2;

import java.io.File;
import java.io.IOException;

public class QueueActivity extends FragmentActivity{
	/**
	 * Application context kept for the click listeners, which rebuild the file path when they run.
	 */
	Context _Context;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queue);
		
		ScrollView ScrollView_fragment = (ScrollView)findViewById(R.id.ScrollView_fragment);
		// A ScrollView takes a single child, so every row goes into this one vertical container.
		LinearLayout LinearLayout_queue = new LinearLayout(getApplicationContext());
		LinearLayout_queue.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout_queue.setOrientation(LinearLayout.VERTICAL);
		ScrollView_fragment.addView(LinearLayout_queue);
		
		_Context = getApplicationContext();
		File f = new File(variable.get_project_directory(_Context)+"/db/");
		// listFiles promises no order, so row order and numbering follow whatever the listing
		// returns.
		File ls[] = f.listFiles();
		// a missing directory is shown like an empty queue
		if(ls==null){
			ls = new File[0];
		}

		for(int i=0;i<ls.length;i++){

			// skip files that have an extension
			String[] x = ls[i].getName().split("\\.");
			// For example, "a.json" splits into two parts and is skipped, while a name with no dot
			// stays one part and is shown.
			if(x.length>1){
				continue;
			}
			
			final String file_name = ls[i].getName();

			// The name is read as date_time_type. Index 2 is used without a check, so each
			// extension-less name needs at least two underscores.
			final String descript[] = ls[i].getName().split("_");
			LinearLayout LinearLayout_min_detail = new LinearLayout(getApplicationContext());
			LinearLayout_min_detail.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			LinearLayout_min_detail.setPadding(10,10,10,10);
			LinearLayout_min_detail.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout_min_detail.setBackgroundColor(Color.parseColor("#f0f0f0"));
			
			final LinearLayout LinearLayout_more_detail = new LinearLayout(getApplicationContext());
			LinearLayout_more_detail.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			LinearLayout_more_detail.setOrientation(LinearLayout.VERTICAL);
			LinearLayout_more_detail.setBackgroundColor(Color.parseColor("#c0c0c0"));
			LinearLayout_more_detail.setVisibility(View.GONE);
			
			LinearLayout LinearLayout_control = new LinearLayout(getApplicationContext());
			LinearLayout_control.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			LinearLayout_control.setOrientation(LinearLayout.VERTICAL);
			LinearLayout_control.setBackgroundColor(Color.parseColor("#f0f0f0"));
			
			final TextView TextView_json = new TextView(getApplicationContext());
			TextView_json.setTextColor(Color.parseColor("#000000"));
			
			TextView TextView_ord = new TextView(getApplicationContext());
			// Numbering uses the index in the full listing. If the first entry is skipped, the
			// first visible row reads "2.".
			TextView_ord.setText(""+(i+1)+". ");
			TextView_ord.setTextColor(Color.parseColor("#000000"));

			TextView TextView1 = new TextView(getApplicationContext());
			// A type not matched below leaves the label empty, so only the date and time appear.
			String name = "";
			if(descript[2].equals("house")){
				name = "บันทึกข้อมูลครัวเรือน";
			}
			else if(descript[2].equals("person")){
				name = "บันทึกบันทึกข้อมูลบุคคลครัวเรือน"; 
			}
			else if(descript[2].equals("social")){
				name = "บันทึกแหล่งทุนทางสังคม"; 
			}
			else if(descript[2].equals("accident")){
				name = "สายด่วนการแพทย์ฉุกเฉิน 1669"; 
			}
			else if(descript[2].equals("animal")){
				name = "รายงานโรคติดต่อ:โรคสัตว์"; 
			}
			else if(descript[2].equals("human")){
				name = "รายงานโรคติดต่อ:โรคคน"; 
			}
			TextView1.setText(name+" \n วันที่ส่ง: "+func_2.ymdtoC(descript[0])+" เวลา: "+func_2.HHmmsstoCHHmmss(descript[1]) );
			TextView1.setTextColor(Color.parseColor("#000000"));
			
			LinearLayout_min_detail.setOnClickListener(new View.OnClickListener()
			{
			        @Override
					public void onClick(final View view) 
			        {
			        	// Hiding clears the text, so each expand re-reads the file and shows its
			        	// current contents.
			        	if(LinearLayout_more_detail.getVisibility() == View.VISIBLE){
				        	LinearLayout_more_detail.setVisibility(View.GONE);//hide details
				        	TextView_json.setText("");
			        	}else{
				        	LinearLayout_more_detail.setVisibility(View.VISIBLE); //show details
				        	String json;
							try {
								json = func_2.read_file(variable.get_project_directory(_Context)+"/db/"+file_name);
								TextView_json.setText(json);
							} catch (IOException e) {
								e.printStackTrace();
							}
							
			        	}
			        }
			});

		    // A right-aligned container that gets no child here, so it only adds its padding to
		    // the row.
		    LinearLayout LinearLayout_ImageView_close = new LinearLayout(getApplicationContext());
		    LinearLayout_ImageView_close.setPadding(2, 2, 2, 2);
		    LinearLayout_ImageView_close.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		    LinearLayout_ImageView_close.setGravity(Gravity.RIGHT);
			
			LinearLayout_min_detail.addView(TextView_ord);
			LinearLayout_min_detail.addView(TextView1);
			LinearLayout_min_detail.addView(LinearLayout_ImageView_close);
			
			LinearLayout_more_detail.addView(TextView_json);
			
			LinearLayout_control.addView(LinearLayout_min_detail);
			LinearLayout_control.addView(LinearLayout_more_detail);
			
			LinearLayout_queue.addView(LinearLayout_control);
		}
		
		// The check uses the raw listing length, so a directory holding only files with extensions
		// shows neither rows nor this placeholder.
		if(ls.length==0){
			LinearLayout LinearLayout_min_detail = new LinearLayout(getApplicationContext());
			LinearLayout_min_detail.setPadding(5,5,5,5);
			LinearLayout_min_detail.setOrientation(LinearLayout.HORIZONTAL);
			TextView TextView1 = new TextView(getApplicationContext());
			TextView1.setText("-- No data sending --");
			LinearLayout_min_detail.addView(TextView1);
			LinearLayout_queue.addView(LinearLayout_min_detail);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.queue, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
