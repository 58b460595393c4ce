/*
 * Groups an operation's name, namespace, request and response parameter lists and declared faults.
 * Each setter keeps the array reference it receives and each getter returns that same reference,
 * so later changes to the array show through.
 */
package valdaren.wsdl;

	/**
	 * Stores general information about a Web Service operation, i.e. the method.
	 *
	 */
	public class OperationData 
	{	    
	    private String operationName;
	    private String operationNameSpace;
	    /**
	     * Response and request parameters are separate arrays, set and read independently; either
	     * stays null until its setter runs.
	     */
	    private ParData parDataResponse[];
	    private ParData parDataRequest[];
	    /**
	     * Fault descriptions for the operation, null until setExceptions is called.
	     */
	    private ExceptionData exceptions[];
	    
	    
	    public void setOperationName(String operationName)
	    {
	        this.operationName = operationName;
	    }
	    public String getOperationName()
	    {
	        return this.operationName;
	    }
	    
	    public void setOperationNameSpace(String operationNameSpace)
	    {
	        this.operationNameSpace = operationNameSpace;
	    }
	    public String getOperationNameSpace()
	    {
	        return this.operationNameSpace;
	    }
	    
	    public void setParDataRequest(ParData parDataRequest[])
	    {
	        this.parDataRequest = parDataRequest;
	    }
	    public ParData[] getParDataRequest()
	    {
	        return this.parDataRequest;
	    }
	    
	    
	    public void setParDataResponse(ParData parDataResponse[])
	    {
	        this.parDataResponse = parDataResponse;
	    }
	    public ParData[] getParDataResponse()
	    {
	        return this.parDataResponse;
	    }
	    
	    public void setExceptions(ExceptionData exceptions[])
	    {
	    	this.exceptions = exceptions;
	    }
	    public ExceptionData[] getExceptions()
	    {
	    	return this.exceptions;
	    }
	    
	    
	}
