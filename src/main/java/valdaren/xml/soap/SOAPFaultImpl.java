/*
 * Models a SOAP Fault body element that keeps its code, string and actor as child elements named
 * faultcode, faultstring and faultactor, not in fields. Each getter reads the text of the first
 * such child. Each setter detaches the old ones through removeChildren before appending a new
 * child, so one of each remains after a set.
 */
package valdaren.xml.soap;

import java.util.Iterator;

import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

public class SOAPFaultImpl extends SOAPBodyElementImpl implements SOAPFault{
/**
 * Starts as a DetailImpl that is not a child, so getDetail returns a non-null object even before
 * addDetail is called.
 */
DetailImpl detail = new DetailImpl();

	public SOAPFaultImpl() {
		super ("Fault");
	}

	/**
	 * Each call replaces the field and appends another Detail child, and earlier Detail children
	 * stay in place.
	 */
	public Detail addDetail(){
		detail = new DetailImpl();
		super.addChildElement(detail);
		return detail;
	}

	public Detail getDetail(){
		return detail;
	}

	/**
	 * Returns "" rather than null when no faultactor child exists; getFaultCode and getFaultString
	 * follow the same pattern.
	 */
	public String getFaultActor(){
		Iterator fActor = getChildElements (new NameImpl ("faultactor"));
		if (fActor.hasNext()){
			SOAPElementImpl elm = (SOAPElementImpl)fActor.next();
			if (elm!=null){
				return elm.getValue();
			}
		}
		return "";
	}

	public String getFaultCode (){
		Iterator fActor = getChildElements (new NameImpl ("faultcode"));
		if (fActor.hasNext()){
			SOAPElementImpl elm = (SOAPElementImpl)fActor.next();
			if (elm!=null){
				return elm.getValue();
			}
		}
		return "";
	}

	public String getFaultString (){
		Iterator fActor = getChildElements (new NameImpl ("faultstring"));
		if (fActor.hasNext()){
			SOAPElementImpl elm = (SOAPElementImpl)fActor.next();
			if (elm!=null){
				return elm.getValue();
			}
		}
		return "";
	}


	/**
	 * Each call replaces the faultactor child. The code and string setters do the same.
	 */
	public void setFaultActor (String actor){
		removeChildren ("faultactor");
		SOAPFaultElementImpl fActor = new SOAPFaultElementImpl(new NameImpl ("faultactor"));
		fActor.addTextNode (actor);
		super.addChildElement (fActor);
	}

	public void setFaultCode (String faultCode){
		removeChildren ("faultcode");
		SOAPFaultElementImpl fCode = new SOAPFaultElementImpl (new NameImpl ("faultcode"));
		fCode.addTextNode (faultCode);
		super.addChildElement (fCode);
	}

	public void setFaultString (String faultString){
		removeChildren ("faultstring");
		SOAPFaultElementImpl fString = new SOAPFaultElementImpl (new NameImpl ("faultstring"));
		fString.addTextNode (faultString);
		super.addChildElement (fString);
	}

	private void removeChildren (String localName){
		Iterator old = getChildElements (new NameImpl (localName));
		while (old.hasNext()){
			((SOAPElementImpl)old.next()).detachNode();
		}
	}

}
