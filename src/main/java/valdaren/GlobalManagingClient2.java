/*
 * Follows the same deploy path as GlobalManaging but uses instance fields, so each object keeps
 * its own registries and deployed services. A WSDD stream deployed through one object is not seen
 * by another.
 */
package valdaren;

import valdaren.deployment.deployedServices;
import valdaren.deployment.deployment;
import valdaren.util.log;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.HandlerRegistryImpl;

import java.io.InputStream;

import javax.xml.rpc.handler.HandlerRegistry;

public class GlobalManagingClient2{
  
  protected HandlerRegistryImpl handlerRegistry=new HandlerRegistryImpl();
  protected TypeMappingRegistryImpl typeMappingRegistry=new TypeMappingRegistryImpl();
  protected deployedServices objectServices=new deployedServices();
  /**
   * Instance initializers run in textual order before the constructor body, so this line must stay
   * after the three fields it uses.
   */
  protected deployment objectDeployment=new deployment(objectServices,typeMappingRegistry,handlerRegistry);
  
  public GlobalManagingClient2(){
    super();
  }
  
  public int receiveWsdd(InputStream entry){
  		  log.setLevelDebug(log.LEVEL_LOW);
		  return objectDeployment.deploy(entry,objectServices);
  
  }
  
   public  HandlerRegistry getHandlerRegistry(){
  	return handlerRegistry;
  }
  
}
