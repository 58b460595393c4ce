/*
 * Models the SOAP Envelope element, which takes one Body and one Header child through addBody and
 * addHeader. The body and header flags record whether each child has been added. addBody and
 * addHeader refuse a second child, and getBody and getHeader return null until one exists. The
 * no-argument constructor builds the standard envelope with both children in place.
 */
package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

public class SOAPEnvelopeImpl extends SOAPElementImpl implements SOAPEnvelope{
private SOAPBody  sOAPBody;
private SOAPHeader sOAPHeader;
private boolean body;
private boolean header;

	/**
	 * Adds the body before the header, and addHeader inserts at index 0, so the children end up as
	 * Header then Body. A failure is only printed, which leaves any flag not yet set at false.
	 */
	public SOAPEnvelopeImpl (){
		super("Envelope","SOAP","http://schemas.xmlsoap.org/soap/envelope/");
		try{
			sOAPBody = this.addBody();
			sOAPHeader = this.addHeader();
			body = true;
			header = true;
		}catch (SOAPException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * This constructor and the three below add no children, so getBody and getHeader return null
	 * until addBody or addHeader is called.
	 */
	public SOAPEnvelopeImpl(String localName, String prefix, String uri){
		super(localName,prefix,uri);

	}

	public SOAPEnvelopeImpl(String localName, String prefix){
		super(localName,prefix);
	}

	public SOAPEnvelopeImpl (String prefix) {
		super ("Envelope",prefix);
	}

	public SOAPEnvelopeImpl (QName qName) {
		super (qName);

	}

	/**
	 * Throws if a body already exists, and gives the new body the envelope's own prefix. If
	 * setting the parent fails, it returns null without adding a child.
	 */
	public SOAPBody addBody() throws SOAPException{
		if (body){
			throw new SOAPException();
		}else{
			sOAPBody = new SOAPBodyImpl (name.getPrefix());
			try{
				sOAPBody.setParentElement(this);
			}catch(SOAPException ex){
				body = false;
				return null;
			}
			childElements.addElement(sOAPBody);
			body = true;
			return sOAPBody;
		}
	}

	public SOAPHeader addHeader() throws SOAPException{
		if (header){
			throw new SOAPException();
		}else{
			sOAPHeader = new SOAPHeaderImpl(name.getPrefix());
			try{
				sOAPHeader.setParentElement(this);
			}catch (SOAPException ex){
				header = false;
				return null;
			}
			// the header always goes before the body
			childElements.insertElementAt (sOAPHeader, 0);
			header = true;
			return sOAPHeader;
		}
	}

	public Name createName (String qualifiedName){
		return new NameImpl (qualifiedName);
	}

	public Name createName (String localName, String prefix, String uri){
		return new NameImpl(localName,prefix,uri);
	}

	public SOAPBody getBody(){
		if (body){
			return sOAPBody;
		}
		return null;
	}

	public SOAPHeader getHeader(){
		if (header){
			return sOAPHeader;
		}
		return null;
	}
}
