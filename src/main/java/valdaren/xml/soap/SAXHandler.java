/*
 * Builds a SOAPMessageImpl from SAX events. startElement and endElement move a state number
 * through the envelope structure, matching SOAP parts by local name only, while a depth counter
 * tracks nesting below the header, body or fault; currentElement follows the innermost open
 * element so that characters can add text to it. Prefix mappings reported before an element are
 * queued and attached to the next element built. endDocument calls saveChanges on the message.
 */
package valdaren.xml.soap;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHandler extends DefaultHandler {
	private SOAPMessageImpl message;

	private SOAPPartImpl sOAPPart;

	private SOAPEnvelopeImpl sOAPEnvelope;

	private SOAPHeaderImpl sOAPHeader;

	private SOAPBodyImpl sOAPBody;

	private SOAPElementImpl currentElement;

	private SOAPFaultImpl sOAPFault;

	/**
	 * States: 0 outside Envelope, 1 in Envelope, 2 in Header, 4 in a header entry, 3 in Body
	 * before any entry, 6 in a body entry, 8 between body entries, 7 in Fault, 10 in a fault
	 * child, 11 after Fault, 9 after Body.
	 */
	private int stat = 0;

	/**
	 * Depth of open content elements; at 0 a new element attaches to the header, body or fault,
	 * otherwise it becomes a child of currentElement.
	 */
	private int cpt = 0;

	/**
	 * True when the message to fill was handed to the constructor.
	 */
	private boolean messageGiven = false;

	/**
	 * The index of a local name in this vector picks the switch case in startElement and
	 * endElement; any other name gives -1 and goes to default.
	 */
	Vector vecteur = new Vector(4);
	Vector prefixs = new Vector(10);
	Vector uris = new Vector(10);

	public SAXHandler() {

		vecteur.addElement("Envelope");
		vecteur.addElement("Header");
		vecteur.addElement("Body");
		vecteur.addElement("Fault");

		message = new SOAPMessageImpl();
		sOAPPart = (SOAPPartImpl) message.getSOAPPart();
		sOAPEnvelope = (SOAPEnvelopeImpl) sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;

	}

	private void init() {
		
		message = new SOAPMessageImpl();
		sOAPPart = (SOAPPartImpl) message.getSOAPPart();
		sOAPEnvelope = (SOAPEnvelopeImpl) sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;
		
	}

	/**
	 * Fills the given message; because startDocument keeps it, several parsed documents all go
	 * into this one message.
	 */
	public SAXHandler(SOAPMessageImpl sOAPMessage) {
		vecteur.addElement("Envelope");
		vecteur.addElement("Header");
		vecteur.addElement("Body");
		vecteur.addElement("Fault");
		message = sOAPMessage;
		messageGiven = true;
		sOAPPart = (SOAPPartImpl) message.getSOAPPart();
		sOAPEnvelope = (SOAPEnvelopeImpl) sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;
	}

	public void startDocument() throws SAXException {

		// Every document start replaces the message, except one passed to the constructor.
		if (!messageGiven)
			init();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		String prefix="";
				
		if (qName.indexOf(":")!=-1)
			prefix=qName.substring(0,qName.indexOf(":"));
		
		switch (vecteur.indexOf(localName)) {

		case 0:
			if (stat == 0) {

				
				sOAPEnvelope.createName(localName,prefix,uri);
								
				addNameSpaceDeclaration(sOAPEnvelope);
				// Ajout attribut
				addAttributes(atts,sOAPEnvelope);
				
				stat = 1;

			} else
				System.out.println("Envelope mal placé");

			break;

		case 1:

			if (stat == 1) {

				sOAPHeader = (SOAPHeaderImpl) sOAPEnvelope.getHeader();
				addNameSpaceDeclaration(sOAPHeader);
				// Ajout attribut
				addAttributes(atts,sOAPHeader);
				
				stat = 2;
			} else
				System.out.println("header mal placé");

			break;

		case 2:

			// State 1 covers a Body that follows a closed Header or has no Header.
			if (stat == 1 || stat == 5) {

				sOAPBody = (SOAPBodyImpl) sOAPEnvelope.getBody();
				addNameSpaceDeclaration(sOAPBody);
				// Ajout attribut
				addAttributes(atts,sOAPBody);

				stat = 3;

			} else
				System.out.println("Body mal placé");

			break;

		case 3:
			// Fault is built only right after Body opens; in any other state nothing is built and
			// nothing is printed.
			if (stat == 3) {

				
				sOAPFault = (SOAPFaultImpl) sOAPBody.addFault();
				addNameSpaceDeclaration(sOAPFault);
				// Ajout attribut
				addAttributes(atts,sOAPFault);

				stat = 7;

			}

			break;
		default:

			switch (stat) {
			case 2:
			case 4://cas elementtext dans header

				if (cpt==0){

					currentElement = (SOAPElementImpl) sOAPHeader
					.addHeaderElement(new NameImpl(localName,prefix,uri));

					
				}
				else{

					currentElement = (SOAPElementImpl) currentElement
					.addChildElement(localName,prefix,uri);

				}
				
				addNameSpaceDeclaration(currentElement);
				// Ajout attribut
				addAttributes(atts,currentElement);

				stat = 4;
				
				
				cpt++;
				break;

			case 3:
			case 6:
			case 8:

				// Example: for Body containing a (with child b) then c, a becomes a body element
				// (depth 1, state 6), b a child of a (depth 2), ending b returns to a, ending a
				// gives depth 0 and state 8, and c starts a new body element.
				if (cpt==0){

					currentElement = (SOAPElementImpl) sOAPBody.addBodyElement(new NameImpl(
						localName,prefix,uri));

				}
				else{

					currentElement = (SOAPElementImpl) currentElement
					.addChildElement(localName,prefix,uri);
	
				}
				
				addNameSpaceDeclaration(currentElement);
				// Ajout attribut
				addAttributes(atts,currentElement);

				stat = 6;
				
				cpt++;
				break;

			case 7:
			case 10://cas elementtext dans fault

				if (cpt==0)
					currentElement = (SOAPElementImpl) sOAPFault.addChildElement(
						localName,prefix,uri);
				else{
					
					
					currentElement = (SOAPElementImpl) currentElement
					.addChildElement(localName,prefix,uri);
									
				}
					

				addNameSpaceDeclaration(currentElement);
				// Ajout attribut
				addAttributes(atts,currentElement);
				

				stat = 10;
				
				cpt++;
				break;

			default:

				System.out.println("Element " + localName + " mal placé");
			}

		}

	}

	/**
	 * Each queued declaration lands only on the first element built after it was reported, since
	 * the queue is emptied here.
	 */
	public void addNameSpaceDeclaration(SOAPElementImpl element) {
		for (int i = 0; i < prefixs.size(); i++) {
			element.addNamespaceDeclaration((String)prefixs.elementAt(i),(String)uris.elementAt(i));
		}
		
		prefixs.removeAllElements();
		uris.removeAllElements();
	}
	
	/**
	 * A prefixed attribute is named by its local name and prefix, without the URI; an unprefixed
	 * one uses its whole qName. Example: env:role becomes local role with prefix env.
	 */
	public void addAttributes(Attributes atts,SOAPElementImpl element){
		
		String qName="";
		
		for (int i = 0; i<atts.getLength(); i++) {
			qName=atts.getQName(i);
			if (qName.indexOf(":")!=-1){
				NameImpl name = new NameImpl(atts.getLocalName(i),qName.substring(0,qName.indexOf(":")));
				element.addAttribute(name,atts.getValue(i));
				
			}
			else{
				NameImpl name = new NameImpl(atts.getQName(i));
				element.addAttribute(name,atts.getValue(i));
							
			}
								
				
		}
				
		
	}

	public void characters(char[] ch, int start, int length) {

		int i;
		String value = "";
		
		// Text outside an open content element is dropped; SAX may split text into chunks, and
		// each chunk goes separately to addTextNode.
		if (stat == 4 || stat == 6 || stat==10) {
			for (i = start; i < start + length; i++) {
				
				value = value + ch[i];
			}

			currentElement = (SOAPElementImpl) currentElement.addTextNode(value);

		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// Drops mappings still queued, such as those reported for an element that was rejected as
		// misplaced and never built.
		prefixs.removeAllElements();
		uris.removeAllElements();
						

		switch (vecteur.indexOf(localName)) {

		case 0:
			if (stat == 9) {
							
				stat = 0;
			} else
				System.out.print("End Envelope mal placé");

			break;

		case 1:
			if (stat == 2) {
				stat = 1;
			} else
				System.out.println("End header mal placé");

			break;

		case 2:
			if (stat == 8 || stat == 11) {
				stat = 9;
			} else
				System.out.println("End Body mal placé");

			break;

		case 3:
			if (stat == 7) {
				stat = 11;
			} else
				System.out.println("enf Fault mal placé");

			break;

		default:

			switch (stat) {
				case 4://cas elementtext dans header
					cpt--;
					if (cpt==0)
						stat=2;
					
					// Unlike the body and fault cases, this moves up to the parent even when the
					// depth reaches 0.
					currentElement = (SOAPElementImpl)currentElement.getParentElement();
								
					break;
					
				case 6:
					cpt--;
					// At depth 0 currentElement stays on the closed entry; state 8 keeps
					// characters from writing into it, and the next entry starts from sOAPBody.
					if (cpt==0)
						stat=8;
					else			
						currentElement = (SOAPElementImpl)currentElement.getParentElement();
										
					break;
				case 10://cas elementtext dans fault
					
					cpt--;
					if (cpt==0)
						stat=7;
					else			
						currentElement = (SOAPElementImpl)currentElement.getParentElement();
										
					break;
	
				default:
					System.out.println("End Element mal placé");
				}
	
			}
	}

	/**
	 * SAX reports an element's mappings just before its startElement, so they wait here for
	 * addNameSpaceDeclaration.
	 */
	public void startPrefixMapping(String prefix, String uri) {
		
		prefixs.addElement(prefix);
		uris.addElement(uri);	
		
	}
	
	public void endPrefixMapping(String prefix) {
	
		
		
	}

	public void endDocument() throws SAXException {
	
		message.saveChanges();
	
	}
	
	public void error(SAXParseException e) throws SAXException{
		
		
	}

	public void fatalError(SAXParseException e) throws SAXException{
			
	
		
	}

	public SOAPMessageImpl getSOAPMessage() {
		return message;
	}
}
