package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * A <code>Deserializer</code> is loaded using a factory called
 * <code>DeserializerFactory.</code>
 * @see javax.xml.rpc.encoding.DeserializerFactory
 */

public interface DeserializerBase extends Deserializer
{
	/**
	 * The registry lets nested elements find their own deserializers, and the service supplies the
	 * deployment type mappings.
	 */
	public Object deserialize(SOAPElement element, TypeMappingRegistry typeRegistry, Service service);
}
