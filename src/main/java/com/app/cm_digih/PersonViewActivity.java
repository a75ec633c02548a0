/*
 * Shows a person data-entry form whose controls are built at run time from a JSON description,
 * then wires listeners that show or hide sections as the user answers, and saves the form as a
 * JSON file after confirmation. A one-second CountDownTimer shows a loading screen, and its
 * onFinish builds the controls, applies the starting visibility rules and attaches every listener.
 * All state lives in _control_manager, and each handler and helper finds its controls by name
 * through getHashMap_name, so none of them can run before onFinish has built the controls.
 * Location selections cascade: the aumphur choice decides between the district and k sections, the
 * two switches filter the district list, the district filters k, and k supplies the com list.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import cm_digih_func.variable;

import com.app.contol.ButtonOption_control;
import com.app.contol.DatePicker_control;
import com.app.contol.Label_control;
import com.app.contol.LinearLayout_control;
import com.app.contol.SelectPopup_control;
import com.app.contol.Select_control;
import com.app.contol.Switch_control;
import com.app.contol.TextBox_control;
import com.app.contol.control_manager;
import com.app.control_event.onchange_focus;
import com.app.control_event.onclick;
import com.app.control_event.ontext_change;

import func.func_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonViewActivity extends Activity
 {
	/**
	 * Created in onCreate and used by every other method here, so they may only run after
	 * onCreate.
	 */
	control_manager _control_manager;
	/**
	 * Lets the anonymous dialog listener in send_data call finish(), because inside that listener
	 * `this` is the listener and not the activity.
	 */
	final Activity _PersonViewActivity = this;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        setContentView(R.layout.activity_person_view);
        // Unspecified orientation leaves the choice to the system, so the activity can rotate with
        // the device.
        this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        final ScrollView ScrollView_fragment = (ScrollView) findViewById(R.id.ScrollView_fragment);
       
        _control_manager =new control_manager(getApplicationContext());
        // The load screen stays on the ScrollView until the timer below removes it.
        _control_manager.load_screen(ScrollView_fragment);        
        // A single one-second countdown with an empty onTick: every step of building and wiring
        // the form happens in onFinish, which runs on the main thread that created the timer.
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            	_control_manager.remove_load_screen(ScrollView_fragment);   
            	// If the JSON fails to parse, only the stack trace is printed and the wiring below
            	// still runs.
            	try {
            		JSONArray JSONArray1 = new JSONArray(
            				_control_manager.read_json(activity, "json_form/frag_person_view.json"));
					_control_manager.jsonarray_to_controls(ScrollView_fragment, JSONArray1, 
							findViewById(R.id.LinearLayout_popup));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	// Run once before any listener is attached, so the starting visibility matches the
            	// values loaded from the JSON.
            	ButtonOption_know_age_click();
            	ButtonOption_know_house_click();
            	check_condition();
            	
            	final ButtonOption_control ButtonOption_sex =  (ButtonOption_control) _control_manager.getHashMap_name("ButtonOption_sex");
            	// Sex is part of the rules for LinearLayout13 and LinearLayout14, so each change
            	// re-runs check_condition.
            	ButtonOption_sex.set_onclick(new onclick() {

        			@Override
        			public void click() {
        				try
        				{
        					check_condition();

        				}
        				catch(Exception e)
        				{}
        			}
        		});
            	
            	final ButtonOption_control ButtonOption_know_age =  (ButtonOption_control) _control_manager.getHashMap_name("ButtonOption_know_age");
            	ButtonOption_know_age.set_onclick(new onclick() {

        			@Override
        			public void click() {
        				

            	        ButtonOption_know_age_click();
        			}
        		});
            	
            	final DatePicker_control DatePicker_General_Birthday= (DatePicker_control) _control_manager.getHashMap_name("DatePicker_General_Birthday");
            	// On a focus change the picker re-runs ButtonOption_know_age_click, which calls
            	// refresh_age and copies the age text boxes into the labels.
            	DatePicker_General_Birthday.set_onchange_focus(new onchange_focus() {
            		
            		@Override
            		public void onchange() {

            			ButtonOption_know_age_click();
            		}
            	});
            	
            	final TextBox_control TextBox_General_AgeYear= (TextBox_control) _control_manager.getHashMap_name("TextBox_General_AgeYear");
            	
            	final EditText text1 = (EditText) TextBox_General_AgeYear.get_NativeView();
            	
            	// check_condition runs on every keystroke in the age-in-years box, so the
            	// age-based sections follow the text as it is typed.
            	text1.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						try
        				{
        					check_condition();
        				}
        				catch(Exception e)
        				{}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});		
            
            	
            	Button button_next = (Button) 			
                		findViewById(R.id.button_next);
                
                // The next button goes straight to the confirmation dialog in send_data.
                button_next.setOnClickListener(new View.OnClickListener() {

                	@Override
                	public void onClick(View v) {
                		send_data(); 
                	}
                });
               
                
                final SelectPopup_control SelectPopup_aumphur= (SelectPopup_control) _control_manager.getHashMap_name("SelectPopup_aumphur");              
                
                final LinearLayout_control LinearLayout_k=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_k");
                final LinearLayout_control LinearLayout_k2=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_k2");
                final LinearLayout_control LinearLayout_com=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_com");
                LinearLayout_control LinearLayout_t=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_t");
                final LinearLayout_control LinearLayout_district=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_district");

                
                final SelectPopup_control SelectPopup_district=(SelectPopup_control) _control_manager.getHashMap_name("SelectPopup_district");
        		final SelectPopup_control SelectPopup_k=(SelectPopup_control) _control_manager.getHashMap_name("SelectPopup_k");
        		final SelectPopup_control SelectPopup_com=(SelectPopup_control) _control_manager.getHashMap_name("SelectPopup_com");
        		
        		final Switch_control  Switch_k_out=(Switch_control) _control_manager.getHashMap_name("Switch_k_out");
        		final Switch_control  Switch_k_in=(Switch_control) _control_manager.getHashMap_name("Switch_k_in");

                // Start with k, k2 and com hidden; they are shown only by the selection and switch
                // handlers below.
                LinearLayout_k.set_visible(false);
                LinearLayout_k2.set_visible(false);
                LinearLayout_com.set_visible(false);
                
                // Each aumphur selection first resets the location sections to the district-only
                // state and then handles the one special value.
                SelectPopup_aumphur.set_onselected(new ontext_change() {
					
					@Override
					public void ontext_change() {
						
						try 
						{
							
							LinearLayout_k.set_visible(false);
							LinearLayout_k2.set_visible(false);
							LinearLayout_com.set_visible(false);
							LinearLayout_district.set_visible(true);
							
							// Example: selecting "568" shows LinearLayout_k and hides district, k2
							// and com, while any other value leaves only district shown. A null
							// selection throws here, and the catch leaves the reset state with
							// district visible.
							if(SelectPopup_aumphur.get_selected_value().equals("568")==true)
							{
								
								LinearLayout_k.set_visible(true);
								
								LinearLayout_district.set_visible(false);
								
								LinearLayout_k2.set_visible(false);
								LinearLayout_com.set_visible(false);
								
							} 
						}
						catch (Exception e) {}
					}
				});
                // The first block sets visibility: k2, com and district are hidden, and district
                // comes back if either switch is "1". The second block rebuilds the district list.
                Switch_k_out.set_onclick(new onclick() {
					
					@Override
					public void click() {
						
						try
						{
							LinearLayout_k2.set_visible(false);
							LinearLayout_com.set_visible(false);
							LinearLayout_district.set_visible(false);
							
							if(Switch_k_out.get_value().equals("1")==true || Switch_k_in.get_value().equals("1")==true)
							{
								LinearLayout_district.set_visible(true);
							}
							
						}
						catch (Exception e) {}
						
						try 
						{
							if(Switch_k_out.get_value().equals("1")==true )
							{
								// Called before get_databind, so the loop below reads the data as
								// it is after this call.
								SelectPopup_district.refresh_tmp_binding_textfile();
								
								JSONArray JSONArray_data=SelectPopup_district.get_databind();
								JSONArray JSONArray_remove=new JSONArray();
								
								// hide every district that is not cut out
								for(int i=0;i<JSONArray_data.length();i++)
								{
									 try
									 {
										 if(((JSONObject)JSONArray_data.get(i)).get("is_cut_out").toString().equals("0")==true)
										 {
											 // Example: rows {is_cut_out "0", DISTRICT_ID "5"} and
											 // {is_cut_out "1", DISTRICT_ID "6"} give a removal
											 // list of ["5"]. A row missing either key throws and
											 // is skipped by the inner catch.
											 JSONArray_remove.put(((JSONObject)JSONArray_data.get(i)).get("DISTRICT_ID").toString());
										 }
									 }
									 catch (Exception e) {}
								} SelectPopup_district.set_remove_value(JSONArray_remove); 
								// After the removal list is set, the value is cleared, the list is
								// rebound and the old selection is dropped, so a district that was
								// just removed cannot stay selected.
								SelectPopup_district.set_value(null);
								SelectPopup_district.refresh_databind();
								SelectPopup_district.clear_selected_value();
							}
							else
							{
								SelectPopup_district.refresh_tmp_binding_textfile();
								SelectPopup_district.refresh_databind();
								SelectPopup_district.set_remove_value(null);
							}
						} catch (Exception e) {}
					}
				});
                
                
                
                	// Uses the same visibility rule as Switch_k_out. When either switch is on it
                	// also sets the district value to "0", and it always reloads the district list
                	// with the removal list set to null.
                	Switch_k_in.set_onclick(new onclick() {
					
					@Override
					public void click() {
						try
						{
							LinearLayout_k2.set_visible(false);
							LinearLayout_com.set_visible(false);
							LinearLayout_district.set_visible(false);
							if(Switch_k_out.get_value().equals("1")==true || Switch_k_in.get_value().equals("1")==true)
							{
								LinearLayout_district.set_visible(true);
								
								SelectPopup_district.set_value("0");
							}
						}
						catch (Exception e) {}
						
						try 
						{
						
								SelectPopup_district.refresh_tmp_binding_textfile();
								SelectPopup_district.refresh_databind();
								SelectPopup_district.set_remove_value(null);
								
							
						} catch (Exception e) {}
					}
				});
                
        		
                // k2 and com are hidden first and shown again only when the district selection is
                // not null, not "", not "-1", and Switch_k_out is not "1".
                SelectPopup_district.set_onselected(new ontext_change() {
					
					@Override
					public void ontext_change() {
						
						try 
						{ 
							
							LinearLayout_k2.set_visible(false);
							LinearLayout_com.set_visible(false);
							if(SelectPopup_district.get_selected_value()!=null && SelectPopup_district.get_selected_value().equals("")==false && SelectPopup_district.get_selected_value().equals("-1")==false 
									&& Switch_k_out.get_value().equals("1")==false ) 
							{
								LinearLayout_k2.set_visible(true);
								LinearLayout_com.set_visible(true);
								SelectPopup_k.refresh_tmp_binding_textfile();
								// A selection of "0" reloads the k list with the removal list set
								// to null. Any other value filters k by the matching district row.
								if(SelectPopup_district.get_selected_value().equals("0")==false)
								{
									JSONArray JSONArray_databind=SelectPopup_district.get_databind();
									if(JSONArray_databind!=null)
									{
										for(int i=0;i<JSONArray_databind.length();i++)
										{
											 try
											 {
												 // Example: with "12" selected and a row {DISTRICT_ID
												 // "12", K_ID ["3","4"]}, the array ["3","4"] is
												 // passed to set_remove_value on SelectPopup_k. If
												 // several rows match, the last one wins.
												 if(SelectPopup_district.get_selected_value().equals(((JSONObject)JSONArray_databind.get(i)).get("DISTRICT_ID").toString())==true)
												 {
													 // K_ID must be a JSONArray. If it holds any other
													 // type, the cast throws and the inner catch skips
													 // that row.
													 SelectPopup_k.set_remove_value((JSONArray)((JSONObject)JSONArray_databind.get(i)).get("K_ID"));
												 }
											 }
											 catch (Exception e) {}
										} 
										// Runs only when the district data is non-null. It clears
										// the value, rebinds the list and drops the previous k
										// selection.
										SelectPopup_k.set_value(null);
										SelectPopup_k.refresh_databind();
										SelectPopup_k.clear_selected_value();
									}
								}
								else
								{
									SelectPopup_k.refresh_tmp_binding_textfile();
									SelectPopup_k.refresh_databind();
									SelectPopup_k.set_remove_value(null);
									
								}
								
							}
							
						} catch (Exception e) {}
					}
				});
        		
        		// The com list comes from the selected k row: its "com" field, turned into a
        		// string, becomes the binding JSON for SelectPopup_com.
        		SelectPopup_k.set_onselected(new ontext_change() {
					
					@Override
					public void ontext_change() {
						
						try
						{
							if(SelectPopup_k.get_selected_value()!=null && SelectPopup_k.get_selected_value().equals("")==false )
							{
								JSONArray JSONArray_databind=SelectPopup_k.get_databind();
								Log.e(">>>>", JSONArray_databind.toString()); 
								for(int i=0;i<JSONArray_databind.length();i++)
								{
									 try
									 {
										 // If no row matches, SelectPopup_com keeps its previous
										 // binding, but the reset below still runs.
										 if(SelectPopup_k.get_selected_value().equals(((JSONObject)JSONArray_databind.get(i)).get("K_ID").toString())==true)
										 {
											 SelectPopup_com.set_binding_json(((JSONObject)JSONArray_databind.get(i)).get("com").toString()); 
										 }
									 }catch (Exception e) {}				 
								} 
								
								
								// Clearing the com value and selection after rebinding means a com
								// choice never outlives the k choice it came from.
								SelectPopup_com.set_value(null);
								SelectPopup_com.refresh_databind();
								SelectPopup_com.clear_selected_value();
								
							} 
						}
						catch(Exception E){}
					}
				});
        		
        		// A com selection only logs the chosen value and changes no other control.
        		SelectPopup_com.set_onselected(new ontext_change() {
					
					@Override
					public void ontext_change() {
						
						try 
						{
							Log.e(">>>>", SelectPopup_com.get_value());
						} catch (Exception e) {}
					}
					});
            	
        	}
        }.start();   	
    

    }


	/**
	 * This asks for confirmation before saving. Cancel does nothing, and Ok writes the form and
	 * closes the activity once the file is written.
	 */
	private void send_data()
	{
		AlertDialog.Builder AlertDialog1 = new AlertDialog.Builder(
    			this); 
		AlertDialog1.setTitle("ส่งข้อมูล?");
		AlertDialog1.setMessage("ยืนยันการส่งข้อมูล?"); 
		// A null listener makes Cancel just dismiss the dialog.
		AlertDialog1.setNegativeButton("Cancel",null);
		AlertDialog1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int arg1) {
		        	      try
		        	      {
		        	    	  EditText text1=(EditText) ((TextBox_control) _control_manager.getHashMap_name("textbox_house_no")).get_NativeView();
		        	    	  // Only JSONException is caught. If building the JSON fails, nothing
		        	    	  // is saved and the activity stays open, as it does when the file
		        	    	  // can't be written. Each confirmation writes a
		        	    	  // new file under a random name rather than overwriting an earlier
		        	    	  // one.
		        	    	  String newContent = _control_manager.controls_to_json("person","ข้อมูลบุคคล",
		        	    			  variable.get_version());
		        	    	  		String newFile=variable.get_random_file_name("person", _control_manager.get_Context());
		        	    	  		if(_control_manager.save_text(newFile, newContent) != null)
		        	    	  _PersonViewActivity.finish();
		        	    		 
		        	      } catch (JSONException e) 
		        	      {e.printStackTrace();}
		        	     
		        	    }
		        });
		
		AlertDialog1.show();
	}
	
	
	
	/**
	 * If the house-number box is blank after trimming, it is filled with "x" plus
	 * func_2.getDMYNow(), "_" and func_2.getTimeNow(). A dialog then shows the generated value,
	 * and its Ok opens send_data's own confirmation. If the box is not blank, nothing happens.
	 */
	private void send_data_check_house_no()
	{
		
		EditText textbox_house_no=(EditText) ((TextBox_control) _control_manager.getHashMap_name("textbox_house_no")).get_NativeView();
		
		if(textbox_house_no.getText().toString().trim().equals("")==true)
		{
			textbox_house_no.setText("x"+func_2.getDMYNow()+"_"+func_2.getTimeNow());
			
			AlertDialog.Builder AlertDialog1 = new AlertDialog.Builder(
	    			this); 
			AlertDialog1.setTitle("คุณยังไม่ได้กรอกข้อมูล บ้านเลขที่ ระบบได้ทำการ สร้างบ้านเลขที่ให้คุณขึ้นมา");
			AlertDialog1.setMessage("เลขบ้านเลขที่ถูก gen ขึ้นมา คือ "+textbox_house_no.getText()); 			 
			AlertDialog1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int which) {
			        	      send_data(); 
			        	    }
			        });
			
			AlertDialog1.show();
		}
	}

	private void ButtonOption_know_house_click() {
	}

	/**
	 * Value "0" shows the age text boxes and hides the labels, the birthday section and the
	 * picker. Value "1" hides the text boxes and shows the labels, the birthday section and the
	 * picker. Any other value leaves visibility as it was. Both branches call refresh_age on the
	 * picker.
	 */
	private void ButtonOption_know_age_click() {
		
		ButtonOption_control ButtonOption_know_age=(ButtonOption_control) _control_manager.getHashMap_name("ButtonOption_know_age");
		
		TextBox_control TextBox_General_AgeYear=(TextBox_control) _control_manager.getHashMap_name("TextBox_General_AgeYear");
		TextBox_control TextBox_General_AgeMonth=(TextBox_control) _control_manager.getHashMap_name("TextBox_General_AgeMonth");
		
		Label_control Label_General_AgeYear=(Label_control) _control_manager.getHashMap_name("Label_General_AgeYear");
		Label_control Label_General_AgeMonth=(Label_control) _control_manager.getHashMap_name("Label_General_AgeMonth");
		
		DatePicker_control DatePicker_General_Birthday=(DatePicker_control) _control_manager.getHashMap_name("DatePicker_General_Birthday");
		
		LinearLayout_control LinearLayout_General_Age=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_General_Age");
		LinearLayout_control LinearLayout_General_Birthday=(LinearLayout_control) _control_manager.getHashMap_name("LinearLayout_General_Birthday");
		
		if(ButtonOption_know_age.get_value().equals("0")==true)
		{
			TextBox_General_AgeYear.set_visible(true);
			TextBox_General_AgeMonth.set_visible(true);
			
			Label_General_AgeYear.set_visible(false);
			Label_General_AgeMonth.set_visible(false);
			
			LinearLayout_General_Age.set_visible(true);
			LinearLayout_General_Birthday.set_visible(false);
			
			DatePicker_General_Birthday.set_visible(false);
			DatePicker_General_Birthday.refresh_age();
			
		}
		else if(ButtonOption_know_age.get_value().equals("1")==true)
		{
			TextBox_General_AgeYear.set_visible(false);
			TextBox_General_AgeMonth.set_visible(false);
			
			Label_General_AgeYear.set_visible(true);
			Label_General_AgeMonth.set_visible(true);
			
			LinearLayout_General_Age.set_visible(true);
			LinearLayout_General_Birthday.set_visible(true);
			
			DatePicker_General_Birthday.set_visible(true);
			DatePicker_General_Birthday.refresh_age();
			
		}
		
		// The labels always mirror the text boxes, whichever branch ran above.
		Label_General_AgeYear.set_value(TextBox_General_AgeYear.get_value());
		Label_General_AgeMonth.set_value(TextBox_General_AgeMonth.get_value());
		
		// Example: year "5" and month "3" give labels "5" and "0". Year "0" and month "8" give
		// labels "0" and "8", so months show only for an age under one year.
		if(TextBox_General_AgeYear.get_value().equals("0")==false)
		{
			Label_General_AgeMonth.set_value("0");
		}
	} 
	
	/**
	 * Sets section visibility from the age in years and the sex value. 6_1 and 6_2 need age 7 or
	 * more, LinearLayout12 needs over 35, LinearLayout13 needs 30 to 60 with sex 1, and
	 * LinearLayout14 needs 35 to 70 with sex 1. Example: age 35 with sex 1 shows 6_1, 6_2, 13, 14
	 * and the exercise select, but hides 12.
	 */
	public void check_condition()
	{

		try
		{
			EditText TextBox_General_AgeYear=(EditText) ((TextBox_control) _control_manager.getHashMap_name("TextBox_General_AgeYear")).get_NativeView();
			ButtonOption_control ButtonOption_sex =  (ButtonOption_control) _control_manager.getHashMap_name("ButtonOption_sex");
		    
			LinearLayout LinearLayout6_1=(LinearLayout) ((LinearLayout_control) _control_manager.getHashMap_name("LinearLayout6_1")).get_MainView();
			// Empty or non-numeric age text makes parseInt throw here, before any change, so the
			// outer catch leaves every section as it was.
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>=7)
	    	{
			LinearLayout6_1.setVisibility(View.VISIBLE);
	    		
	    	}
			else
			{
				LinearLayout6_1.setVisibility(View.GONE);
				
			}
			
			LinearLayout LinearLayout6_2=(LinearLayout) ((LinearLayout_control) _control_manager.getHashMap_name("LinearLayout6_2")).get_MainView();
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>=7)
	    	{
				LinearLayout6_2.setVisibility(View.VISIBLE);
	    		
	    	}
			else
			{
				LinearLayout6_2.setVisibility(View.GONE);
				
			}
			 
			
			LinearLayout LinearLayout12=(LinearLayout) ((LinearLayout_control) _control_manager.getHashMap_name("LinearLayout12")).get_MainView();
			
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>35)
	    	{
					LinearLayout12.setVisibility(View.VISIBLE);
	    	}
			else
			{
				LinearLayout12.setVisibility(View.GONE);
			} 
			
			
			
			LinearLayout LinearLayout13=(LinearLayout) ((LinearLayout_control) _control_manager.getHashMap_name("LinearLayout13")).get_MainView();
			// The && conditions short-circuit. With age 20, the sex value is never parsed and 13
			// is hidden. With age 40 and a non-numeric sex value, parsing throws here after 6_1,
			// 6_2 and 12 were updated, so 13, 14 and the exercise select keep their old state.
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>=30 && Integer.parseInt( TextBox_General_AgeYear.getText().toString())<=60 && Integer.parseInt(ButtonOption_sex.get_value())==1)
	    	{
				LinearLayout13.setVisibility(View.VISIBLE);
	    		
	    	}
			else
			{
				LinearLayout13.setVisibility(View.GONE);
			}
			LinearLayout LinearLayout14=(LinearLayout) ((LinearLayout_control) _control_manager.getHashMap_name("LinearLayout14")).get_MainView();
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>= 35 && Integer.parseInt( TextBox_General_AgeYear.getText().toString())<=70 && Integer.parseInt(ButtonOption_sex.get_value())==1)
	    	{
				LinearLayout14.setVisibility(View.VISIBLE);
	    		
	    	}
			else
			{
				LinearLayout14.setVisibility(View.GONE);
			}
			
			Select_control Select_Exercise_HasExercise = (Select_control) _control_manager.getHashMap_name("Select_Exercise_HasExercise");
			
			// For an integer age, "greater than 6" is the same cutoff as the ">= 7" used for 6_1
			// and 6_2.
			if(Integer.parseInt( TextBox_General_AgeYear.getText().toString())>6)
			{
				Select_Exercise_HasExercise.set_visible(true);
			}
			else
			{
				Select_Exercise_HasExercise.set_visible(false);
			}
		}
		catch(Exception E){}
		
	}
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.person_view, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
 
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; all other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    	  
}
