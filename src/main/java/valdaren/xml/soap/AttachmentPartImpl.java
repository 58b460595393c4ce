/*
 * Holds one attachment, either content set directly, whose Content-Type is appended to the part's
 * MIME headers, or content read on demand from a DataHandler when nothing was set directly.
 */
package valdaren.xml.soap;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;

public class AttachmentPartImpl extends AttachmentPart{
MimeHeadersImpl mimeHeaders = new MimeHeadersImpl();
Object content;
DataHandler dataHandler;

	public void setContent(Object object, String contentType){
		content = object;
		// addHeader appends, so two setContent calls leave two Content-Type entries.
		mimeHeaders.addHeader("Content-Type", contentType);
	}

	public void setDataHandler(DataHandler dh){
		dataHandler = dh;
	}

	/**
	 * The content set by setContent, else the content of the data handler.
	 */
	public Object getContent() throws SOAPException{
		if (content==null && dataHandler!=null){
			try{
				return dataHandler.getContent();
			}catch (Exception e){
				throw new SOAPException("Cannot read the attachment", e);
			}
		}
		return content;
	}
}
