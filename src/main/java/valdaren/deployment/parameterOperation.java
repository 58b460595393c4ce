/*
 * Holds a parameter's name, its type as a QName and its mode string.
 */
package valdaren.deployment;

import javax.xml.namespace.QName;

public class parameterOperation{
  String name;
  QName qname;//type du paramètre
  String mode;//IN, OUT ou INOUT

  public parameterOperation(String name,QName type,String mode){
	this.name=name;
	this.qname=type;
	this.mode=mode;
  }

  /**
   * localPart comes before uri here, the reverse of the QName constructor it calls.
   */
  public parameterOperation(String name,String localPart,String uri,String mode){
	this(name,new QName(uri,localPart),mode);
  }

  public String getName(){
  	return name;
  }

  public QName getQName(){
  	return qname;
  }

  public String getMode(){
  	return mode;
  }
}
