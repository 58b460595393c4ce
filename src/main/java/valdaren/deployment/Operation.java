/*
 * Describes one deployed operation by its name, qualified name, return element name and return
 * type. It also holds an ordered list of parameterOperation entries, which SAXHandler adds as it
 * reads the parameter elements inside an operation.
 */
package valdaren.deployment;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

public class Operation{
  
   String name;//name of operation
   QName qname;
   QName returnQName;
   QName returnType;
   //Vector de parameterOperation
   private Vector parameters= new Vector();
  
   public Operation(String name,QName qname,QName returnQName,QName returnType){
	this.name=name;
	this.qname=qname;
	this.returnQName=returnQName;
	this.returnType=returnType;	
   }
   
  /**
   * Leaves returnQName and returnType null until their setters are called.
   */
  public Operation(String name,QName qname){
	this.name=name;
	this.qname=qname;	
   }
   
  public void setReturnQName(QName qname){
  	returnQName=qname;
  }
  
  public void setReturnType(QName qname){
  	returnType=qname;
  }
  
  public void setQName(QName qname){
  	this.qname=qname;
  }
  
  public void setName(String name){
  	this.name=name;
  }
  
  public QName getQName(){
  	return qname;
  }
   
  public QName getReturnQName(){
  	return returnQName;
  }
  
  public QName getReturnType(){
  	return returnType;
  }
  
  public String getName(){
  	return name;
  }
  
  public void addParameter(String name,QName tqname,String mode){
  	parameterOperation objectParameter=new parameterOperation(name,tqname,mode);
  	parameters.addElement(objectParameter);
  }
  
  /**
   * Takes the type as a separate local part and namespace URI, as SAXHandler passes them after
   * resolving the prefix.
   */
  public void addParameter(String name,String localPart,String uri,String mode){
  	parameterOperation objectParameter=new parameterOperation(name,localPart,uri,mode);
  	parameters.addElement(objectParameter);
  }
  
  /**
   * Yields parameters in the order they were added.
   */
  public Iterator getParameters(){
  	return parameters.iterator();
  }
   
  public int getNParameters(){
  	return parameters.size();
  }
}
