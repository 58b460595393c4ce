package valdaren.xml.rpc.handler.soap;

import valdaren.xml.rpc.handler.MessageContextImpl;

import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

/**
 * Message context handed to the handler chains, holding the SOAP message in transit.
 */
public class SOAPMessageContextImpl extends MessageContextImpl implements SOAPMessageContext {

	SOAPMessage message;
	String[] roles = new String[0];

	public SOAPMessage getMessage() {
		return message;
	}

	public void setMessage(SOAPMessage message) {
		this.message = message;
	}

	public String[] getRoles() {
		return roles;
	}

}
