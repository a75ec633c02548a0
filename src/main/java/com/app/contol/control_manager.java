/*
 * Builds an Android form from a JSON description and turns the built form back into JSON.
 * read_json loads an asset's text and remembers the Activity and asset name. jsonarray_to_controls
 * creates one control per JSON element according to its "type" and adds that control's main view
 * to the given ViewGroup. For container types it recurses into the element's "control" array, and
 * it registers every control in the name, binding and switch-group maps. Once the whole tree
 * exists, each bound control gets do_after_load_control. The controls_to_json methods walk the
 * binding map to emit either values plus device and location fields or a field template, so
 * read_json must run before them; save_queue and save_text write JSON arrays to files.
 */
package com.app.contol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import func.func_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class control_manager {

    /**
     * Controls keyed by their name; a control whose name repeats replaces the earlier one, and
     * controls with a null name are never stored.
     */
    private HashMap<String,icontrol> _HashMap_name = new HashMap<String,icontrol>();
    /**
     * Controls keyed by binding; this is the only map that do_after_gen_control and the three
     * serializers walk, so a control without a binding gets no after-load hook and no output key.
     * A repeated binding keeps only the last control built.
     */
    private HashMap<String,icontrol> _HashMap_binding = new HashMap<String,icontrol>();
    /**
     * Switch controls per "group" value, each list in the order the controls were built, which is
     * depth-first document order.
     */
    private HashMap<String,ArrayList<Switch_control>> _HashMap_switch_group = new HashMap<String,ArrayList<Switch_control>>();
    private int _error_Gravity = Gravity.CENTER;
    /**
     * Color kept as a hex text such as "#FF0000"; set_error_color stores whatever text it is given
     * without checking it.
     */
    private String _error_color = "#FF0000";
    private String _disable_color= "#c0c0c0";
    private Context _Context;
    private Activity _Activity;

    /**
     * Popup view shared with the controls; set_popup_view hides it as it stores it.
     */
    private View _popup_view;
    private boolean _is_binnding_mode = false;

    public control_manager(Context Context){
        this._Context = Context;
    }

    public void set_binnding_mode(Boolean is_binnding_mode){
        // Boolean.TRUE.equals turns a null argument into false instead of failing on unboxing.
        this._is_binnding_mode = Boolean.TRUE.equals(is_binnding_mode);
    }

    public Boolean is_binnding_mode(){
        return this._is_binnding_mode;
    }

    public String get_disable_color(){
        return this._disable_color;
    }

    public void set_disable_color(String _disable_color){
        this._disable_color = _disable_color;
    }

    public String get_error_color(){
        return this._error_color;
    }

    public void set_error_color(String _error_color_html_code){
        this._error_color = _error_color_html_code;
    }

    public int get_error_gravity(){
        return this._error_Gravity;
    }

    public void set_error_gravity(int Gravity){
        this._error_Gravity = Gravity;
    }

    public Context get_Context(){
        return _Context;
    }

    public void set_Context(Context _Context){
        this._Context = _Context;
    }

    public Activity get_Activity(){
        return this._Activity;
    }

    public void set_popup_view(View popup_view){
        // The view is hidden before it is stored; a null argument throws here and leaves the field
        // unchanged.
        popup_view.setVisibility(View.GONE);
        this._popup_view = popup_view;
    }

    public View get_popup_view(){
        return this._popup_view;
    }

    public void addHashMap_name(String name,control control){
        if(name!=null) {
            _HashMap_name.put(name, control);
        }
    }

    public void addHashMap_binding(String binding,control control){
        if(binding!=null) {
            _HashMap_binding.put(binding, control);
        }
    }

    /**
     * The first switch of a group creates its list and later ones append to it, so the list grows
     * in build order.
     */
    public void addHashMap_switch_group(String group,Switch_control Switch_control){
        if(group!=null) {
            if(!this._HashMap_switch_group.containsKey(group)) {
                ArrayList<Switch_control> ArrayList_Switch_control = new ArrayList<Switch_control>();
                ArrayList_Switch_control.add(Switch_control);
                this._HashMap_switch_group.put(group,ArrayList_Switch_control);
            }else{
                ArrayList<Switch_control> ArrayList_Switch_control = this._HashMap_switch_group.get(group);
                ArrayList_Switch_control.add(Switch_control);
            }
        }
    }

    public ArrayList<Switch_control> getSwitchGroup(String group)
    {
        // Unknown groups give null, not an empty list, so callers must check for null.
        return (this._HashMap_switch_group.containsKey(group)?this._HashMap_switch_group.get(group):null);
    }

    /**
     * Returns null for a name that no control registered.
     */
    public icontrol getHashMap_name(String name){
        return _HashMap_name.get(name);
    }

    private boolean is_jsonobject(Object Object){
        // instanceof is false for null, so a null value gives false.
        return (Object instanceof JSONObject);
    }

    private boolean is_jsonarray(Object Object){
        return (Object instanceof JSONArray);
    }

    private int getResourceDrawableByString(String name){
        String mDrawableName = "myimg";
        // Looks up a drawable called "myimg" in the package passed as name; Android's
        // getIdentifier returns 0 when no such resource exists.
        int resID = _Context.getResources().getIdentifier(mDrawableName , "drawable" , name);
        return resID;
    }

    /**
     * Adds a row with a "Loading" caption and an animated loading image on top of whatever the
     * group already holds, and paints the group white.
     */
    public void load_screen(ViewGroup ViewGroup1){
        TextView TextView1 = new TextView(_Context);
        TextView1.setText( "Loading");
        TextView1.setTextSize(Float.parseFloat( "28"));
        TextView1.setTextColor(Color.parseColor("#0077cc"));
        TextView1.setPadding(5,5,5,5);

        GifWebView GIFView1 = new GifWebView(_Context, "file:///android_asset/pic/loading.gif");
        // Layout sizes are in pixels, so the image is 50 by 50 pixels whatever the screen density.
        GIFView1.setLayoutParams(new LinearLayout.LayoutParams(50, 50));

        LinearLayout LinearLayout1 = new LinearLayout(_Context);
        LinearLayout1.addView(TextView1);
        LinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout1.addView(GIFView1);
        LinearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout1.setPadding(5,40,5,5);

        ViewGroup1.setBackgroundColor(Color.parseColor("#ffffff"));
        ViewGroup1.addView(LinearLayout1);
    }

    public void remove_load_screen(ViewGroup ViewGroup1){
        // Removes every child of the group, not only the loading row, so any form views added to
        // it are dropped too.
        ViewGroup1.removeAllViews();
    }

    /**
     * Runs only after the whole tree is built, so every hook sees both maps already filled with
     * all controls of the pass. The cast succeeds because addHashMap_binding only accepts control
     * objects.
     */
    private void do_after_gen_control(){
        Set<String> Set_key = _HashMap_binding.keySet();
        for(String key : Set_key){
            icontrol icontrol1 = _HashMap_binding.get ( key );
            control control1 = (control)icontrol1;
            control1.do_after_load_control();
        }
    }

    /**
     * The recursion is kept private so that the after-load hooks run once for the whole tree
     * rather than once per nested level. The maps are never cleared, so a second call also reruns
     * the hooks of controls built earlier.
     */
    public void jsonarray_to_controls(View View,JSONArray JSONArray_control) throws JSONException {
        jsonarray_to_controls_recur(View,JSONArray_control);
        do_after_gen_control();
    }

    /**
     * Same as the two-argument form but first stores and hides popup_view.
     */
    public void jsonarray_to_controls(View View,JSONArray JSONArray_control,View popup_view) throws JSONException {
        jsonarray_to_controls_recur(View,JSONArray_control,popup_view);
        do_after_gen_control();
    }

    private void jsonarray_to_controls_recur(View View,JSONArray JSONArray_control) throws JSONException{
        jsonarray_to_controls_recur(View,JSONArray_control,null);
    }

    /**
     * Nested calls pass null, so only the outer call sets the popup. If View is not a ViewGroup,
     * nothing is built and nothing is registered.
     */
    private void jsonarray_to_controls_recur(View View,JSONArray JSONArray_control,View popup_view) throws JSONException{
        if(popup_view!=null) {
            this.set_popup_view(popup_view);
        }

        if(View instanceof ViewGroup){
            ViewGroup ViewGroup1 = (ViewGroup)View;
                for (int i = 0; i < JSONArray_control.length(); i++) {
                    // Each array element must be a JSON object or the cast throws; an unmatched
                    // type yields null here, which addView rejects with an exception.
                    View View1 = jsonobject_to_control ( (JSONObject) JSONArray_control.get ( i ) );
                    ViewGroup1.addView ( View1 );
                }
        }
    }

    /**
     * Stores the Activity and asset name before reading, so they are kept even when the read
     * fails; the serializers later take the system services from that Activity and write the name
     * as _version_name.
     */
    public String read_json(Activity FragmentActivity,String json_file_name){
        this._json_file_name = json_file_name;
        this._Activity      = FragmentActivity;
        String json;
        try {
            InputStream is = FragmentActivity.getAssets().open(json_file_name);

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8 and also kept in _json_file.
            json = new String(buffer, "UTF-8");
            this._json_file = json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    private String _json_file;
    private String _json_file_name;
    /**
     * Picks a control class by comparing the "type" value with each known name in turn;
     * get("type") throws JSONException when the key is absent. Container types build their
     * "control" children before registering themselves, so children enter the maps before their
     * parent. The method returns the control's main view, or null after logging when no name
     * matches.
     */
    private View jsonobject_to_control(JSONObject JSONObject1) throws JSONException {
        if(JSONObject1.has("binding"))
        {
            // Logs each element's binding at error level while building.
            Log.e("--->",JSONObject1.get("binding").toString());
        }
        View View = null;
        if (true){
            if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"LinearLayout")) {
                control control1 = new LinearLayout_control(JSONObject1,this);
                if(JSONObject1.has( "control" )) {
                    // Children go into the control's container view, not its main view; a
                    // "control" value that is not an array makes the cast throw.
                    this.jsonarray_to_controls_recur ( control1.get_ControlContianerView (), (JSONArray)JSONObject1.get ( "control" ));
                }
                this.addHashMap_name ( control1.get_name (), control1 );
                this.addHashMap_binding ( control1.get_binding (), control1 );
                View = control1.get_MainView ();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"AccordionLayout")){
                control control1 = new AccordionLayout_control(JSONObject1,this);

                if(JSONObject1.has( "control" )) {
                    this.jsonarray_to_controls_recur(control1.get_ControlContianerView(), (JSONArray) JSONObject1.get("control"));
                }

                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"ButtonOption")){
                control control1 = new ButtonOption_control(JSONObject1,this);
                if(JSONObject1.has( "control" )) {
                    this.jsonarray_to_controls_recur(control1.get_ControlContianerView(), (JSONArray) JSONObject1.get("control"));
                }
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();

                // The visibility map is refreshed only after the option's children have been built
                // and registered.
                if(JSONObject1.has( "map_visible_container_name" )) {
                    ((ButtonOption_control) control1).refresh_map_visible_container_name(JSONObject1);
                }

            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Select")){
                control control1 = new Select_control(JSONObject1,this);
                if(JSONObject1.has( "control" )) {
                    this.jsonarray_to_controls_recur(control1.get_ControlContianerView(), (JSONArray) JSONObject1.get("control"));
                }
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Switch")){
                control control1 = new Switch_control(JSONObject1,this);
                if(JSONObject1.has( "control" )) {
                    this.jsonarray_to_controls_recur(control1.get_ControlContianerView(), (JSONArray) JSONObject1.get("control"));
                }
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);

                if(JSONObject1.has( "group" )) {
                    // The group value is turned into text, so a numeric group 1 and a text group
                    // "1" both land in list "1".
                    this.addHashMap_switch_group ( JSONObject1.get ( "group" ).toString (), (Switch_control) control1);
                }

                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"SelectPopup")){
                // Types from here on ignore any "control" array, so nested elements under them are
                // never built.
                control control1 = new SelectPopup_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"CheckBox")){
                control control1 = new CheckBox_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Image")){
                control control1 = new Image_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Button")){
                control control1 = new Button_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Label")){
                control control1 = new Label_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"DatePicker")){
                control control1 = new DatePicker_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"TextBox")){
                control control1 = new TextBox_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"GalleryUpload")){
                control control1 = new GalleryUpload_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"Gps")){
                control control1 = new Gps_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }else if(func_2.is_lower_equal_lower(JSONObject1.get ( "type" ),"QrReader")){
                control control1 = new QrReader_control(JSONObject1,this);
                this.addHashMap_name(control1.get_name(), control1);
                this.addHashMap_binding(control1.get_binding(), control1);
                View = control1.get_MainView();
            }
        }
        // Reached only when no type name matched, because every branch sets View from
        // get_MainView.
        if(View==null){
            Log.e ( "error", "json cannot convert control "+JSONObject1.get ( "type" ));
        }

        return View;
    }

    /**
     * Produces an object with each binding mapped to an empty string plus a random _uid. It calls
     * getSystemService on the Activity stored by read_json, so it needs read_json to have run
     * first; getDeviceId also needs the phone-state permission, or Android throws
     * SecurityException.
     */
    public String controls_to_json_binding_map(String task_name,String task_note) throws JSONException {
        TelephonyManager tManager = (TelephonyManager)this._Activity.getSystemService( Context.TELEPHONY_SERVICE);
        String deviceid = tManager.getDeviceId();

        WifiManager wifiManager = (WifiManager) _Context .getSystemService( Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();

        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        String ipAddress = BigInteger.valueOf(dhcp.netmask).toString();


        // Only the tracker's latitude and longitude fields are read, and String.valueOf writes
        // them as decimal text.
        GPSTracker gpsTracker = new GPSTracker(_Context);
        String stringLatitude = String.valueOf(gpsTracker.latitude);
        String stringLongitude = String.valueOf(gpsTracker.longitude);

        JSONObject JSONObject_data = new JSONObject();
        Set<String> Set_key = this._HashMap_binding.keySet();
        for(String key : Set_key){
            icontrol icontrol1 = this._HashMap_binding.get ( key );
            control control1 = (control)icontrol1;
            if(control1._JSONObject.has( "text" )) {
                String text = control1._JSONObject.getString( "text" );
            }
            if(icontrol1.get_binding()!=null){
                if(icontrol1 instanceof DatePicker_control){
                    JSONObject_data.put(icontrol1.get_binding(),"");
                }else if(icontrol1 instanceof ButtonOption_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();
                    JSONArray JSONArray_option = (JSONArray)JSONObject_control.get("option");
                    JSONArray JSONArray_value = new JSONArray();
                    for(int i = 0 ; i < JSONArray_option.length() ; i++ ){
                        JSONArray_value.put(((JSONObject)JSONArray_option.get(i)).getString("value"));
                    }
                    JSONObject JSONObject1 = new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"value\":\"\", \"note\": \"\" } }");
                    JSONObject JSONObject2 = ((JSONObject)JSONObject1.get ( "$data" ));
                    JSONObject2.put("value",JSONArray_value);
                    JSONObject2.put("note",JSONObject_control.get("option"));

                    JSONObject_data.put(icontrol1.get_binding(),"");
                }else if(icontrol1 instanceof Switch_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();

                    JSONObject_data.put(icontrol1.get_binding(),"");
                }else if(icontrol1 instanceof Select_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();
                    JSONArray JSONArray_data = (JSONArray)JSONObject_control.get("data");
                    JSONArray JSONArray_value = new JSONArray();
                    JSONObject JSONObject1 = new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"value\":\"\", \"note\": \"\" } }");
                    JSONObject JSONObject2 = ((JSONObject)JSONObject1.get ( "$data" ));
                    JSONObject2.put("value",JSONArray_value);
                    JSONObject2.put("note",JSONObject_control.get("data"));

                    JSONObject_data.put(icontrol1.get_binding(),"");
                    JSONObject_data.put(icontrol1.get_binding(),"");
                }else{
                    JSONObject_data.put(icontrol1.get_binding(),"");
                }
            }
        }

        // A fresh random UUID on each call, so two calls never share the same _uid in practice.
        UUID uuid = UUID.randomUUID();
        JSONObject_data.put("_uid", uuid.toString());

        return JSONObject_data.toString();

    }

    /**
     * Produces a template in which each binding maps to a {"$data": {...}} descriptor with type,
     * nullability and a note. The descriptor depends on the control's class: dates get a fixed
     * note, switches list the values 0 and 1, button options and selects carry their choices, and
     * every other class gets a plain descriptor. Fixed metadata keys and a random _uid are added
     * last. It needs read_json first, for the same Activity reason as the binding map.
     */
    public String controls_to_json_binding_format(String task_name,String task_note) throws JSONException {
        TelephonyManager tManager = (TelephonyManager)this._Activity.getSystemService( Context.TELEPHONY_SERVICE);
        String deviceid = tManager.getDeviceId();

        WifiManager wifiManager = (WifiManager) _Context .getSystemService( Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();

        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        String ipAddress = BigInteger.valueOf(dhcp.netmask).toString();


        GPSTracker gpsTracker = new GPSTracker(_Context);
        String stringLatitude = String.valueOf(gpsTracker.latitude);
        String stringLongitude = String.valueOf(gpsTracker.longitude);

        JSONObject JSONObject_data = new JSONObject();
        Set<String> Set_key = this._HashMap_binding.keySet();
        for(String key : Set_key){
            icontrol icontrol1 = this._HashMap_binding.get ( key );
            control control1 = (control)icontrol1;
            if(control1._JSONObject.has( "text" )) {
                String text = control1._JSONObject.getString( "text" );
            }
            if(icontrol1.get_binding()!=null){
                if(icontrol1 instanceof DatePicker_control){
                    JSONObject_data.put(icontrol1.get_binding(),new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"ปีเดือนวัน\" } }") );
                }else if(icontrol1 instanceof ButtonOption_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();
                    // "option" must be an array of objects that each hold a "value" string;
                    // otherwise get, the cast or getString throws.
                    JSONArray JSONArray_option = (JSONArray)JSONObject_control.get("option");
                    JSONArray JSONArray_value = new JSONArray();
                    for(int i = 0 ; i < JSONArray_option.length() ; i++ ){
                        // Collects each option's value; options [{"value":"a"},{"value":"b"}] give
                        // ["a","b"], while "note" receives the full option array.
                        JSONArray_value.put(((JSONObject)JSONArray_option.get(i)).getString("value"));
                    }
                    JSONObject JSONObject1 = new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"value\":\"\", \"note\": \"\" } }");
                    JSONObject JSONObject2 = ((JSONObject)JSONObject1.get ( "$data" ));
                    JSONObject2.put("value",JSONArray_value);
                    JSONObject2.put("note",JSONObject_control.get("option"));

                    JSONObject_data.put(icontrol1.get_binding(),JSONObject1);
                }else if(icontrol1 instanceof Switch_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();

                    JSONObject JSONObject1 = new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"value\":[0,1], \"note\": \"0=ไม่เลือก,1=เลือก\" } }");

                    JSONObject_data.put(icontrol1.get_binding(),JSONObject1);
                }else if(icontrol1 instanceof Select_control){
                    JSONObject JSONObject_control = icontrol1.get_JSONObject_control();
                    // "data" must exist and be an array; the descriptor's "note" carries that
                    // array while its "value" stays an empty array.
                    JSONArray JSONArray_data = (JSONArray)JSONObject_control.get("data");
                    JSONArray JSONArray_value = new JSONArray();
                    JSONObject JSONObject1 = new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"value\":\"\", \"note\": \"\" } }");
                    JSONObject JSONObject2 = ((JSONObject)JSONObject1.get ( "$data" ));
                    JSONObject2.put("value",JSONArray_value);
                    JSONObject2.put("note",JSONObject_control.get("data"));

                    JSONObject_data.put(icontrol1.get_binding(),JSONObject1);
                    JSONObject_data.put(icontrol1.get_binding(),JSONObject1);
                }else{
                    JSONObject_data.put(icontrol1.get_binding(),new JSONObject("{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"\" } }"));
                }
            }
        }

        // These metadata values are plain strings holding JSON text, not nested objects, so they
        // come out as escaped strings such as "{ \"$data\": ... }".
        JSONObject_data.put("_device_id","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"หมายเลขเครื่อง\" } }");
        JSONObject_data.put("_device_mac","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"mac address\" } }");
        JSONObject_data.put("_device_ip","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"ip address\" } }");
        JSONObject_data.put("_latitude","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"latitude\" } }");
        JSONObject_data.put("_longitude","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"longitude\" } }");
        JSONObject_data.put("_version_name","{ \"$data\": { \"type\": \"string\", \"is_null\": 1, \"is_uniqe\": 1, \"note\": \"model_name\" } }");
        // "_version" is the two-character string "[]", not a JSON array.
        JSONObject_data.put("_version", "[]");

        UUID uuid = UUID.randomUUID();
        JSONObject_data.put("_uid", uuid.toString());

        return JSONObject_data.toString();
    }

    /**
     * Same as the three-argument form with an empty app version.
     */
    public String controls_to_json(String task_name,String task_note) throws JSONException {
        return controls_to_json(task_name,task_note,"");
    }

    /**
     * Collects each bound control's current value together with device, network and location
     * fields and a random _uid. It relies on the Activity stored by read_json, so read_json must
     * be called first.
     */
    public String controls_to_json(String task_name,String task_note,String version) throws JSONException {
        TelephonyManager tManager = (TelephonyManager)this._Activity.getSystemService( Context.TELEPHONY_SERVICE);
        String deviceid = tManager.getDeviceId();

        WifiManager wifiManager = (WifiManager) _Context .getSystemService( Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();

        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // BigInteger.valueOf keeps the int's sign and writes it in decimal, so an int such as
        // 0xC801A8C0 comes out as "-939415360", not as dotted text.
        String ipAddress = BigInteger.valueOf(dhcp.ipAddress).toString();

        GPSTracker gpsTracker = new GPSTracker(_Context);
        String stringLatitude = String.valueOf(gpsTracker.latitude);
        String stringLongitude = String.valueOf(gpsTracker.longitude);

        JSONObject JSONObject_data = new JSONObject();
        Set<String> Set_key = this._HashMap_binding.keySet();
        for(String key : Set_key){
            icontrol icontrol1 = this._HashMap_binding.get ( key );
            control control1 = (control)icontrol1;
            if(control1._JSONObject.has( "text" )) {
                String text = control1._JSONObject.getString( "text" );
            }
            if(icontrol1.get_binding()!=null){
                // A null value is stored as JSONObject.NULL because org.json drops the key when
                // put is given plain null; this way the binding still appears, written as null.
                if(icontrol1.get_value()==null){
                    JSONObject_data.put(icontrol1.get_binding(),JSONObject.NULL);
                }else {
                    JSONObject_data.put(icontrol1.get_binding(), icontrol1.get_value());
                }
            }
        }

        // These fixed keys are put after the controls, so a control whose binding is, say,
        // "_device_id" has its value overwritten.
        JSONObject_data.put("_app_version",version);
        JSONObject_data.put("_device_id",deviceid);
        JSONObject_data.put("_device_mac",macAddress);
        JSONObject_data.put("_device_ip",ipAddress);
        JSONObject_data.put("_latitude",stringLatitude);
        JSONObject_data.put("_longitude",stringLongitude);
        // The asset name given to read_json marks which form description produced the data.
        JSONObject_data.put("_version_name", this._json_file_name);

        UUID uuid = UUID.randomUUID();
        JSONObject_data.put("_uid",uuid.toString());

        return JSONObject_data.toString();

    }

    /**
     * Appends {"filename": FileName} to the JSON array stored at FileLocation and rewrites the
     * whole file. It returns an empty string, or null when the file can't be read or written.
     */
    public String save_queue(String FileLocation,String FileName) throws JSONException {
        // FileLocation must be a full file path; its parent folders are created when the file is
        // absent.
        File gpxfile = new File(FileLocation);
        try{
            // For a bare file name getParentFile is null, and the resulting exception is swallowed
            // by the empty catch, as is a false result from mkdirs.
            if(!gpxfile.exists())
                gpxfile.getParentFile().mkdirs();
        }catch ( Exception e ){}

        JSONArray JSONArray1 = new JSONArray();
        String StringArray1 = "";
        // A missing or empty file starts a new array. If reading fails, the file is left as it is.
        if(gpxfile.exists()) {
            try {
                StringArray1 = func_2.read_file(FileLocation);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Content that is not a JSON array throws JSONException out of the method before anything
        // is written, leaving the file unchanged.
        if(!StringArray1.equals("")) {
            JSONArray1 =  new JSONArray(StringArray1);
        }

        JSONObject JSONObject1 = new JSONObject();
        // With a file holding [{"filename":"a"}] and FileName "b", the file becomes
        // [{"filename":"a"},{"filename":"b"}].
        JSONObject1.put("filename", FileName);

        JSONArray1.put(JSONObject1);

        FileWriter writer = null;

        try {
            // FileWriter truncates the file. Write errors are printed and give null.
            writer = new FileWriter(gpxfile);
            writer.write(JSONArray1.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // An empty string signals success, as opposed to null for an I/O failure.
        return "";
    }

    /**
     * Replaces the file with a one-element array holding body. It returns an empty string, or null
     * when the file can't be written.
     */
    public String save_text(String FileLocation,String body) throws JSONException {
        // Any earlier content is discarded rather than appended to, unlike save_queue.
        File gpxfile = new File(FileLocation);

        try{
            // As in save_queue, a missing parent or a failed mkdirs is silently ignored here and
            // only shows up when the file is opened.
            if(!gpxfile.exists())
                gpxfile.getParentFile().mkdirs();

        }catch ( Exception e ){

        }

        JSONArray JSONArray1 = new JSONArray();
        // body must be JSON object text; anything else throws JSONException before the file is
        // touched. For example, {"x":1} is written as [{"x":1}].
        JSONObject JSONObject1 = new JSONObject(body);
        JSONArray1.put(JSONObject1);

        FileWriter writer = null;

        try {
            // FileWriter truncates the file, and a failure while opening or writing is printed and
            // gives null.
            writer = new FileWriter(gpxfile);

            writer.write(JSONArray1.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return "";
    }
}
