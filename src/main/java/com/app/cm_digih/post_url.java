/*
 * Posts a caller-given JSON string to a caller-given URL and saves the reply to post.json in the
 * project directory. send follows the same steps as in post: the form field _json, the response
 * charset or UTF-8, gunzip, and then a re-serialized JSON array or the raw text, with an error
 * object on failure. send_data runs only when a network is connected. Otherwise it shows a short
 * toast on the UI thread and leaves post.json as it was.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cm_digih_func.variable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class post_url extends AsyncTask<Object, Object, Object> {

    private Activity  _Activity;
    private Context _Context;
    /**
     * Full target URL passed straight to HttpPost, not a base to which a service path is appended.
     */
    private String _url;
    private String _json_post;
    public post_url(Activity Activity, Context Context ,String url,String json_post) {

        this._Activity = Activity;
        this._Context = Context;
        this._url = url;
        this._json_post = json_post;
    }

    /**
     * Runs send_data off the UI thread. The task result is always null, and interrupt or execution
     * errors are only printed.
     */
    protected Object doInBackground(Object[] lables) {

        try {
            send_data();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the reply text for the posted JSON. A JSON array comes back re-serialized, any other
     * body comes back unchanged, and a protocol or I/O failure returns the error object built
     * first.
     */
    private String send(String url ,String json){

        JSONObject error_json = new JSONObject();
        try {
            error_json.put( "_error" , "1");
            error_json.put( "text" , "error cannot connect to server");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient httpclient = new DefaultHttpClient();
        Log.e("service >>>>> " , url);
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> nameValuePairs;
        String body = null;

        Log.e("error >>>>> ","11111");
        try {
            nameValuePairs=new ArrayList(2);

            nameValuePairs.add(new BasicNameValuePair("_json", json));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
            Log.e("error >>>>> ","aaaaa");
            HttpResponse response = httpclient.execute(httppost);
            String charset = EntityUtils.getContentCharSet(response.getEntity());
            Log.e("error >>>>> ",String.valueOf(charset));
            if (charset == null) {
                charset = HTTP.UTF_8;
            }

            InputStream unzippedStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
            Log.e("error >>>>> ","bbbbb");
            InputStreamEntity unzEntity = new InputStreamEntity(unzippedStream, -1);
            body = EntityUtils.toString(unzEntity, charset);
            try {
                Log.e("error >>>>> ","ccc");
                Log.e("error >>>>> ",String.valueOf(body.length()));
                // Parsing only checks whether the body is an array; any other body falls to the
                // catch and is returned raw.
                JSONArray jsonArray = new JSONArray(body);
                Log.e("error >>>>> ","ddd");
                return  jsonArray.toString();
            } catch (JSONException je) {
                Log.e("error >>>>> ",String.valueOf(body.length()));
                return body;
            }

        } catch (ClientProtocolException e) {
            body = error_json.toString() ;
        } catch (IOException e) {
            body = error_json.toString() ;
        }

        return body;
    }

    public void send_data() throws InterruptedException, ExecutionException{

        ConnectivityManager cm = (ConnectivityManager) this._Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // The reply, including the error object on a failed post, is written over post.json,
            // so the file holds the outcome of the latest connected call.
            String json_result = send(this._url, this._json_post);
            File f = new File(variable.get_project_directory(this._Context) + "/post.json");
            if(f.exists()){
                f.delete();
            }
            FileWriter __f ;
            try {
                __f = new FileWriter(f);
                __f.write(json_result);
                __f.flush();
                __f.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // toasts must be shown on the UI thread
            this._Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_Context, "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Builds a query string from URL-encoded name=value pairs joined by "&", e.g. ("k","a b")
     * gives k=a+b.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

}
