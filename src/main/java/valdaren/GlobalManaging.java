/*
 * Keeps one set of registries and deployed services in static fields, which every subclass shares,
 * and deploys a WSDD stream into that set through a deployment built over the same registries.
 */
package valdaren;

import valdaren.deployment.deployedServices;
import valdaren.deployment.deployment;
import valdaren.util.log;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.HandlerRegistryImpl;

import java.io.InputStream;

import javax.xml.rpc.handler.HandlerRegistry;

public class GlobalManaging{
  
  protected static HandlerRegistryImpl handlerRegistry=new HandlerRegistryImpl();
  protected static TypeMappingRegistryImpl typeMappingRegistry=new TypeMappingRegistryImpl();
  protected static deployedServices objectServices=new deployedServices();
  /**
   * Static initializers run in textual order, so this line must stay below the three fields it
   * reads.
   */
  protected static deployment objectDeployment=new deployment(objectServices,typeMappingRegistry,handlerRegistry);
  
  public static int receiveWsdd(InputStream entry){
  		  log.setLevelDebug(log.LEVEL_LOW);
		  return objectDeployment.deploy(entry,objectServices);
  
  }
  
  public static HandlerRegistry getHandlerRegistry(){
  
  	return handlerRegistry;
  
  }
  
}
