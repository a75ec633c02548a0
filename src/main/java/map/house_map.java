/*
 * Posts a JSON string to a form server and fills a JSON object with answer fields for selected
 * question groups. post blocks until the HTTP response arrives and returns the body, or null.
 * self_map and self_map_sub write into the caller's jo_send in place, chosen by groupname,
 * control_binding and key_json, and override methods of map_2. Groups they do not name leave
 * jo_send unchanged.
 */
package map;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class house_map extends map_2 implements imap{

	 /**
	  * The server base comes from a system property with a fixed fallback, and the form path is
	  * appended to it. BasicResponseHandler returns the body for status codes below 300 and throws
	  * HttpResponseException, a ClientProtocolException, otherwise, so HTTP errors as well as
	  * network failures end in the null return.
	  */
	 @Override
	 public String post(Context con, String DataString) throws InterruptedException, ExecutionException {
			
		 DefaultHttpClient httpclient = new DefaultHttpClient();
         HttpPost httpost = new HttpPost(System.getProperty("cm_digih.house_form_server", "https://203.0.113.13") + "/form/test-family/");
         StringEntity se = null;
         try {
			se = new StringEntity(DataString, HTTP.UTF_8);
		 } catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		 }
         
          httpost.setEntity(se);
          // Both headers declare JSON, and the entity encodes non-ASCII text as UTF-8.
          httpost.setHeader("Accept", "application/json");
          httpost.setHeader("Content-type", "application/json");
           
          ResponseHandler responseHandler = new BasicResponseHandler();
         try {
			String result = (String) httpclient.execute(httpost,responseHandler);
			return result ;
         } catch (ClientProtocolException e) {
 			e.printStackTrace();
         } catch (IOException e) {
			e.printStackTrace();
         }
         return null ;
		 
	}

	 /**
	  * Handles one answer per call. For the two chemical groups both flags are first written as
	  * "FALSE", so key "0" or "1" leaves exactly one flag "TRUE", and any other key leaves both
	  * "FALSE", overwriting earlier calls.
	  */
	 @Override
	 public void self_map_sub(JSONObject jo_send,String groupname,String control_binding,String key_json)throws JSONException{

	 	if (groupname.equals("ChemicalProductManagement")){
	 		jo_send.put("SafeInResidence", "FALSE");
	 		jo_send.put("SafeOutsideResidence", "FALSE");
	 	 	if(key_json.equals("0")){
	 	 		jo_send.put("SafeInResidence", "TRUE");
	 	 	}
	 		if(key_json.equals("1")){
	 		 	jo_send.put("SafeOutsideResidence", "TRUE");
	 		}
	 	}


	 	if (groupname.equals("ChemicalProductManagement2")){
	 		jo_send.put("UnsafeInResidence", "FALSE");
	 		jo_send.put("UnsafeOutsideResidence", "FALSE");
	 	 	if(key_json.equals("0")){
	 	 		jo_send.put("UnsafeInResidence", "TRUE");
	 	 	}
	 		if(key_json.equals("1")){
	 		 	jo_send.put("UnsafeOutsideResidence", "TRUE");
	 		}
	 	}



	 	//SurroundResidence
			 

	  	if(groupname.equals("SurroundResidence")){// ประเด็นกีดขวางทางน้ำหยไหลอยู่รอบ ๆ บ้าน
			// Only the Aedes binding is copied; other bindings in this group add nothing here.
			if(control_binding.equals("Aedes")){
				jo_send.put(control_binding, key_json);
			}
		}
		 
		
	  
	  
	  	if(groupname.equals("Economy")
	  			|| groupname.equals("DistrictStaffRequirement")
	  			|| groupname.equals("PrimaryHospitalRequirment")
	  			|| groupname.equals("DistrictHospitalRequirement")
	  			|| groupname.equals("DistrictEnvironmentRequirement")
	  			|| groupname.equals("PrimaryEnvironmentRequirement")
	  			|| groupname.equals("SoakGarbageManagement")
	  			|| groupname.equals("DistrictServeRequirement")
	  			|| groupname.equals("DriedGarbageManagement")
	  			|| groupname.equals("PrimaryStaffRequirment")
	  			|| groupname.equals("PrimaryServeRequirement")
	  			|| groupname.equals("PrimaryServiceSatisfaction")
	  			|| groupname.equals("DistrictHospitalServiceSatisfaction")
	  			){// ประเด็น ปัญหาเศรษฐกิจ ,ความต้องการต่อจำนวนและคุณสมบัติเจ้าหน้าที่ ,ความต้องการต่อความสะดวกหรือระยะทางในการเดินทาง(สถานบริการระดับปฐมภูมิ) ,...	
			// For every listed group only the Other binding is copied, e.g. group Economy, binding
			// Other, key "2" puts Other:"2".
			if(control_binding.equals("Other")){
				jo_send.put(control_binding, key_json);
			}
		}
		
		
	 	// น้ำดื่มน้ำใช้
     	if(groupname.equals("DrinkingWater")){
		   	// Each of the five DrinkingWater checks copies one binding name with key_json as its
		   	// value; other bindings in the group are ignored.
		   	if(control_binding.equals("WaterSupplyWithQuality")){
		    	jo_send.put(control_binding, key_json);
			}
		}
     	if(groupname.equals("DrinkingWater")){
		   	if(control_binding.equals("MountainWaterSupplyWithQuality")){
		    	jo_send.put(control_binding, key_json);
			}
		}
     	if(groupname.equals("DrinkingWater")){
		   	if(control_binding.equals("GroundWaterWithQuality")){
		    	jo_send.put(control_binding, key_json);
			}
		}
     	if(groupname.equals("DrinkingWater")){
		   	if(control_binding.equals("RainWithQuality")){
		    	jo_send.put(control_binding, key_json);
			}
		}
     	if(groupname.equals("DrinkingWater")){
		   	if(control_binding.equals("WellHeadWithQuality")){
		    	jo_send.put(control_binding, key_json);
			}
		}
		
	 }

	/**
	 * Turns a MonthlyIncome choice index into six one-hot flags: all are reset to "FALSE", then
	 * the key picks one. The index order differs from range order: "1" selects Between10To15k
	 * while "3" selects Between5To10k. A key outside "0" to "5" leaves all six "FALSE".
	 */
	@Override
	public void self_map(JSONObject jo_send, String groupname,String control_binding,String key_json)throws JSONException {
		
		
 		  if (groupname.equals("MonthlyIncome")){
	 			jo_send.put("LessThan5k", "FALSE");
	 			jo_send.put("Between10To15k", "FALSE");
	 			jo_send.put("Between20To25k", "FALSE");
	 			jo_send.put("Between5To10k", "FALSE");
	 			jo_send.put("Between15To20k", "FALSE");
	 			jo_send.put("Between25To30k", "FALSE");
	 		
	 		 	if(key_json.equals("0")){
	 		 		jo_send.put("LessThan5k", "TRUE");
	 		 	}
	 			if(key_json.equals("1")){
	 		 		jo_send.put("Between10To15k", "TRUE");
	 			}
	 			if(key_json.equals("2")){
	 		 		jo_send.put("Between20To25k", "TRUE");
	 			}
	 			if(key_json.equals("3")){
	 		 		jo_send.put("Between5To10k", "TRUE");
	 			}
	 			if(key_json.equals("4")){
	 		 		jo_send.put("Between15To20k", "TRUE");
	 			}
	 			if(key_json.equals("5")){
	 		 		jo_send.put("Between25To30k", "TRUE");
	 			}
 			  
 		  }
		   
	}

	
}
