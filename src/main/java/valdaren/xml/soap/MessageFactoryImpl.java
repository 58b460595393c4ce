/*
 * Builds SOAP messages, either empty or by parsing a whole envelope from a stream with a SAX
 * parser whose handler assembles the message as it reads.
 */
package valdaren.xml.soap;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class MessageFactoryImpl extends MessageFactory{

	public SOAPMessage createMessage(){
		return new SOAPMessageImpl();
	}

	/**
	 * Reads a whole envelope from the stream; a document that does not parse throws.
	 */
	public SOAPMessage createMessage(MimeHeaders mh, InputStream in) throws SOAPException{
		SAXHandler handler = new SAXHandler();
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness gives the handler URIs and local names, such as the urn:test URI
			// of a parsed body entry.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, handler);
		}catch (Exception e){
			throw new SOAPException("Message SOAP incorrectly formed", e);
		}
		return handler.getSOAPMessage();
	}
}
