package valdaren.deployment;

import valdaren.xml.rpc.handler.HandlerInfo2;

import java.util.Iterator;
import java.util.Vector;

//Les handlers déclarés et l'ordre où les flux de requête et de réponse les appellent
public class handlerFlow{
  private Vector handlers=new Vector();//Vector de HandlerInfo2
  private Vector requestFlow=new Vector();//noms des handlers
  private Vector responseFlow=new Vector();

  public handlerFlow(){
  }

  public HandlerInfo2 addHandlerInfo(){
  	HandlerInfo2 object=new HandlerInfo2();
  	handlers.addElement(object);
  	return object;
  }

  public Iterator getHandlers(){
  	return handlers.iterator();
  }

  public void addRequestFlow(String handlerName){
  	requestFlow.addElement(handlerName);
  }

  public Iterator getRequestFlow(){
  	return requestFlow.iterator();
  }

  public void addResponseFlow(String handlerName){
  	responseFlow.addElement(handlerName);
  }

  public Iterator getResponseFlow(){
  	return responseFlow.iterator();
  }
}
