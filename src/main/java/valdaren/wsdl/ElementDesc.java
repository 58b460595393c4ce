package valdaren.wsdl;

import javax.xml.namespace.QName;

	/**
	 * Describes one field of a type: the Java field name, the XML element name and type, and
	 * occurrence bounds. TypeDesc.getFieldE matches on fieldName. minOccurs and maxOccurs are 0
	 * until set.
	 */
	public class ElementDesc
	{	    
	    private String fieldName;
	    
	    /** Qname for the xml binding. */
	    private QName xmlName;
	
	    /** Qname for the xml type. */
	    private QName xmlType;
	
	    /** Minimum occurrence of the field. */
	    private int minOccurs;
	
	    /** Maximum occurrence of the field. */
	    private int maxOccurs;
		
	    public String getFieldName() 
	    {
			return fieldName;
		}	
	    public void setFieldName(String fieldName) 
	    {
			this.fieldName = fieldName;
		}
		
	    /**
	     * Get the xml name
	     */
	    public QName getXmlName() {
	        return xmlName;
	    }
	
	    /**
	     * Set the xml name
	     */
	    public void setXmlName(QName xmlName) {
	        this.xmlName = xmlName;
	    }
	
	    /**
	     * Get the xml type
	     */
	    public QName getXmlType() {
	        return xmlType;
	    }
	
	    /**
	     * Set the xml type
	     */
	    public void setXmlType(QName xmlType) {
	        this.xmlType = xmlType;
	    }
	
	    /**
	     * Get the minOccurs
	     */
	    public int getMinOccurs() {
	        return minOccurs;
	    }
	
	    /**
	     * Set the minOccurs
	     */
	    public void setMinOccurs(int minOccurs) {
	        this.minOccurs = minOccurs;
	    }
	
	    /**
	     * Get the maxOccurs
	     */
	    public int getMaxOccurs() {
	        return maxOccurs;
	    }
	
	    /**
	     * Set the maxOccurs
	     */
	    public void setMaxOccurs(int maxOccurs) {
	        this.maxOccurs = maxOccurs;
	    }
	    
	}
