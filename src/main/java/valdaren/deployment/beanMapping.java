/*
 * Records one bean mapping: a qualified name split at its first colon into prefix and local name,
 * the namespace URI passed in separately, and a type string.
 */
package valdaren.deployment;

import javax.xml.namespace.QName;

public class beanMapping{
	String Name="";
	String Prefix="";
	String Uri="";
	String Type="";
	
	public beanMapping(){
	}
	
	public beanMapping(String Name,String Uri,String Type){
		if(Name.indexOf(":")!=-1){
		Prefix=Name.substring(0,Name.indexOf(":"));
		this.Name=Name.substring(Name.indexOf(":")+1,Name.length());
		}
		else 
		this.Name=Name;
		this.Uri=Uri;
		this.Type=Type;
	}
	
	public void setQName(String Name){
		if(Name.indexOf(":")!=-1){
		Prefix=Name.substring(0,Name.indexOf(":"));
		this.Name=Name.substring(Name.indexOf(":")+1,Name.length());
		}
		else 
		this.Name=Name;
	}
	
	public void setURI(String Uri){
		this.Uri=Uri;
	}
	
	public void setType(String Type){
		this.Type=Type;
	}
	
	public String getLocalName(){
		return Name;
	}
	
	public String getURI(){
		return Uri;
	}
	
	public String getType(){
		return Type;
	}
	
	public QName getQualifiedName(){
		// Builds Clark notation, so local name Point with URI urn:x gives {urn:x}Point; the stored
		// prefix is not used.
		return QName.valueOf("{"+Uri+"}"+Name);
	}
	
	public String getPrefix(){
		return Prefix;
	}
}
