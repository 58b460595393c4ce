package services;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;

/**
 * User code: a request handler that answers the request itself, its body entry replaced by a
 * Refused entry, and so blocks the call.
 */
public class GuardHandler extends GenericHandler {

	public QName[] getHeaders() {
		return new QName[0];
	}

	public boolean handleRequest(MessageContext context) {
		try {
			SOAPEnvelope envelope = TagHandler.envelope(context);
			SOAPBody body = envelope.getBody();
			((SOAPElement) body.getChildElements().next()).detachNode();
			body.addBodyElement(envelope.createName("Refused", "h", "urn:handlers"));
		} catch (Exception e) {
			throw new JAXRPCException(e);
		}
		return false;
	}
}
