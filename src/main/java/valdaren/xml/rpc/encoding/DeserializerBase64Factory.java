package valdaren.xml.rpc.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.XMLType;

/**
 * Keeps deserializers and their mechanism types in two parallel vectors, so index i of one always
 * belongs to index i of the other.
 */
public class DeserializerBase64Factory implements DeserializerFactory {
    Vector deserializers = new Vector(), mechanismTypes = new Vector();

    static Class byteArrayClass;

    public DeserializerBase64Factory(Class javaType, QName xmlType) {
        addDeserializer(new DeserializerBase64(javaType, xmlType));
    }

    // default: byte[] mapped to xsd:base64Binary
    public DeserializerBase64Factory() {
        // Resolves byte[] by its binary name "[B" only once and caches it in the static field for
        // later instances.
        addDeserializer(new DeserializerBase64(byteArrayClass != null ? byteArrayClass : (byteArrayClass = class$("[B")), XMLType.XSD_BASE64));
    }

    public Deserializer getDeserializerAs(String mechanismType) {
        return (Deserializer) deserializers.elementAt(mechanismTypes.indexOf(mechanismType));
    }

    public Iterator getSupportedMechanismTypes() {
        return mechanismTypes.iterator();
    }

    public void addDeserializer(Deserializer deserializer) {
        deserializers.addElement(deserializer);
        mechanismTypes.addElement(deserializer.getMechanismType());
    }

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
