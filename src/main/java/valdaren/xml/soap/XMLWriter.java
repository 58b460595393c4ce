package valdaren.xml.soap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds XML as a buffer of tag and text entries. init clears it, and writeTo and getSOAPMessage
 * emit it.
 */
public interface XMLWriter{
	public void init();
	public void startElement(String s, String s1, String s2);
	public void startElement(String s, String s1);
	public void addAttribute(String s, String s1);
	public void addTextNode(String s);
	public void endElement();
	public void writeTo(OutputStream os) throws IOException;
	public String getSOAPMessage();
}
