package services;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;

/**
 * User code, a client handler: adds a Chain header entry naming the address that the request goes
 * to (its "transport.url"), unless the request already has one; appends that address to the
 * return value of a response.
 */
public class ChainHandler extends GenericHandler {

	public QName[] getHeaders() {
		return new QName[0];
	}

	public boolean handleRequest(MessageContext context) {
		try {
			SOAPEnvelope envelope = TagHandler.envelope(context);
			for (Iterator it = envelope.getHeader().getChildElements(); it.hasNext();)
				if (((SOAPElement) it.next()).getElementName().getLocalName().equals("Chain"))
					return true;
			envelope.getHeader().addHeaderElement(envelope.createName("Chain")).addTextNode((String) context.getProperty("transport.url"));
		} catch (Exception e) {
			throw new JAXRPCException(e);
		}
		return true;
	}

	public boolean handleResponse(MessageContext context) {
		try {
			SOAPElement response = (SOAPElement) TagHandler.envelope(context).getBody().getChildElements().next();
			((SOAPElement) response.getChildElements().next()).addTextNode(" " + context.getProperty("transport.url"));
		} catch (Exception e) {
			throw new JAXRPCException(e);
		}
		return true;
	}
}
