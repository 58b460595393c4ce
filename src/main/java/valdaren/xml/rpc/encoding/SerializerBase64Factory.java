/*
 * Keeps Base64 serializers in two vectors indexed together, with each serializer's mechanism type
 * stored at its own index. getSerializerAs finds a serializer by that name.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.XMLType;

/**
 * Factory for the serializer of Array of byte (Base64)
 */
public class SerializerBase64Factory implements SerializerFactory{
  /**
   * Index i in serializers matches index i in mechanismTypes. addSerializer appends to both to
   * keep them aligned.
   */
  Vector serializers = new Vector();
  Vector mechanismTypes = new Vector();

  public SerializerBase64Factory(Class javaType,QName xmlType){
    addSerializer(new SerializerBase64(javaType,xmlType));
  }

  /**
   * The package-private constructor registers the byte[] to xsd:base64 pairing.
   */
  SerializerBase64Factory() {
	addSerializer(new SerializerBase64(byte[].class,XMLType.XSD_BASE64));
  }

  public javax.xml.rpc.encoding.Serializer getSerializerAs(java.lang.String s){
    // indexOf gives the first match, so with duplicate names the earliest wins. An unknown name
    // gives -1, and elementAt then throws ArrayIndexOutOfBoundsException.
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
