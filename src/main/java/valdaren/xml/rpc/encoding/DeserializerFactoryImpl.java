/*
 * Starts with no deserializers and serves those added through addDeserializer, looked up by the
 * mechanism type each had when added.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;

public class DeserializerFactoryImpl implements DeserializerFactory {

    Vector deserializers = new Vector();
    Vector mechanismTypes = new Vector();

    public DeserializerFactoryImpl() {
    }

    public Deserializer getDeserializerAs(String mechanismType) {
        // Until something is added, or for an unknown type, indexOf gives -1 and elementAt throws.
        return (Deserializer) deserializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }

    public Iterator getSupportedMechanismTypes() {
        return mechanismTypes.iterator();
    }

    public void addDeserializer(Deserializer deserializer) {
        deserializers.addElement(deserializer);
        mechanismTypes.addElement(deserializer.getMechanismType());
    }

}
