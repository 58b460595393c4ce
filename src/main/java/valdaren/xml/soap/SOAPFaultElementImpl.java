package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPFaultElement;

/**
 * Child of a SOAP fault, such as faultcode, faultstring or faultactor, with no behaviour beyond
 * SOAPElementImpl.
 */
public class SOAPFaultElementImpl extends SOAPElementImpl implements SOAPFaultElement{
	public SOAPFaultElementImpl (NameImpl name){
		super (name);
	}

	public SOAPFaultElementImpl (QName qName){
		super (qName);
	}

	public SOAPFaultElementImpl(String s,String s1){
		super(s,s1);
	}

	public SOAPFaultElementImpl(String s){
		super(s);
	}

	public SOAPFaultElementImpl(String s,String s1, String s2){
		super(s,s1,s2);
	}
}
