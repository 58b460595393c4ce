/*
 * Implements SerializerBase, reporting a mechanism type that stays "default" until
 * setMechanismType replaces it, so a factory keyed on "default" finds it.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerArrayType implements SerializerBase{
    String mechanismType="default";
    public String getMechanismType(){
        return mechanismType;
    }
    public SOAPElement serialize(Object value,Name name, SOAPElement element,TypeMappingRegistry tmr){
        return null;
    }
    public void setMechanismType(String type){
        this.mechanismType=type;
    }
    QName xmlTypeElement;
    SOAPElementImpl forReturn;
    //AS VARIAVEIS
    NameImpl item;
    SOAPElement child;
    Object element;
    /**
     * Each instance builds its own Mapping, but Mapping's constructor fills the shared static type
     * tables only while they are empty, so that work happens once.
     */
    Mapping mapping=new Mapping();
    TypeMapping typeMapping;
    SerializerBase serializer;
    SerializerFactory serializerFactory;
}
