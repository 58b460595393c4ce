package valdaren.xml.rpc.encoding;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.XMLType;

/**
 * Type table kept as four parallel static vectors. Position i in each vector describes the same
 * type, and a "null" string fills a slot that has no counterpart.
 */
public class Mapping {
    //variaveis de classe
    static Vector JAVATypes = new Vector(), JAVATypes2 = new Vector(), XMLTypes = new Vector(), SOAPTypes = new Vector();
    //construtor
    public Mapping() {
        //roda o metodo init, uma vez so: os vetores sao estaticos
        synchronized (JAVATypes) {
            if (JAVATypes.isEmpty()) init();
        }
    }
    
    //pega o o tipo objeto de jave com base na XMlqname passada
    public Class getType(QName xmlType) {
        // XMLTypes is searched before SOAPTypes, and indexOf returns the first match, so the
        // earliest entry wins.
        if (XMLTypes.indexOf(xmlType) != -1) return (Class) JAVATypes.elementAt(XMLTypes.indexOf(xmlType));
        else if (SOAPTypes.indexOf(xmlType) != -1) return (Class) JAVATypes.elementAt(SOAPTypes.indexOf(xmlType));
        else return null;
    }
    
    //pega o tipo QNAme com base na CLASSE java passada
    public QName getXMLType(Class javaType) {
        // A class found only in JAVATypes2 is an array type and gets its element type's QName, for
        // example int[] gives XSD_INT. Object occurs at several positions and resolves to position
        // 0, "anytype". BigInteger resolves to XSD_INTEGER.
        if (JAVATypes.indexOf(javaType) != -1) return (QName) XMLTypes.elementAt(JAVATypes.indexOf(javaType));
        else if (JAVATypes2.indexOf(javaType) != -1) return (QName) XMLTypes.elementAt(JAVATypes2.indexOf(javaType));
        else return null;
    }
    
    //pega o tipo QNAme com base na CLASSE java passada
    public QName getSOAPType(Class javaType) {
        Object soapType = null;
        if (JAVATypes.indexOf(javaType) != -1) soapType = SOAPTypes.elementAt(JAVATypes.indexOf(javaType));
        else if (JAVATypes2.indexOf(javaType) != -1) soapType = SOAPTypes.elementAt(JAVATypes2.indexOf(javaType));
        // a "null" slot has no SOAP type
        return soapType instanceof QName ? (QName) soapType : null;
    }
    //verifica se Objeto JavaClass é um tipo primitivo
    public boolean isSimpleType(Class javaType) {
        // True for any class in JAVATypes, including Object.
        if (JAVATypes.indexOf(javaType) != -1) return true;
        else return false;
    }
    //verifica se é um array de tipos primitivos
    public boolean isArrayType(Class javaType) {
        if (JAVATypes2.indexOf(javaType) != -1) return true;
        else return false;
    }
    //verifica se  Qname passado é  um tipo primitivo
    public boolean isSimpleType(QName name) {
        // Positions 0 ("anytype") and 1 (SOAP array) are excluded, so only the typed entries count
        // as simple.
        if ((XMLTypes.indexOf(name) > 1) || (SOAPTypes.indexOf(name) > 1)) return true;
        else return false;
    }
    //verifica se  Qname passado é  um array de tipo primitivo
    public boolean isArrayType(QName name) {
        // Only the SOAP array QName, at position 1 of SOAPTypes, counts as an array.
        if (SOAPTypes.indexOf(name) == 1) return true;
        else return false;
    }

    /**
     * The case numbers are positions in the vectors filled by init, so this switch depends on that
     * order. A QName in neither vector gives -1 and, like every unlisted position, returns the
     * text as a String. Position 5 returns null.
     */
    public Object getObject(String value, QName xmlType) {
        Object object = null;
        int c = XMLTypes.indexOf(xmlType);
        if (c == -1) c = SOAPTypes.indexOf(xmlType);
        switch (c) {
        case 1:
        case 2:
        default:
            object = new String(value);
            break;

        // "1" and "true" (case ignored) give true, any other text false.
        case 3:
            object = new Boolean(value.equals("1") || Boolean.valueOf(value).booleanValue());
            break;

        case 4:
            object = new Byte(value);
            break;

        case 5:
            break;

        case 6:
            // Malformed numeric text throws NumberFormatException, and nothing here catches it.
            object = new BigDecimal(value);
            break;

        case 7:
            object = new Double(value);
            break;

        case 8:
            object = new Float(value);
            break;

        case 10:
            object = new Integer(value);
            break;

        case 11:
            object = new BigInteger(value);
            break;

        case 13:
            object = new Long(value);
            break;

        case 15:
            object = new Short(value);
            break;

        case 16:
            object = new String(value);
            break;
        }
        return object;
    }

