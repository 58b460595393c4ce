/*
 * Wraps one DeserializerComplexType in a factory keyed by its mechanism type, "default" at first;
 * DeserializerComplexType asks each field's factory for "default", so that key must stay
 * registered.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;

public class DeserializerComplexTypeFactory implements DeserializerFactory {

    Vector deserializers = new Vector();
    Vector mechanismTypes = new Vector();

    public DeserializerComplexTypeFactory(Class javaType, QName xmlType) {
        addDeserializer(new DeserializerComplexType(javaType, xmlType));
    }

    public Deserializer getDeserializerAs(String mechanismType) {
        return (Deserializer) deserializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }

    public Iterator getSupportedMechanismTypes() {
        return mechanismTypes.iterator();
    }

    public void addDeserializer(Deserializer deserializer) {
        deserializers.addElement(deserializer);
        // The key is read once here, so a later setMechanismType on the deserializer leaves its
        // lookup key unchanged.
        mechanismTypes.addElement(deserializer.getMechanismType());
    }

}
