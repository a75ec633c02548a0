/*
 * Shows a screen with one info button. Each tap builds a fresh frag_gen_control from a JSON form
 * path and swaps it into the ScrollView1 container through fragment_click.
 */
package com.app.cm_digih;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class My_digihealth2Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_digihealth2);
		
		ImageButton ImageButton_info=(ImageButton) this.findViewById(R.id.ImageButton_info);
		ImageButton_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap creates a new fragment; replace removes the previous one, so repeated
				// taps do not stack fragments.
				frag_gen_control frag_gen_control=new frag_gen_control("json_form/frag_wiz_event_human.json");
				fragment_click(R.id.ScrollView1,frag_gen_control);
			}
		});
	}
	
	
	/**
	 * Puts Fragment in place of whatever fragment the container with this id currently holds.
	 */
	public void fragment_click(int id,Fragment Fragment){
		FragmentTransaction mFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.replace(id, Fragment);
		// commit schedules the change rather than running it at once. No back-stack entry is
		// added, so Back does not undo the swap.
		mFragmentTransaction.commit();
	}

	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_digihealth2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
