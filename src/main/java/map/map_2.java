/*
 * Fills a JSON form template, read from an app asset, with answers from a record's "_data" object,
 * and can post the finished text to a server in the background. map() parses both documents and
 * walks every array-valued group of the template. It writes a data value into each row field whose
 * name matches a data key, given either as "group.field" or as just "group". Coded answers become
 * marker words such as TRUE, MALE or MODERATE. Each plain write calls the self_map or self_map_sub
 * hook; both do nothing here, so subclasses can add derived fields.
 */
package map;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class map_2 {
        
		
	/**
	 * Returns the filled template as a JSON string, or null if the asset cannot be read. A record
	 * that is not valid JSON, or lacks an "_data" object, throws instead. The template is changed
	 * in place while it is walked, so later data keys see the values written by earlier ones.
	 */
	public String  map( Activity mainActivity, String json , String map_file_name ) throws JSONException {
		
        String json_map=null;
	            try {
	                //读取map
	                InputStream is = mainActivity.getAssets().open( map_file_name );
	                //获取文件的字节数
	                int size = is.available();
	                //创建byte数组
	                byte[] buffer = new byte[size];
	                //将文件中的数据读到byte数组中
	                is.read(buffer);
	                is.close();
	                String map_text = new String(buffer, "utf-8");
	                
	                JSONObject  record = new JSONObject(json);
	                // The cast requires "_data" to be a JSON object.
	                JSONObject  data = (JSONObject) record.get("_data");
	                
	                //收集 _data 的所有鍵
	                Iterator<String> iterator = data.keys();
	                ArrayList<String> data_keys = new ArrayList<String>();
	                while (iterator.hasNext()) {
	                    String key = iterator.next();
	                    data_keys.add(key);   
	                }
	                
	                JSONObject map_object = new JSONObject(map_text);
	                
	                JSONArray rows ;
	                JSONObject row ;
	                
	                Iterator<String> map_iterator = map_object.keys();
	                
	                while (map_iterator.hasNext()) {
	                	
	                	String key = map_iterator.next();
	                	
	                	// Only array-valued groups are filled. "_id" and "Members" are skipped
	                	// even when they hold arrays, and any non-array member is left as it is.
	                	if((!key.equals("_id"))&&(!key.equals("Members"))&&(map_object.get( key )instanceof JSONArray)){
	                		
	                		rows = (JSONArray) map_object.get( key );
	                		
	                		for (int i = 0; i < rows.length(); i++) {
	                			
	                			// Every element of a group array must be a JSON object, or this
	                			// cast throws.
	                			row= (JSONObject) rows.get(i);
	                			
	                			Iterator<String> row_iterator = row.keys();
	                			while (row_iterator.hasNext()) {
	                				String keyx = row_iterator.next();
	                				
	                				// Every data key is tested against each field, so one field
	                				// can be written by several keys; the last match wins, in the
	                				// order _data yields its keys.
	                				for (int x1 = 0; x1 < data_keys.size(); x1++) {
	                					
	                					//"大列.欄位" 形式的鍵
	                					if(data_keys.get(x1).toString().indexOf(".")>=0){
	                						
	                						// Only the first two dot-separated parts are used, so
	                						// "Water.Rain.x" matches group "Water" and field
	                						// "Rain". A key with nothing after the dot, such as
	                						// "Water.", makes the second nextToken throw.
	                						StringTokenizer st1 = new StringTokenizer( data_keys.get(x1).toString(), ".");
	                						
	                						String keyx1 = st1.nextToken();
	                						String keyx2 = st1.nextToken();
	                						
	                						if(key.equals(keyx1) && keyx.equals(keyx2) ){
	                							
	                							//一般欄位直接填值；TRUE/FALSE、MALE/FEMALE、MUCH/MODERATE/LESS 依代碼轉換
	                							if(( (!row.get( keyx ).equals("TRUE")) && (!row.get(keyx).equals("FALSE")) )&&( (!row.get( keyx ).equals("FEMALE")) && (!row.get(keyx).equals("MALE")) )&&( (!row.get( keyx ).equals("MUCH")) && (!row.get(keyx).equals("MODERATE"))&& (!row.get(keyx).equals("LESS")) )){
	                								
	                								row.put( keyx ,  data.getString(data_keys.get(x1).toString()) );
	                								
	                								// Reached only in the plain-value branch, after the
	                								// store, with the group part and the field part as
	                								// names.
	                								self_map_sub( row, keyx1 , keyx2 , data.getString(data_keys.get(x1).toString()));
	                								
	                							}else{
	                								
	                								// For TRUE/FALSE fields, code "0" gives FALSE, "1"
	                								// gives TRUE and "3" gives the word NULL. Any other
	                								// code, "2" included, leaves the field unchanged.
	                								// TRUE and FALSE are still marker words, so a later
	                								// matching key converts the field again.
	                								if((  (row.get( keyx ).equals("TRUE")) || (row.get(keyx).equals("FALSE")) )){
	                									
	                									if(   (  (  data.getString(data_keys.get(x1).toString()).equals("0")  ) )){
	                										
	                										row.put( keyx ,  "FALSE" );
	                										
	                									}else if(   (  (  data.getString(data_keys.get(x1).toString()).equals("1")  ) )){
	                										
	                										row.put( keyx ,  "TRUE" );
	                										
	                									}else if(   (  (  data.getString(data_keys.get(x1).toString()).equals("3")  ) )){
	                										
	                										row.put( keyx ,  "NULL" );
	                										
	                									}
	                									
	                								}else if(( (row.get( keyx ).equals("FEMALE")) || (row.get(keyx).equals("MALE")) )){
	                									
	                									// Two-way field: "0" gives MALE, and every other
	                									// code, even an empty string, gives FEMALE.
	                									if(   (  (  data.getString(data_keys.get(x1).toString()).equals("0")  ) )){
	                										
	                										row.put( keyx ,  "MALE" );
	                										
	                									}else{
	                										
	                										row.put( keyx ,  "FEMALE" );
	                										
	                									}
	                								}else if(( (row.get( keyx ).equals("MUCH")) || (row.get(keyx).equals("MODERATE"))|| (row.get(keyx).equals("LESS")) )){
	                									
	                									// Three-way field: "0" gives MUCH, "1" MODERATE and
	                									// "2" LESS; other codes keep the current word.
	                									if(   (  (  data.getString(data_keys.get(x1).toString()).equals("0")  ) )){
	                										
	                										row.put( keyx ,  "MUCH" );
	                										
	                									}else if(   (  (  data.getString(data_keys.get(x1).toString()).equals("1")  ) )){
	                										
	                										row.put( keyx ,  "MODERATE" );
	                										
	                									}else if( (  (  data.getString(data_keys.get(x1).toString()).equals("2")  ) )){
	                										
	                										row.put( keyx ,  "LESS" );
	                										
	                									}
	                								}
	                							}
	                						}
	                						
	                					}else if( key.equals(data_keys.get(x1).toString())){
	                						
	                						row.put( keyx ,  data.getString(key) );
	                						self_map( row  , key , keyx , data.getString(key) );
	                						
	                					}
	                				}
	                			}
	                		}
	                	}
	                }
	                
	                // Fields that no data key matched keep their template values in the result.
	                json_map=   map_object.toString();
	                
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            
	            return json_map;
	    }
	
	
	
	/**
	 * Hook for whole-group keys. It runs after row[keyx] has taken the data value, so an override
	 * can derive further fields from mapvalue.
	 */
	public void self_map( JSONObject row , String key , String keyx , String mapvalue ) throws JSONException{
		
	}
	
	/**
	 * Hook for "group.field" keys whose field held no marker word; key is the group part and keyx
	 * the field part.
	 */
	public void self_map_sub( JSONObject row , String key , String keyx , String mapvalue ) throws JSONException{
		
	}
	
	
	
	 /**
	  * Being an inner class, it must be created from a map_2 instance. execute() takes one string,
	  * doInBackground posts it on a worker thread, and onPostExecute shows the reply.
	  */
	 public class HttpTask extends AsyncTask<String, Integer, String> {
				
	        private String _url ;
	        private Context _context;
	        
	        public HttpTask(String post_url, Context context) {
	        	
	        	_url = post_url  ;
	        	_context = context ;
	        }

	        /**
	         * Sends values to _url as the single form field "formData", URL-encoded in UTF-8. The
	         * result is the reply body's lines joined with no separator when the status is 200, an
	         * empty string for any other status, and null on a protocol or I/O error.
	         */
	        public String postData(String values) {
	            // Create a new HttpClient and Post Header
	            String response = "";
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost( _url );

	            try {
	                // Add your data
	                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                nameValuePairs.add(new BasicNameValuePair("formData", values));
	                Log.e("--->", "1111");
	                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
	                Log.e("--->", "22222");
	                try {
	                	
	                	Log.e("--->", "3333");
	                	
	                	// A copy of the payload is written to a local file before sending. A
	                	// payload that is not a JSON object throws here, but that is only printed
	                	// and the post still goes ahead.
	                	save_text(    "testx.txt" , values  );
	            		
	            		Log.e("--->", "4444");
	                	
	                } catch (JSONException e) {
	                	e.printStackTrace();
	                }
	                
	                HttpResponse httpResponse = httpclient.execute(httppost);
	                int http = httpResponse.getStatusLine().getStatusCode();
	                Log.e("--->", "55555");
	                if (http == 200) {
	                	
	                    HttpEntity httpEntity = httpResponse.getEntity();
	                    InputStream is = httpEntity.getContent();
	                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	                    String line = null;
	                    while ((line = reader.readLine()) != null) {
	                        // Append server response in string
	                        response += line ;
	                        
	                    }
	                    reader.close();
	                }

	            } catch (ClientProtocolException e) {
	                response = null;
	            } catch (IOException e) {
	                response = null;
	            }
	            // Placed after the try, so it also runs after a caught error; each call uses its
	            // own fresh client.
	            httpclient.getConnectionManager().shutdown();
	            
	            return response;
	        }
	       
	       
	       /**
	        * Parses body as a JSON object, wraps it in a one-element array and overwrites filePath
	        * with that text, so {"a":1} is stored as [{"a":1}]. A relative path resolves against
	        * the process working directory, and write failures are printed and swallowed.
	        */
	       public void save_text(String filePath ,String body) throws JSONException {
	    	   try {
	    	     // Getting a file within the dir.
	    	     File myFile = new File( filePath );
	    	      
	    	     // For a bare name like "testx.txt", getParentFile() is null, so this call throws
	    	     // and the empty catch skips making directories.
	    	     try {
	    	         // Make sure the parent directory exists.
	    	         myFile.getParentFile().mkdirs();
	    	     } catch (Exception e) {
	    	     }    
	    	      
	    	         JSONArray jsonArray = new JSONArray();
	    	         JSONObject jsonobject;
	    	      
	             jsonobject = new JSONObject(body);
	    	         jsonArray.put( jsonobject );
	    	         
	    	         
	    				FileWriter fr = new FileWriter(myFile);
	    				fr.write(  jsonArray.toString());  
	  					fr.flush();
	  					fr.close();
	         } catch (IOException e) {
	             e.printStackTrace();
	         }

	     
	     }  
	       
	         
	        @Override
	        protected String doInBackground(String... param) {
	            // Only the first argument is posted; execute() called with no arguments makes this
	            // index throw.
	            return postData(param[0]);
	            
	        }

	        @Override
	        protected void onProgressUpdate(Integer... progress) {}

	        @Override
	        protected void onPostExecute(String message) {
	        	// null means the request failed, so no toast appears; an empty string from a
	        	// non-200 reply still shows an empty toast.
	        	if (message == null) {
	        		return;
	        	}
	        	Toast t = Toast.makeText(_context, message, Toast.LENGTH_SHORT);
	        	t.show();
	        }
		} 
	
}
