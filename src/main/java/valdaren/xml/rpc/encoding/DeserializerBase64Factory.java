/*
 * Keeps a list of deserializers and, at the same index, the mechanism type each reported when
 * added, and looks one up by that type. Both constructors register one DeserializerBase64, for the
 * given types or for byte[] and xsd:base64Binary.
 */
package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.XMLType;

public class DeserializerBase64Factory implements DeserializerFactory {
    Vector deserializers = new Vector(), mechanismTypes = new Vector();

    public DeserializerBase64Factory(Class javaType, QName xmlType) {
        addDeserializer(new DeserializerBase64(javaType, xmlType));
    }

    // default: byte[] mapped to xsd:base64Binary
    public DeserializerBase64Factory() {
        addDeserializer(new DeserializerBase64(byte[].class, XMLType.XSD_BASE64));
    }

    public Deserializer getDeserializerAs(String mechanismType) {
        // An unknown type gives index -1, so elementAt throws ArrayIndexOutOfBoundsException; with
        // duplicate types the first added wins.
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
