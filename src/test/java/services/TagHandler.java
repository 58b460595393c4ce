package services;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;

/**
 * User code: on a request, appends its "tag" parameter to the first parameter of the call; on a
 * response, adds a header entry of its own name holding the tag.
 */
public class TagHandler extends GenericHandler {

	private String tag;

	public void init(HandlerInfo info) {
		tag = (String) info.getHandlerConfig().get("tag");
	}

	public QName[] getHeaders() {
		return new QName[0];
	}

	public boolean handleRequest(MessageContext context) {
		try {
			SOAPElement call = (SOAPElement) envelope(context).getBody().getChildElements().next();
			((SOAPElement) call.getChildElements().next()).addTextNode(tag);
		} catch (Exception e) {
			throw new JAXRPCException(e);
		}
		return true;
	}

	public boolean handleResponse(MessageContext context) {
		try {
			SOAPEnvelope envelope = envelope(context);
			String name = getClass().getSimpleName();
			envelope.getHeader().addHeaderElement(envelope.createName(name, "h", "urn:handlers")).addTextNode(String.valueOf(tag));
		} catch (Exception e) {
			throw new JAXRPCException(e);
		}
		return true;
	}

	static SOAPEnvelope envelope(MessageContext context) throws Exception {
		return ((SOAPMessageContext) context).getMessage().getSOAPPart().getEnvelope();
	}
}
