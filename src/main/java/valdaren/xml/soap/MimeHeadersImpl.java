package valdaren.xml.soap;

import java.util.Vector;

import javax.xml.soap.MimeHeaders;

public class MimeHeadersImpl extends MimeHeaders{

	/**
	 * names and values are parallel: values[i] is the value of the header names[i].
	 */
	Vector names = new Vector();
	Vector values = new Vector();

	public void addHeader(String name, String value){
		names.addElement(name);
		values.addElement(value);
	}

	/**
	 * Equal when both hold the same set of headers, whatever their order.
	 */
	public boolean equals(Object o){
		if (!(o instanceof MimeHeadersImpl))
			return false;
		MimeHeadersImpl other = (MimeHeadersImpl)o;
		if (other.names.size() != names.size())
			return false;
		for (int i = 0; i < names.size(); i++){
			if (!other.contains((String)names.elementAt(i), (String)values.elementAt(i)) || !contains((String)other.names.elementAt(i), (String)other.values.elementAt(i)))
				return false;
		}
		return true;
	}

	public int hashCode(){
		return names.size();
	}

	private boolean contains(String name, String value){
		for (int i = 0; i < names.size(); i++){
			if (((String)names.elementAt(i)).equalsIgnoreCase(name) && values.elementAt(i).equals(value))
				return true;
		}
		return false;
	}
}
