/*
 * A SOAP Body's child entry, named by a NameImpl or a bare local name.
 */
package valdaren.xml.soap;

import javax.xml.soap.SOAPBodyElement;

public class SOAPBodyElementImpl extends SOAPElementImpl implements SOAPBodyElement{

	public SOAPBodyElementImpl(NameImpl name){
		super(name);
	}

	public SOAPBodyElementImpl(String localName){
		super(localName);
	}
}
