package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;

/**
 * Holds one "default" DeserializerSimpleType. Lookup matches mechanism strings by equals, and an
 * unknown one throws ArrayIndexOutOfBoundsException.
 */
public class DeserializerSimpleTypeFactory implements DeserializerFactory {

    //instanciar as listas
    Vector deserializers = new Vector();
    Vector mechanismTypes = new Vector();
    //constructor
    public DeserializerSimpleTypeFactory(Class javaType, QName xmlType) {
        //adicona um deserialiser default
        addDeserializer(new DeserializerSimpleType(javaType, xmlType));
    }

    //recupera um deserializer de acordo com o tipo
    public Deserializer getDeserializerAs(String mechanismType) {
        return (Deserializer) deserializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }
    //recupera todos os tipos suportados
    public Iterator getSupportedMechanismTypes() {
        return mechanismTypes.iterator();
    }
    //adicona um deserializer
    public void addDeserializer(Deserializer deserializer) {
        // Both adds must stay together so the two vectors keep the same length.
        deserializers.addElement(deserializer);
        mechanismTypes.addElement(deserializer.getMechanismType());
    }

}
