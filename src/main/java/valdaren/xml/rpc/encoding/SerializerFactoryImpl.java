/*
 * Starts with no serializers. Unlike the other factories, addSerializer accepts only
 * SerializerBase. Lookups use the same aligned-vector and first-match scheme.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerFactoryImpl implements SerializerFactory{
  Vector serializers = new Vector();
  Vector mechanismTypes = new Vector();

  public Serializer getSerializerAs(java.lang.String s){
    return (Serializer)serializers.elementAt(mechanismTypes.indexOf(s));
  }
  public java.util.Iterator getSupportedMechanismTypes(){
    return mechanismTypes.iterator();
  }
  public void addSerializer(SerializerBase serializer){
    serializers.addElement(serializer);
    mechanismTypes.addElement(serializer.getMechanismType());
  }
}
