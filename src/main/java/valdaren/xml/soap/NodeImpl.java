/*
 * Base node holding a text value, empty at first, and the SOAPElementImpl parent it belongs to;
 * detachNode takes this node out of that parent's child vector by finding its position with
 * indexOf, while setParentElement only records the link and adds nothing to the parent.
 */
package valdaren.xml.soap;

import javax.xml.soap.Node;
import javax.xml.soap.SOAPElement;

public class NodeImpl implements Node{

	String textNode;
	SOAPElementImpl  parentElement; 
	
	public NodeImpl(){
	    
	    textNode="";
	    
	}


	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#detachNode()
	 */
	public void detachNode() {
	
		(parentElement.childElements).removeElementAt(parentElement.childElements.indexOf(this));
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#getParentElement()
	 */
	public SOAPElement getParentElement() {
		 return parentElement;
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#getValue()
	 */
	public String getValue() {
		return textNode;
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#recycleNode()
	 */
	public void recycleNode() {

	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#setParentElement(SOAPElement)
	 */
	public void setParentElement(SOAPElement parent) {
		// A parent of any other SOAPElement class fails this cast.
		parentElement=(SOAPElementImpl)parent;
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.Node#setValue(String)
	 */
	public void setValue(String str) {
		textNode=str;

	}

}
