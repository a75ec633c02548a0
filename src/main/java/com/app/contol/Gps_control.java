/*
 * Builds a button control that, when tapped, reads the current location and writes latitude and
 * longitude into two other textbox controls named in its JSON properties. The constructor puts the
 * button inside an outer LinearLayout, sizes and labels it from prop, and in design mode can show
 * the binding name. The click listener looks up the target controls by name through the shared
 * control_manager, so those textboxes must be registered there before the button is tapped. Only
 * the outer layout is exposed; the native view stays null, so this control holds no value of its
 * own.
 */
package com.app.contol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.gen_control.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Gps_control extends control implements icontrol, icontrol_text {

    private String _focus_text_value = "";


    @Override
    public void set_value(String Value) {
        // Without a native view (see the constructor) the control holds no value.
        if (_NativeView == null) return;
        EditText txt = (EditText) _NativeView;
        txt.setText(Value);
    }

    @Override
    public String get_value() {
        if (_NativeView == null) return null;
        EditText txt = (EditText) _NativeView;
        return txt.getText().toString();
    }

    //---------------------------------------------------------
    //GPS控件构造
    //---------------------------------------------------------
    public Gps_control(JSONObject prop, final control_manager manager) throws JSONException {
        super(prop, manager);
        // context is final so the anonymous click listener can capture it for GPSTracker.
        final Context context = manager.get_Context();

        //--------------------
        //最根层容器
        //--------------------
        LinearLayout main_layout = new LinearLayout(context);
        main_layout.setPadding(2, 2, 2, 2);
        main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //--------------------
        //控件容器
        //--------------------
        final Button button = new Button(context);
        button.setTypeface(null, Typeface.BOLD);
        // The height of 32 is temporary; every branch of the width block below replaces these
        // params.
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 32));

        //Text 字体大小
        if (prop.has("font_size"))
            button.setTextSize(Float.parseFloat(prop.get("font_size").toString()));
        else
            button.setTextSize(globalvariable.getFont_size(context));

        //Text Value
        if (prop.has("text"))
            button.setText(prop.get("text").toString());
        else
            button.setText("Get GPS");

        // Gray background and black text are fixed; prop supplies no colors for this button.
        button.setBackgroundResource(R.drawable.button_gray);
        button.setTextColor(context.getResources().getColor(R.color.black));


        //控件宽度 高度
        if (prop.has("width")) {

            // "match_parent" stretches only the outer layout; the button keeps its wrap width and
            // a fixed height of 32 px.
            if (prop.get("width").toString().equals("match_parent")) {
                main_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 32));
            } else {
                main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Any other width is parsed as a pixel count, e.g. "120" gives a 120-wide button
                // with the configured button height; a non-numeric value throws
                // NumberFormatException out of the constructor.
                button.setLayoutParams(new LayoutParams((Integer.parseInt(prop.get("width").toString())), globalvariable.getButton_size(context)));
            }
        } else {
            main_layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, globalvariable.getButton_size(context)));
        }


        if (prop.has("gravity")) {

            // Only "right" is recognised; any other gravity value leaves the default alignment.
            if (prop.get("gravity").toString().equals("right")) {
                main_layout.setGravity(Gravity.RIGHT);
            }
        }


        // A new GPSTracker is built on each tap, and no location is kept between taps.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //--------------------------------------------------
                // create class object
                //--------------------------------------------------
                GPSTracker gps = new GPSTracker(context);

                // check if GPS enabled
                if (gps.canGetLocation()) {
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                    // Returning here leaves both target textboxes unchanged when location is
                    // unavailable.
                    return;
                }



                //latitude 纬度
                if ( _JSONObject.has("textbox_latitude")) {
                    try {
                        // The property value is a control name, and the control found is cast to
                        // TextBox_control, so naming any other control type throws
                        // ClassCastException inside the listener.
                        TextBox_control control_textbox_view = (TextBox_control)  _control_manager.getHashMap_name(_JSONObject.get("textbox_latitude").toString());
                        EditText textbox = (EditText)  control_textbox_view.get_NativeView();
                        // Coordinates are written as Double.toString text, e.g. 31.2304 becomes
                        // "31.2304", and very small values can appear in exponent form such as
                        // "1.0E-4".
                        textbox.setText(Double.toString(gps.getLatitude()));
                    } catch (JSONException e) {
                        // A JSONException here skips only latitude; longitude is still attempted
                        // below.
                        e.printStackTrace();

                    }
                }

                //longitude 经度
                if ( _JSONObject.has("textbox_longitude")) {
                    try {
                        TextBox_control control_textbox_view = (TextBox_control)  _control_manager.getHashMap_name(_JSONObject.get("textbox_longitude").toString());
                        EditText textbox = (EditText)  control_textbox_view.get_NativeView();
                        textbox.setText(Double.toString(gps.getLongitude()));
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }


            }
        });

        //Text 字体大小
        if (prop.has("font_size"))
            button.setTextSize(Float.parseFloat(prop.get("font_size").toString()));
        else
            button.setTextSize(globalvariable.getFont_size(context));


        //-----------------------------------
        //--设计模式下，是否需要显示 binding
        //-----------------------------------
        if (manager.is_binnding_mode()) {
            // The red binding label is added before the button, so it sits to the button's left in
            // the default horizontal layout.
            if (prop.has("binding")) {
                TextView label_temp = new TextView(context);
                label_temp.setTextColor(Color.parseColor("#ff0000"));
                label_temp.setText(prop.getString("binding"));
                main_layout.addView(label_temp);
            }
        }

        main_layout.addView(button);

        //--------------------
        //对View对象进行定义
        //--------------------

        //NativeView 一些属性不能设定在容器对象里面,通常这里是关联到按钮
        this._NativeView = null;
        //MainView 有些控件带 binding ,可能会在它的外层包容一个布局,用来显示binding,这里就是用来访问那个外层容器的
        this._MainView = main_layout;

        // Called last, after both view fields are set, with the outer layout as the view to
        // configure.
        setVeiwDefaultProp(this, this._MainView, prop);

    }



}
