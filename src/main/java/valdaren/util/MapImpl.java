/*
 * Implements Map with two parallel Vectors, where the key at each index pairs with the value at
 * the same index. Lookups, removal and containment checks scan linearly using equals.
 */
package valdaren.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

	public class MapImpl implements Map 
	{
	    /**
	     * Keys and values must grow and shrink together, or the index shared by each pair drifts.
	     */
	    Vector keys = new Vector();
	    Vector values = new Vector();
	    
	    public void clear()
	    {
	        keys.removeAllElements();
	        values.removeAllElements();
	    }
	    public boolean containsKey(Object key) 
	    {
	        return (keys.indexOf(key)!= -1);
	    }
	    public boolean containsValue(Object value)
	    {
	        return (values.indexOf(value)!= -1);
	    }
	    public Set entrySet()
	    {
	        return null;
	    }
	    public boolean equals(Object o)
	    {
	        return super.equals(o);
	    }
	    public Object get(Object key)
	    {
	        if(keys.indexOf(key)!=-1)
	        {
	            return values.elementAt(keys.indexOf(key));
	        }
	        else return null;
	    }
	    public int hashCode()
	    {
	        return 0;
	    }
	    public boolean isEmpty() 
	    {
	        return keys.isEmpty();
	    }
	    public Set keySet()
	    {
	        return null;
	    }
	    /**
	     * Appends a new pair even when the key already exists, so get and remove then find the
	     * earliest pair stored for that key; returns the value just stored.
	     */
	    public Object put(Object key, Object value)
	    {
	        keys.addElement(key);
	        values.addElement(value);
	        return value;
	    }
	    public void putAll(Map t) 
	    {
	    }
	    /**
	     * Example: keys [a, b] and values [1, 2]; remove(b) finds index 1, returns 2, and leaves
	     * [a] and [1].
	     */
	    public Object remove(Object key)
	    {
	        Object value = null;
	        if(keys.indexOf(key)!=-1)
	        {
	            value = values.elementAt(keys.indexOf(key));
	            values.removeElementAt(keys.indexOf(key));
	            keys.removeElement(key);
	        }
	        return value;
	    }
	    public int size() 
	    {
	        return keys.size();
	    }
	    public Collection values()
	    {
	        return null;
	    }

	}
