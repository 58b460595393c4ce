package valdaren.wsdl;

import javax.xml.namespace.QName;

	/**
	 * Maps a Java class to its XML type and the per-field descriptions.
	 */
	public class TypeDesc {
	
	    private ElementDesc fields[];
	
	    private Class javaClass;
	
	    private QName xmlType;
	
	    public TypeDesc(Class javaClass) {
	        this.javaClass = javaClass;
	    }
	
	    /**
	     * Get all the fields in this type
	     */
	    public ElementDesc[] getFieldEs() {
	        return fields;
	    }
	
	    /**
	     * Return the field desc matching the specified field name.
	     */
	    public ElementDesc getFieldE(String fieldName) {
	        // Returns the first match, so a duplicate name hides later entries. Every added
	        // ElementDesc needs a field name, or the comparison throws.
	        if (fields == null) {
	            return null;
	        }
	        for (int i = 0; i < fields.length; i++) {
	            if (fields[i].getFieldName().equals(fieldName)) {
	                return fields[i];
	            }
	        }
	        return null;
	    }
	
	    public void addFieldDesc(ElementDesc desc) {
	        int len = 0;
	        if (fields != null) {
	            len = fields.length;
	        }
	        // Grows the array by exactly one on each add. The third add copies two entries and
	        // then appends, so n adds copy about n²/2 entries in total.
	        ElementDesc[] newFields = new ElementDesc[len + 1];
	        if (fields != null) {
	            System.arraycopy(fields, 0, newFields, 0, len);
	        }
	        newFields[len] = desc;
	        fields = newFields;
	    }//addFieldDesc
	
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
	
	}//class TypeDesc
