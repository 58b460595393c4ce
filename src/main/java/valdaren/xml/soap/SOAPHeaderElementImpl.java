/*
 * Models a SOAP header entry that stores its actor and mustUnderstand settings as plain attributes
 * and reads them back by name.
 */
package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPHeaderElement;

public class SOAPHeaderElementImpl extends SOAPElementImpl implements SOAPHeaderElement{
String actor;
boolean mustUnderstand;

	public SOAPHeaderElementImpl (NameImpl name){
		super(name);
	}

	public SOAPHeaderElementImpl (QName qName){
		super (qName);
	}

	public SOAPHeaderElementImpl (String localName, String prefix){
		super (localName,prefix);
	}

	public SOAPHeaderElementImpl (String localName){
		super (localName);
	}

	public SOAPHeaderElementImpl (String localName, String prefix, String uri){
		super (localName,prefix,uri);
	}

	public String getActor(){
		return getAttributeValue(new NameImpl("actor"));
	}

	/**
	 * Only the exact text "true" gives true, so "1" or "TRUE" read as false.
	 */
	public boolean getMustUnderstand(){
		if (getAttributeValue(new NameImpl("mustUnderstand")).equals("true"))
			return true;
		return false;
	}

	public void setActor(String actor){
		addAttribute(new NameImpl("actor"), actor);
	}
	/**
	 * Writes the flag as the attribute text "true" or "false", which getMustUnderstand reads back.
	 */
	public void setMustUnderstand(boolean b){
		if (b)
			addAttribute(new NameImpl("mustUnderstand"), "true");
		else
			addAttribute(new NameImpl("mustUnderstand"), "false");
	}
}
