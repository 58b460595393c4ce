/*
 * Writes a scalar value as a SOAP element with xsi:type and a text node. Calendar values are
 * written as GMT timestamps, and other values by toString. A null value gets xsi:nil="true"
 * instead of text.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerSimpleType implements SerializerBase{
	String mechanismType	="default";
	QName xmlType	=null;
	Class javaType	=null;

	/**
	 * The formatter is fixed to GMT so the literal 'Z' is accurate. A Calendar at 14:30 in UTC+2
	 * is written with time 12:30:00.000Z. Each call formats with a copy, as SimpleDateFormat can't
	 * be shared between threads.
	 */
	private static SimpleDateFormat zulu ;
	static{
		zulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		zulu.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public SerializerSimpleType(Class javaType,QName xmlType){
		this.xmlType=xmlType;
		this.javaType=javaType;
	}

	public String getMechanismType(){
		return mechanismType;
	}

   	public SOAPElement serialize(Object o,Name name,SOAPElement element,TypeMappingRegistry tmRegistry){
		SOAPElementImpl parent = (SOAPElementImpl)element;
		SOAPElementImpl result = new SOAPElementImpl((NameImpl)name);
		String prefix = null;
		if(parent != null){
			prefix = parent.getPrefixOf(xmlType.getNamespaceURI());
		}
		// A prefix the parent already maps to the type's namespace is reused. Otherwise "nse" is
		// declared on the result.
		if(prefix!=null && !prefix.equals("")){
			result.addAttribute(new NameImpl("type","xsi"),prefix+":"+xmlType.getLocalPart());
      	}else{
			result.addAttribute(new NameImpl("type","xsi"),"nse:"+xmlType.getLocalPart());
			result.addNamespaceDeclaration("nse", xmlType.getNamespaceURI());
      	}
   		if(o!=null){
			// This compares the configured javaType by name, not the runtime class of o. With
			// javaType GregorianCalendar.class the test fails and toString is used.
			if (javaType.getName().equals(Calendar.class.getName())){
				Date d = ((Calendar)o).getTime();
				result.addTextNode(((SimpleDateFormat)zulu.clone()).format(d));
			}else
				result.addTextNode(o.toString());
		}else{
			//NULL object
			result.addAttribute(new NameImpl("nil","xsi"),"true");
		}
		//return result
		return result;
	}

	public void setMechanismType(String mechanismType){
		this.mechanismType=mechanismType;
	}

}
