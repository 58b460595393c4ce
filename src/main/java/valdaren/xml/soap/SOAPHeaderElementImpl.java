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

	public SOAPHeaderElementImpl (String s, String s1){
		super (s,s1);
	}

	public SOAPHeaderElementImpl (String s){
		super (s);
	}

	public SOAPHeaderElementImpl (String s, String s1, String s2){
		super (s,s1,s2);
	}

	public String getActor(){
		return getAttributeValue(new NameImpl("actor"));
	}

	/**
	 * Only the exact value "true" counts as true. "1" or any other text gives false.
	 */
	public boolean getMustUnderstand(){
		if (getAttributeValue(new NameImpl("mustUnderstand")).equals("true"))
			return true;
		return false;
	}

	public void setActor(String s){
		addAttribute(new NameImpl("actor"), s);
	}
	/**
	 * Always stores the literal "true" or "false", which is the form getMustUnderstand compares
	 * against.
	 */
	public void setMustUnderstand(boolean b){
		if (b)
			addAttribute(new NameImpl("mustUnderstand"), "true");
		else
			addAttribute(new NameImpl("mustUnderstand"), "false");
	}
}
