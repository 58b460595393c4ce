package javax.xml.soap;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public interface Name{
	public String getLocalName();
	public String getQualifiedName();
	public String getPrefix();
	public String getURI();
}
