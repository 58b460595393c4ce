package javax.xml.soap;

import javax.activation.DataHandler;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public abstract class AttachmentPart{
	public abstract Object getContent() throws SOAPException;
	public abstract void setContent(Object object, String contentType);
	public abstract void setDataHandler(DataHandler dataHandler);
}
