package CoreBroker;

import java.lang.reflect.Method;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 * Stand-in for the customization broker, which is not available: it only hands the text of the
 * CustID and Chain header entries of a request to the service object, through its public
 * setCustID(String) and setChain(String) where it has them.
 */
public class BrokerFactory{

	private static BrokerFactory serverInstance = new BrokerFactory();

	public static BrokerFactory getServerInstance(){
		return serverInstance;
	}

	public void setCustID_and_Chain_FromHeader(SOAPMessage message, Object target) throws Exception{
		SOAPHeader header = message.getSOAPPart().getEnvelope().getHeader();
		Iterator entries = header.getChildElements();
		while (entries.hasNext()){
			SOAPElement entry = (SOAPElement)entries.next();
			String name = entry.getElementName().getLocalName();
			if (name.equals("CustID") || name.equals("Chain")){
				try{
					Method setter = target.getClass().getMethod("set" + name, new Class[]{String.class});
					setter.invoke(target, new Object[]{entry.getValue()});
				}catch (NoSuchMethodException e){
					// the service does not take this value
				}
			}
		}
	}
}
