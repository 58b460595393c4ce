/*
 * Holds one name/value pair; both start as empty strings and set() replaces them together.
 */
package valdaren.deployment;

//couple name/value d'un paramètre de handler
public class parameter{
	String Name="";
	String Value="";

	public parameter(){
	}

	public void set(String Name,String Value){
		this.Name=Name;
		this.Value=Value;
	}

	public String getName(){
		return Name;
	}

	public String getValue(){
		return Value;
	}
}
