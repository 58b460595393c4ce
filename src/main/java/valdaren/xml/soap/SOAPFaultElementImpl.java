/*
 * Names a child of a SOAP fault, such as the faultcode, faultstring and faultactor elements that
 * SOAPFaultImpl builds; each constructor hands its name form to SOAPElementImpl and adds no
 * behaviour.
 */
package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPFaultElement;

public class SOAPFaultElementImpl extends SOAPElementImpl implements SOAPFaultElement{
	public SOAPFaultElementImpl (NameImpl name){
		super (name);
	}

	public SOAPFaultElementImpl (QName qName){
		super (qName);
	}

	public SOAPFaultElementImpl(String localName,String prefix){
		super(localName,prefix);
	}

	public SOAPFaultElementImpl(String localName){
		super(localName);
	}

	public SOAPFaultElementImpl(String localName,String prefix, String uri){
		super(localName,prefix,uri);
	}
}
