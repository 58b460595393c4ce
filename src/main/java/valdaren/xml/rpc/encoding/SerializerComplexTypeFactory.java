/*
 * Holds SerializerComplexType instances under their mechanism type names, in two aligned vectors.
 * The constructor adds one instance built for the given class and XML type.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;

public class SerializerComplexTypeFactory implements javax.xml.rpc.encoding.SerializerFactory{
  Vector serializers = new Vector();
  Vector mechanismTypes = new Vector();

  public SerializerComplexTypeFactory(Class javaClass,QName xmlType){
    addSerializer(new SerializerComplexType(javaClass,xmlType));
  }

  public javax.xml.rpc.encoding.Serializer getSerializerAs(java.lang.String s){
    // An unknown name makes indexOf return -1, and elementAt throws. With duplicates the first
    // added wins.
    return (javax.xml.rpc.encoding.Serializer)serializers.elementAt(mechanismTypes.indexOf(s));
  }
  public java.util.Iterator getSupportedMechanismTypes(){
    return mechanismTypes.iterator();
  }
  public void addSerializer(Serializer serializer){
    serializers.addElement(serializer);
    mechanismTypes.addElement(serializer.getMechanismType());
  }
}
