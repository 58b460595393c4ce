package valdaren.xml.soap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class XMLWriterImpl implements XMLWriter{

	/**
	 * elements and stat stay the same length: each entry is tagged "E" (tag content) or "T"
	 * (escaped text). openTags is the stack of open qualified names used for closing tags.
	 */
	Vector elements;
	Vector stat;
	Vector openTags;
	boolean nullTextNode = false;

	public XMLWriterImpl(){
		elements = new Vector();
		stat = new Vector(); // E - element  T - text node
		openTags = new Vector();
	}

	public void init(){
		elements = new Vector();
		stat = new Vector();
		openTags = new Vector();
	}

	public void startElement(String localName, String prefix, String uri){
		String element;

		if ((prefix!=null)&&(!prefix.equals(""))){
			if ((uri!=null)&&(!uri.equals(""))){
				 // Declares the namespace on the tag itself. Prefix "SOAP" with URI u gives
				 // SOAP:Envelope xmlns:SOAP="u".
				 element = prefix + ":" + localName + " xmlns:" + prefix + "=" + '"' + uri + '"';
				 // The stack keeps the name without the declaration, so the close is
				 // </SOAP:Envelope>.
				 openTags.addElement(prefix+":"+localName);
			}else{
				 element = prefix + ":" + localName;
				 openTags.addElement(prefix+":"+localName);
			}
		}else{
			element = localName;
			openTags.addElement(localName);
		}

		elements.addElement(element);
		stat.addElement("E");

	}

	public void startElement(String localName, String prefix){
		String element;
		if ((prefix!=null)&&(!prefix.equals(""))){
			element = prefix + ":" + localName;
			openTags.addElement(prefix+":"+localName);
		}else{
			element = localName;
			openTags.addElement(localName);
		}
		elements.addElement(element);
		stat.addElement("E");
	}

	public void addAttribute(String name, String value){
		// Only valid right after startElement, before any text or child, because it rewrites the
		// last entry.
		String element = (String)elements.lastElement();
		String newElement = element + " " + name + "=" + '"' + escape(value, true) + '"';
		elements.setElementAt(newElement, elements.size()-1);
	}

	public void addTextNode(String text){
		// The flag reflects only the latest call, and endElement reads it to choose the closing
		// form.
		nullTextNode = false;
		if ((text!=null)&&(!text.equals(""))){
			elements.addElement(escape(text, false));
			stat.addElement("T");
		}else{
			nullTextNode = true;
		}
	}

	public void endElement(){
		// an element without text is closed as an empty tag
		if (nullTextNode){
			// The last entry is still the open tag, so appending "/" turns <x> into <x/>.
			String elementTemp = (String)elements.lastElement();
			elementTemp = elementTemp + "/";
			elements.setElementAt (elementTemp,elements.size()-1);
			nullTextNode = false;
		}else{
			// Stored as "/name" and tagged E, so output wraps it as </name>.
			elements.addElement("/" + openTags.lastElement());
			stat.addElement("E");
		}
		openTags.removeElementAt(openTags.size()-1);
	}

	/**
	 * Escapes character by character, so "&lt;" in the input becomes "&amp;lt;". Double quotes are
	 * escaped only in attributes, which are wrapped in double quotes.
	 */
	private static String escape(String text, boolean attribute){
		if (text == null){
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch (c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"':
					if (attribute){
						sb.append("&quot;");
					}else{
						sb.append(c);
					}
					break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getSOAPMessage(){
		String SOAPMessage  = "";
		for (int j = 0; j<elements.size(); j++){
			if (((String)stat.elementAt(j)).equals("E")){
				SOAPMessage = SOAPMessage + "<" + elements.elementAt(j) + ">";
			}else{
				SOAPMessage = SOAPMessage + elements.elementAt(j);
			}
		}
		return SOAPMessage;
	}

	/**
	 * Bytes use the platform default charset. Errors reach the caller, and the stream is left
	 * open.
	 */
	public void writeTo(OutputStream os) throws IOException{
		try{
			for (int j = 0; j<elements.size(); j++){
				byte[] bytes;
				if (((String)stat.elementAt(j)).equals("E")){
					bytes = ("<" + elements.elementAt(j) + ">").getBytes();
				}else{
					bytes = ((String)elements.elementAt(j)).getBytes();
				}
				os.write(bytes,0,bytes.length);
			}
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}
	}
}
