/*
 * Declares the reflected invocation that runService calls for the CustLocal and CustRemote
 * services.
 */
package valdaren.server;

import java.lang.reflect.Method;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

	public interface ServiceProvider
	{
		
	    public Object invokeMethod(SOAPMessageContext mc, Method method, Object target, Object args[]);

	}
