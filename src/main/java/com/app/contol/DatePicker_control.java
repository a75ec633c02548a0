/*
 * Shows a day, month and year date input as three spinners in one row and reports the choice as a
 * yyyyMMdd string. The constructor fills the year and month lists, selects the first date and
 * wires the listeners. Picking a year or month rebuilds the day list for that month's length and
 * re-selects the day remembered in _day. Every pick also calls refresh_age, which writes the whole
 * years and months since the chosen date into the text boxes named by "age_year" and "age_month",
 * and then notifies any onchange_focus. Each spinner's list is a JSONArray of {text, value}
 * objects kept beside it, and getSpinnerValue and setSpinnerValue map between a spinner position
 * and that array's "value".
 */
package com.app.contol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.control_event.onchange_focus;
import com.app.gen_control.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePicker_control extends control implements icontrol
{
	private Spinner _Spinner_day,_Spinner_month,_Spinner_year;
	
	/**
	 * Each array holds the {text, value} objects shown by the matching spinner in the same order,
	 * so a spinner position indexes its array; the day array stays null until refresh_day_spinner
	 * first runs.
	 */
	private JSONArray _JSONArray_day,_JSONArray_month,_JSONArray_year;
	private Resources system;
	/**
	 * Called after each selection in any of the three spinners; when it is null, no one is
	 * notified.
	 */
	private onchange_focus _onchange_focus;
	public void set_onchange_focus(onchange_focus f)
	{
		_onchange_focus=f;
	}
	/**
	 * Builds yyyyMMdd from the three selections, adding one to the 0-based month value and padding
	 * month and day to two digits: year 2020, month value 0 and day 5 give "20200105". Returns
	 * null if a selection is missing or not a number, or if anything else throws.
	 */
	@Override
	public String get_value() 
	{
		String date=null;
		try
		{
			int year=0,month=0,day=0;
			try
			{
				year=Integer.parseInt(getSpinnerValue(_Spinner_year, _JSONArray_year));
				month=Integer.parseInt(getSpinnerValue(_Spinner_month, _JSONArray_month));
				day=Integer.parseInt(getSpinnerValue(_Spinner_day,_JSONArray_day));
			}
			catch (NumberFormatException | JSONException e)
			{
				e.printStackTrace();
				return date;
			}
			Calendar calendar=Calendar.getInstance();
			calendar.set(Calendar.DATE,day);
	        calendar.set(Calendar.MONTH,month);
	        calendar.set(Calendar.YEAR,year);
	        calendar.set(Calendar.HOUR,0);
	        calendar.set(Calendar.MINUTE,0);
	        calendar.set(Calendar.SECOND,0);
	        calendar.set(Calendar.MILLISECOND,0);
			long date_in_jd=calendar.getTimeInMillis()/1000;
			String str_day=""+day;
			String str_month=""+(month+1);
			if(str_month.length()==1)
				str_month="0"+str_month;
			if(str_day.length()==1)
				str_day="0"+str_day;
			
			
			date=year+str_month+str_day;
		}
		catch (Exception e)
		{
		}
		return date;
	}
	/**
	 * The day to re-select whenever the day list is rebuilt. It is set from the first date and
	 * updated on each day pick, so a chosen day carries over to a new month or year that has it.
	 */
	private int _day;
	/**
	 * The first date is today unless json has all three of "year", "month" and "day", and values
	 * there that do not parse throw out of the constructor. "month" must be 0-based, as it is
	 * matched against month values 0 to 11.
	 */
	public DatePicker_control(final JSONObject json,control_manager control_manager) throws JSONException 
	{
		super(json,control_manager);
		final Context context=control_manager.get_Context();
		LinearLayout LinearLayout_date=new LinearLayout(context);
		LinearLayout_date.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout_date.setPadding(2, 2, 2, 2);
		_Spinner_year=new Spinner(context);
		_Spinner_month=new Spinner(context);
		_Spinner_day=new Spinner(context);
		_Spinner_day.setBackgroundResource(R.drawable.spinner_left);
		_Spinner_month.setBackgroundResource(R.drawable.spinner_mid);
		_Spinner_year.setBackgroundResource(R.drawable.spinner_right);
		

		
		Calendar c = Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH);
		int day=c.get(Calendar.DAY_OF_MONTH);
		if(json.has("year") && json.has("month") && json.has("day"))
		{
			year=Integer.parseInt(json.get("year").toString());
			month=Integer.parseInt(json.get("month").toString());
			day=Integer.parseInt(json.get("day").toString());
		}
		
		_JSONArray_year=get_JSONArray_text_value_year();
		_JSONArray_month=get_JSONArray_text_value_month();
		
		CreateDataAdapter_text_value(_Spinner_year, _JSONArray_year);
		CreateDataAdapter_text_value(_Spinner_month, _JSONArray_month);
		
		// Selection works by matching "value" strings, so a year outside the list leaves the
		// selection as it was.
		setSpinnerValue(_Spinner_year, _JSONArray_year, year+"");		
		setSpinnerValue(_Spinner_month, _JSONArray_month, month+"");
		// the day spinner is filled by refresh_day_spinner once year/month are selected
		_day=day;
		
		// The year and month listeners follow one order: rebuild the day list, restyle the shown
		// text, recompute the ages, then notify. The days are rebuilt first because refresh_age
		// reads the day spinner and its array.
		_Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				try
				{
					refresh_day_spinner();
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				// Child 0 is the view of the selected item; its text size comes from "font_size"
				// if given, else from globalvariable.getFont_size.
				TextView t=(TextView) parent.getChildAt(0);
				if(json.has("font_size"))
				{
					try 
					{
						t.setTextSize(Float.parseFloat(json.get("font_size").toString()));
					} 
					catch (NumberFormatException | JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else
				{
					t.setTextSize(globalvariable.getFont_size(context));
				}
				refresh_age();

				if(_onchange_focus!=null)
				{
					_onchange_focus.onchange();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});								
		_Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				try 
				{
					refresh_day_spinner();
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
				}
				TextView t=(TextView) parent.getChildAt(0);
				if(json.has("font_size"))
				{
					try 
					{
						t.setTextSize(Float.parseFloat(json.get("font_size").toString()));
					} 
					catch (NumberFormatException | JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else
				{
					t.setTextSize(globalvariable.getFont_size(context));
				}
				refresh_age();

				if(_onchange_focus!=null)
				{
					_onchange_focus.onchange();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});		

		// Records the picked day in _day so later rebuilds re-select it; the null check covers a
		// selection event before any day list exists.
		_Spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				
				if(_JSONArray_day!=null)
					try
					{
						String select_day=getSpinnerValue(_Spinner_day, _JSONArray_day);
						_day=Integer.parseInt(select_day);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				TextView t=(TextView) parent.getChildAt(0);
				if(json.has("font_size"))
				{
					try 
					{
						t.setTextSize(Float.parseFloat(json.get("font_size").toString()));
					} 
					catch (NumberFormatException | JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Without "font_size", the day text uses a fixed size of 16 rather than the
					// globalvariable size used for year and month.
					t.setTextSize(Float.parseFloat("16"));
				}
				refresh_age();

				if(_onchange_focus!=null)
				{
					_onchange_focus.onchange();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});	
		if(json.has("gravity"))
		{
			if(json.get("gravity").toString().equals("right"))
				LinearLayout_date.setGravity(Gravity.RIGHT);
		}		
		if(control_manager.is_binnding_mode() && json.has("binding"))
		{
			TextView TextView_binding=new TextView(context);
			TextView_binding.setTextColor(Color.parseColor("#ff0000"));
			TextView_binding.setText(json.getString("binding"));
			LinearLayout_date.addView(TextView_binding);
		}
		// The row shows day, month and year from left to right, after the binding label if there
		// is one.
		LinearLayout_date.addView(_Spinner_day);
		LinearLayout_date.addView(_Spinner_month);
		LinearLayout_date.addView(_Spinner_year);
		_MainView=LinearLayout_date;
	}
	/**
	 * Writes the age since the selected date into the linked text boxes. Both are set to "0"
	 * first, so a failure while reading the selection or computing leaves them at "0".
	 */
	public void refresh_age()
	{
		try
		{
			if(_JSONObject.has("age_year"))
			{
				TextBox_control t=(TextBox_control) _control_manager.getHashMap_name(_JSONObject.get("age_year").toString());
				EditText e=(EditText) t.get_NativeView();
				e.setText("0");
			}
			if(_JSONObject.has("age_month"))
			{
				TextBox_control t=(TextBox_control) _control_manager.getHashMap_name(_JSONObject.get("age_month").toString());
				EditText e=(EditText) t.get_NativeView();
				e.setText("0");
			}
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		try
		{
			if(_JSONObject.has("age_year") || _JSONObject.has("age_month"))
			{
				int year=Integer.parseInt(getSpinnerValue(_Spinner_year, _JSONArray_year));
				int month=Integer.parseInt(getSpinnerValue(_Spinner_month, _JSONArray_month));
				int day=Integer.parseInt(getSpinnerValue(_Spinner_day,_JSONArray_day));
				Calendar dt1 = Calendar.getInstance();

				dt1.set(Calendar.DATE,day);
				dt1.set(Calendar.MONTH,month);
				dt1.set(Calendar.YEAR,year);
				dt1.set(Calendar.HOUR,0);
				dt1.set(Calendar.MINUTE,0);
				dt1.set(Calendar.SECOND,0);
				dt1.set(Calendar.MILLISECOND,0);
				long systemCurrentTiem=System.currentTimeMillis();
				Calendar curr_dt2 = Calendar.getInstance();
				curr_dt2.setTimeInMillis(systemCurrentTiem);
				// Counts whole years and months, a month counting only once its day of month is
				// reached. Example: chosen day 20 with month value 4 in 2000, today day 10 of
				// month value 2 in 2024. Years are 24 and months 3-5=-2, so years drop to 23 and
				// months become 12-5+3=10; because 10<20 they fall to 9, giving 23 years 9 months.
				int year_age=(curr_dt2.get(Calendar.YEAR)-dt1.get(Calendar.YEAR));
				int month_age=((curr_dt2.get(Calendar.MONTH)+1)-(dt1.get(Calendar.MONTH)+1));
			    if(month_age<0)
			    {
			    	year_age--;
		    		month_age=12-(dt1.get(Calendar.MONTH)+1)+(curr_dt2.get(Calendar.MONTH)+1);
		    		if(curr_dt2.get(Calendar.DAY_OF_MONTH)<dt1.get(Calendar.DAY_OF_MONTH))
		    		{
		    			month_age--;
		    		}
			    }
			    else if(month_age==0)
			    {
			    	// Same month but an earlier day means the last year is not finished, so it
			    	// counts as 11 months: chosen 20 March 2000 with today 10 March 2024 gives 23
			    	// years 11 months.
			    	if(curr_dt2.get(Calendar.DAY_OF_MONTH)<dt1.get(Calendar.DAY_OF_MONTH))
			    	{
			    		month_age=11;
			    		year_age--;
			    	}
			    }
			    else if(curr_dt2.get(Calendar.DAY_OF_MONTH)<dt1.get(Calendar.DAY_OF_MONTH))
			    {
			    	// A later month but an earlier day: the last month is not finished.
			    	month_age--;
			    }
			    
				// Days past the last whole month. When today's day is smaller, the length of the
				// previous month is borrowed: today the 10th of March 2024 and chosen day 20, with
				// February 2024 at 29 days, give 29-20+10=19.
				int day_age=0;
				if(curr_dt2.get(Calendar.DAY_OF_MONTH)>dt1.get(Calendar.DAY_OF_MONTH))
				{
					day_age=(curr_dt2.get(Calendar.DAY_OF_MONTH)-dt1.get(Calendar.DAY_OF_MONTH));
				}
				else if(curr_dt2.get(Calendar.DAY_OF_MONTH)<dt1.get(Calendar.DAY_OF_MONTH))
				{			
			        int today = curr_dt2.get(Calendar.DAY_OF_MONTH);
			        curr_dt2.add(Calendar.MONTH, -1);
			        int numDaysInMonth = curr_dt2.getActualMaximum(Calendar.DAY_OF_MONTH);
			       
			        day_age=numDaysInMonth-dt1.get(Calendar.DAY_OF_MONTH)+today;					
				}
				else
				{
					// On the same day of month, a count of 12 months is carried into the years.
					if(month_age==12)
					{
						year_age++;
						month_age=0;
					}
				}
								
				// A linked control that is not a TextBox_control makes the cast throw, which the
				// outer catch prints.
				if(_JSONObject.has("age_year"))
				{
					TextBox_control t=(TextBox_control) _control_manager.getHashMap_name(_JSONObject.get("age_year").toString());
					EditText e=(EditText) t.get_NativeView();
					e.setText(year_age+"");
				}
				if(_JSONObject.has("age_month"))
				{
					TextBox_control t=(TextBox_control) _control_manager.getHashMap_name(_JSONObject.get("age_month").toString());
					EditText e=(EditText) t.get_NativeView();
					e.setText(month_age+"");
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the day list for the selected year and month and re-selects _day. The year and
	 * month adapters must be set and have a selection; otherwise parseInt throws
	 * NumberFormatException, which is not caught here.
	 */
	public void refresh_day_spinner() throws JSONException
	{		
		String select_year=getSpinnerValue(_Spinner_year, _JSONArray_year);
		String select_month=getSpinnerValue(_Spinner_month, _JSONArray_month);
		
		int year=Integer.parseInt(select_year);
		int month=Integer.parseInt(select_month);
		
		
		// enum_months.get takes the 0-based month value, the same index used to build the month
		// list.
		_JSONArray_day=get_JSONArray_text_value_day(enum_months.get(month),year);
		CreateDataAdapter_text_value(_Spinner_day, _JSONArray_day);
		// If _day is past the end of the new month (31 after picking a 30-day month), nothing
		// matches and the selection stays as the new adapter left it.
		setSpinnerValue(_Spinner_day, _JSONArray_day, _day+"");
	}
	public void update_spinner_date(int year,int month,int day)
	{
		
	}
	public void setDateNow()
	{
		
	}
	/**
	 * Loads the {text, value} array into spinner s as SpinnerData items in array order, so spinner
	 * position i matches element i; a missing "text" or "value" key throws JSONException.
	 */
	public void CreateDataAdapter_text_value(Spinner s,JSONArray JSONArray_text_value_data) throws JSONException
	{
		
		SpinnerData[] item = new SpinnerData[JSONArray_text_value_data.length()];
		for(int a=0;a<JSONArray_text_value_data.length();a++)
		{
			
			JSONObject item2=(JSONObject) JSONArray_text_value_data.get(a);
			SpinnerData item3=new SpinnerData();
			item3.add(item2.get("value").toString(), item2.get("text").toString());
			item[a] = item3;
		}
		ArrayAdapter<SpinnerData> spinnerArrayAdapter=new ArrayAdapter<SpinnerData>(_control_manager.get_Activity(), android.R.layout.simple_spinner_dropdown_item,item)
				{
					@Override
					public View getDropDownView(int position,View convertView,ViewGroup parent)
					{
						// Get the current item view
						View view = super.getView(position,convertView,parent);
						
						// Set the drop down view background color
						view.setBackgroundColor(Color.BLACK);						
						TextView tv = (TextView) view.findViewById(android.R.id.text1);
						tv.setTextColor(Color.WHITE);
						return view;
					}	
				};
		s.setAdapter(spinnerArrayAdapter);
		// The height of 30 is in raw pixels, as LayoutParams sizes are.
		LinearLayout.LayoutParams l2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 30);
		s.setLayoutParams(l2);
		s.setAdapter(spinnerArrayAdapter);
		s.setLayoutParams(l2);
	}
	/**
	 * Returns days 1 through 28, 29, 30 or 31, each with equal text and value; February gets 29
	 * only when Check_LeapYear returns 0.
	 */
	public JSONArray get_JSONArray_text_value_day(enum_months month_enum,int year) throws JSONException
	{
		JSONArray JSONArray_text_value=null;
		if(month_enum==enum_months.FEB)
		{
			if(Check_LeapYear(year)==0)
			{
				JSONArray_text_value=new JSONArray();
				for (int a=1;a<=29;a++)
				{
					JSONObject object=new JSONObject();
					object.put("text", a);
					object.put("value", a);
					JSONArray_text_value.put(object);
				}
			}
			else
			{
				JSONArray_text_value=new JSONArray();
				for (int a=1;a<=28;a++)
				{
					JSONObject object=new JSONObject();
					object.put("text", a);
					object.put("value", a);
					JSONArray_text_value.put(object);
				}
			}		
		}
		else if(month_enum==enum_months.APR || month_enum==enum_months.JUN || month_enum==enum_months.SEP || month_enum==enum_months.NOV)
		{
			JSONArray_text_value=new JSONArray();
			for (int a=1;a<=30;a++)
			{
				JSONObject object=new JSONObject();
				object.put("text", a);
				object.put("value", a);
				JSONArray_text_value.put(object);
			}
		}
		else
		{
			JSONArray_text_value=new JSONArray();
			for (int a=1;a<=31;a++)
			{
				JSONObject object=new JSONObject();
				object.put("text", a);
				object.put("value", a);
				JSONArray_text_value.put(object);
			}
		}
		return JSONArray_text_value;
	}
	public JSONArray get_JSONArray_text_value_month() throws JSONException
	{
	
		JSONArray JSONArray_text_value=new JSONArray();
		for (int a=0;a<12;a++)
		{
			
			JSONObject object=new JSONObject();
			object.put("text", enum_months.get_thai_date(enum_months.get(a)));
			object.put("value", a);
			JSONArray_text_value.put(object);		
		}
		return JSONArray_text_value;
	}
	public JSONArray get_JSONArray_text_value_year() throws JSONException
	{
		// Years run newest first, from the current year down to 1901, since the loop stops before
		// 1900; a year value of 2024 shows the text 2567.
		JSONArray JSONArray_text_value=null;
		Calendar today_date = Calendar.getInstance();
		int today_year=today_date.get(Calendar.YEAR);
		int today_month=today_date.get(Calendar.MONTH);
		int today_day=today_date.get(Calendar.DAY_OF_MONTH);		
		JSONArray_text_value=new JSONArray();
		// text shows the Buddhist Era year (+543), value keeps the Gregorian year
		for(int a=today_year;a>1900;a--)
		{
			JSONObject object=new JSONObject();
			object.put("text", (a+543));
			object.put("value", (a));
			JSONArray_text_value.put(object);		
		}		
		return JSONArray_text_value;
			
	}
	/**
	 * Returns 0 for a leap year and 1 otherwise: 2000 gives 0 (divisible by 400), 1900 gives 1
	 * (divisible by 100 but not 400), 2024 gives 0 and 2023 gives 1.
	 */
	public int Check_LeapYear(int y)
	{
		if ( y % 400 != 0 && ( y % 4 != 0 || y % 100 == 0 ) )
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}	
	/**
	 * Selects the first element whose "value" string equals value; with no match the spinner's
	 * selection is unchanged.
	 */
	private void setSpinnerValue(Spinner spinner_date,JSONArray JSONArray_text_value,String value) throws JSONException
	{
		for(int a=0;a<JSONArray_text_value.length();a++)
		{
			JSONObject obj=(JSONObject) JSONArray_text_value.get(a);
			if(obj.get("value").toString().equals(value))
			{
				spinner_date.setSelection(a);
				break;
			}
		}
	}
	/**
	 * Returns the "value" of the element at the selected position, or null when nothing is
	 * selected. The item id can be compared with the index because ArrayAdapter uses the position
	 * as the item id.
	 */
	private String getSpinnerValue(Spinner spinner_date,JSONArray JSONArray_text_value) throws JSONException
	{
		String value=null;
		for(int a=0;a<JSONArray_text_value.length();a++)
		{			
			if(a==spinner_date.getSelectedItemId())
			{
				JSONObject obj=(JSONObject) JSONArray_text_value.get(a);
				value=obj.getString("value");
				break;
			}
		}
		return value;		
	}
	
}
