/*
 * Decodes a base64 text element to the value returned by Base64.decode, or to null for nil
 * elements.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * A <code>Deserializer</code> is loaded using a factory called
 * <code>DeserializerFactory.</code>
 * @see javax.xml.rpc.encoding.DeserializerFactory
 */

public class DeserializerBase64 implements DeserializerBase
{
  String mechanismType = "default";
  /**
   * Defaults to byte[]; the constructor overwrites both defaults.
   */
  Class JAVAClass = byte[].class;
  QName XMLType = javax.xml.rpc.encoding.XMLType.XSD_BASE64;

    public void setMechanismType(String mechanismType)
    {
        this.mechanismType = mechanismType;
    }

    public String getMechanismType()
    {
        return mechanismType;
    }

  public DeserializerBase64(Class javaType, QName xmlType)
  {
    this.JAVAClass = javaType;
    this.XMLType = xmlType;
  }

  public Object deserialize(SOAPElement element, TypeMappingRegistry typeRegistry, Service service)
  {
    // An element with nil="true" returns null without decoding; otherwise its text goes to
    // Base64.decode. The constructor's javaType and xmlType are stored but not read here.
    if(element.getAttributeValue(new NameImpl("nil")).equals("true"))
    {
    	return null;
    }
    else
    {
    	return Base64.decode(element.getValue());
    }
  }
}
