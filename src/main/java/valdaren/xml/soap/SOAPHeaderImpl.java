/*
 * Models the SOAP Header element. addHeaderElement appends entries, and the two actor queries scan
 * the children in order, comparing each entry's actor attribute with the one given.
 * examineHeaderElements only reads, while extractHeaderElements also removes the matches from
 * childElements. All three methods use the sOAPHeaderElement field as a scratch slot.
 */
package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

public class SOAPHeaderImpl extends SOAPElementImpl implements SOAPHeader{

private SOAPHeaderElementImpl sOAPHeaderElement;

	public SOAPHeaderImpl(){
		super ("Header");
	}

	public SOAPHeaderImpl(String localName, String prefix, String uri){
		super(localName,prefix,uri);
	}

	public SOAPHeaderImpl(String localName, String prefix){
		super(localName,prefix);
	}

	public SOAPHeaderImpl (String prefix) {
		super ("Header",prefix);
	}

	public SOAPHeaderImpl (QName qName) {
		super (qName);
	}

	public SOAPHeaderElement addHeaderElement(Name name) {

		// The cast requires a NameImpl, and the parent is set before the element joins the
		// children.
		sOAPHeaderElement = new SOAPHeaderElementImpl((NameImpl)name);
		sOAPHeaderElement.setParentElement(this);
		super.addChildElement(sOAPHeaderElement);
		return sOAPHeaderElement;
	}

	/**
	 * Returns the children with the given actor, in document order, and leaves them in place.
	 * Every child must be a SOAPHeaderElementImpl.
	 */
	public Iterator examineHeaderElements(String actor){
		Vector temp = new Vector();
		String sActor;
		for(int i=0; i<childElements.size(); i++){
			sOAPHeaderElement = (SOAPHeaderElementImpl)childElements.elementAt(i);
			sActor = sOAPHeaderElement.getActor();
			if (sActor.equals(actor)){
				temp.addElement(sOAPHeaderElement);
			}
		}
		return temp.iterator();
	}

	public Iterator extractHeaderElements(String actor){
		Vector temp = new Vector();
		String sActor;
		int i=0;
		// i advances only when nothing was removed, because a removal shifts later children down.
		// With children A(x), B(x), C(y) and actor x, A and B are both taken at index 0 and C
		// stays.
		while (i<childElements.size()){
			sOAPHeaderElement = (SOAPHeaderElementImpl)childElements.elementAt(i);
			sActor = sOAPHeaderElement.getActor();
			if (sActor.equals(actor)){
				temp.addElement(sOAPHeaderElement);
				childElements.removeElementAt(i);
			}else{
				i++;
			}
		}
		return temp.iterator();
	}
}