    /**
     * Each group appends one entry to all four vectors, which keeps them the same length. The
     * append order fixes the positions used by getObject and the QName checks. The vectors are
     * static, so init runs only for the first Mapping.
     */
    private void init() {
        // Text without a "{namespace}" part gives a QName with an empty namespace and local part
        // "anytype".
        SOAPTypes.addElement(QName.valueOf("anytype"));
        XMLTypes.addElement(QName.valueOf("anytype"));
        JAVATypes.addElement(Object.class);
        JAVATypes2.addElement(Object[].class);
        // Position 1 is the SOAP array type, which has no XML Schema counterpart.
        SOAPTypes.add(XMLType.SOAP_ARRAY);
        XMLTypes.addElement("null");
        JAVATypes.addElement(Object.class);
        JAVATypes2.addElement(Object[].class);
        SOAPTypes.add(XMLType.SOAP_BASE64);
        XMLTypes.addElement(XMLType.XSD_BASE64);
        JAVATypes.addElement(Object.class);
        JAVATypes2.addElement(Object[].class);
        SOAPTypes.add(XMLType.SOAP_BOOLEAN);
        XMLTypes.addElement(XMLType.XSD_BOOLEAN);
        JAVATypes.addElement(Boolean.TYPE);
        JAVATypes2.addElement(boolean[].class);
        SOAPTypes.add(XMLType.SOAP_BYTE);
        XMLTypes.addElement(XMLType.XSD_BYTE);
        JAVATypes.addElement(Byte.TYPE);
        JAVATypes2.addElement(byte[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(XMLType.XSD_DATETIME);
        JAVATypes.addElement(Calendar.class);
        JAVATypes2.addElement(Calendar[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(XMLType.XSD_DECIMAL);
        JAVATypes.addElement(BigDecimal.class);
        JAVATypes2.addElement(BigDecimal[].class);
        SOAPTypes.add(XMLType.SOAP_DOUBLE);
        XMLTypes.addElement(XMLType.XSD_DOUBLE);
        JAVATypes.addElement(Double.TYPE);
        JAVATypes2.addElement(double[].class);
        SOAPTypes.add(XMLType.SOAP_FLOAT);
        XMLTypes.addElement(XMLType.XSD_FLOAT);
        JAVATypes.addElement(Float.TYPE);
        JAVATypes2.addElement(float[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(XMLType.XSD_HEXBINARY);
        JAVATypes.addElement(Object.class);
        JAVATypes2.addElement(Object[].class);
        SOAPTypes.add(XMLType.SOAP_INT);
        XMLTypes.addElement(XMLType.XSD_INT);
        JAVATypes.addElement(Integer.TYPE);
        JAVATypes2.addElement(int[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(XMLType.XSD_INTEGER);
        JAVATypes.addElement(BigInteger.class);
        JAVATypes2.addElement(BigInteger[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(QName.valueOf("http://www.w3.org/2001/XMLSchema}biginteger"));
        JAVATypes.addElement(BigInteger.class);
        JAVATypes2.addElement(BigInteger[].class);
        SOAPTypes.add(XMLType.SOAP_LONG);
        XMLTypes.addElement(XMLType.XSD_LONG);
        JAVATypes.addElement(Long.TYPE);
        JAVATypes2.addElement(long[].class);
        SOAPTypes.add("null");
        XMLTypes.addElement(XMLType.XSD_QNAME);
        JAVATypes.addElement(QName.class);
        JAVATypes2.addElement(QName[].class);
        SOAPTypes.add(XMLType.SOAP_SHORT);
        XMLTypes.addElement(XMLType.XSD_SHORT);
        JAVATypes.addElement(Short.TYPE);
        JAVATypes2.addElement(short[].class);
        SOAPTypes.add(XMLType.SOAP_STRING);
        XMLTypes.addElement(XMLType.XSD_STRING);
        JAVATypes.addElement(String.class);
        JAVATypes2.addElement(String[].class);
    }

}
