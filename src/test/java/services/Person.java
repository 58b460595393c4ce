/*
 * Test bean with public fields whose getTypeDesc describes its XML type urn:test Person and its
 * two fields, each mapped to an element of an XML Schema 2001 type.
 */
package services;

import javax.xml.namespace.QName;

import valdaren.wsdl.ElementDesc;
import valdaren.wsdl.TypeDesc;

/** User code: a bean as the generator writes them. */
public class Person {
	public String name;
	public int age;

	public Person() {
	}

	public TypeDesc getTypeDesc() {
		TypeDesc typeDesc = new TypeDesc(Person.class);
		typeDesc.setXmlType(new QName("urn:test", "Person"));
		typeDesc.addFieldDesc(field("name", "string"));
		typeDesc.addFieldDesc(field("age", "int"));
		return typeDesc;
	}

	private static ElementDesc field(String name, String type) {
		ElementDesc field = new ElementDesc();
		field.setFieldName(name);
		// An empty namespace leaves each field element unqualified.
		field.setXmlName(new QName("", name));
		field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", type));
		return field;
	}
}
