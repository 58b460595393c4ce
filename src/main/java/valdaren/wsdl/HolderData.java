/*
 * Records a holder's name and type, and whether it wraps an array along with the element type in
 * that case.
 */
package valdaren.wsdl;

	/**
	 * Store Holder information
	 * 
	 */
	public class HolderData 
	{
	    private String holderName;
	    private String holderType;
	    private boolean isArray;
	    private String arrayType;
	    
	    public void setHolderName(String holderName)
	    {
	        this.holderName = holderName;    
	    }
	    public String getHolderName()
	    {
	        return this.holderName;   
	    }
	    public void setHolderType(String holderType)
	    {
	        this.holderType = holderType;   
	    }
	    public String getHolderType()
	    {
	        return this.holderType;   
	    }
	    
	    /**
	     * Returns the text after the last dot: a.b.FooHolder gives FooHolder, and a name with no
	     * dot is returned whole because lastIndexOf gives -1. A null holderName throws
	     * NullPointerException.
	     */
	    public String getHolderClassName()
	    {
	    	int lastPoint = holderName.lastIndexOf(".");
	    	return holderName.substring(lastPoint+1, holderName.length());
	    }
	    
	    public void setIsArray(boolean isArray)
	    {
	    	this.isArray = isArray;
	    }
	    public boolean isArray()
	    {
	    	return isArray;
	    }
	    public void setArrayType(String arrayType)
	    {
	    	this.arrayType = arrayType;
	    }
	    public String getArrayType()
	    {
	    	return arrayType;
	    }
	    
	}
