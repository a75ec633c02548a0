/*
 * Builds the main menu screen: a hidden font-size panel, a version label, and a set of menu tiles
 * generated from a JSON form, each tile opening another activity. The font-size field writes
 * through globalvariable and resets out-of-range entries. The tiles are looked up by name, so
 * jsonarray_to_controls must run before any lookup. Once the tiles are wired, timer() starts a
 * background thread. Until onDestroy sets its flag, that thread posts a pass to the main thread
 * every five seconds. Each pass compares version.log with the built-in version to show or hide an
 * update prompt, then starts a post task.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cm_digih_func.variable;

import com.app.contol.LinearLayout_control;
import com.app.contol.control_manager;
import com.app.contol.globalvariable;

import func.func_2;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class MainMenuActivity extends FragmentActivity {
	/**
	 * Outer-activity reference passed to the post task from inside the posted runnable.
	 */
	final Activity _MainMenuActivity=this;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		// Read once here; the config button below uses this value from creation time.
		int font_size=globalvariable.getFont_size(this);
		final TextView TextView_font_size=(TextView) this.findViewById(R.id.textView_font_size);
		final LinearLayout LinearLayout_config=(LinearLayout) this.findViewById(R.id.linearLayout_config);
		final EditText editText_fontsize=(EditText) this.findViewById(R.id.editText_fontsize);
		// The panel starts hidden; only the config button shows it, and nothing in this class
		// hides it again.
		LinearLayout_config.setVisibility(View.GONE);
		TextView_font_size.setText(font_size+"");
		Button button_config=(Button) this.findViewById(R.id.button_config);
		button_config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LinearLayout_config.setVisibility(View.VISIBLE);
				// Filling the field fires afterTextChanged below, so opening the panel also stores
				// the creation-time size again.
				editText_fontsize.setText(font_size+"");
			}
		});
		
		editText_fontsize.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Out-of-range input such as "40" or "5" is replaced by "15". That setText
				// re-enters this listener, which stores 15. The outer call then re-reads the
				// field, now "15", and stores 15 again.
				try{
					// This parse only validates the text; empty or non-numeric text throws here
					// and jumps to the catch.
					Integer.parseInt(editText_fontsize.getText().toString());
					if(Integer.parseInt(editText_fontsize.getText().toString())>30 || Integer.parseInt(editText_fontsize.getText().toString())<8){
						editText_fontsize.setText("15");
					}
					// The field is re-read rather than reusing the first parse, so a reset to "15"
					// is what gets stored.
					globalvariable.set_font_size(Integer.parseInt(editText_fontsize.getText().toString()));
					// The label shows the value read back from globalvariable, not the raw typed
					// text.
					TextView_font_size.setText(globalvariable.getFont_size(MainMenuActivity.this)+"");
				}catch(Exception e){
					// On bad input, 15 is stored, but the field keeps the typed text and the label
					// keeps its old value.
					globalvariable.set_font_size(15);
				}
			}
		});
		
		
		TextView textView_version=(TextView) this.findViewById(R.id.textView_version);
		textView_version.setText(variable.get_version());
		ScrollView ScrollView_fragment=(ScrollView) this.findViewById(R.id.ScrollView_fragment);
		control_manager control_manager=new control_manager(this.getApplicationContext());
		try {
			// control_manager reads the form at this path and builds its views inside
			// ScrollView_fragment. A JSONException skips all tile wiring below and the timer.
			JSONArray JSONArray=new JSONArray(control_manager.read_json(this, "json_form/activity_main_menu.json"));
			control_manager.jsonarray_to_controls(ScrollView_fragment, JSONArray);
			
			// getHashMap_name finds a generated control by its JSON name. The form must declare
			// this name as a LinearLayout_control, or the cast throws.
			LinearLayout LinearLayout_qrreadercode = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_qrreadercode")).get_MainView();
			LinearLayout_qrreadercode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, QRReaderActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			LinearLayout LinearLayout_qrcode = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_qrcode")).get_MainView();
			LinearLayout_qrcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This tile opens the same QRReaderActivity as the reader tile above.
					Intent Intent = new Intent(MainMenuActivity.this, QRReaderActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			LinearLayout LinearLayout_family = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_family")).get_MainView();
			LinearLayout_family.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, House_viewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			LinearLayout LinearLayout_person_info = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_person_info")).get_MainView();
			LinearLayout_person_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, PersonViewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
	
			LinearLayout LinearLayout_report_accident = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_report_accident")).get_MainView();
			LinearLayout_report_accident.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, Accident_viewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			LinearLayout LinearLayout_report_animal = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_report_animal")).get_MainView();
			LinearLayout_report_animal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, Animal_viewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			LinearLayout LinearLayout_report_human = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_report_human")).get_MainView();
			LinearLayout_report_human.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, Human_viewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});

			LinearLayout LinearLayout_social_fund = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_social_fund")).get_MainView();
			LinearLayout_social_fund.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, SocialFund_viewActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			
			
			LinearLayout LinearLayout_offline = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_offline")).get_MainView();
			LinearLayout_offline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The offline tile leads to QueueActivity.
					Intent Intent = new Intent(MainMenuActivity.this, QueueActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});
			
			
			LinearLayout LinearLayout_news = (LinearLayout) ((LinearLayout_control)control_manager.getHashMap_name("LinearLayout_news")).get_MainView();
			LinearLayout_news.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent Intent = new Intent(MainMenuActivity.this, NewsActivity.class);
					MainMenuActivity.this.startActivity(Intent);
				}
			});

			
			// The polling thread starts only when the form parsed and every tile was found.
			timer();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * The polling loop reads this before each pass, and each posted pass clears it. While it is
	 * true, the loop spins without sleeping or posting.
	 */
	private boolean is_post_data=false;

	/**
	 * Set at destroy, so the polling loop ends with its activity.
	 */
	private volatile boolean is_destroyed=false;

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy. The loop checks it only between passes, so a pass already
		// sleeping still posts its runnable once.
		is_destroyed=true;
		super.onDestroy();
	}
	
	// Every 5 seconds: checks version.log for a differing version and sends pending data.
	private void timer(){
		  // Created on the main thread, so the runnables posted to it run where views can be
		  // touched.
		  final Handler mHandler = new Handler();
          // The loop runs until the activity is destroyed. Each pass sleeps 5000 ms and then posts
          // one version check plus one send to the main thread.
          Thread mThread = new Thread(new Runnable() {
              public void run() {
                  while(!is_destroyed){
                	  if(!is_post_data){
                		  Log.e("-->", "-sending data->");
                		  try {
                            // Any exception, including an interrupt during sleep, falls to the
                            // empty catch below, and the loop goes on.
                            Thread.sleep(5000);
                            mHandler.post(new Runnable() {
                                public void run() {
                                	Log.e("-->", "1111");
                                	// version.log sits in the project directory; if it is absent,
                                	// the update prompt is hidden.
                                	File gpxfile = new File(variable.get_project_directory(getApplicationContext())+"/version.log");
                                	final TextView textView_new_version=(TextView) MainMenuActivity.this.findViewById(R.id.textView_new_version);
                                  
                            		Log.e("-->", "2222");
                                	if(gpxfile.exists()){
                                		try {
                    						Log.e("-->", "3333");
                        					final String new_version=func_2.read_file(variable.get_project_directory(getApplicationContext())+"/version.log");
                        					Log.e("-->", new_version+" "+variable.get_version());
                        					// Both sides are trimmed, so "1.2\n" in the file
                        					// against "1.2" counts as equal and hides the prompt.
                        					if(!new_version.trim().equals(variable.get_version().trim())){
                        						textView_new_version.setText("มี version มาใหม่ "+new_version.trim()+" กรุณา update");
                        						textView_new_version.setVisibility(View.VISIBLE);
                        						// The click first opens the store app through a
                        						// market: URI. If no activity handles it, it falls
                        						// back to the store web page.
                        						textView_new_version.setOnClickListener(new View.OnClickListener() {
                        						    public void onClick(View v) {
                        						        final String appPackageName = getPackageName();
                        						        try {
                        						            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        						        } catch (ActivityNotFoundException anfe) {
                        						            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        						        }
                        						    }
                        						});
                        					
                        					}else{
                        						textView_new_version.setVisibility(View.GONE);
                            				}
                        				} catch (IOException e) {
                        					// A read failure leaves the prompt in whatever state
                        					// the previous pass set.
                        					e.printStackTrace();
                        				}
                                	}else{
                                		textView_new_version.setVisibility(View.GONE);
                        				
                        			}
                                	
                                	
                                	// A new post task is created and executed on every pass,
                                	// whatever the version check found.
                                	post post=new post(_MainMenuActivity, MainMenuActivity.this.getApplicationContext());
                                	post.execute();
                                	// Cleared right after execute() is called, so the next pass is
                                	// not held back by this one.
                                	is_post_data=false;
                                	Log.e("-->", "-finished send data");
          	                  
                                }
                            });
                          }catch (Exception e) { }
                	  }
                  }
              }
          });        
          // The thread is not kept anywhere; only is_destroyed ends it.
          mThread.start();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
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
