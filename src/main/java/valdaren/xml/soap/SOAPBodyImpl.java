package valdaren.xml.soap;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPFault;

public class SOAPBodyImpl extends SOAPElementImpl implements SOAPBody{

	public SOAPBodyImpl(String prefix){
		super("Body",prefix);
	}

	public SOAPBodyElement addBodyElement(Name name){
		SOAPBodyElementImpl bodyElement = new SOAPBodyElementImpl((NameImpl)name);
		addChildElement(bodyElement);
		return bodyElement;
	}

	/**
	 * The Fault takes the prefix of the Body, which is bound to the envelope namespace.
	 */
	public SOAPFault addFault(){
		SOAPFaultImpl fault = new SOAPFaultImpl();
		fault.name = new NameImpl("Fault",name.getPrefix());
		addChildElement(fault);
		return fault;
	}

	public boolean hasFault(){
		return getFault()!=null;
	}

	/**
	 * The first Fault entry of the body, or null.
	 */
	public SOAPFault getFault(){
		for (int i = 0; i < childElements.size(); i++){
			if (childElements.elementAt(i) instanceof SOAPFault)
				return (SOAPFault)childElements.elementAt(i);
		}
		return null;
	}
}
