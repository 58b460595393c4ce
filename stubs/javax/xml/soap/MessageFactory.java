package javax.xml.soap;

import java.io.IOException;
import java.io.InputStream;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public abstract class MessageFactory{
	public abstract SOAPMessage createMessage() throws SOAPException;
	public abstract SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException;
}
