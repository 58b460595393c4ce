package valdaren.xml.rpc.encoding;

/**
 * Base64 text of the xsd:base64Binary and soapenc:base64 types.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    // line breaks and spaces in the element text are skipped
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

}
