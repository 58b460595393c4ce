package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.rpc.encoding.Deserializer;

/**
 * A <code>Deserializer</code> is loaded using a factory called
 * <code>DeserializerFactory.</code>
 * @see javax.xml.rpc.encoding.DeserializerFactory
 */

public interface DeserializerArrayTypeBase extends Deserializer
{
	/**
	 * This variant takes only the element, with no registry or service.
	 */
	public Object deserialize(SOAPElementImpl element);
}
