package valdaren.xml.rpc.encoding;

import valdaren.deployment.Service;
import valdaren.xml.soap.NameImpl;

import java.lang.reflect.Field;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.SOAPElement;

/**
 * Builds an instance of JAVAClass from a SOAP element by filling its public fields from the
 * element's children, matched by position.
 */
public class DeserializerComplexType implements DeserializerBase {
    //CAMPO
    String mechanismType;
    Class JAVAClass;
    QName XMLType;
    //CONTRUTOR

    public DeserializerComplexType(Class JValue, QName XValue) {
        //define o mechanismtype para deafult
        mechanismType = "default";
        //seta os valores passandos por PARAMeTROS NO CONTRUTOR
        JAVAClass = JValue;
        XMLType = XValue;
    }

    public void setMechanismType(String mechanismType) {
        this.mechanismType = mechanismType;
    }

    public String getMechanismType() {
        return mechanismType;
    }
    //recebe um objeto do tipo soapElement,um  TypeMappingRegistry e
    //um Service
    //RETORNA UM objeto instanciado
    public Object deserialize(SOAPElement element, TypeMappingRegistry reg, Service serv) {
        
        //atributo para verificar se esta nullo
        String nil = element.getAttributeValue(new NameImpl("nil"));
        //se for nil
        if ((nil != null) && (nil.equals("true"))) {
            //retorna nullo
            return null;
        }
        
        // A nil="true" element gives null before any href is followed. Otherwise the value is read
        // from the element where the href chain ends.
        SOAPElement forReturn=Reference.getSOAPElementForDeserialiser(element);
        //iniciar uma variavel para retorno
        Object objectClassInstance = null;
        // JAVAClass needs an accessible no-argument constructor. Any exception stops the filling
        // and is printed, and reaches the caller.
        try {
            //cria uma instancia do tipo
            objectClassInstance = JAVAClass.newInstance();
            //acessa uma array de fields deste classe complex type
            Field[] all = JAVAClass.getFields();
            //iniciar um iterador na lista de elementos do soapBody
            Iterator sit = forReturn.getChildElements();
            //loop no vetor de fields
            for (int c1 = 0; c1 < all.length; c1++) {
                // The i-th child fills the i-th public field, and getFields returns fields in no
                // guaranteed order, so both sides must line up. Fields past the last child are set
                // to null (primitive ones keep their default), and extra children are ignored.
                Field field = all[c1];
                
                //verificar que o objeto vai ser deserializado
                if (sit.hasNext()) {
                    //soap element do objeto
                    
                    SOAPElement element2 = (SOAPElement) sit.next();
                    
                    element2=Reference.getSOAPElementForDeserialiser(element2);
                    //pega o type do field atual
                    String stype = element2.getAttributeValue(new NameImpl("type"));
                    
                    // A type of "xsd:int" splits into prefix "xsd" and local part "int", and the
                    // namespace is looked up from the prefix. Without a colon the QName becomes
                    // "{}int", with no namespace. A child without a type takes its field's.
                    String prefix = "";
                    String Uri = "";
                    QName xmlt = null;
                    //existe prefixo?
                    if (stype.indexOf(":") != -1) {
                        //pega o prefixo
                        prefix = stype.substring(0, stype.indexOf(":"));
                        //pega o tipo
                        stype = stype.substring(stype.indexOf(":") + 1);
                        //pega a Uri correspondente ao namespace
                        Uri = element2.getNamespaceURI(prefix);
                    }
                    //remonta a QName
                    xmlt = stype.equals("") ? ((TypeMappingRegistryImpl) reg).getXMLType(field.getType()) : QName.valueOf("{" + Uri + "}" + stype);
                   
                    //var que vai receber o valor asetado no objeto do field
                    Object objectFieldValue = null;
                    //acessar o tipo mapping para obter o deserialiser
                    DeserializerFactory deser = reg.getTypeMapping(xmlt.getNamespaceURI()).getDeserializer(null, xmlt);
                    //deserializar o objeto
                    DeserializerBase ds = (DeserializerBase) deser.getDeserializerAs("default");
                    // Each field goes through the registry's "default" deserializer for its type,
                    // so nested complex fields recurse with the same registry.
                    objectFieldValue = ds.deserialize(element2, reg, serv);
                    //seta o objeto no field da classe complexType
                    field.set(objectClassInstance, objectFieldValue);
                } else {
                    //nullo neste field; um primitivo guarda o valor padrão
                    if (!field.getType().isPrimitive()) field.set(objectClassInstance, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new JAXRPCException(e);
        }

        //retorna o ObjectClassInstance
        return objectClassInstance;
    }

}
