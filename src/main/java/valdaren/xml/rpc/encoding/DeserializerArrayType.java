/*
 * Turns a SOAP-encoded array element into a Java array. It reads the element's arrayType attribute
 * to get the element XML type and the length. It maps that type to a Java class through Mapping
 * and its position in JAVATypes, creates the array, and fills it by deserializing each child with
 * the deserializer registered for the element type. int arrays are parsed straight from child
 * text, and parsing results are kept in instance fields between calls.
 */
package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * A Deserializer is loaded using a factory called DeserializerFactory.
 * @see javax.xml.rpc.encoding.DeserializerFactory
 */

public class DeserializerArrayType implements DeserializerBase
{
  Vector JAVATypes =  new Vector();

  String mechanismType = "default";

  Integer dim;

  TypeMapping typeMapping;
  DeserializerBase deserializer;
  DeserializerFactory deserializerFactory;

  String typeDim;
  String prefix = "";
  String type = "";
  String uri = "";

  QName xmlType;

  Mapping mapping = new Mapping();

    public void setMechanismType(String mechanismType)
    {
        this.mechanismType = mechanismType;
    }

    public String getMechanismType()
    {
        return mechanismType;
    }

  public DeserializerArrayType()
  {
  	// The order fixes the indices used by deserialize: int is 0 and gets its own branch, and
  	// boolean 1 through Object 11 match the switch cases. Inserting or reordering entries changes
  	// which array is created.
  	JAVATypes.addElement(int.class);
  	JAVATypes.addElement(boolean.class);
  	JAVATypes.addElement(byte.class);
  	JAVATypes.addElement(BigDecimal.class);
  	JAVATypes.addElement(double.class);
  	JAVATypes.addElement(float.class);
  	JAVATypes.addElement(Integer.class);
  	JAVATypes.addElement(long.class);
  	JAVATypes.addElement(QName.class);
  	JAVATypes.addElement(short.class);
  	JAVATypes.addElement(String.class);
  	JAVATypes.addElement(Object.class);
  }

  public Object deserialize(SOAPElement element, TypeMappingRegistry typeRegistry, Service service)
  {
    SOAPElementImpl simpleValue = (SOAPElementImpl)element;

    Object retReply = null;

    typeDim = simpleValue.getAttributeValue(new NameImpl("arrayType"));
    // For arrayType "xsd:int[3]" this yields 3. Only the text between the first '[' and ']' is
    // parsed, so a non-number throws NumberFormatException.
    dim = new Integer(typeDim.substring(typeDim.indexOf("[")+1, typeDim.indexOf("]")));
    checkArrayLength(dim.intValue(), simpleValue);
    // an unprefixed type, e.g. "int[3]", is in the default namespace
    type = typeDim.substring(0, typeDim.indexOf("["));
    uri = simpleValue.getNamespaceURI("");

    
    // A prefix such as "xsd" in "xsd:int[3]" replaces the default namespace with the one bound to
    // that prefix on the element, and type becomes "int".
    if(typeDim.indexOf(":") != -1)
    {
    	prefix = typeDim.substring(0, typeDim.indexOf(":"));
    	type = typeDim.substring(typeDim.indexOf(":")+1, typeDim.indexOf("["));
    	uri = simpleValue.getNamespaceURI(prefix);
	}

    // construction of the type to analyze
    xmlType = QName.valueOf("{" + uri + "}" + type);

    Iterator it = simpleValue.getChildElements();
    int i=0;

    // Array construction
    SOAPElement element2 = null;
    // int elements skip the per-element deserializer: each child's text is parsed with Integer, so
    // a non-numeric value throws NumberFormatException.
    if(JAVATypes.indexOf(mapping.getType(xmlType)) == 0)
    {
    	retReply = new int[dim.intValue()];
    	for(i=0;i<dim.intValue();i++)
    	{
    		element2 = (SOAPElement)it.next();
    		Array.setInt(retReply, i, new Integer(element2.getValue()).intValue());
    	}
    }
    else
    {
	    // A class not in JAVATypes gives index -1 and takes the default case.
	    switch(JAVATypes.indexOf(mapping.getType(xmlType)))
	    {
	    	case 1: 	// booleanClass=boolean.class
	    				retReply = new boolean[dim.intValue()];
	    				break;
	    	case 2: 	// byteClass=byte.class
	    				retReply = new byte[dim.intValue()];
	    				break;
	    	case 3: 	// bigDecimalClass=java.math.BigDecimal.class
	    				retReply = new BigDecimal[dim.intValue()];
	    				break;
	    	case 4: 	// doubleClass=double.class
	    				retReply = new double[dim.intValue()];
	    				break;
	    	case 5: 	// floatClass=float.class
	    				retReply = new float[dim.intValue()];
	    				break;
	    	case 6: 	// integerClass=java.lang.Integer.class
	    				retReply = new Integer[dim.intValue()];
	    				break;
	    	case 7: 	// longClass=long.class
	    				retReply = new long[dim.intValue()];
	    				break;
	    	case 8: 	// qnameClass=javax.xml.namespace.QName.class
	    				retReply = new QName[dim.intValue()];
	    				break;
	    	case 9: 	// shortClass=short.class
	    				retReply = new short[dim.intValue()];
	    				break;
	    	case 10: 	// stringClass=java.lang.String.class
	    				retReply = new String[dim.intValue()];
	    				break;
	    	case 11: 	// objectClass=java.lang.Object.class
	    				retReply = new Object[dim.intValue()];
	    				break;
	    	// Any other type takes its Java class name from the service's deployment mapping and
	    	// builds the array reflectively; an unknown class prints a message and fails the array.
	    	default:	String type = service.getTypeMapping(xmlType).getType();
                        Class c;
                        try
                        {
                            // Needs a fully qualified class name recorded for xmlType in the
                            // service, as CallImpl.registerTypeMapping stores. A failure to load
                            // it is rethrown as a JAXRPCException wrapping the cause.
                            c = Class.forName(type);
                            retReply = Array.newInstance(c, dim.intValue());
                        }
                        catch(Exception e)
                        {
                            System.out.println(type+" : "+"Not Exist");
                            throw new JAXRPCException(e);
                        }
	    }

        SOAPElement soapElementForDeserialiser;
	    for(i=0;i<dim.intValue();i++)
	    {
	    	element2 = (SOAPElement)it.next();
            soapElementForDeserialiser = Reference.getSOAPElementForDeserialiser(element2);
	    	// The deserializer is looked up again for every element, by the element XML type.
	    	// Array.set unwraps the returned objects for primitive arrays such as double[].
	    	typeMapping = typeRegistry.getTypeMapping(xmlType.getNamespaceURI());
		  	deserializerFactory = typeMapping.getDeserializer(null, xmlType);
            deserializer = (DeserializerBase)deserializerFactory.getDeserializerAs("default");
	    	Array.set(retReply, i, deserializer.deserialize(soapElementForDeserialiser,typeRegistry, service));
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
    // Accepts a length from 0 up to the child count: "int[3]" with two children throws, and with
    // four it passes and the fourth child is ignored.
    if(length < 0 || length > count)
    {
      throw new IllegalArgumentException("arrayType size " + length + " does not match the " + count + " array elements");
    }
  }

}
