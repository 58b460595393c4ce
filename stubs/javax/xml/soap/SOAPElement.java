package javax.xml.soap;

import java.util.Iterator;

/* Stand-in for the SAAJ 1.1 API (javax.xml.soap): no SAAJ 1.1 jar is served, and the later ones
 * make SOAPElement an org.w3c.dom.Element. It holds only the members that ValdaRen uses. */
public interface SOAPElement extends Node{
	public SOAPElement addChildElement(Name name) throws SOAPException;
	public SOAPElement addChildElement(String localName) throws SOAPException;
	public SOAPElement addChildElement(String localName, String prefix) throws SOAPException;
	public SOAPElement addChildElement(String localName, String prefix, String uri) throws SOAPException;
	public SOAPElement addChildElement(SOAPElement element) throws SOAPException;
	public SOAPElement addTextNode(String text) throws SOAPException;
	public SOAPElement addAttribute(Name name, String value) throws SOAPException;
	public SOAPElement addNamespaceDeclaration(String prefix, String uri) throws SOAPException;
	public String getAttributeValue(Name name);
	public Iterator getAllAttributes();
	public String getNamespaceURI(String prefix);
	public Iterator getNamespacePrefixes();
	public Name getElementName();
	public boolean removeAttribute(Name name);
	public boolean removeNamespaceDeclaration(String prefix);
	public Iterator getChildElements();
	public Iterator getChildElements(Name name);
	public void setEncodingStyle(String encodingStyle) throws SOAPException;
	public String getEncodingStyle();
}
