/*
 * Stores type registrations in four vectors indexed together: Java class, XML type, serializer
 * factory and deserializer factory. register appends one entry to each. getPosition finds the
 * index that getSerializer, getDeserializer and isRegistered read. Removal overwrites a factory
 * with null so the indexes stay aligned. A separate vector holds the supported encoding names.
 */
package valdaren.xml.rpc.encoding;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

public class TypeMappingImpl implements TypeMapping{

  Vector supportedEncodings    = new Vector();
  Vector serializerFactorys    = new Vector();
  Vector deserializerFactorys  = new Vector();
  Vector javaTypes             = new Vector();
  Vector xmlTypes              = new Vector();

  public String[] getSupportedEncodings(){
    // A new array is returned each call, so changes to it don't reach the mapping.
    String[] result = new String[supportedEncodings.size()];
    for(int i=0;i<result.length;i++){
      result[i]=(String)supportedEncodings.elementAt(i);
    }
    return result;
  }

  public void setSupportedEncodings(String[] s){
    // The list is replaced, not extended.
    supportedEncodings.removeAllElements();
    for(int i=0;i<s.length;i++){
      supportedEncodings.addElement(s[i]);
    }
  }

  public boolean isRegistered(Class javaType,QName xmlType){
    return getPosition(javaType,xmlType)!=-1;
  }

  /**
   * Duplicates aren't checked. Registering the same pair again appends a second entry, which
   * getPosition never reaches because it returns the first match.
   */
  public void register(Class javaType,QName xmlType,SerializerFactory serializerFactory,DeserializerFactory deserializerFactory){
    javaTypes.addElement(javaType);
    xmlTypes.addElement(xmlType);
    serializerFactorys.addElement(serializerFactory);
    deserializerFactorys.addElement(deserializerFactory);
  }

  public SerializerFactory getSerializer(Class javaType,QName xmlType){
    int pos = getPosition(javaType,xmlType);
    if(pos!=-1)
      return (SerializerFactory)serializerFactorys.elementAt(pos);
    else
      return null;
  }

  public DeserializerFactory getDeserializer(Class javaType,QName xmlType){
    int pos = getPosition(javaType,xmlType);
    if(pos!=-1)
      return (DeserializerFactory)deserializerFactorys.elementAt(pos);
    else
      return null;
  }

  public void removeSerializer(Class javaType,QName xmlType){
    int pos = getPosition(javaType,xmlType);
    // Putting null back at the same index keeps all vectors aligned. getSerializer then returns
    // null, but isRegistered stays true. An unknown pair gives -1, and removeElementAt throws.
    serializerFactorys.removeElementAt(pos);
    serializerFactorys.insertElementAt(null,pos);
  }

  public void removeDeserializer(Class javaType,QName xmlType){
    int pos = getPosition(javaType,xmlType);
    // The same scheme as removeSerializer: the deserializer factory becomes null, and the type
    // entries remain.
    deserializerFactorys.removeElementAt(pos);
    deserializerFactorys.insertElementAt(null,pos);
  }

  /**
   * A non-null xmlType takes the entry registered for both types, else the first entry with that
   * xmlType, whatever its Java class: getSerializer(Integer.class, xsd:int) finds the int entry.
   */
  private int getPosition(Class javaType,QName xmlType){
    // Both types must be non-null for the exact-pair search to run.
    for(int i=0;xmlType!=null && javaType!=null && i<xmlTypes.size();i++)
      if(xmlType.equals(xmlTypes.elementAt(i)) && javaType.equals(javaTypes.elementAt(i)))
        return i;
    // A null xmlType matches by Java class alone. If both are null, indexOf(null) finds an entry
    // registered with a null Java class, or returns -1.
    if(xmlType!=null)
      return xmlTypes.indexOf(xmlType);
    else
      return javaTypes.indexOf(javaType);
  }


}
