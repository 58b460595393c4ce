/*
 * A SOAP element or attribute name, held as local name, prefix and namespace URI; the shown
 * constructors store a null prefix or URI as an empty string, so comparisons and getQualifiedName
 * work on strings.
 */
package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;

public class NameImpl implements Name{
String localName;
String prefix;
String uri;

	/**
	 * A qualified name "prefix:local" is split; a name without a colon has no prefix.
	 */
	public NameImpl(String qualifiedName){
		// Only the first colon splits: "a:b:c" gives prefix "a" and local name "b:c", and the URI
		// stays empty even when a prefix is present.
		if (qualifiedName.indexOf(":")!=-1){
			prefix = qualifiedName.substring(0,qualifiedName.indexOf(":"));
			localName = qualifiedName.substring(qualifiedName.indexOf(":")+1);
		}else{
			prefix = "";
			localName = qualifiedName;
		}
		uri = "";
	}

	public NameImpl(String localName, String prefix){
		this(localName, prefix, "");
	}

	public NameImpl(String localName, String prefix, String uri){
		this.localName = localName;
		this.prefix = (prefix==null)?"":prefix;
		this.uri = (uri==null)?"":uri;
	}

	public NameImpl(QName qName){
		this(qName.getLocalPart(), qName.getPrefix(), qName.getNamespaceURI());
	}

	public String getLocalName(){
		return localName;
	}

	public String getPrefix(){
		return prefix;
	}

	public String getURI(){
		return uri;
	}

	public String getQualifiedName(){
		// With ("order","o") this gives "o:order"; with prefix "" it gives just "order".
		if (prefix.equals(""))
			return localName;
		return prefix + ":" + localName;
	}

	/**
	 * Matches on the local name alone, so "type" finds a parsed xsi:type.
	 */
	public boolean equalsLocalName(Name name){
		return localName.equals(name.getLocalName());
	}

	public boolean equals(Object o){
		if (!(o instanceof Name))
			return false;
		Name name = (Name)o;
		return localName.equals(name.getLocalName()) && prefix.equals(name.getPrefix()) && uri.equals(name.getURI());
	}

	/**
	 * Hashing the local name alone agrees with equals, which also requires equal local names.
	 */
	public int hashCode(){
		return localName.hashCode();
	}
}
