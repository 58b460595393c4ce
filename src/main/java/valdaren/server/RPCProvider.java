package valdaren.server;

import CoreBroker.BrokerFactory;

import valdaren.deployment.Service;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

	/**
	 * Caches one service instance per service name. serviceNames and serviceClass are parallel:
	 * index i in one matches index i in the other.
	 */
	public class RPCProvider
	{
	    private HashMap objectsForApplicationScope = new HashMap();
	    private Vector serviceNames = new Vector();
	    private Vector serviceClass = new Vector();
	
	    public Object invokeMethod(SOAPMessageContext messageContext, Method method, Object target, Object args[])
	    {
	        try {
	            // Any exception, including one thrown by the service method itself, reaches the
	            // caller, so a null return is a real null result.
	            return method.invoke(target, args);
	        }
	        catch (Exception e) {
	            System.out.println("Error in Invoke method");
	            throw new JAXRPCException(e);
	        }
	    }    
	    
	    
	    
	    /**
	     * Runs the named method on the service instance, reusing a cached instance per service name.
	     * Instances of "Request" scoped services are dropped after the call.
	     */
	    public Object runService(SOAPMessageContext messageContext, String className, String methodName , Class argTypes[] , Object args[] , Service serviceData)
	    {
	    	Object target = null;
	    	Object result = null;
	    	try
	    	{
	    		// The first call for a name builds the instance with a no-arg constructor. Later
	    		// calls reuse it.
	    		if(serviceNames.indexOf(serviceData.getServiceName())==-1)
	    		{
	    			target = Class.forName(className).newInstance();
	    			serviceClass.addElement(target);
	    			serviceNames.addElement(serviceData.getServiceName());
	    		}
	    		else
	    		{	
	    			target = serviceClass.elementAt(serviceNames.indexOf(serviceData.getServiceName()));
	    		}
	    		
	    		Method method = target.getClass().getMethod(methodName, argTypes);
	    		
	    		
	    		// These two services go through a CustomizerProvider created fresh on each call,
	    		// so the broker sees the message header first.
	    		if(serviceData.getServiceName().equals("CustLocal") || serviceData.getServiceName().equals("CustRemote"))
	    			result = ((ServiceProvider)Class.forName("valdaren.server.CustomizerProvider").newInstance()).invokeMethod(messageContext, method, target, args);
	    		else
	    			result = invokeMethod(messageContext, method, target, args);
	    	}
	    	catch(Exception e)
	    	{
	    		System.out.println("Error in invok " + methodName+ " under " 
	    				+ className + " class for cause " );
	    		e.printStackTrace();
	    		// the caller answers a fault
	    		throw new JAXRPCException(e);
	    	}
	    	finally
	    	{
	    		// A "Request" scoped instance is dropped after the call, failed or not; a failure
	    		// before its construction left none.
	    		if( serviceData.getServiceType() != null && serviceData.getServiceType().equals("Request") && serviceNames.indexOf(serviceData.getServiceName())!=-1 )
	    		{ 
	    			// Remove by index before removing the name. Reversing the order would shift
	    			// the index and drop the wrong instance.
	    			serviceClass.removeElementAt(serviceNames.indexOf(serviceData.getServiceName()));
	    			serviceNames.removeElement(serviceData.getServiceName());
	    		}
	    	}
	    	
	    	return result;
	    }
	    
	    /**
	     * Call the server broker for load customized service
	     * @param messageContext
	     * @param target
	     */
	    private void callRequiredByCBforCustomization(SOAPMessageContext messageContext, Object target) 
	    {
	    	try
	    	{
		    	//Instantiates the broker and load the customized service
		    	BrokerFactory.getServerInstance();
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	} 
		}   
	
	}
