package javax.xml.soap;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public interface SOAPEnvelope extends SOAPElement{
	public Name createName(String localName) throws SOAPException;
	public Name createName(String localName, String prefix, String uri) throws SOAPException;
	public SOAPHeader getHeader() throws SOAPException;
	public SOAPBody getBody() throws SOAPException;
	public SOAPHeader addHeader() throws SOAPException;
	public SOAPBody addBody() throws SOAPException;
}
