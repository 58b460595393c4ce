package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

public class DeserializerSimpleType implements DeserializerBase {

    String mechanismType;
    Class JAVAClass;
    QName XMLType;
    Vector primitiveType;
    /**
     * Reads only yyyy-MM-ddTHH:mm:ss.SSS followed by a literal Z. The zone is fixed to GMT below,
     * so the time is not read as local time. Each parse works on a copy, as SimpleDateFormat can't
     * be shared between threads.
     */
    private static SimpleDateFormat zulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        zulu.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public DeserializerSimpleType(Class JValue, QName XValue) {
        //definir mechanismType pra default
        mechanismType = "default";
        //definir a JAVACLASS e XML TYPE
        JAVAClass = JValue;
        XMLType = XValue;
        //inicia a lista de tipos primitivos
        primitiveType = new Vector(7);
        //adiciona
        primitiveType.addElement(Integer.TYPE);
        primitiveType.addElement(Long.TYPE);
        primitiveType.addElement(Short.TYPE);
        primitiveType.addElement(Float.TYPE);
        primitiveType.addElement(Double.TYPE);
        primitiveType.addElement(Boolean.TYPE);
        primitiveType.addElement(Byte.TYPE);
    }

    public Object deserialize(SOAPElement source, TypeMappingRegistry reg, Service serv) {
        //pegar o attributo null
        String nil = source.getAttributeValue(new NameImpl("nil"));
        //se for null
        if (nil.equals("true")) {
            //retornar null
            return null;

        } else {
            //pegar o texto do soapelement
            String value = source.getValue();
            // xsd:boolean also writes true as 1
            if (value.equals("1") && (JAVAClass == Boolean.TYPE || JAVAClass == Boolean.class)) value = "true";
            //variavel para retornar o objeto
            Object result = null;

            try {
                // Non-primitive types other than Calendar are built through a public String
                // constructor, for example Integer("42"). Calendar is matched by class name and
                // parsed with zulu.
                if (!JAVAClass.isPrimitive()) if (!JAVAClass.getName().equals(Calendar.class.getName())) result = JAVAClass.getConstructor(String.class).newInstance(value);
                else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(((SimpleDateFormat) zulu.clone()).parse(value));
                    result = c;
                } else {
                    // char, or any primitive not in the list, gives -1 and reaches default, so the
                    // result stays null.
                    int primitiveIdx = primitiveType.indexOf(JAVAClass);
                    switch (primitiveIdx) {
                        case 0:
                            result = new Integer(value);
                            break;

                        case 1:
                            result = new Long(value);
                            break;

                        case 2:
                            result = new Short(value);
                            break;

                        case 3:
                            result = new Float(value);
                            break;

                        case 4:
                            result = new Double(value);
                            break;

                        case 5:
                            result = new Boolean(value);
                            break;

                        case 6:
                            result = new Byte(value);
                            break;

                        default:
                            System.out.println("Primitive Type : " + JAVAClass.getName() + " not supported by VALDAREN.");
                            break;
                    }
                }
            } catch (Exception e) {
                // A parse or construction failure reaches the caller, so null is only a nil value.
                System.out.println("Error deserialiser simple type in create instance of :" + JAVAClass.getName());
                throw new JAXRPCException(e);
            }
            return result;
        }
    }
    //seta mecanismType
    public void setMechanismType(String mechanismType) {
        this.mechanismType = mechanismType;
    }
   //retorna o mecanism
    public String getMechanismType() {
        return mechanismType;
    }

}
