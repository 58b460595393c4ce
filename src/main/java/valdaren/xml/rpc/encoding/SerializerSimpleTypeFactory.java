package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;

/**
 * Factory for Manage Serializer
 */
public class SerializerSimpleTypeFactory implements javax.xml.rpc.encoding.SerializerFactory{
  Vector serializers = new Vector();
  Vector mechanismTypes = new Vector();

  /**
   * The only serializer registered here has mechanism type "default", so
   * getSerializerAs("default") finds it.
   */
  public SerializerSimpleTypeFactory(Class javaType,QName xmlType){
    addSerializer(new SerializerSimpleType(javaType,xmlType));
  }

  /**
   * An unknown mechanism type gives index -1, and elementAt then throws.
   */
  public javax.xml.rpc.encoding.Serializer getSerializerAs(java.lang.String s){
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
