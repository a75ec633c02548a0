/*
 * Fetches the server's version text from /mbds/service/version.jsp as a background task.
 * doInBackground acts only when the service name is "check_version", and for any other name it
 * returns null. check_version posts an empty form, gunzips the reply and decodes it with the
 * response charset or UTF-8. It returns a JSON array reply re-serialized, any other reply as
 * received, or an error object on a protocol or I/O failure.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cm_digih_func.variable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class post2 extends AsyncTask<Object, Object, String> {

    private Activity  _Activity;
    private Context _Context;
    /**
     * Chooses the action in doInBackground and must not be null, since equals is called on it
     * there.
     */
    private String _service_name;
    private String _url = variable.get_server_url();

    public post2(String service_name , Activity Activity, Context Context ) {

        this._Activity = Activity;
        this._Context = Context;
        this._service_name = service_name;
    }

    protected String doInBackground(Object[] lables) {

        try {
            if(this._service_name.equals("check_version")){
                return check_version();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Reached for any service name other than "check_version", giving a null result.
        return null;
    }

    public String check_version() throws InterruptedException, ExecutionException{

        String json_str = null;

        ConnectivityManager cm = (ConnectivityManager) this._Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without a connection json_str stays null, which differs from the error object returned
        // when the post itself fails.
        if (info != null && info.isConnected()) {

            JSONObject error_json = new JSONObject();
            try {
                error_json.put( "_error" , "1");
                error_json.put( "text" , "error cannot connect to server");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(_url + "/mbds/service/version.jsp");
            List<NameValuePair> nameValuePairs;
            String body = null;

            try {
                nameValuePairs=new ArrayList(2);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                String charset = EntityUtils.getContentCharSet(response.getEntity());
                if (charset == null) {
                    charset = HTTP.UTF_8;
                }

                InputStream unzippedStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
                InputStreamEntity unzEntity = new InputStreamEntity(unzippedStream, -1);
                body = EntityUtils.toString(unzEntity, charset);
                try {
                    // A JSON array reply is re-serialized; a plain version string fails to parse
                    // and is returned as received.
                    JSONArray jsonArray = new JSONArray(body);
                    json_str =  jsonArray.toString();
                } catch (JSONException je) {
                    json_str =  body;
                }

            } catch (ClientProtocolException e) {
                json_str = error_json.toString() ;
            } catch (IOException e) {
                json_str = error_json.toString() ;
            }


        }

        return json_str;
    }

}
