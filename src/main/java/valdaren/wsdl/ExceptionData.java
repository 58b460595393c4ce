/*
 * Holds a fault's name and its parameter descriptions as a plain bean; the array is stored and
 * returned as given.
 */
package valdaren.wsdl;

	public class ExceptionData 
	{	    
	    private String name;	    
	    private ExceptionParData exceptionParam[];
	    	    
	    public void setName(String name)
	    {
	    	this.name = name;
	    }
	    public String getName()
	    {
	    	return name;
	    }
	    public void setExceptionParam(ExceptionParData param[])
	    {
	    	this.exceptionParam = param;
	    }
	    public ExceptionParData[] getExceptionParam()
	    {
	    	return exceptionParam;
	    }
	    
	}
