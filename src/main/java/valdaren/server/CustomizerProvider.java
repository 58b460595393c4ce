package valdaren.server;

import CoreBroker.BrokerFactory;

import java.lang.reflect.Method;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

	/**
	 * Runs broker header handling before the normal reflective call for a service target.
	 */
	public class CustomizerProvider extends RPCProvider implements ServiceProvider
	{
	
		public Object invokeMethod(SOAPMessageContext messageContext, Method method, Object target, Object args[])
		{
			try
			{
				// A broker failure stops the call, so the service method never runs without the
				// header data applied.
				BrokerFactory.getServerInstance().setCustID_and_Chain_FromHeader(messageContext.getMessage(), target);
			}
			catch(Exception e)
			{
				System.out.println("Error in broker");
				throw new JAXRPCException(e);
			}
			
			return super.invokeMethod(messageContext, method, target, args);
		}
	}
