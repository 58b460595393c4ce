/*
 * Turns a SOAP-encoded array element into a Java array whose component class comes from the
 * TypeMappingRegistryImpl passed in. It reads the arrayType attribute, resolves its prefix to a
 * namespace and asks the registry for that XML type's Java class. It then deserializes each child
 * with the single deserializer registered for that type, while int arrays are parsed from child
 * text instead.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import java.lang.reflect.Array;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * A <code>Deserializer</code> is loaded using a factory called
 * <code>DeserializerFactory.</code>
 * @see javax.xml.rpc.encoding.DeserializerFactory
 */

public class DeserializerArrayType2 implements DeserializerBase
{
  String mechanismType = "default";
  //JAVAClass is a Java class type : String or user defined
  Class JAVAClass;
  QName XMLType;

  public void setMechanismType(String mechanismType)
  {
    this.mechanismType = mechanismType;
  }

  public String getMechanismType()
  {
    return mechanismType;
  }

  public DeserializerArrayType2(Class javaType, QName xmlType)
  {
    this.JAVAClass = javaType;
    this.XMLType = xmlType;
  }

  public Object deserialize(SOAPElement element, TypeMappingRegistry typeRegistry, Service service)
  {

    // nil="true" yields null instead of an array, before arrayType is read.
    if(element.getAttributeValue(new NameImpl("nil")).equals("true")) return null;
    // getJavaClass is called on the cast registry, so any other registry type throws
    // ClassCastException.
    TypeMappingRegistryImpl typeMappingRegistryImpl = (TypeMappingRegistryImpl)typeRegistry;

    // split the arrayType attribute (e.g. xsd:string[3]) into prefix, type and size
    String typeDim = element.getAttributeValue(new NameImpl("arrayType"));
    Integer dim = new Integer(typeDim.substring(typeDim.indexOf("[")+1, typeDim.indexOf("]")));
    // Rejects a negative size or one larger than the number of children; extra children are left
    // unread.
    checkArrayLength(dim.intValue(), element);
    String prefix = "";
    String uri = "";

    if((typeDim.indexOf(":") != -1))
    {
    	prefix = typeDim.substring(0, typeDim.indexOf(":"));
    	typeDim = typeDim.substring(typeDim.indexOf(":")+1, typeDim.indexOf("["));
    	uri = element.getNamespaceURI(prefix);
	}
    else
    {
    	// an unprefixed type, e.g. "string[3]", is in the default namespace
    	typeDim = typeDim.substring(0, typeDim.indexOf("["));
    	// prefix is still "" here, so this resolves the default namespace in scope.
    	uri = element.getNamespaceURI(prefix);
    }

    // construction of the type to analyze
    QName XMLType = QName.valueOf("{" + uri + "}" + typeDim);

    // The component class comes from the element's arrayType, not from the constructor's javaType
    // and xmlType; the local XMLType shadows the field.
    Class classJavaType = typeMappingRegistryImpl.getJavaClass(XMLType);
    
    Object retReply = null;
    Iterator it = element.getChildElements();
    // Array construction
    if(classJavaType == int.class)
    {
    	retReply = new int[dim.intValue()];                     
    	SOAPElement element2 = null;
    	for(int i=0;i<dim.intValue();i++)
    	{
    		element2 = (SOAPElement)it.next();
    		Array.setInt(retReply, i, new Integer(element2.getValue()).intValue());
    	}
    }
    else
    {
    	// Array.newInstance needs a non-null class, so the element type must be known to the
    	// registry.
    	retReply = Array.newInstance(classJavaType, dim.intValue());
    	TypeMapping typeMapping = typeMappingRegistryImpl.getTypeMapping(XMLType.getNamespaceURI());
	  	DeserializerFactory deserializerFactory = typeMapping.getDeserializer(null, XMLType);
      	// One deserializer is fetched before the loop and reused for every element.
      	DeserializerBase deserializer = (DeserializerBase)deserializerFactory.getDeserializerAs("default");
        
      	SOAPElement element2;
        SOAPElement soapElementForDeserialiser;
      	for(int i=0;i<dim.intValue();i++)
        {
            element2 = (SOAPElement)it.next();
            soapElementForDeserialiser = Reference.getSOAPElementForDeserialiser(element2);
            Array.set(retReply, i, deserializer.deserialize(soapElementForDeserialiser, typeRegistry, service));
      	}
    }
    return retReply;
  }

  private static void checkArrayLength(int length, SOAPElement element)
  {
    int count = 0;
    for(Iterator it = element.getChildElements(); it.hasNext(); it.next())
    {
      count++;
    }
    if(length < 0 || length > count)
    {
      throw new IllegalArgumentException("arrayType size " + length + " does not match the " + count + " array elements");
    }
  }
}
