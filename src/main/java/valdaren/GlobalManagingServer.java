/*
 * Deploys a WSDD read from an HTTP request body into the inherited static services, and passes
 * SOAP requests to a callWebService built over the same static registries.
 */
package valdaren;

import valdaren.server.callWebService;
import valdaren.util.log;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GlobalManagingServer extends GlobalManaging{

  /**
   * The superclass is initialized first, so both registries are already set when this runs.
   */
  private static callWebService callWS=new callWebService(typeMappingRegistry,handlerRegistry);
  
  public GlobalManagingServer(){
    super();
  }

  public static int receiveWsdd(HttpServletRequest entry){
  		  // Stays -1 if reading the body or deploying throws.
  		  int statut=-1;
  		  ServletInputStream stream=null;
		  
		  try{ 
		      stream=entry.getInputStream();
		      statut=objectDeployment.deploy(stream,objectServices);
  	 	      }
		  catch(Exception e){
		      System.out.println("Cannot create Input Stream");
		  }
		  
		  return statut;
  }

  public static void receiveSOAP(String wholeURL,String URL,HttpServletRequest request, HttpServletResponse response){
	
	log.setLevelDebug(log.LEVEL_LOW);
	callWS.invoke(wholeURL,URL,objectServices,request,response);
	
  }
}
