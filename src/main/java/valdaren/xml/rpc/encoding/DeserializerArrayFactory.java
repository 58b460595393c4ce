/*
 * Hands out array deserializers by mechanism type from two parallel Vectors, where index i of
 * mechanismTypes names the deserializer at index i. The constructor registers one
 * DeserializerArrayType2 for the given types.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;

/**
 * A <code>Deserializer</code> is loaded using a factory called 
 * <code>DeserializerFactory.</code> 
 * @see javax.xml.rpc.encoding.DeserializerFactory#getDeserializerAs
 */

public class DeserializerArrayFactory implements DeserializerFactory 
{
  Vector deserializers = new Vector();
  Vector mechanismTypes = new Vector();

  public DeserializerArrayFactory(Class javaType, QName xmlType)
  {
	addDeserializer(new DeserializerArrayType2(javaType, xmlType));
  }

  public Deserializer getDeserializerAs(String mechanismType) 
  {
		// An unregistered mechanism gives index -1 and elementAt throws; with duplicates the first
		// one added is returned.
		return((Deserializer)deserializers.elementAt(mechanismTypes.indexOf(mechanismType)));
  }

  public Iterator getSupportedMechanismTypes() 
  {
  		return mechanismTypes.iterator();
  }

  public void addDeserializer(Deserializer d)
  {
  		deserializers.addElement(d);
  		mechanismTypes.addElement(d.getMechanismType());
  }
}
