/*
 * Supplies the person-form versions of the mapping hooks and the server address for posting.
 * post() runs an HttpTask against the configured server and waits for its reply. self_map turns
 * one coded answer for a whole group, such as LivingStatus or Education, into a set of TRUE/FALSE
 * flag fields. At most one of those flags ends TRUE. self_map_sub handles a fixed list of
 * "group.field" pairs by storing the raw value in that field.
 */
package map;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class person_map extends map_2 implements imap{

	
	/**
	 * The server base comes from the system property cm_digih.person_form_server, falling back to
	 * a fixed address, and "/form/person/" is appended. get() blocks the calling thread until
	 * postData finishes, then returns its result: the reply body, "" for a non-200 status, or null
	 * on network failure. Interruption, or a failure inside the task, surfaces as the declared
	 * exceptions.
	 */
	@Override
	public String post(Context context , String jsonString) throws InterruptedException, ExecutionException{
				
			HttpTask task = new HttpTask(System.getProperty("cm_digih.person_form_server", "https://203.0.113.10") + "/form/person/",context);
			return task.execute(jsonString).get();   
	}
	
	
	
	/**
	 * Runs only for "group.field" keys whose field held no marker word, after map() has already
	 * stored mapvalue there. For the pairs listed below it stores the same value again, so those
	 * fields end with the raw data value. All other pairs are left untouched.
	 */
	@Override
	public void self_map_sub( JSONObject row , String key , String keyx , String mapvalue ) throws JSONException{
		
		if((key.equals("SurroundResidence"))&&(keyx.equals("Aedes"))){
			row.put( keyx ,  mapvalue );
		}
		
		// Thirteen groups share one rule: their "Other" field receives the value.
		if( ( (key.equals("Economy"))||(key.equals("DistrictStaffRequirement"))||(key.equals("PrimaryHospitalRequirment"))||(key.equals("DistrictHospitalRequirement"))
			||(key.equals("DistrictEnvironmentRequirement"))||(key.equals("PrimaryEnvironmentRequirement"))||(key.equals("SoakGarbageManagement"))||(key.equals("DistrictServeRequirement"))
			||(key.equals("DriedGarbageManagement"))||(key.equals("PrimaryStaffRequirment"))||(key.equals("PrimaryServeRequirement"))||(key.equals("PrimaryServiceSatisfaction"))
			||(key.equals("DistrictHospitalServiceSatisfaction")) ) &&(keyx.equals("Other"))){
			row.put( keyx ,  mapvalue );
		}
		
		
		// Each of the five DrinkingWater quality fields takes the value only when it is the field
		// named by the key.
		if((key.equals("DrinkingWater"))&&(keyx.equals("WaterSupplyWithQuality"))){
			row.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("MountainWaterSupplyWithQuality"))){
			row.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("GroundWaterWithQuality"))){
			row.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("RainWithQuality"))){
			row.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("WellHeadWithQuality"))){
			row.put( keyx ,  mapvalue );
		}
	
	}
	
	/**
	 * Called once for every field of a row whose group name is also a plain data key, right after
	 * map() set that field to the raw code. Each block first clears all its flags to "FALSE" and
	 * then sets the one picked by the code, so repeated calls leave the same flags. The last call
	 * also restores any flag that map() had just overwritten with the code, while the group's
	 * non-flag fields keep the raw code.
	 */
	@Override
	public void self_map( JSONObject row , String key , String keyx , String mapvalue ) throws JSONException{
		
		// Codes map as "0" Born, "1" Die, "2" MoveIn, "3" MoveOut. For example, mapvalue "2"
		// leaves MoveIn TRUE and the other three FALSE; a code outside "0" to "3" leaves all four
		// FALSE.
		if( (key.equals("LivingStatus"))){
			row.put("Born","FALSE");
			row.put("Die","FALSE");
			row.put("MoveIn","FALSE");
			row.put("MoveOut","FALSE");
			  
  			if( (  ( mapvalue.equals( "0" )) )){
			  row.put("Born","TRUE");
  			}
  			if( (  ( mapvalue.equals( "1" )) )){
			  row.put("Die","TRUE");
  			}
  			if( (  ( mapvalue.equals( "2" )) )){
			  row.put("MoveIn","TRUE");
  			}
  			if( (  ( mapvalue.equals( "3" )) )){
			  row.put("MoveOut","TRUE");
  			}
		}
			// Codes "0" to "4" select Buddhism, Christianity, Islam, Sikhism and Ancestors, in
			// that order.
			if( (key.equals( "Religion" ) )){
						  
						  row.put("Buddhism","FALSE");
						  row.put("Christianity","FALSE");
						  row.put("Islam","FALSE");
						  row.put("Sikhism","FALSE");
						  row.put("Ancestors","FALSE");
						  
						  if( (  ( mapvalue.equals( "0" )) )){
							  row.put("Buddhism","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "1" )) )){
							  row.put("Christianity","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "2" )) )){
							  row.put("Islam","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "3" )) )){
							  row.put("Sikhism","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "4" )) )){
							  row.put("Ancestors","TRUE");
			  			}		
			}
			

			// Codes "0" to "4" select Single, Married, Widowed, Divorce and Separated, in that
			// order.
			if( (key.equals( "MarriageStatus" ) )){
				
				
				row.put("Single","FALSE");
				row.put("Married","FALSE");
				row.put("Widowed","FALSE");
				row.put("Divorce","FALSE");
				row.put("Separated","FALSE");
				  
    			if( (  ( mapvalue.equals( "0" )) )){
					  row.put("Single","TRUE");
    			}
    			if( (  ( mapvalue.equals( "1" )) )){
					  row.put("Married","TRUE");
    			}
    			if( (  ( mapvalue.equals( "2" )) )){
					  row.put("Widowed","TRUE");
    			}
    			if( (  ( mapvalue.equals( "3" )) )){
					  row.put("Divorce","TRUE");
    			}
    			if( (  ( mapvalue.equals( "4" )) )){
					  row.put("Separated","TRUE");
    			}
    		}
			
			// Nine levels, with codes "0" to "8" running from PreElementarySchool up to
			// DoctorDegree; for example, "6" makes only BachelorDegree TRUE.
			if((key.equals( "Education" ))){
				   
				row.put("PreElementarySchool","FALSE");
				row.put("HalfElementarySchool","FALSE");
				row.put("ElementarySchool","FALSE");
				row.put("MiddleSchool","FALSE");
				row.put("HighSchool","FALSE");
				row.put("DiplomaDegree","FALSE");
				row.put("BachelorDegree","FALSE");
				row.put("MasterDegree","FALSE");
				row.put("DoctorDegree","FALSE");
				  
    			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("PreElementarySchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("HalfElementarySchool","TRUE");
    			}

    			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("ElementarySchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "3" )) )){
				  row.put("MiddleSchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "4" )) )){
				  row.put("HighSchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "5" )) )){
				  row.put("DiplomaDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "6" )) )){
				  row.put("BachelorDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "7" )) )){
				  row.put("MasterDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "8" )) )){
				  row.put("DoctorDegree","TRUE");
    			}
			}
			
			// Only two flags here; any code other than "0" or "1" leaves both FALSE.
			if((key.equals( "ReadWriteSkills" ))){
				
				row.put("CanReadCanWrite","FALSE");
				row.put("CanReadCannotWrite","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("CanReadCanWrite","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("CanReadCannotWrite","TRUE");
   			}   			
				
			}
			
			if( (key.equals( "ReadWriteSkills2" ) )){
				
				row.put("IntellectualDisability","FALSE");
				row.put("Unschooled","FALSE");
				row.put("Foreigner","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("IntellectualDisability","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("Unschooled","TRUE");
   			}  	
   			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("Foreigner","TRUE");
   			}   
				
				
			}
			
			
			
			// A single flag: "0" makes it TRUE, and every other code leaves it FALSE.
			if( (key.equals( "FamilyImplication" ) )){
				row.put("HeadOfFamily","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("HeadOfFamily","TRUE");
   			}
   				
				
			}
			
			// The codes follow a different order from the clearing: "0" selects Registered, "1"
			// UnregisteredMember and "2" UnknownMember.
			if( (key.equals( "FamilyImplication2" ) )){
				
				row.put("Registered","FALSE");
				row.put("UnknownMember","FALSE");
				row.put("UnregisteredMember","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("Registered","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("UnregisteredMember","TRUE");
   			}  	
   			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("UnknownMember","TRUE");
   			}   
				
				
			}
			
			
			// Only code "0" sets a flag here, NoJobCripple. HasJobAgricultureEmployee is cleared,
			// but no code in this block sets it.
			if( (key.equals( "Occupation" ) )){
				row.put("NoJobCripple","FALSE");
				row.put("HasJobAgricultureEmployee","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("NoJobCripple","TRUE");
   			}
   				
				
			}
			
			// Codes "0" to "3" select NoJobElder, NoJobHouseWife, NoJobStudent and NoJobCripple.
			if( (key.equals( "Select_no_occupation" ) )){
				row.put("NoJobElder","FALSE");
				row.put("NoJobHouseWife","FALSE");	
				row.put("NoJobStudent","FALSE");
				row.put("NoJobCripple","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("NoJobElder","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("NoJobHouseWife","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("NoJobStudent","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  row.put("NoJobCripple","TRUE");
   			}
   				
				
			}
			
			// Codes "0" to "6" select GovernmentOfficer, StateEnterprisesOfficer, Merchant,
			// Farmer, IndustryEmployee, AgricultureEmployee and CompanyEmployee. No code selects
			// HasJobSelfBusiness, so it always ends "FALSE".
			if( (key.equals( "Select_yes_occupation" ) )){
				row.put("HasJobAgricultureEmployee","FALSE");
				row.put("HasJobGovernmentOfficer","FALSE");
				row.put("HasJobCompanyEmployee","FALSE");
				row.put("HasJobFarmer","FALSE");
				row.put("HasJobIndustryEmployee","FALSE");
				row.put("HasJobMerchant","FALSE");
				row.put("HasJobSelfBusiness","FALSE");
				row.put("HasJobStateEnterprisesOfficer","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("HasJobGovernmentOfficer","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("HasJobStateEnterprisesOfficer","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("HasJobMerchant","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  row.put("HasJobFarmer","TRUE");
   			}
   			if( (  ( mapvalue.equals( "4" )) )){
				  row.put("HasJobIndustryEmployee","TRUE");
   			}
   			if( (  ( mapvalue.equals( "5" )) )){
				  row.put("HasJobAgricultureEmployee","TRUE");
   			}
   			if( (  ( mapvalue.equals( "6" )) )){
				  row.put("HasJobCompanyEmployee","TRUE");
   			}
				
			}
			
			
			// Codes "0" to "3" select ThaiRace, ForeignRace, ShanRace and TribalRace.
			if( (key.equals( "Race" ) )){
				row.put("ThaiRace","FALSE");
				row.put("ForeignRace","FALSE");
				row.put("ShanRace","FALSE");
				row.put("TribalRace","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  row.put("ThaiRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  row.put("ForeignRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  row.put("ShanRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  row.put("TribalRace","TRUE");
   			}
				
			}
	
	}
	
			
}
