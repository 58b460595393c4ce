/*
 * Registers one SerializerArrayType2 for the given Java and XML types and hands out serializers by
 * the mechanism type each reported when added, kept at the same index in a parallel vector.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public class SerializerArrayFactory implements SerializerFactory{
    Vector serializers=new Vector(),mechanismTypes=new Vector();
    public SerializerArrayFactory(Class javaType,QName xmlType){
        addSerializer(new SerializerArrayType2(javaType,xmlType));
    }
    public Serializer getSerializerAs(String mechanismType){
        // An unknown type makes indexOf return -1 and elementAt throw.
        return (Serializer)serializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }
    public Iterator getSupportedMechanismTypes(){
        return mechanismTypes.iterator();
    }
    public void addSerializer(Serializer s){
        serializers.addElement(s);
        mechanismTypes.addElement(s.getMechanismType());
    }
    
}
