/*
 * Holds what is deployed for one service: its name, scope, provider, name/value parameters,
 * operations, bean mappings and type mappings. SAXHandler fills these in while parsing, and the
 * lookups read them back. Operations sit in two parallel vectors so that one can be found by its
 * QName. Each mapping lookup scans linearly and returns the first match or null.
 */
package valdaren.deployment;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

public class Service extends handlerFlow{
  private String serviceName="",serviceType="requete",serviceProvider="JAVA:RPC";
  /**
   * Flat list alternating names and values: names sit at even indexes, with each value right after
   * its name.
   */
  private Vector parameters=new Vector();//parameter est un couple name/Value exemple:<parameter name="allowedMethods" value="*"/>
  private Vector operations=new Vector();//Vector de service operation
  /**
   * Uses the same index as operations and holds each operation's QName.
   */
  private Vector operationQNames=new Vector();
  
  private Vector beanMappings=new Vector();//vector de beanMapping
  private Vector typeMappings=new Vector();

  public Service(){
  }

  public Operation addOperation(String methodName,QName service,QName returnName,QName returnType){
  	Operation object=new Operation(methodName,service,returnName,returnType);
 	operations.addElement(object);
 	// Both vectors grow together here, which keeps their indexes aligned for getOperation.
 	operationQNames.addElement(service);
 	return object;
  }
  
  public Operation getOperation(QName qname){
   
     Operation operation=null;
  
  	// With duplicate QNames the first operation wins. Vector.indexOf also matches null, so an
  	// operation added with a null QName is found by null.
  	if(operationQNames.indexOf(qname)!=-1){
		operation=(Operation)operations.elementAt(operationQNames.indexOf(qname));//retourne le premier
	}
	
	return operation;
   
   }
   
   public Iterator getOperations(){
  	return operations.iterator();
   }
   
   public void setServiceName(String name){
  	serviceName=name;
   }
   
   public void setServiceType(String type){
  	serviceType=type;
   }
   
   public void setServiceProvider(String provideur){
  	serviceProvider=provideur;
   }
   
   public String getServiceName(){
  	return serviceName;
   }
   
   public String getServiceType(){
  	return serviceType;
   }
   
   public String getServiceProvider(){
  	return serviceProvider;
   }
   
   //Trouve la valeur du parametre (ex allowedMethods="*")
  public  String getParameterValue(String name){
  	// indexOf scans names and values alike, and the element after the first match is returned.
  	if(parameters.indexOf(name)==-1)
  	return null;
  	return (String)parameters.elementAt(parameters.indexOf(name)+1);
  }
  
  public boolean isParameter(String name){
  	// Only a match at an even index counts as a name. With parameters [a, 1], "a" gives 0 and
  	// true, and "1" gives 1 and false. An absent name gives -1, whose remainder -1 is not 0, so
  	// the result is false.
  	int i =parameters.indexOf(name);
  	if(i%2 ==0)
	return true;
  	else
	return false;
  }
  
  public void addParameter(String name,String value){
	// A duplicate name is reported and the first value is kept.
	if (!isParameter(name)) {
	 parameters.addElement(name);
  	 parameters.addElement(value);
	}
	else
	System.out.println("Exisiting parameter");
 }
 
  public Vector getAllParameter(){
  	return parameters;
  }
  
  public void addBeanMapping(String qname,String uri,String type){
  	beanMapping object=new beanMapping(qname,uri,type);
  	beanMappings.addElement(object);
  }
  
  public Iterator getBeanMappings(){
  	return beanMappings.iterator();
  }

   public beanMapping getBeanMapping(String name,String uri){
   boolean found =false;
   int i=0;
   // Only the local part is compared, so "ns:Point" and "Point" find the same mapping when the URI
   // is equal.
   if(name.indexOf(":")!=-1)
   name=name.substring(name.indexOf(":")+1,name.length());
   
   while((i<beanMappings.size())&&(found==false)){
   beanMapping object=(beanMapping)beanMappings.elementAt(i);
   if((object.getLocalName().equals(name))&&(object.getURI().equals(uri)))
   found=true;
   else
   i=i+1;
   }
   if(found)
   return ((beanMapping)beanMappings.elementAt(i));
   return null;
   }
  //Cette fonction est peut être inutile (voir getBeanMapping)
  public beanMapping getBeanMapping(QName qname){
   boolean found =false;
   int i=0;
   while((i<beanMappings.size())&&(found==false)){
   beanMapping object=(beanMapping)beanMappings.elementAt(i);
   // QName equality checks the namespace and local part and ignores the prefix.
   if((object.getQualifiedName().equals(qname)))
   found=true;
   else
   i=i+1;
   }
   if(found)
   return ((beanMapping)beanMappings.elementAt(i));
   return null;
  }
  
   public beanMapping getBeanMapping(String type){
   boolean found =false;
   int i=0;
  while((i<beanMappings.size())&&(found==false)){
   beanMapping object=(beanMapping)beanMappings.elementAt(i);
   if((object.getType().equals(type)))
   found=true;
   else
   i=i+1;
   }
   if(found)
   return ((beanMapping)beanMappings.elementAt(i));
   return null;
  }

  //class Service : addTypeMapping pour typeMapping du wsdd ;uri est i cette endroit le namespace d'ou vient le typemapping(p ex rpc)
  public void addTypeMapping(String qname,String uri,String type,String ser,String dser,String style){
  	// uri is the namespace that SAXHandler has already resolved from the qname's prefix.
  	typeMappingDeployed object=new typeMappingDeployed(qname,uri,type,ser,dser,style);
  	typeMappings.addElement(object);
  }
  //class Service : getTypeMapping pour typeMapping du wsdd
  public typeMappingDeployed getTypeMapping(String name,String uriFound){
   typeMappingDeployed object;
   boolean found =false;
   int i=0;
   if(name.indexOf(":")!=-1)
   name=name.substring(name.indexOf(":")+1,name.length());
   while((i<typeMappings.size())&&(found==false)){
   object=(typeMappingDeployed)typeMappings.elementAt(i);
   if((object.getLocalName().equals(name))&&(object.getURI().equals(uriFound)))
   found=true;
   else
   i=i+1;
   }
   // A miss also prints a message before returning null.
   if(found)
   return ((typeMappingDeployed)typeMappings.elementAt(i));
   else
   System.out.println(name+"Not find in this service : ERROR");
   return null;
  }
  
   public typeMappingDeployed getTypeMapping(QName qname){
   boolean found =false;
   int i=0;
  while((i<typeMappings.size())&&(found==false)){
   typeMappingDeployed object=(typeMappingDeployed)typeMappings.elementAt(i);
   if((object.getQualifiedName().equals(qname)))
   found=true;
   else
   i=i+1;
   }
   if(found)
   return ((typeMappingDeployed)typeMappings.elementAt(i));
   return null;
    }
   public Iterator getTypeMappings(){
  	return typeMappings.iterator();
   }
   /**
    * Matches on the type string rather than the qualified name and returns the first match or
    * null.
    */
   public typeMappingDeployed getTypeMapping(String type){
   boolean found =false;
   int i=0;
  while((i<typeMappings.size())&&(!found)){
   typeMappingDeployed object=(typeMappingDeployed)typeMappings.elementAt(i);
   if((object.getType().equals(type)))
   found=true;
   else
   i=i+1;
   }
   if(found)
   return ((typeMappingDeployed)typeMappings.elementAt(i));
   return null;
  }
  
}
