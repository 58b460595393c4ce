/*
 * Keeps message context properties in two vectors, names and values, aligned by index; every
 * lookup finds the name with indexOf, which is a linear scan using equals.
 */
package valdaren.xml.rpc.handler;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.rpc.handler.MessageContext;

public class MessageContextImpl implements MessageContext {
	
	Vector propertyNames,propertyValues;
	
	
	public MessageContextImpl(){
		
		propertyNames=new Vector(10);
		propertyValues=new Vector(10);
		
	}
	
	public boolean containsProperty(String name) {
		
		return propertyNames.indexOf(name)!=-1;
			
		
	}

	public Object getProperty(String name) {
		
		if (propertyNames.indexOf(name)!=-1)
			return propertyValues.elementAt (propertyNames.indexOf(name)) ;
		else 
			return null;
		
	}

	public Iterator getPropertyNames() {
		return propertyNames.iterator();
	}

	public void removeProperty(String name) {
		
		if (propertyNames.indexOf(name)!=-1){
			// The value is removed first because the name's index is what locates it.
			propertyValues.removeElementAt(propertyNames.indexOf(name));
			propertyNames.removeElementAt(propertyNames.indexOf(name));
		}
			
		
	}

	public void setProperty(String name, Object value) {
		// replace the value of an existing property
		if (propertyNames.indexOf(name)!=-1){
			// Names stay unique, so a replaced property keeps its original position.
			propertyValues.setElementAt(value, propertyNames.indexOf(name));
			return;
		}
		// New names are appended, so getPropertyNames iterates in first-set order.
		propertyNames.addElement(name);
		propertyValues.addElement(value);
		
	}

}
