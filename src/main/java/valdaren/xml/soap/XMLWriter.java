/*
 * Builds XML through ordered calls: init clears, startElement opens, addAttribute and addTextNode
 * fill, endElement closes, then getSOAPMessage or writeTo output the result.
 */
package valdaren.xml.soap;

import java.io.IOException;
import java.io.OutputStream;

public interface XMLWriter{
	public void init();
	public void startElement(String localName, String prefix, String uri);
	public void startElement(String localName, String prefix);
	public void addAttribute(String name, String value);
	public void addTextNode(String text);
	public void endElement();
	public void writeTo(OutputStream os) throws IOException;
	public String getSOAPMessage();
}
