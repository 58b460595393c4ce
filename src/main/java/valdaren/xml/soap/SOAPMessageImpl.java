/*
 * Holds a SOAP part and a list of attachments, and serialises the envelope through an XMLWriter.
 * saverequired marks the buffered output as stale: getSOAPPart, addAttachmentPart and
 * removeAllAttachments set it, saveChanges rebuilds the writer's content and clears it, and
 * writeTo calls saveChanges only when it is set. Only the envelope tree is written; attachments
 * are counted and listed but not serialised.
 */
package valdaren.xml.soap;

import valdaren.util.log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class SOAPMessageImpl extends SOAPMessage{
String contentDescription = "";
public String SOAPMessageText = "";
SOAPPartImpl sOAPPart = new SOAPPartImpl();
Vector attachmentParts = new Vector();
MimeHeadersImpl mimeHeaders;
private boolean saverequired = false;
private AttachmentPartImpl attachmentPart;
private XMLWriter xmlWriter;


	public SOAPMessageImpl(){
		xmlWriter = new XMLWriterImpl();
	}

	public String getContentDescription(){
		return contentDescription;
	}

	public void setContentDescription(String description){
		this.contentDescription = description;
	}

	/**
	 * Marks a save as required because the caller may edit the returned part.
	 */
	public SOAPPart getSOAPPart(){
		saverequired = true;
		return sOAPPart;
	}

	public void removeAllAttachments(){
		attachmentParts.removeAllElements();
		saverequired = true;
	}

	public int countAttachments(){
		return attachmentParts.size();
	}

	public Iterator getAttachments(){
		return attachmentParts.iterator();
	}

	/**
	 * Keeps each attachment whose header object equals mh, in list order.
	 */
	public Iterator getAttachments(MimeHeaders mh){
		Vector temp = new Vector();
		for (int i = 0; i < attachmentParts.size(); i++){
			attachmentPart = (AttachmentPartImpl)attachmentParts.elementAt(i);
			if (attachmentPart.mimeHeaders.equals(mh)){
				temp.addElement(attachmentPart);
			}
		}
		return temp.iterator();

	}

	public void addAttachmentPart(AttachmentPart ap){
		attachmentParts.addElement(ap);
		saverequired = true;

	}

	/**
	 * The new part is not added to the message; pass it to addAttachmentPart.
	 */
	public AttachmentPart createAttachmentPart(){
		return new AttachmentPartImpl();
	}

	public AttachmentPart createAttachmentPart(DataHandler dh){
		attachmentPart = new AttachmentPartImpl();
		attachmentPart.setDataHandler(dh);
		return attachmentPart;
	}

	public MimeHeaders getMimeHeaders(){
		return mimeHeaders;

	}

	public AttachmentPart createAttachmentPart(Object object, String contentType){
		attachmentPart = new AttachmentPartImpl();
		attachmentPart.setContent(object, contentType);
		return attachmentPart;
	}

	/**
	 * Restarts the writer, so each save replaces the earlier output rather than appending to it.
	 */
	public void saveChanges(){
		SOAPEnvelopeImpl s_env = (SOAPEnvelopeImpl)sOAPPart.getEnvelope();
		xmlWriter.init();
		writeSOAPElement(s_env);
		saverequired = false;
		log.debug("SOAP MESSAGE 2: "+xmlWriter.getSOAPMessage(), log.LEVEL_THREE);

	}

	/**
	 * Writes one element depth first: the start tag, its attributes, its namespace declarations
	 * other than its own prefix, then either its children or, when it has none, its text value,
	 * then the end tag.
	 */
	public void writeSOAPElement(SOAPElement sEnv){
		NameImpl elementName = (NameImpl)sEnv.getElementName();
		xmlWriter.startElement(elementName.getLocalName(), elementName.getPrefix(),elementName.getURI());
		Iterator attrib = sEnv.getAllAttributes();
		String attributeValue;

		while (attrib.hasNext()){
			elementName = (NameImpl)attrib.next();
			attributeValue = sEnv.getAttributeValue(elementName);
			xmlWriter.addAttribute(elementName.getQualifiedName(), attributeValue);
		}

		Iterator namespace = sEnv.getNamespacePrefixes();
		String nameS, uri;
		while (namespace.hasNext()){
			nameS = (String)namespace.next();
			uri= sEnv.getNamespaceURI(nameS);
			// startElement has already declared the element's own prefix with its own URI
			if (!(nameS.equals(sEnv.getElementName().getPrefix()) && uri.equals(sEnv.getElementName().getURI())))
				xmlWriter.addAttribute("xmlns:"+nameS, uri);
		}

		Iterator childElements = sEnv.getChildElements();
		// An element with children gets no text of its own. An empty or null value makes
		// XMLWriterImpl close the element as an empty tag.
		if(childElements.hasNext()){
			while (childElements.hasNext()){
				writeSOAPElement((SOAPElement)childElements.next());
			}
		}else{
			xmlWriter.addTextNode(sEnv.getValue());
		}
		xmlWriter.endElement();
	}

	public boolean saveRequired(){
		return saverequired;
	}

	/**
	 * With no pending changes this writes the output of the last save, which stays empty if
	 * nothing was ever saved.
	 */
	public void writeTo(OutputStream os) throws IOException{
		if (this.saveRequired()){
			this.saveChanges();
		}
		xmlWriter.writeTo(os);
	}

}
