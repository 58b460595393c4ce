/*
 * Turns a Java array into a SOAP-encoded array element. The element carries xsi:type for the
 * array's own XML type, xsi:arrayType giving the element XML type and the length, and one "item"
 * child per entry. The element XML type is looked up in the registry by the array's component
 * class. The serializer for each item is then taken from the type mapping for that type's
 * namespace. Each item is serialized with the result element as its parent, so it can reuse
 * prefixes declared there. A null array gets xsi:nil="true" and no children.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.lang.reflect.Array;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerArrayType2 implements SerializerBase{

  String mechanismType="default";
  Class javaClass;
  QName xmlType;

  public SerializerArrayType2(Class javaClass,QName xmlType) {
    this.javaClass=javaClass;
    this.xmlType=xmlType;
  }

  public String getMechanismType(){
    return mechanismType;
  }

  public SOAPElement serialize(Object javaObject,Name name,SOAPElement element,TypeMappingRegistry tmRegistry){
    // These casts need the registry to be a TypeMappingRegistryImpl and the parent a
    // SOAPElementImpl or null; any other implementation throws ClassCastException.
    TypeMappingRegistryImpl registry = (TypeMappingRegistryImpl)tmRegistry;
    SOAPElementImpl parent = (SOAPElementImpl)element;
    QName elementXMLType=null;
    String elementClassName ="";
    Class elementClass=null;
    try{
      elementClassName = javaObject.getClass().getName();
	  // "[I" is the JVM class name of int[]. This branch sets int.class, the same element class
	  // getComponentType gives, and also prints the XML type found.
	  if (elementClassName.equals("[I")){
		elementClassName = "int";
        elementClass=int.class;
        elementXMLType = registry.getXMLType(elementClass);
	    System.out.println("XMLTYPEElement1 "+elementXMLType);
      }else{
			// The element class of any array, primitive ones included: String[] gives String,
			// double[] double. Only one array level is stripped.
			elementClass = javaObject.getClass().getComponentType();
			elementClassName = elementClass.getName();
			elementXMLType = registry.getXMLType(elementClass);
	  }
    }catch(Exception e1){
      // A failed lookup is only printed. elementXMLType stays null, and the check before the items
      // turns that into a JAXRPCException.
      System.out.println("Class "+elementClassName+" not found");
	}
    SOAPElementImpl result=new SOAPElementImpl((NameImpl)name);

    // The array's xsi:type reuses a prefix the parent already maps to its namespace. Otherwise the
    // result declares "nsa" itself.
    String prefix = null;
    if(parent != null){
      prefix = parent.getPrefixOf(xmlType.getNamespaceURI());
    }
    if(prefix!=null && !prefix.equals("")){
      result.addAttribute(new NameImpl("type","xsi"),prefix+":"+xmlType.getLocalPart());
    }else{
      result.addAttribute(new NameImpl("type","xsi"),"nsa:"+xmlType.getLocalPart());
      result.addNamespaceDeclaration("nsa", xmlType.getNamespaceURI());
    }
 	// serialise subelements
    if(javaObject!=null){
	  int size =Array.getLength(javaObject);
	  // This check runs before xsi:arrayType is written, so an unregistered element class adds no
	  // arrayType attribute.
	  if(elementXMLType == null) throw new JAXRPCException("Class "+elementClassName+" has no XML type");
      // Serialise the objects
      // The element type's prefix is looked up on the result first, then on the parent, before
      // "nst" is declared. Three elements give "<prefix>:<localPart>[3]".
      String arraytypeprefix = result.getPrefixOf(elementXMLType.getNamespaceURI());
      if((arraytypeprefix == null || arraytypeprefix.equals("")) && parent != null){
        arraytypeprefix = parent.getPrefixOf(elementXMLType.getNamespaceURI());
      }
      if(arraytypeprefix!=null && !arraytypeprefix.equals("")){
        result.addAttribute(new NameImpl("arrayType","xsi"),arraytypeprefix+":"+elementXMLType.getLocalPart()+"["+size+"]");
      }else{
        result.addAttribute(new NameImpl("arrayType","xsi"),"nst"+":"+elementXMLType.getLocalPart()+"["+size+"]");
        result.addNamespaceDeclaration("nst", elementXMLType.getNamespaceURI());
      }

		// Search SerializerObject
		TypeMapping tm = registry.getTypeMapping(elementXMLType.getNamespaceURI());
		SerializerFactory fs=null;
		try{
			fs = tm.getSerializer(elementClass,elementXMLType);
		}catch(Exception e1){
			System.out.println("Class : "+elementClassName+" Not found");
		}
		// The "default" mechanism is asked for here, whatever this serializer's own mechanismType
		// is.
		SerializerBase ss = (SerializerBase)fs.getSerializerAs("default");

		// Every child shares this one unprefixed "item" name.
		Name nameItem = new NameImpl("item");
      for(int i=0;i<size;i++){
        // Serialisze each sub-object
        try{
			// An element that fails fails the whole array, which keeps the size written in
			// arrayType.
			result.addChildElement(ss.serialize(Array.get(javaObject,i),nameItem,result,tmRegistry));
		}catch(Exception e){
			System.out.println("ERROR in serialisation of element Array's");
			throw new JAXRPCException(e);
        }
      }
    }else{
      //NULL object
      result.addAttribute(new NameImpl("nil","xsi"),"true");
    }
    //Return result
    return result;
  }
  public void setMechanismType(String mechanismType){
    this.mechanismType=mechanismType;
  }
}
