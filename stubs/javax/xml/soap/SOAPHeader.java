package javax.xml.soap;

import java.util.Iterator;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public interface SOAPHeader extends SOAPElement{
	public SOAPHeaderElement addHeaderElement(Name name) throws SOAPException;
	public Iterator examineHeaderElements(String actor);
	public Iterator extractHeaderElements(String actor);
}
