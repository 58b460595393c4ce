/*
 * Writes a byte array as one SOAP element whose text is its Base64 encoding. The element is tagged
 * with xsi:type for the configured XML type, or with xsi:nil="true" when the value is null.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

/**
 * Serialisation for Array of byte (Base64)
 */
public class SerializerBase64 implements SerializerBase{

  String mechanismType="default";
  /**
   * Like javaType, this initial value is replaced by the constructor argument.
   */
  QName xmlType=XMLType.XSD_BASE64;
  /**
   * The default is byte[]. The constructor always overwrites it with its argument.
   */
  Class javaType=byte[].class;

  public SerializerBase64(Class javaType,QName xmlType){
    this.xmlType=xmlType;
	this.javaType=javaType;
  }
  public String getMechanismType(){
    return mechanismType;
  }

  public SOAPElement serialize(Object obj,Name name,SOAPElement element,TypeMappingRegistry tmRegistry){
    SOAPElementImpl parent = (SOAPElementImpl)element;
    SOAPElementImpl result=new SOAPElementImpl((NameImpl)name);

	String prefix = null;
    if(parent != null){
      // A prefix the parent already maps to the type's namespace is reused. Otherwise the result
      // declares "nse".
      prefix = parent.getPrefixOf(xmlType.getNamespaceURI());
    }
    if(prefix!=null && !prefix.equals("")){
      result.addAttribute(new NameImpl("type","xsi"),prefix+":"+xmlType.getLocalPart());
    }else{
      result.addAttribute(new NameImpl("type","xsi"),"nse:"+xmlType.getLocalPart());
      result.addNamespaceDeclaration("nse", xmlType.getNamespaceURI());
    }

    if(obj!=null){
		// The value is cast to byte[] whatever javaType holds, so any other object throws
		// ClassCastException.
		result.addTextNode(Base64.encode((byte[])obj));
    }else{
      //NULL object
      result.addAttribute(new NameImpl("nil","xsi"),"true");
    }
    return result;
  }

  public void setMechanismType(String mechanismType){
    this.mechanismType=mechanismType;
  }

}
