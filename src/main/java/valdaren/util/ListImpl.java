/*
 * Implements a modifiable List by delegating each index operation to a Vector; AbstractList builds
 * iteration, add(Object) and the other operations on these.
 */
package valdaren.util;

import java.util.AbstractList;
import java.util.Vector;

	/**
	 * A List over one vector, in insertion order.
	 */
	public class ListImpl extends AbstractList 
	{
	    Vector elements = new Vector();
	    
	    public Object get(int index)
	    {
	        return elements.elementAt(index);
	    }
	    public int size() 
	    {
	        return elements.size();
	    }
	    public void add(int index, Object element)
	    {
	        // An index equal to size() appends, which is how the inherited add(Object) lands here;
	        // later elements shift up by one.
	        elements.insertElementAt(element, index);
	    }
	    public Object set(int index, Object element)
	    {
	        Object old = elements.elementAt(index);
	        elements.setElementAt(element, index);
	        return old;
	    }
	    public Object remove(int index)
	    {
	        Object old = elements.elementAt(index);
	        elements.removeElementAt(index);
	        return old;
	    }

	}
