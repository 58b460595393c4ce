package valdaren.xml.rpc.encoding;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * One TypeMapping per namespace URI, plus the table between XML types and Java classes.
 */
public class TypeMappingRegistryImpl implements TypeMappingRegistry{

  static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";
  static final String[] XSD = {"http://www.w3.org/2001/XMLSchema","http://www.w3.org/2000/XMLSchema","http://www.w3.org/1999/XMLSchema"};

  /**
   * uris and typeMappings are parallel: typeMappings[i] serves the namespace uris[i].
   */
  Vector uris         = new Vector();
  Vector typeMappings = new Vector();
  TypeMapping defaultTypeMapping;

  /**
   * javaClasses and xmlTypes are parallel, one entry per addMapping; lookups take the first match,
   * so the 2001 schema types, registered first, answer for the primitive classes.
   */
  Vector javaClasses = new Vector();
  Vector xmlTypes    = new Vector();

  public TypeMappingRegistryImpl(){
    // XML Schema types are not nillable and map to the primitive classes
    String[] xsdNames = {"string","boolean","byte","short","int","long","float","double","decimal","integer","dateTime","QName"};
    Class[] xsdClasses = {String.class,boolean.class,byte.class,short.class,int.class,long.class,float.class,double.class,BigDecimal.class,BigInteger.class,Calendar.class,QName.class};
    for(int i=0;i<XSD.length;i++){
      for(int j=0;j<xsdNames.length;j++){
        QName q = new QName(XSD[i],xsdNames[j]);
        register(xsdClasses[j],q,new SerializerSimpleTypeFactory(xsdClasses[j],q),new DeserializerSimpleTypeFactory(xsdClasses[j],q));
      }
      QName base64 = new QName(XSD[i],"base64Binary");
      register(byte[].class,base64,new SerializerBase64Factory(byte[].class,base64),new DeserializerBase64Factory(byte[].class,base64));
    }
    // SOAP encoding types are nillable and map to the wrapper classes
    String[] encNames = {"string","boolean","byte","short","int","long","float","double","decimal"};
    Class[] encClasses = {String.class,Boolean.class,Byte.class,Short.class,Integer.class,Long.class,Float.class,Double.class,BigDecimal.class};
    for(int j=0;j<encNames.length;j++){
      QName q = new QName(SOAPENC,encNames[j]);
      register(encClasses[j],q,new SerializerSimpleTypeFactory(encClasses[j],q),new DeserializerSimpleTypeFactory(encClasses[j],q));
    }
    QName base64 = new QName(SOAPENC,"base64");
    register(byte[].class,base64,new SerializerBase64Factory(byte[].class,base64),new DeserializerBase64Factory(byte[].class,base64));
    QName array = new QName(SOAPENC,"Array");
    register(Object[].class,array,new SerializerArrayFactory(Object[].class,array),new DeserializerArrayFactory(Object[].class,array));
  }

  /**
   * Registers the pair in the TypeMapping of the XML type's namespace URI, which is created and
   * registered when the URI has none, so later types in the same namespace share it; and in the
   * table between XML types and Java classes.
   */
  public void register(Class javaType,QName xmlType,SerializerFactory serializerFactory,DeserializerFactory deserializerFactory){
    TypeMapping typeMapping = getTypeMapping(xmlType.getNamespaceURI());
    if(typeMapping==null){
      typeMapping = createTypeMapping();
      register(xmlType.getNamespaceURI(),typeMapping);
    }
    typeMapping.register(javaType,xmlType,serializerFactory,deserializerFactory);
    addMapping(javaType,xmlType);
  }

  /**
   * Replaces the mapping already registered for the URI, and returns it, or null.
   */
  public TypeMapping register(String uri,TypeMapping mapping){
    int pos = uris.indexOf(uri);
    if(pos!=-1){
      TypeMapping old = (TypeMapping)typeMappings.elementAt(pos);
      typeMappings.setElementAt(mapping,pos);
      return old;
    }
    uris.addElement(uri);
    typeMappings.addElement(mapping);
    return null;
  }

  public void registerDefault(TypeMapping mapping){
    defaultTypeMapping = mapping;
  }

  public TypeMapping getDefaultTypeMapping(){
    return defaultTypeMapping;
  }

  public String[] getRegisteredEncodingStyleURIs(){
    String[] result = new String[uris.size()];
    uris.copyInto(result);
    return result;
  }

  /**
   * null when nothing is registered for the URI.
   */
  public TypeMapping getTypeMapping(String uri){
    int pos = uris.indexOf(uri);
    if(pos!=-1)
      return (TypeMapping)typeMappings.elementAt(pos);
    return null;
  }

  public TypeMapping createTypeMapping(){
    return new TypeMappingImpl();
  }

  public TypeMapping unregisterTypeMapping(String uri){
    int pos = uris.indexOf(uri);
    if(pos==-1)
      return null;
    TypeMapping old = (TypeMapping)typeMappings.elementAt(pos);
    typeMappings.removeElementAt(pos);
    uris.removeElementAt(pos);
    return old;
  }

  public boolean removeTypeMapping(TypeMapping mapping){
    boolean found = false;
    int pos;
    while((pos = typeMappings.indexOf(mapping))!=-1){
      typeMappings.removeElementAt(pos);
      uris.removeElementAt(pos);
      found = true;
    }
    return found;
  }

  public void clear(){
    uris.removeAllElements();
    typeMappings.removeAllElements();
  }

  public void addMapping(Class javaType,QName xmlType){
    javaClasses.addElement(javaType);
    xmlTypes.addElement(xmlType);
  }

  public Class getJavaClass(QName xmlType){
    int pos = xmlTypes.indexOf(xmlType);
    if(pos!=-1)
      return (Class)javaClasses.elementAt(pos);
    return null;
  }

  public QName getXMLType(Class javaType){
    int pos = javaClasses.indexOf(javaType);
    if(pos!=-1)
      return (QName)xmlTypes.elementAt(pos);
    return null;
  }

}
