/*
 * Reads a WSDL document into in-memory tables and then writes Java sources and a deployment
 * descriptor from them. generate() runs in a fixed order: readTypes() fills the bean and array
 * tables, then readService() walks each port's operations. Through readOperation(), readService()
 * also collects the holders and the fault exceptions. Only then do the write methods run, because
 * javaType(), usedTypes() and the holder lookups consult those tables. The tables are instance
 * fields, filled during reading and only read while writing.
 */
package valdaren.wsdl;

import valdaren.server.callWebService;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.lang.model.SourceVersion;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

	/**
	 * Turns the WSDL of an RPC/encoded SOAP service into Java sources for this runtime. Both sides
	 * get the beans, the holders and the exceptions; the client side a stub per port, the server
	 * side the implementation class and deploy.wsdd.
	 */
	public class Generator 
	{
		/**
		 * Namespaces compared exactly with element namespace URIs: WSDL core elements, the WSDL
		 * SOAP binding extensions soap:address and soap:body, and SOAP encoding, written as the
		 * encodingStyle of array mappings.
		 */
		static final String WSDLNS = "http://schemas.xmlsoap.org/wsdl/";
		static final String SOAPNS = "http://schemas.xmlsoap.org/wsdl/soap/";
		static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

		/**
		 * javaType() consults this only for types that are neither encoded arrays nor beans; a
		 * type it has no Java class for makes javaType() throw, which aborts generation.
		 */
		private TypeMappingRegistryImpl registry = new TypeMappingRegistryImpl();
		/**
		 * Derived from the targetNamespace by packageName(); beans, exceptions, stubs and the
		 * implementation go in it, and generated holders go in its holders subpackage.
		 */
		private String packageName;
		/**
		 * Name of the first wsdl:service; it appears in every generated header and as the service
		 * name in deploy.wsdd.
		 */
		private String serviceName;
		private String outputDir;
		private boolean verbose;
		/**
		 * Root wsdl:definitions element; named() and readService() search only its direct
		 * children, while readTypes() searches the whole tree.
		 */
		private Element definitions;
		/**
		 * One TypeDesc per bean: its XML type and an ElementDesc per field, in schema order.
		 */
		private Vector beans = new Vector();
		/**
		 * Parallel: arrayTypes[i] is an encoded array whose items are of type arrayItemTypes[i].
		 */
		private Vector arrayTypes = new Vector();
		private Vector arrayItemTypes = new Vector();
		/**
		 * Parallel, one entry per port: the stub class name, the address and its OperationData.
		 */
		private Vector stubNames = new Vector();
		private Vector locations = new Vector();
		private Vector portOperations = new Vector();
		/**
		 * HolderData for each holder class to write, at most one per holder name.
		 */
		private Vector holders = new Vector();
		/**
		 * Parallel: the ExceptionData written for each fault message.
		 */
		private Vector exceptions = new Vector();
		/**
		 * Fault message names kept index-aligned with exceptions, so exception() returns the same
		 * ExceptionData when several operations share a fault message.
		 */
		private Vector exceptionMessages = new Vector();
		
		/**
		 * side "c" writes the client side only, "s" the server side only, anything else both.
		 */
		public void generate(String fileName, String side, boolean verbose, String outputDir, String implClass, String scope) throws Exception
		{
			this.outputDir = outputDir;
			this.verbose = verbose;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required: children() and the NS lookups compare
			// getNamespaceURI() and getLocalName(), which are null without it.
			factory.setNamespaceAware(true);
			definitions = factory.newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
			packageName = packageName(definitions.getAttribute("targetNamespace"));
			readTypes();
			readService();
			
			// Beans, holders and exceptions are written for either side, since both the stubs and
			// the implementation refer to them.
			for (int i = 0; i < beans.size(); i++)
				writeBean((TypeDesc) beans.elementAt(i));
			for (int i = 0; i < holders.size(); i++)
				writeHolder((HolderData) holders.elementAt(i));
			for (int i = 0; i < exceptions.size(); i++)
				writeException((ExceptionData) exceptions.elementAt(i));
			if (!side.equals("s"))
			{
				for (int i = 0; i < stubNames.size(); i++)
					writeStub((String) stubNames.elementAt(i), (String) locations.elementAt(i), (Vector) portOperations.elementAt(i));
			}
			if (!side.equals("c"))
			{
				// The implementation and deploy.wsdd are written together, because the descriptor
				// names packageName.implClass as its className.
				writeImplementation(implClass);
				writeDeployment(implClass, scope);
			}
		}
		
		/**
		 * "urn:calc" gives "calc", "http://example.com/calc" gives "com.example.calc".
		 */
		static String packageName(String namespace)
		{
			Vector names = new Vector();
			String rest = namespace;
			// urn: values keep their colon-separated parts as segments, so urn:a:calc gives
			// a.calc.
			if (rest.startsWith("urn:"))
				rest = rest.substring(4).replace(':', '/');
			else if (rest.indexOf("://") != -1)
			{
				rest = rest.substring(rest.indexOf("://") + 3);
				String host = rest.indexOf("/") == -1 ? rest : rest.substring(0, rest.indexOf("/"));
				// A port stays inside the host label: host:8080 becomes the segment host_8080
				// through identifier().
				rest = rest.substring(host.length());
				// Inserting each host label at index 0 reverses their order, so example.com gives
				// com then example; path segments are then appended in order.
				StringTokenizer hostNames = new StringTokenizer(host, ".");
				while (hostNames.hasMoreTokens())
					names.insertElementAt(hostNames.nextToken(), 0);
			}
			// A namespace with neither urn: nor :// is split on slashes as a whole; an empty
			// namespace gives the empty package.
			StringTokenizer pathNames = new StringTokenizer(rest, "/");
			while (pathNames.hasMoreTokens())
				names.addElement(pathNames.nextToken());
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < names.size(); i++)
			{
				if (i > 0)
					result.append(".");
				// Each segment is lowercased and made a valid identifier, so my-App gives my_app
				// and a keyword segment such as int gives _int.
				result.append(identifier(((String) names.elementAt(i)).toLowerCase()));
			}
			return result.toString();
		}
		
		/**
		 * Characters not allowed inside an identifier become underscores, and a leading underscore
		 * is added when the result is empty, starts with a digit or is a keyword: 2nd-item gives
		 * _2nd_item, class gives _class and the empty string gives _.
		 */
		static String identifier(String name)
		{
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < name.length(); i++)
				result.append(Character.isJavaIdentifierPart(name.charAt(i)) ? name.charAt(i) : '_');
			if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0)) || SourceVersion.isKeyword(result))
				result.insert(0, '_');
			return result.toString();
		}
		
		// ---------------------------------------------------------------- reading
		
		/**
		 * complexType with a sequence or all of elements: a bean; complexType restricting
		 * soapenc:Array with a wsdl:arrayType: an array.
		 */
		private void readTypes()
		{
			// Every complexType in any namespace anywhere in the document, in document order;
			// unnamed ones are skipped because they have no QName to map.
			NodeList types = definitions.getElementsByTagNameNS("*", "complexType");
			for (int i = 0; i < types.getLength(); i++)
			{
				Element type = (Element) types.item(i);
				if (type.getAttribute("name").equals(""))
					continue;
				// The namespace comes from the direct parent's targetNamespace, so a named type is
				// expected directly under its schema element; anywhere else it gets the empty
				// namespace.
				Element schema = (Element) type.getParentNode();
				QName typeName = new QName(schema.getAttribute("targetNamespace"), type.getAttribute("name"));
				NodeList arrayAttributes = type.getElementsByTagNameNS("*", "attribute");
				String arrayType = "";
				// Only the first attribute carrying wsdl:arrayType counts, and its item type
				// prefix is resolved in that attribute's scope.
				for (int j = 0; j < arrayAttributes.getLength(); j++)
				{
					Element attribute = (Element) arrayAttributes.item(j);
					if (attribute.hasAttributeNS(WSDLNS, "arrayType"))
						arrayType = attribute.getAttributeNS(WSDLNS, "arrayType");
					if (!arrayType.equals(""))
					{
						// "xsd:string[]" gives xsd:string
						arrayTypes.addElement(typeName);
						arrayItemTypes.addElement(resolve(attribute, arrayType.substring(0, arrayType.indexOf("["))));
						break;
					}
				}
				// An array goes only into the array tables, never into beans, so javaType() and
				// usedTypes() find each type in just one of them.
				if (!arrayType.equals(""))
					continue;
				TypeDesc bean = new TypeDesc(null);
				bean.setXmlType(typeName);
				// Every descendant element becomes a field, nested ones included, in document
				// order; a type with no elements still yields a bean with zero fields.
				NodeList elements = type.getElementsByTagNameNS("*", "element");
				for (int j = 0; j < elements.getLength(); j++)
				{
					Element element = (Element) elements.item(j);
					ElementDesc field = new ElementDesc();
					field.setFieldName(identifier(element.getAttribute("name")));
					// Field XML names get the empty namespace, and the Java field name is the
					// identifier form of the same name.
					field.setXmlName(new QName("", element.getAttribute("name")));
					field.setXmlType(resolve(element, element.getAttribute("type")));
					bean.addFieldDesc(field);
				}
				beans.addElement(bean);
			}
		}
		
		private void readService() throws Exception
		{
			// Only the first wsdl:service is read; each of its ports adds one entry to each of
			// stubNames, locations and portOperations, in port order.
			Element service = child(definitions, WSDLNS, "service");
			serviceName = service.getAttribute("name");
			Vector ports = children(service, WSDLNS, "port");
			for (int i = 0; i < ports.size(); i++)
			{
				Element port = (Element) ports.elementAt(i);
				// The binding and the portType are found by local name only, since named() drops
				// the prefix.
				Element binding = named("binding", port.getAttribute("binding"));
				Element portType = named("portType", binding.getAttribute("type"));
				stubNames.addElement(identifier(portType.getAttribute("name")));
				locations.addElement(child(port, SOAPNS, "address").getAttribute("location"));
				Vector operations = new Vector();
				// Operations come from the portType, in its order; the binding only supplies the
				// namespace in readOperation().
				Vector portOperationElements = children(portType, WSDLNS, "operation");
				for (int j = 0; j < portOperationElements.size(); j++)
					operations.addElement(readOperation((Element) portOperationElements.elementAt(j), binding));
				portOperations.addElement(operations);
			}
		}
		
		/**
		 * A part of both the input and the output is INOUT, an output part that parameterOrder
		 * lists is OUT, the output part left out of it is the return value, the other input parts
		 * are IN. The request ParData are the method's parameters in order, the response ParData
		 * the return value, if any.
		 */
		private OperationData readOperation(Element operation, Element binding) throws Exception
		{
			OperationData data = new OperationData();
			String name = operation.getAttribute("name");
			data.setOperationName(name);
			// The operation namespace defaults to the WSDL targetNamespace. A soap:body namespace
			// on the input of the same-named binding operation replaces it, and the last such
			// match wins.
			data.setOperationNameSpace(definitions.getAttribute("targetNamespace"));
			Vector bindingOperations = children(binding, WSDLNS, "operation");
			for (int i = 0; i < bindingOperations.size(); i++)
			{
				Element bindingOperation = (Element) bindingOperations.elementAt(i);
				Element input = child(bindingOperation, WSDLNS, "input");
				Element body = input == null ? null : child(input, SOAPNS, "body");
				if (bindingOperation.getAttribute("name").equals(name) && body != null && body.hasAttribute("namespace"))
					data.setOperationNameSpace(body.getAttribute("namespace"));
			}
			Vector inParts = parts(child(operation, WSDLNS, "input"));
			Vector outParts = parts(child(operation, WSDLNS, "output"));
			Vector inNames = partNames(inParts);
			Vector outNames = partNames(outParts);
			Vector order = new Vector();
			// parameterOrder is a whitespace-separated list of part names; when the attribute is
			// absent, the order is empty.
			StringTokenizer tokens = new StringTokenizer(operation.getAttribute("parameterOrder"));
			while (tokens.hasMoreTokens())
				order.addElement(tokens.nextToken());
			
			Element returnPart = null;
			// The return value is the first output part that parameterOrder leaves out, or without
			// parameterOrder the first one that is not also an input part. With input a,b, output
			// result,b and no order, result is returned and b is INOUT; if the order lists every
			// output part, the method is void.
			for (int i = 0; i < outParts.size() && returnPart == null; i++)
			{
				String partName = (String) outNames.elementAt(i);
				if (order.isEmpty() ? inNames.indexOf(partName) == -1 : order.indexOf(partName) == -1)
					returnPart = (Element) outParts.elementAt(i);
			}
			Vector parameters = new Vector();
			// Parameters are the listed names that match a real part, in listed order, then the
			// unlisted input parts, then the unlisted output parts except the return. With order
			// "b a", input a,b and output r,c, this gives b, a, c, with r returned.
			for (int i = 0; i < order.size(); i++)
				if (inNames.indexOf(order.elementAt(i)) != -1 || outNames.indexOf(order.elementAt(i)) != -1)
					parameters.addElement(order.elementAt(i));
			for (int i = 0; i < inNames.size(); i++)
				if (parameters.indexOf(inNames.elementAt(i)) == -1)
					parameters.addElement(inNames.elementAt(i));
			for (int i = 0; i < outNames.size(); i++)
				if (parameters.indexOf(outNames.elementAt(i)) == -1 && outParts.elementAt(i) != returnPart)
					parameters.addElement(outNames.elementAt(i));
			
			ParData request[] = new ParData[parameters.size()];
			for (int i = 0; i < request.length; i++)
			{
				String partName = (String) parameters.elementAt(i);
				boolean in = inNames.indexOf(partName) != -1;
				boolean out = outNames.indexOf(partName) != -1;
				// An INOUT parameter is described by its input part; only OUT parameters come from
				// the output message.
				Element part = (Element) (in ? inParts.elementAt(inNames.indexOf(partName)) : outParts.elementAt(outNames.indexOf(partName)));
				request[i] = parData(new ParData(), part, in ? (out ? "INOUT" : "IN") : "OUT");
				// Each OUT or INOUT parameter may need a holder class, so the holder table grows
				// here during reading.
				if (!request[i].getMode().equals("IN"))
					addHolder(request[i]);
			}
			data.setParDataRequest(request);
			// At most one response ParData: the return part, always with mode OUT.
			data.setParDataResponse(returnPart == null ? new ParData[0] : new ParData[] { parData(new ParData(), returnPart, "OUT") });
			
			Vector faults = children(operation, WSDLNS, "fault");
			ExceptionData exceptionData[] = new ExceptionData[faults.size()];
			// Each wsdl:fault gives an ExceptionData, shared with any other operation that uses
			// the same message.
			for (int i = 0; i < faults.size(); i++)
				exceptionData[i] = exception((Element) faults.elementAt(i));
			data.setExceptions(exceptionData);
			return data;
		}
		
		private ExceptionData exception(Element fault) throws Exception
		{
			Element message = named("message", fault.getAttribute("message"));
			String messageName = message.getAttribute("name");
			if (exceptionMessages.indexOf(messageName) != -1)
				return (ExceptionData) exceptions.elementAt(exceptionMessages.indexOf(messageName));
			ExceptionData data = new ExceptionData();
			// The class name is the message name with its first letter upper-cased and made an
			// identifier, so divByZero gives DivByZero.
			data.setName(identifier(upperFirst(messageName)));
			Vector messageParts = children(message, WSDLNS, "part");
			ExceptionParData params[] = new ExceptionParData[messageParts.size()];
			// The cast holds because parData() fills and returns the very object it was given.
			for (int i = 0; i < params.length; i++)
				params[i] = (ExceptionParData) parData(new ExceptionParData(), (Element) messageParts.elementAt(i), "OUT");
			data.setExceptionParam(params);
			exceptions.addElement(data);
			exceptionMessages.addElement(messageName);
			return data;
		}
		
		private ParData parData(ParData data, Element part, String mode) throws Exception
		{
			data.setParName(part.getAttribute("name"));
			// The type prefix resolves in the part element's scope; javaType() throws when it
			// finds no Java type, which aborts the whole generation.
			data.setXmlType(resolve(part, part.getAttribute("type")));
			data.setJavaType(javaType(data.getXmlType()));
			data.setMode(mode);
			return data;
		}
		
		/**
		 * A holder is written for each OUT or INOUT type that has none in javax.xml.rpc.holders,
		 * under the name that the server looks for.
		 */
		private void addHolder(ParData data) throws Exception
		{
			QName type = data.getXmlType();
			// No holder is written when callWebService.getJavaTypeHolder returns a class for the
			// type; holderName() then uses that class's name.
			if (callWebService.getJavaTypeHolder(type.getLocalPart(), type.getNamespaceURI()) != null)
				return;
			String holderName = holderName(data);
			// Holders are keyed by name, so two parameters of the same type share one class.
			for (int i = 0; i < holders.size(); i++)
				if (((HolderData) holders.elementAt(i)).getHolderName().equals(holderName))
					return;
			HolderData holder = new HolderData();
			holder.setHolderName(holderName);
			holder.setHolderType(data.getJavaType());
			// For an encoded array, the item's Java type is kept as well.
			holder.setIsArray(arrayTypes.indexOf(type) != -1);
			if (holder.isArray())
				holder.setArrayType(javaType((QName) arrayItemTypes.elementAt(arrayTypes.indexOf(type))));
			holders.addElement(holder);
		}
		
		private String holderName(ParData data)
		{
			QName type = data.getXmlType();
			Class standard = callWebService.getJavaTypeHolder(type.getLocalPart(), type.getNamespaceURI());
			if (standard != null)
				return standard.getName();
			// With package com.example.calc and type tns:point, this gives
			// com.example.calc.holders.PointHolder.
			return packageName + ".holders." + upperFirst(type.getLocalPart()) + "Holder";
		}
		
		private String javaType(QName type) throws Exception
		{
			// Arrays are checked first and recurse on the item type, so an array whose items are
			// arrays of int gives int[][].
			if (arrayTypes.indexOf(type) != -1)
				return javaType((QName) arrayItemTypes.elementAt(arrayTypes.indexOf(type))) + "[]";
			// Beans map to the generated class in packageName: with package com.example, tns:Point
			// gives com.example.Point.
			if (bean(type) != null)
				return packageName + "." + identifier(type.getLocalPart());
			Class javaClass = registry.getJavaClass(type);
			if (javaClass == null)
				throw new Exception("No Java type for " + type);
			// Canonical names are the source-code form, such as int, java.lang.String or byte[].
			return javaClass.getCanonicalName();
		}
		
		/**
		 * Linear search by QName equality over the beans read by readTypes(); returns null when
		 * the type is not one of them.
		 */
		private TypeDesc bean(QName type)
		{
			for (int i = 0; i < beans.size(); i++)
				if (((TypeDesc) beans.elementAt(i)).getXmlType().equals(type))
					return (TypeDesc) beans.elementAt(i);
			return null;
		}
		
		private Vector parts(Element inputOrOutput) throws Exception
		{
			// A missing input or output, as in a one-way operation, gives no parts.
			if (inputOrOutput == null)
				return new Vector();
			return children(named("message", inputOrOutput.getAttribute("message")), WSDLNS, "part");
		}
		
		private static Vector partNames(Vector parts)
		{
			Vector names = new Vector();
			for (int i = 0; i < parts.size(); i++)
				names.addElement(((Element) parts.elementAt(i)).getAttribute("name"));
			return names;
		}
		
		/**
		 * The top-level WSDL element of that kind whose name is the local part of prefixedName.
		 */
		private Element named(String kind, String prefixedName) throws Exception
		{
			// Only the local part is compared, so the prefix and its namespace play no role; when
			// nothing matches, this throws and stops generation.
			String localName = prefixedName.substring(prefixedName.indexOf(":") + 1);
			Vector elements = children(definitions, WSDLNS, kind);
			for (int i = 0; i < elements.size(); i++)
				if (((Element) elements.elementAt(i)).getAttribute("name").equals(localName))
					return (Element) elements.elementAt(i);
			throw new Exception("No " + kind + " named " + prefixedName);
		}
		
		/**
		 * Resolves a prefixed name in the namespace scope of context: xsd:int gives the namespace
		 * bound to xsd and the local part int. An unprefixed name uses the default namespace,
		 * looked up with a null prefix. An unbound prefix gives the empty namespace.
		 */
		private static QName resolve(Element context, String prefixedName)
		{
			String prefix = prefixedName.indexOf(":") == -1 ? null : prefixedName.substring(0, prefixedName.indexOf(":"));
			String uri = context.lookupNamespaceURI(prefix);
			return new QName(uri == null ? "" : uri, prefixedName.substring(prefixedName.indexOf(":") + 1));
		}
		
		/**
		 * Returns the first direct child with that namespace and local name, or null.
		 */
		private static Element child(Element parent, String namespace, String localName)
		{
			Vector elements = children(parent, namespace, localName);
			return elements.isEmpty() ? null : (Element) elements.elementAt(0);
		}
		
		/**
		 * Only direct children are scanned, unlike getElementsByTagNameNS; nodes without a
		 * namespace never match, because namespace.equals(null) is false.
		 */
		private static Vector children(Element parent, String namespace, String localName)
		{
			Vector elements = new Vector();
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
				if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName()))
					elements.addElement(node);
			return elements;
		}
		
		private static String upperFirst(String name)
		{
			// point gives Point; an empty name throws StringIndexOutOfBoundsException.
			return name.substring(0, 1).toUpperCase() + name.substring(1);
		}
		
		// ---------------------------------------------------------------- writing
		
		private void write(String packageName, String fileName, String text) throws Exception
		{
			// The package becomes a directory path under outputDir; the empty package used for
			// deploy.wsdd writes into outputDir itself.
			File directory = new File(outputDir, packageName.replace('.', File.separatorChar));
			directory.mkdirs();
			File file = new File(directory, fileName);
			if (verbose)
				System.out.println("Writing " + file.getPath());
			// FileWriter replaces any existing file and writes in the platform default charset.
			FileWriter writer = new FileWriter(file);
			writer.write(text);
			writer.close();
		}
		
		private StringBuffer header(String packageName)
		{
			StringBuffer text = new StringBuffer();
			// Every generated Java file starts with this comment naming the service, followed by
			// its package declaration.
			text.append("// Generated by valdaren.wsdl.Generator from the WSDL of ").append(serviceName).append("\n");
			text.append("package ").append(packageName).append(";\n\n");
			return text;
		}
		
		private static String qname(QName qname)
		{
			// Produces Java source text, not a QName: urn:calc and add give new
			// javax.xml.namespace.QName("urn:calc", "add").
			return "new javax.xml.namespace.QName(\"" + qname.getNamespaceURI() + "\", \"" + qname.getLocalPart() + "\")";
		}
		
		private void writeBean(TypeDesc bean) throws Exception
		{
			String className = identifier(bean.getXmlType().getLocalPart());
			StringBuffer text = header(packageName);
			text.append("public class ").append(className).append("\n{\n");
			// A bean whose field descriptors are null yields a class with no fields.
			ElementDesc fields[] = bean.getFieldEs() == null ? new ElementDesc[0] : bean.getFieldEs();
			// Field types go through javaType(), so a bean field of an unknown XML type aborts
			// generation here.
			for (int i = 0; i < fields.length; i++)
				text.append("\tpublic ").append(javaType(fields[i].getXmlType())).append(" ").append(fields[i].getFieldName()).append(";\n");
			text.append("\n\tpublic ").append(className).append("()\n\t{\n\t}\n\n");
			// The generated getTypeDesc() rebuilds at run time the same TypeDesc read here: the
			// same XML type and one ElementDesc per field, in the same order.
			text.append("\tpublic valdaren.wsdl.TypeDesc getTypeDesc()\n\t{\n");
			text.append("\t\tvaldaren.wsdl.TypeDesc typeDesc = new valdaren.wsdl.TypeDesc(").append(className).append(".class);\n");
			text.append("\t\ttypeDesc.setXmlType(").append(qname(bean.getXmlType())).append(");\n");
			text.append("\t\tvaldaren.wsdl.ElementDesc field;\n");
			for (int i = 0; i < fields.length; i++)
			{
				text.append("\t\tfield = new valdaren.wsdl.ElementDesc();\n");
				text.append("\t\tfield.setFieldName(\"").append(fields[i].getFieldName()).append("\");\n");
				text.append("\t\tfield.setXmlName(").append(qname(fields[i].getXmlName())).append(");\n");
				text.append("\t\tfield.setXmlType(").append(qname(fields[i].getXmlType())).append(");\n");
				text.append("\t\ttypeDesc.addFieldDesc(field);\n");
			}
			text.append("\t\treturn typeDesc;\n\t}\n}\n");
			write(packageName, className + ".java", text.toString());
		}
		
		private void writeHolder(HolderData holder) throws Exception
		{
			// The holder's package is its name up to the last dot, so a generated holder lands in
			// packageName.holders.
			String holderPackage = holder.getHolderName().substring(0, holder.getHolderName().lastIndexOf("."));
			StringBuffer text = header(holderPackage);
			text.append("public class ").append(holder.getHolderClassName()).append(" implements javax.xml.rpc.holders.Holder\n{\n");
			// The value field has the parameter's Java type; for a bean, that is the generated
			// bean class.
			text.append("\tpublic ").append(holder.getHolderType()).append(" value;\n\n");
			text.append("\tpublic ").append(holder.getHolderClassName()).append("()\n\t{\n\t}\n}\n");
			write(holderPackage, holder.getHolderClassName() + ".java", text.toString());
		}
		
		private void writeException(ExceptionData exception) throws Exception
		{
			StringBuffer text = header(packageName);
			text.append("public class ").append(exception.getName()).append(" extends Exception\n{\n");
			ExceptionParData params[] = exception.getExceptionParam();
			// Each message part becomes a public field named by identifier().
			for (int i = 0; i < params.length; i++)
				text.append("\tpublic ").append(params[i].getJavaType()).append(" ").append(identifier(params[i].getParName())).append(";\n");
			text.append("}\n");
			write(packageName, exception.getName() + ".java", text.toString());
		}
		
		/**
		 * The Java declaration of a method: IN parameters by value, OUT and INOUT ones as holders.
		 */
		private String signature(OperationData operation)
		{
			ParData params[] = operation.getParDataRequest();
			StringBuffer text = new StringBuffer("\tpublic ");
			// A method without a response part returns void.
			text.append(operation.getParDataResponse().length == 0 ? "void" : operation.getParDataResponse()[0].getJavaType());
			text.append(" ").append(identifier(operation.getOperationName())).append("(");
			for (int i = 0; i < params.length; i++)
			{
				if (i > 0)
					text.append(", ");
				// IN parameters keep their Java type and the others use holderName(), giving for
				// example public com.example.Point move(int step, com.example.holders.PointHolder
				// p) throws com.example.BadMove.
				text.append(params[i].getMode().equals("IN") ? params[i].getJavaType() : holderName(params[i]));
				text.append(" ").append(identifier(params[i].getParName()));
			}
			text.append(")");
			ExceptionData exceptionData[] = operation.getExceptions();
			for (int i = 0; i < exceptionData.length; i++)
				text.append(i == 0 ? " throws " : ", ").append(packageName).append(".").append(exceptionData[i].getName());
			return text.append("\n").toString();
		}
		
		/**
		 * Parallel: the primitive types, their wrapper classes and their JVM codes.
		 */
		static final String PRIMITIVES[] = { "boolean", "byte", "short", "int", "long", "float", "double", "char" };
		static final String WRAPPERS[] = { "Boolean", "Byte", "Short", "Integer", "Long", "Float", "Double", "Character" };
		static final String CODES[] = { "Z", "B", "S", "I", "J", "F", "D", "C" };
		
		/**
		 * Maps a primitive to its wrapper, so int gives java.lang.Integer, and returns any other
		 * type unchanged. Generated casts use it because results and output values arrive as
		 * Object, and unboxing turns the wrapper back into the primitive.
		 */
		private static String wrapper(String javaType)
		{
			for (int i = 0; i < PRIMITIVES.length; i++)
				if (PRIMITIVES[i].equals(javaType))
					return "java.lang." + WRAPPERS[i];
			return javaType;
		}
		
		private void writeStub(String className, String location, Vector operations) throws Exception
		{
			StringBuffer text = header(packageName);
			text.append("public class ").append(className).append("\n{\n");
			for (int i = 0; i < operations.size(); i++)
			{
				OperationData operation = (OperationData) operations.elementAt(i);
				ParData params[] = operation.getParDataRequest();
				ParData response[] = operation.getParDataResponse();
				text.append(signature(operation)).append("\t{\n");
				// Each generated method builds a fresh CallImpl, so generated calls share no call
				// state.
				text.append("\t\tvaldaren.xml.rpc.CallImpl call = new valdaren.xml.rpc.CallImpl();\n");
				text.append("\t\tcall.setTargetEndpointAddress(\"").append(location).append("\");\n");
				text.append("\t\tcall.setOperationName(").append(qname(new QName(operation.getOperationNameSpace(), operation.getOperationName()))).append(");\n");
				// Every bean and array reachable from the parameter and return types is registered
				// on the call once; arrays get the Array factories and beans the ComplexType ones.
				Vector types = new Vector();
				for (int j = 0; j < params.length; j++)
					usedTypes(params[j].getXmlType(), types);
				if (response.length > 0)
					usedTypes(response[0].getXmlType(), types);
				for (int j = 0; j < types.size(); j++)
				{
					QName type = (QName) types.elementAt(j);
					String factories = arrayTypes.indexOf(type) != -1 ? "Array" : "ComplexType";
					// javaType() plus .class gives a class literal such as com.example.Point.class
					// or int[].class.
					String javaClass = javaType(type) + ".class";
					text.append("\t\tcall.registerTypeMapping(").append(javaClass).append(", ").append(qname(type));
					text.append(", new valdaren.xml.rpc.encoding.Serializer").append(factories).append("Factory(").append(javaClass).append(", ").append(qname(type)).append(")");
					text.append(", new valdaren.xml.rpc.encoding.Deserializer").append(factories).append("Factory(").append(javaClass).append(", ").append(qname(type)).append("));\n");
				}
				StringBuffer inputs = new StringBuffer();
				for (int j = 0; j < params.length; j++)
				{
					String mode = params[j].getMode();
					text.append("\t\tcall.addParameter(\"").append(params[j].getParName()).append("\", ").append(qname(params[j].getXmlType()));
					text.append(", javax.xml.rpc.ParameterMode.").append(mode).append(");\n");
					// invoke() receives only the values that go out: IN values themselves, INOUT
					// holder values, nothing for OUT. With a IN, b INOUT and c OUT, this gives new
					// Object[] { a, b.value }.
					if (!mode.equals("OUT"))
						inputs.append(inputs.length() == 0 ? "" : ", ").append(identifier(params[j].getParName())).append(mode.equals("INOUT") ? ".value" : "");
				}
				if (response.length > 0)
					text.append("\t\tcall.setReturnType(").append(qname(response[0].getXmlType())).append(");\n");
				text.append("\t\tObject result = call.invoke(new Object[] { ").append(inputs).append(" });\n");
				int output = 0;
				for (int j = 0; j < params.length; j++)
				{
					if (params[j].getMode().equals("IN"))
						continue;
					// The outputs list is declared only before the first OUT or INOUT assignment,
					// so a method without any gets no unused variable and one with several does
					// not declare it twice.
					if (output == 0)
						text.append("\t\tjava.util.List outputs = call.getOutputValues();\n");
					text.append("\t\t").append(identifier(params[j].getParName())).append(".value = (").append(wrapper(params[j].getJavaType()));
					// Output values go to the non-IN parameters in parameter order: in the example
					// above, b.value gets outputs.get(0) and c.value gets outputs.get(1).
					text.append(") outputs.get(").append(output++).append(");\n");
				}
				if (response.length > 0)
					text.append("\t\treturn (").append(wrapper(response[0].getJavaType())).append(") result;\n");
				text.append("\t}\n\n");
			}
			text.append("}\n");
			write(packageName, className + ".java", text.toString());
		}
		
		/**
		 * The beans and arrays that a type needs registered, itself included, each once.
		 */
		private void usedTypes(QName type, Vector types)
		{
			// A type is added before its members are visited, so a bean that refers to itself ends
			// the recursion instead of looping.
			if (types.indexOf(type) != -1)
				return;
			// Built-in types are neither arrays nor beans and are never added. An array of Point,
			// where Point has a Line field, gives the array type, then Point, then Line.
			if (arrayTypes.indexOf(type) != -1)
			{
				types.addElement(type);
				usedTypes((QName) arrayItemTypes.elementAt(arrayTypes.indexOf(type)), types);
			}
			TypeDesc bean = bean(type);
			if (bean != null)
			{
				types.addElement(type);
				ElementDesc fields[] = bean.getFieldEs() == null ? new ElementDesc[0] : bean.getFieldEs();
				for (int i = 0; i < fields.length; i++)
					usedTypes(fields[i].getXmlType(), types);
			}
		}
		
		private void writeImplementation(String implClass) throws Exception
		{
			StringBuffer text = header(packageName);
			text.append("public class ").append(implClass).append("\n{\n");
			// One class holds the operations of all ports, each with a body that only returns a
			// default value.
			for (int i = 0; i < portOperations.size(); i++)
			{
				Vector operations = (Vector) portOperations.elementAt(i);
				for (int j = 0; j < operations.size(); j++)
				{
					OperationData operation = (OperationData) operations.elementAt(j);
					text.append(signature(operation)).append("\t{\n");
					if (operation.getParDataResponse().length > 0)
					{
						String javaType = operation.getParDataResponse()[0].getJavaType();
						// The default depends on the type: false for boolean, null for any
						// non-primitive (which wrapper() leaves unchanged), 0 for the other
						// primitives.
						text.append("\t\treturn ").append(javaType.equals("boolean") ? "false" : wrapper(javaType).equals(javaType) ? "null" : "0").append(";\n");
					}
					text.append("\t}\n\n");
				}
			}
			text.append("}\n");
			write(packageName, implClass + ".java", text.toString());
		}
		
		/**
		 * "[Ljava.lang.String;" for java.lang.String[], "[I" for int[].
		 */
		private static String jvmName(String javaType)
		{
			// Class.forName loads array classes only by this form, not as int[], so array mappings
			// in deploy.wsdd use it while bean mappings keep plain class names.
			if (!javaType.endsWith("[]"))
				return javaType;
			String item = javaType.substring(0, javaType.length() - 2);
			for (int i = 0; i < PRIMITIVES.length; i++)
				if (PRIMITIVES[i].equals(item))
					return "[" + CODES[i];
			// Nested arrays recurse: int[][] gives [[I, and java.lang.String[][] gives
			// [[Ljava.lang.String;.
			return "[" + (item.endsWith("[]") ? jvmName(item) : "L" + item + ";");
		}
		
		/**
		 * Elements in the order that valdaren.deployment.SAXHandler accepts: className, beanMappings,
		 * typeMappings, then the operations.
		 */
		private void writeDeployment(String implClass, String scope) throws Exception
		{
			// Namespace URIs are collected while the body is built, so the body must be complete
			// before the root tag with its xmlns declarations is written.
			Vector uris = new Vector();
			StringBuffer body = new StringBuffer();
			body.append("  <service name=\"").append(serviceName).append("\" scope=\"").append(scope).append("\" provider=\"java:RPC\">\n");
			body.append("    <parameter name=\"className\" value=\"").append(packageName).append(".").append(implClass).append("\"/>\n");
			for (int i = 0; i < beans.size(); i++)
			{
				QName type = ((TypeDesc) beans.elementAt(i)).getXmlType();
				body.append("    <beanMapping qname=\"").append(prefixed(type, uris)).append("\" type=\"").append(javaType(type)).append("\"/>\n");
			}
			// Array factories are named by class; deployment.register builds named factories
			// reflectively through a (Class, QName) constructor.
			for (int i = 0; i < arrayTypes.size(); i++)
			{
				QName type = (QName) arrayTypes.elementAt(i);
				body.append("    <typeMapping qname=\"").append(prefixed(type, uris)).append("\" type=\"").append(jvmName(javaType(type)));
				body.append("\" serializer=\"valdaren.xml.rpc.encoding.SerializerArrayFactory\" deserializer=\"valdaren.xml.rpc.encoding.DeserializerArrayFactory\"");
				body.append(" encodingStyle=\"").append(SOAPENC).append("\"/>\n");
			}
			// Operations of every port go into the one service element.
			for (int i = 0; i < portOperations.size(); i++)
			{
				Vector operations = (Vector) portOperations.elementAt(i);
				for (int j = 0; j < operations.size(); j++)
				{
					OperationData operation = (OperationData) operations.elementAt(j);
					QName operationName = new QName(operation.getOperationNameSpace(), operation.getOperationName());
					body.append("    <operation name=\"").append(identifier(operation.getOperationName())).append("\" qname=\"").append(prefixed(operationName, uris)).append("\"");
					if (operation.getParDataResponse().length > 0)
					{
						ParData result = operation.getParDataResponse()[0];
						// The return element is named after the return part and qualified with the
						// operation namespace.
						body.append(" returnQName=\"").append(prefixed(new QName(operation.getOperationNameSpace(), result.getParName()), uris));
						body.append("\" returnType=\"").append(prefixed(result.getXmlType(), uris)).append("\"");
					}
					body.append(">\n");
					ParData params[] = operation.getParDataRequest();
					for (int k = 0; k < params.length; k++)
					{
						body.append("      <parameter name=\"").append(params[k].getParName()).append("\" type=\"").append(prefixed(params[k].getXmlType(), uris));
						body.append("\" mode=\"").append(params[k].getMode()).append("\"/>\n");
					}
					body.append("    </operation>\n");
				}
			}
			body.append("  </service>\n</deployment>\n");
			StringBuffer text = new StringBuffer("<deployment");
			for (int i = 0; i < uris.size(); i++)
				text.append(" xmlns:ns").append(i + 1).append("=\"").append(uris.elementAt(i)).append("\"");
			text.append(">\n").append(body);
			// deploy.wsdd goes directly into outputDir, whatever the package.
			write("", "deploy.wsdd", text.toString());
		}
		
		/**
		 * Prefixes are numbered by first use: the first QName met, say in urn:calc with local part
		 * Point, becomes ns1:Point, and later QNames in that namespace reuse ns1.
		 */
		private static String prefixed(QName qname, Vector uris)
		{
			if (uris.indexOf(qname.getNamespaceURI()) == -1)
				uris.addElement(qname.getNamespaceURI());
			return "ns" + (uris.indexOf(qname.getNamespaceURI()) + 1) + ":" + qname.getLocalPart();
		}
		
	}
