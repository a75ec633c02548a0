/*
 * Uploads queued records from the project's db folder to the server as a background task.
 * send_data checks for a network, takes one file from db, and picks an insert service from the
 * file name. For each record in the file it resizes base64 images, stamps date, time and
 * credentials, runs a version check, and posts the record through send. The file is deleted only
 * after every reply parses as a JSON array, so a failed upload keeps it queued for a later run.
 * send and send_check_version share the same post, charset and gunzip steps, and differ in form
 * body and failure result.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import cm_digih_func.variable;

import func.func_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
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

public class post extends AsyncTask<Object, Object, Object> {

    private Activity  _Activity;
    private Context _Context;
    /**
     * Server base URL, read once when the task is built; every service path below is appended to
     * it.
     */
    private String _url = variable.get_server_url();

    /**
     * The Activity supplies the connectivity service, and the Context is passed to variable to
     * locate the project directory.
     */
    public post(Activity Activity, Context Context ) {

        this._Activity = Activity;
        this._Context = Context;

    }

    /**
     * Runs send_data on the worker thread. The task result is always null, and interrupt or
     * execution errors are only printed.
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
     * Posts the JSON string as the single form field _json to the base URL plus /mbds/service/
     * plus the service name, and returns the reply text. A reply that parses as a JSON array comes
     * back re-serialized by JSONArray, and any other reply comes back as received. A protocol or
     * I/O failure returns the error object built first, with _error set to "1" and a text message.
     */
    private String send(String service,String json){

        JSONObject error_json = new JSONObject();
        try {
            error_json.put( "_error" , "1");
            error_json.put( "text" , "error cannot connect to server");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient httpclient = new DefaultHttpClient();
        Log.e("service >>>>> " , _url + "/mbds/service/" + service);
        HttpPost httppost = new HttpPost(_url + "/mbds/service/" + service);
        List<NameValuePair> nameValuePairs;
        String body = null;

        Log.e("error >>>>> ","11111");
        try {
            nameValuePairs=new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("_json", json));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
            Log.e("error >>>>> ","aaaaax");
            HttpResponse response = httpclient.execute(httppost);
            // The charset comes from the response Content-Type; without one the body is decoded as
            // UTF-8.
            String charset = EntityUtils.getContentCharSet(response.getEntity());
            Log.e("error >>>>> ",String.valueOf(charset));
            if (charset == null) {
                charset = HTTP.UTF_8;
            }

            // getUngzippedContent unwraps a gzip-encoded entity and otherwise gives the plain
            // stream; the -1 marks the content length as unknown.
            InputStream unzippedStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
            Log.e("error >>>>> ","bbbbbx");
            InputStreamEntity unzEntity = new InputStreamEntity(unzippedStream, -1);
            body = EntityUtils.toString(unzEntity, charset);
            try {
                Log.e("error >>>>> ","ccc");
                Log.e("error >>>>> ",String.valueOf(body.length()));
                // Parsing only tests the shape: a body that is a JSON object or plain text falls
                // to the catch and is returned unchanged.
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

    /**
     * Same flow as send, but it posts an empty form to check_version.jsp, and gives null when the
     * server can't be reached.
     */
    private String send_check_version(){

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(_url + "/mbds/service/check_version.jsp");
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
                JSONArray jsonArray = new JSONArray(body);
                return  jsonArray.toString();
            } catch (JSONException je) {
                return body;
            }

        } catch (ClientProtocolException e) {
            body = null ;
        } catch (IOException e) {
            body = null ;
        }

        return body;
    }

    /**
     * Handles at most one file from db per call; with no active connection it does nothing at all.
     */
    public void send_data() throws InterruptedException, ExecutionException{

        ConnectivityManager cm = (ConnectivityManager) this._Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {

            // Both folders are created when missing, so the listing below normally finds an
            // existing db directory; the null check still guards a failed listing.
            File dbf = new File(variable.get_project_directory(this._Context) + "/db");
            if (!dbf.exists()) {
                dbf.mkdirs();
            }

            File dbf_f = new File(variable.get_project_directory(this._Context) + "/db_f");
            if (!dbf_f.exists()) {
                dbf_f.mkdirs();
            }

            String files_name;
            String service_name = "";
            File[] listOfFiles = dbf.listFiles();
            // Only the first entry of listFiles is handled, and File.listFiles gives no fixed
            // order, so which queued file goes first is not defined.
            if(listOfFiles != null && listOfFiles.length > 0){
                files_name = listOfFiles[0].getName();
                String [] parts = files_name.split("\\.");
                // A name containing a dot, such as a.tmp, is deleted without being sent; only
                // dot-free names are treated as queued records.
                if(parts.length > 1 ){
                    new File(variable.get_project_directory(this._Context) + "/db/" +  files_name ).delete();
                }else {

                    // The third part of the name split on "_" picks the service, e.g. 5_20_person
                    // gives person_insert.jsp. With no match service_name stays empty and send
                    // posts to the bare /mbds/service/ path.
                    String [] fileDescript = listOfFiles[0].getName().split("_");
                    if (fileDescript[2].equals("house")) {
                        service_name = "house_insert.jsp";
                    } else if (fileDescript[2].equals("person")) {
                        service_name = "person_insert.jsp";
                    } else if(fileDescript[2].equals("social")){
                        service_name = "social_insert.jsp";
                    } else if(fileDescript[2].equals("accident")){
                        service_name = "accident_insert.jsp";
                    } else if(fileDescript[2].equals("animal")){
                        service_name = "animal_insert.jsp";
                    } else if(fileDescript[2].equals("human")){
                        service_name = "human_insert.jsp";
                    }

                    try {

                        String _json_ = func_2.read_file(variable.get_project_directory(this._Context) + "/db/" + files_name );
                        // A blank file holds no records, so it is just removed.
                        if(_json_.trim().equals("")){
                            new File( variable.get_project_directory(this._Context) + "/db/" +  files_name).delete();
                        }else{

                            JSONArray json_data = new JSONArray(_json_);

                            for (int i = 0; i < json_data.length(); i++) {
                                Log.e("--->", "----0. resize image----");
                                //resize image
                                Iterator<String> keys = ((JSONObject) json_data.get(i)).keys();
                                while (keys.hasNext()) {

                                    String key = keys.next();


                                    // Every key of the record is scanned, and any value that is a
                                    // JSONArray is handled as an image list whose elements are
                                    // objects with type and src.
                                    if (((JSONObject) json_data.get(i)).get(key) instanceof JSONArray) {

                                        JSONArray images = (JSONArray) ((JSONObject) json_data.get(i)).get(key);
                                        // only the first image of each array is resized
                                        int c = 1;
                                        // An empty array sets the loop bound to 0, so images.get(0)
                                        // is never called on it.
                                        if (images.length() == 0) {
                                            c = 0;
                                        }

                                        for (int j = 0; j < c; j++) {

                                            String _type = ((JSONObject) images.get(j)).get("type").toString();
                                            if (_type.equals("base64")) {

                                                String base64_o = ((JSONObject) images.get(j)).get("src").toString();
                                                // Only the PNG base64 data-URL prefix is stripped
                                                // before resizing. The same prefix is added back
                                                // afterwards, so src keeps its data-URL form.
                                                base64_o = base64_o.replace("data:image/png;base64,", "");

                                                Log.e("--->", "----aaaa111----");
                                                // The resized string replaces src inside the parsed
                                                // array, so the record sent later carries the 800 by
                                                // 800 bounded image instead of the original.
                                                String resized = func_2.resizeBase64Image(base64_o, 800, 800);
                                                Log.e("--->", "----bbbb222----");
                                                ((JSONObject) images.get(j)).put("src", "data:image/png;base64," + resized);
                                                Log.e("--->", "----bbbb3333----");
                                            }

                                        }

                                    }

                                }

                                // Stamps and credentials are put on the record object itself, so
                                // they travel in the string that send receives.
                                Log.e("--->", "----1. data sending----");
                                // If building or parsing a timestamp throws, the record is still
                                // sent and the stamp that failed is left out.
                                try {
                                    ((JSONObject) json_data.get(i)).put("cr_date", func_2.getYMDNow());
                                    ((JSONObject) json_data.get(i)).put("cr_time", Long.parseLong(func_2.getTimeNow()));
                                } catch (Exception ex){
                                }
                                ((JSONObject) json_data.get(i)).put("username", variable.get_username());
                                ((JSONObject) json_data.get(i)).put("password",  variable.get_password());

                                //send data
                                String json_result;

                                // The version check runs before every upload. Any reply that
                                // differs from the local version counts as a mismatch.
                                String reply = send_check_version();
                                String ver = reply == null ? null : reply.trim();
                                if(ver == null){
                                    // A failed check gives no reply: version.log is left as it is.
                                }else if(!ver.equals(variable.get_version())){
                                    // version.log is written only when it does not exist yet, so
                                    // an existing file keeps its earlier content even if the
                                    // server version changes again.
                                    File version_f = new File(variable.get_project_directory(this._Context) + "/" + "version.log");
                                    try {
                                        if (!version_f.exists()) {

                                            new File(variable.get_project_directory(this._Context) + "/" + "version.log").delete();

                                            version_f.getParentFile().mkdirs();
                                            FileWriter writer = null;
                                            try {
                                                writer = new FileWriter(version_f);
                                                writer.write(ver);
                                                writer.flush();
                                                writer.close();
                                            } catch (IOException IOEx) {
                                                IOEx.printStackTrace();
                                            }

                                        }
                                    }catch (Exception ex){
                                    }
                                }else{
                                    // A matching version removes version.log, so the file is
                                    // present only while the last check saw a different server
                                    // version.
                                    new File(variable.get_project_directory(this._Context) + "/" + "version.log").delete();
                                }

                                // Each element of the file's array is sent in turn.
                                json_result = send(service_name,json_data.getString(i));
                                Log.e("--->", "----2. data recieveing----");

                                // Each reply must parse as a JSON array. Otherwise the
                                // JSONException jumps past the delete, and the file stays in db to
                                // be sent again on a later run.
                                JSONArray json_array_result = new JSONArray(json_result);

                            }

                            Log.e("--->", "----3. clear db to db_f----");
                            // Deleting only after every reply parsed is what keeps unsent
                            // records queued.
                            new File( variable.get_project_directory(this._Context) + "/db/" +  files_name).delete();
                            Log.e("--->", "----4. complete----");

                        }
                    } catch (IOException e) {
                        // An IOException also skips the delete, so the file stays in db.
                        e.printStackTrace();
                    } catch (JSONException e) {
                    }

                }

            }

        }

    }

    /**
     * Joins the pairs into a query string, each name and value URL-encoded as UTF-8 and separated
     * by "&". For example, ("a","b c") and ("d","e") give a=b+c&d=e, and an empty list gives an
     * empty string.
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
