package valdaren.wsdl;

import javax.xml.namespace.QName;

	/**
	 * One part of a WSDL message: its name, Java type, XML type and mode (IN, OUT or INOUT).
	 */
	public class ParData 
	{	    
	    private String parName;
	    private String javaType;
	    private QName xmlType;
	    private String mode;
	    
	    public void setParName(String parName)
	    {
	        this.parName = parName;
	    }
	    public String getParName()
	    {
	        return this.parName;
	    }
	    
	    public void setJavaType(String javaType)
	    {
	        this.javaType = javaType;
	    }
	    public String getJavaType()
	    {
	        return this.javaType;
	    }
	    
	    public void setXmlType(QName xmlType)
	    {
	        this.xmlType = xmlType;
	    }
	    public QName getXmlType()
	    {
	        return this.xmlType;
	    }
	    
	    public void setMode(String mode)
	    {
	        this.mode = mode;
	    }
	    public String getMode()
	    {
	        return this.mode;
	    }
	    
	}
