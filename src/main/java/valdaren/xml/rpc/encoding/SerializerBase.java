package valdaren.xml.rpc.encoding;

import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

/**
 * Declare all Method to Serialize Java Object to SOAP Element
 */
public interface SerializerBase extends Serializer{
  /**
   * Serialize java Object to SOAP Element
   * @param obj
   * @param name
   * @param element
   * @param registry
   * @return A SOAP Element
   */
  public SOAPElement serialize(Object obj,Name name,SOAPElement element,TypeMappingRegistry registry);
}
