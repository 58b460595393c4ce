package javax.xml.soap;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public interface SOAPFault extends SOAPBodyElement{
	public void setFaultCode(String faultCode) throws SOAPException;
	public String getFaultCode();
	public void setFaultActor(String faultActor) throws SOAPException;
	public String getFaultActor();
	public void setFaultString(String faultString) throws SOAPException;
	public String getFaultString();
	public Detail getDetail();
	public Detail addDetail() throws SOAPException;
}
