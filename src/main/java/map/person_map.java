package map;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class person_map extends map_2 implements imap{

	
	@Override
	public String post(Context context , String jsonString) throws InterruptedException, ExecutionException{
				
			HttpTask task = new HttpTask(System.getProperty("cm_digih.person_form_server", "https://203.0.113.10") + "/form/person/",context);
			return task.execute(jsonString).get();   
	}
	
	
	
	@Override
	public void self_map_sub( JSONObject def , String key , String keyx , String mapvalue ) throws JSONException{
		
		if((key.equals("SurroundResidence"))&&(keyx.equals("Aedes"))){
			def.put( keyx ,  mapvalue );
		}
		
		if( ( (key.equals("Economy"))||(key.equals("DistrictStaffRequirement"))||(key.equals("PrimaryHospitalRequirment"))||(key.equals("DistrictHospitalRequirement"))
			||(key.equals("DistrictEnvironmentRequirement"))||(key.equals("PrimaryEnvironmentRequirement"))||(key.equals("SoakGarbageManagement"))||(key.equals("DistrictServeRequirement"))
			||(key.equals("DriedGarbageManagement"))||(key.equals("PrimaryStaffRequirment"))||(key.equals("PrimaryServeRequirement"))||(key.equals("PrimaryServiceSatisfaction"))
			||(key.equals("DistrictHospitalServiceSatisfaction")) ) &&(keyx.equals("Other"))){
			def.put( keyx ,  mapvalue );
		}
		
		
		if((key.equals("DrinkingWater"))&&(keyx.equals("WaterSupplyWithQuality"))){
			def.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("MountainWaterSupplyWithQuality"))){
			def.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("GroundWaterWithQuality"))){
			def.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("RainWithQuality"))){
			def.put( keyx ,  mapvalue );
		}
		if((key.equals("DrinkingWater"))&&(keyx.equals("WellHeadWithQuality"))){
			def.put( keyx ,  mapvalue );
		}
	
	}
	
	@Override
	public void self_map( JSONObject def , String key , String keyx , String mapvalue ) throws JSONException{
		
		if( (key.equals("LivingStatus"))){
			def.put("Born","FALSE");
			def.put("Die","FALSE");
			def.put("MoveIn","FALSE");
			def.put("MoveOut","FALSE");
			  
  			if( (  ( mapvalue.equals( "0" )) )){
			  def.put("Born","TRUE");
  			}
  			if( (  ( mapvalue.equals( "1" )) )){
			  def.put("Die","TRUE");
  			}
  			if( (  ( mapvalue.equals( "2" )) )){
			  def.put("MoveIn","TRUE");
  			}
  			if( (  ( mapvalue.equals( "3" )) )){
			  def.put("MoveOut","TRUE");
  			}
		}
			if( (key.equals( "Religion" ) )){
						  
						  def.put("Buddhism","FALSE");
						  def.put("Christianity","FALSE");
						  def.put("Islam","FALSE");
						  def.put("Sikhism","FALSE");
						  def.put("Ancestors","FALSE");
						  
						  if( (  ( mapvalue.equals( "0" )) )){
							  def.put("Buddhism","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "1" )) )){
							  def.put("Christianity","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "2" )) )){
							  def.put("Islam","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "3" )) )){
							  def.put("Sikhism","TRUE");
			  			}
						  if( (  ( mapvalue.equals( "4" )) )){
							  def.put("Ancestors","TRUE");
			  			}		
			}
			

			if( (key.equals( "MarriageStatus" ) )){
				
				
				def.put("Single","FALSE");
				def.put("Married","FALSE");
				def.put("Widowed","FALSE");
				def.put("Divorce","FALSE");
				def.put("Separated","FALSE");
				  
    			if( (  ( mapvalue.equals( "0" )) )){
					  def.put("Single","TRUE");
    			}
    			if( (  ( mapvalue.equals( "1" )) )){
					  def.put("Married","TRUE");
    			}
    			if( (  ( mapvalue.equals( "2" )) )){
					  def.put("Widowed","TRUE");
    			}
    			if( (  ( mapvalue.equals( "3" )) )){
					  def.put("Divorce","TRUE");
    			}
    			if( (  ( mapvalue.equals( "4" )) )){
					  def.put("Separated","TRUE");
    			}
    		}
			
			if((key.equals( "Education" ))){
				   
				def.put("PreElementarySchool","FALSE");
				def.put("HalfElementarySchool","FALSE");
				def.put("ElementarySchool","FALSE");
				def.put("MiddleSchool","FALSE");
				def.put("HighSchool","FALSE");
				def.put("DiplomaDegree","FALSE");
				def.put("BachelorDegree","FALSE");
				def.put("MasterDegree","FALSE");
				def.put("DoctorDegree","FALSE");
				  
    			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("PreElementarySchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("HalfElementarySchool","TRUE");
    			}

    			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("ElementarySchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "3" )) )){
				  def.put("MiddleSchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "4" )) )){
				  def.put("HighSchool","TRUE");
    			}
    			if( (  ( mapvalue.equals( "5" )) )){
				  def.put("DiplomaDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "6" )) )){
				  def.put("BachelorDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "7" )) )){
				  def.put("MasterDegree","TRUE");
    			}
    			if( (  ( mapvalue.equals( "8" )) )){
				  def.put("DoctorDegree","TRUE");
    			}
			}
			
			if((key.equals( "ReadWriteSkills" ))){
				
				def.put("CanReadCanWrite","FALSE");
				def.put("CanReadCannotWrite","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("CanReadCanWrite","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("CanReadCannotWrite","TRUE");
   			}   			
				
			}
			
			if( (key.equals( "ReadWriteSkills2" ) )){
				
				def.put("IntellectualDisability","FALSE");
				def.put("Unschooled","FALSE");
				def.put("Foreigner","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("IntellectualDisability","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("Unschooled","TRUE");
   			}  	
   			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("Foreigner","TRUE");
   			}   
				
				
			}
			
			
			
			if( (key.equals( "FamilyImplication" ) )){
				def.put("HeadOfFamily","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("HeadOfFamily","TRUE");
   			}
   				
				
			}
			
			if( (key.equals( "FamilyImplication2" ) )){
				
				def.put("Registered","FALSE");
				def.put("UnknownMember","FALSE");
				def.put("UnregisteredMember","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("Registered","TRUE");
   			}
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("UnregisteredMember","TRUE");
   			}  	
   			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("UnknownMember","TRUE");
   			}   
				
				
			}
			
			
			if( (key.equals( "Occupation" ) )){
				def.put("NoJobCripple","FALSE");
				def.put("HasJobAgricultureEmployee","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("NoJobCripple","TRUE");
   			}
   				
				
			}
			
			if( (key.equals( "Select_no_occupation" ) )){
				def.put("NoJobElder","FALSE");
				def.put("NoJobHouseWife","FALSE");	
				def.put("NoJobStudent","FALSE");
				def.put("NoJobCripple","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("NoJobElder","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("NoJobHouseWife","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("NoJobStudent","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  def.put("NoJobCripple","TRUE");
   			}
   				
				
			}
			
			if( (key.equals( "Select_yes_occupation" ) )){
				def.put("HasJobAgricultureEmployee","FALSE");
				def.put("HasJobGovernmentOfficer","FALSE");
				def.put("HasJobCompanyEmployee","FALSE");
				def.put("HasJobFarmer","FALSE");
				def.put("HasJobIndustryEmployee","FALSE");
				def.put("HasJobMerchant","FALSE");
				def.put("HasJobSelfBusiness","FALSE");
				def.put("HasJobStateEnterprisesOfficer","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("HasJobGovernmentOfficer","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("HasJobStateEnterprisesOfficer","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("HasJobMerchant","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  def.put("HasJobFarmer","TRUE");
   			}
   			if( (  ( mapvalue.equals( "4" )) )){
				  def.put("HasJobIndustryEmployee","TRUE");
   			}
   			if( (  ( mapvalue.equals( "5" )) )){
				  def.put("HasJobAgricultureEmployee","TRUE");
   			}
   			if( (  ( mapvalue.equals( "6" )) )){
				  def.put("HasJobCompanyEmployee","TRUE");
   			}
				
			}
			
			
			if( (key.equals( "Race" ) )){
				def.put("ThaiRace","FALSE");
				def.put("ForeignRace","FALSE");
				def.put("ShanRace","FALSE");
				def.put("TribalRace","FALSE");
				  
   			if( (  ( mapvalue.equals( "0" )) )){
				  def.put("ThaiRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "1" )) )){
				  def.put("ForeignRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "2" )) )){
				  def.put("ShanRace","TRUE");
   			}
   			
   			if( (  ( mapvalue.equals( "3" )) )){
				  def.put("TribalRace","TRUE");
   			}
				
			}
	
	}
	
			
}
