/*
 * Builds and sends a SOAP RPC request for one operation and turns the response back into Java
 * values. Callers first set the operation, endpoint, parameters and return type through the
 * setters. invoke then serializes the non-OUT arguments into the request and runs the client
 * handler chains from GlobalManagingClient's registry on the request and on the response. It sends
 * the request through a SOAPConnectionImpl and deserializes the return value and the OUT/INOUT
 * values with factories from typeRegistry. Parameters live in parallel Vectors that share one
 * index, and outputValues keeps the last call's outputs for getOutputParams and getOutputValues.
 */
package valdaren.xml.rpc;

import valdaren.GlobalManagingClient;
import valdaren.deployment.Service;
import valdaren.util.ListImpl;
import valdaren.util.MapImpl;
import valdaren.util.log;
import valdaren.xml.rpc.encoding.DeserializerBase;
import valdaren.xml.rpc.encoding.Reference;
import valdaren.xml.rpc.encoding.SerializerBase;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.soap.SOAPMessageContextImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPBodyElementImpl;
import valdaren.xml.soap.SOAPBodyImpl;
import valdaren.xml.soap.SOAPConnectionImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPFaultImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerRegistry;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPElement;

/**
 * The Call class provides support for the dynamic invocation of a service endpoint.
 */

public class CallImpl implements Call {

  public static final String USERNAME_PROPERTY = "javax.xml.rpc.security.auth.username";
  public static final String PASSWORD_PROPERTY = "javax.xml.rpc.security.auth.password";
  public static final String OPERATION_STYLE_PROPERTY = "javax.xml.rpc.soap.operation.style";
  public static final String SOAPACTION_USE_PROPERTY = "javax.xml.rpc.soap.http.soapaction.use";
  public static final String SOAPACTION_URI_PROPERTY = "javax.xml.rpc.soap.http.soapaction.uri";
  public static final String ENCODINGSTYLE_URI_PROPERTY = "javax.xml.rpc.encodingstyle.namespace.uri";
  public static final String SESSION_MAINTAIN_PROPERTY = "javax.xml.rpc.session.maintain";

  /**
   * Set by setTargetEndpointAddress; used as the transport URL for sending and as the handlers'
   * "transport.url" property.
   */
  String endPoint;
  QName returnXMLType;
  QName operationName;
  QName portType;

  Class returnJAVAType;

  /**
   * Entry i of parametersName, parametersXMLType, parametersJAVAType and parametersMode describe
   * the same parameter, in the order addParameter was called. That order is also the order of
   * arguments in the request and of OUT values read from the response.
   */
  Vector parametersName  = new Vector();
  Vector parametersXMLType    = new Vector(30);
  Vector parameterPrefixs  = new Vector(30);
  Vector parametersJAVAType  = new Vector(30);
  Vector parametersMode     = new Vector(30);
  /**
   * Filled by invoke with one value per OUT or INOUT parameter found in the response, in parameter
   * order. It is replaced by a new Vector on each invoke whose response has a body element.
   */
  Vector outputValues = new Vector(30);

  SOAPConnectionImpl sOAPConnection = new SOAPConnectionImpl();

  /**
   * Source of the serializer and deserializer factories used by invoke, filled through
   * registerTypeMapping and looked up by the XML type's namespace URI.
   */
  TypeMappingRegistryImpl  typeRegistry = new TypeMappingRegistryImpl();
  TypeMapping typeMapping;
  DeserializerFactory deserializerFactory;
  SerializerFactory serializerFactory;
  DeserializerBase deserializer;
  SerializerBase serializer;
  /**
   * Return value of the last invoke; reset to null at the start of each one.
   */
  Object result = null;
  /**
   * Its name is the endpoint's last path segment, which selects the service handler chains; it is
   * also passed to deserializers, which can look up types registered in it.
   */
  Service service = new Service();

  /**
   * Always true, so callers must declare each parameter and the return type before invoke.
   */
  public boolean isParameterAndReturnSpecRequired(QName operationName)
  {
  	return true;
  }

  /**
   * The Java type slot gets null to keep the parallel Vectors aligned; invoke picks serializers
   * from the argument's runtime class instead.
   */
  public void addParameter(String parameterName, QName xmlType,  ParameterMode mode)
  {
  	parametersName.addElement(parameterName);
  	parametersXMLType.addElement(xmlType);
  	parametersJAVAType.addElement(null);
  	parametersMode.addElement(mode);
  }

  public void addParameter(String parameterName, QName xmlType, Class javaType, ParameterMode mode)
  {
  	parametersName.addElement(parameterName);
  	parametersXMLType.addElement(xmlType);
  	parametersJAVAType.addElement(javaType);
  	parametersMode.addElement(mode);
  }

  /**
   * An unknown name gives index -1, so elementAt throws ArrayIndexOutOfBoundsException; with
   * duplicate names the first one added wins.
   */
  public QName getParameterTypeByName(String parameterName)
  {
  	return (QName)(parametersXMLType.elementAt(parametersName.indexOf(parameterName)));
  }

  public void setReturnType(QName xmlType)
  {
  	returnXMLType = xmlType;
  }

  public void setReturnType(QName xmlType, Class javaType)
  {
  	returnJAVAType = javaType;
  	returnXMLType = xmlType;
  }

  public QName getReturnType()
  {
  	return returnXMLType;
  }

  /**
   * outputValues is not cleared, so getOutputValues still returns the last call's values.
   */
  public void removeAllParameters()
  {
  	parametersName.removeAllElements();
  	parametersXMLType.removeAllElements();
  	parameterPrefixs.removeAllElements();
  	parametersJAVAType.removeAllElements();
  	parametersMode.removeAllElements();
  }

  public QName getOperationName()
  {
  	return operationName;
  }

  public void setOperationName(QName operationName)
  {
  	this.operationName = operationName;
  }

  public QName getPortTypeName()
  {
  	return portType;
  }

  public void setPortTypeName(QName  portType)
  {
  	this.portType = portType;
  }

  public void setTargetEndpointAddress(java.lang.String address)
  {
  	endPoint = address;
  	service.setServiceName(endPoint.substring(endPoint.lastIndexOf("/")+1));
  }

  public java.lang.String getTargetEndpointAddress()
  {
  	return endPoint;
  }

  public void setProperty(java.lang.String name, java.lang.Object value)
  {
  }

  public java.lang.Object getProperty(java.lang.String name)
  {
  	return new Object();
  }

  public void removeProperty(java.lang.String name)
  {
  }

  public java.util.Iterator getPropertyNames()
  {
  	// setProperty keeps nothing, so there are no property names
  	return new Vector().iterator();
  }

  // Dynamically fill SOAP object and invoke the remote service
  public java.lang.Object invoke(java.lang.Object[] inputParams) 
  {

    // Cleared first so a response without a return element yields null rather than the previous
    // call's result.
    result = null;
    // SOAP Message created
    SOAPMessageImpl message = new SOAPMessageImpl();
    // SOAP Part generated
    SOAPEnvelopeImpl envelope = (SOAPEnvelopeImpl)((SOAPPartImpl)(message.getSOAPPart())).getEnvelope();

    // The envelope-level encoding style applies to every element below it, including each
    // serialized argument.
    envelope.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
    envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");

    // Declare a namespace prefix for each parameter type
    for(int i=0; i < parametersXMLType.size(); i++)
    {
    	// Prefixes are numbered from 1 by parameter position. For types in namespaces A, B, A the
    	// envelope gets ns1=A, ns2=B, ns3=A, so one namespace may get several prefixes.
    	envelope.addNamespaceDeclaration("ns" + (i+1), ((QName)(parametersXMLType.elementAt(i))).getNamespaceURI());
    }

    // Define the service to invoke under the body
    SOAPBodyImpl body = (SOAPBodyImpl)envelope.getBody();
    // The operation element uses the fixed prefix "ns" bound to the operation's namespace URI, and
    // every argument element is added under it.
    SOAPBodyElementImpl operationElement = (SOAPBodyElementImpl) body.addBodyElement(new NameImpl(operationName.getLocalPart(),"ns",operationName.getNamespaceURI()));

    // compt indexes inputParams and advances only for non-OUT parameters, so inputParams holds
    // just the IN and INOUT values in declaration order. For parameters (a IN, b OUT, c INOUT) it
    // is {a, c}, and a shorter array throws ArrayIndexOutOfBoundsException.
    int compt=0;
    // Inputs parameters to specify under service element
    for(int i=0; i < parametersName.size(); i++)
    {
    	if(!((ParameterMode)(parametersMode.elementAt(i))).equals(ParameterMode.OUT))
    	{
	    	// The type mapping is chosen by the namespace of the declared XML type, and the
	    	// serializer within it by the argument's runtime class. A null argument passes null as
	    	// the class.
	    	typeMapping = typeRegistry.getTypeMapping(((QName)(parametersXMLType.elementAt(i))).getNamespaceURI());
		  	// Mapping XMLType<---> JAVAType
		  	Class javaType = null;
  		 	// Get the serializer and call it
  		 	if(inputParams[compt] != null)
  		 	{
  		 		javaType = inputParams[compt].getClass();
  		 	}

	        serializerFactory = typeMapping.getSerializer(javaType,(QName)(parametersXMLType.elementAt(i)));
	        serializer = (SerializerBase)serializerFactory.getSerializerAs("default");
	        // The serializer builds an element named after the parameter, in the context of
	        // operationElement, and the result is appended to it.
	        operationElement.addChildElement(serializer.serialize(inputParams[compt], new NameImpl((String)(parametersName.elementAt(i))) ,operationElement, typeRegistry));
	        compt++;
    	}

    }

    if(message.saveRequired())
    {
    	message.saveChanges();
    }

    message.saveChanges();
    log.debug("SOAP Message build successfully", log.LEVEL_THREE);

	// The handlers get the request through a SOAPMessageContext
    	SOAPMessageContextImpl messageContext = new SOAPMessageContextImpl();
    	messageContext.setMessage(message);
    	// Handlers can read the endpoint under the "transport.url" property.
    	messageContext.setProperty("transport.url", this.endPoint);

    	// The registry is client-wide: chains registered under "*" run for every call, and those
    	// under the service name only for this endpoint.
    	HandlerRegistry handlerRegistry = (GlobalManagingClient.getHandlerRegistry());
    	// Global Handlers
    	java.util.List globalHandlers = handlerRegistry.getHandlerChain(QName.valueOf("*"));
    	// A chain that returns false blocks the chains after it and the sending; the answer is then
    	// the message that it leaves in the context.
    	boolean sending = true;
    	if(globalHandlers != null)
    	{
	    	for(int j=0; j < globalHandlers.size() && sending; j++)
	    	{
	    		sending = ((HandlerChain)globalHandlers.get(j)).handleRequest(messageContext);
	    	}
    	}

    
    // Find service Handlers in the registry and calls them
    	java.util.List serviceHandlers = handlerRegistry.getHandlerChain(QName.valueOf(service.getServiceName()));
    	if(serviceHandlers != null)
    	{
    		for(int i=0; i < serviceHandlers.size() && sending; i++)
	    	{
				sending = ((HandlerChain)serviceHandlers.get(i)).handleRequest(messageContext);
	    	}
    	}


    // Execute the remote service
    log.debug("Service runing ...", log.LEVEL_TWO);
    // When a request chain returned false, nothing is sent and the message left in the request
    // context serves as the response, so a handler can answer locally.
    SOAPMessageImpl responseSOAPMessage = sending ? (SOAPMessageImpl)sOAPConnection.call(message, this.endPoint) : (SOAPMessageImpl)messageContext.getMessage();
    // Signal to the SAAJ implementation that all changes have been done at SOAPMessage level
    responseSOAPMessage.saveChanges();
    
	// Context for the response, built like the request one
    SOAPMessageContext messageResponseContext = new SOAPMessageContextImpl();
    messageResponseContext.setMessage(responseSOAPMessage);
    messageResponseContext.setProperty("transport.url", this.endPoint);
    // The response goes through the service's chains, then the global ones, as on the server; a
    // chain that returns false blocks the ones after it.
    boolean responding = true;
    for(int i=0; serviceHandlers != null && i < serviceHandlers.size() && responding; i++)
    	responding = ((HandlerChain)serviceHandlers.get(i)).handleResponse(messageResponseContext);
    for(int j=0; globalHandlers != null && j < globalHandlers.size() && responding; j++)
    	responding = ((HandlerChain)globalHandlers.get(j)).handleResponse(messageResponseContext);

    
    // Get SOAPBody Object, containing the Fault element (if any)
    envelope = (SOAPEnvelopeImpl)((SOAPPartImpl)(responseSOAPMessage.getSOAPPart())).getEnvelope();
    SOAPBodyImpl responseBody = (SOAPBodyImpl)envelope.getBody();

    // Fault Exception
    if(responseBody.hasFault())
    {
    	log.debug("Fault SOAP received", log.LEVEL_TWO);
    	SOAPFaultImpl fault = (SOAPFaultImpl)responseBody.getFault();
    	// A fault ends the call with a SOAPFaultException that carries the fault code, string and
    	// actor.
    	throw(new SOAPFaultException(QName.valueOf(fault.getFaultCode()),fault.getFaultString(),fault.getFaultActor(),null));
    }
    else
    {
	    log.debug("Execution of the remote service successfully", log.LEVEL_TWO);
		// In any case, we must have the PortOperation element (result for example)
		Iterator it = responseBody.getChildElements();
	    // Only the first body element is read. Its children are taken in order: first the return
	    // value when a return type is set, then the OUT and INOUT values.
	    if(it.hasNext())
	    {
    		Iterator it2 = ((SOAPBodyElementImpl)it.next()).getChildElements();
	    	if(it2.hasNext() && returnXMLType != null)
	    	{
		    		SOAPElement returnElement = (SOAPElement)(it2.next());
                    returnElement = Reference.getSOAPElementForDeserialiser(returnElement);
		    		typeMapping = typeRegistry.getTypeMapping(returnXMLType.getNamespaceURI());
		    		// The deserializer is chosen by XML type alone, with null passed as the Java
		    		// class.
		    		deserializerFactory = typeMapping.getDeserializer(null, returnXMLType);
					deserializer = (DeserializerBase)deserializerFactory.getDeserializerAs("default");
					result = deserializer.deserialize(returnElement, typeRegistry, this.service);
	    	}
	    	// Collect the values of the OUT and INOUT parameters
		    int u=0;
		    // u walks the declared parameters while it2 walks the response elements, and IN
		    // parameters advance u without consuming an element. For (a IN, b INOUT, c OUT) with
		    // children return, b, c, u=0 is skipped, then b and c are read, giving outputValues
		    // [b, c].
		    outputValues = new Vector();
		    while(it2.hasNext())
		    {

		    	if(!((ParameterMode)(parametersMode.elementAt(u))).equals(ParameterMode.IN))
		    	{
		    		SOAPElement paramElement = (SOAPElement)(it2.next());
                    paramElement = Reference.getSOAPElementForDeserialiser(paramElement);
		    		typeMapping = typeRegistry.getTypeMapping(((QName)(parametersXMLType.elementAt(u))).getNamespaceURI());
		    		deserializerFactory = typeMapping.getDeserializer(null, (QName)(parametersXMLType.elementAt(u)));
					deserializer = (DeserializerBase)deserializerFactory.getDeserializerAs("default");
					Object paramOutValue = deserializer.deserialize(paramElement, typeRegistry, this.service);
					outputValues.addElement(paramOutValue);
		    		
		    	}
		    	u++;
		    }
	    }
	    else
	    {
	    	log.debug("Response empty", log.LEVEL_TWO);
	    }
	    // The connection is closed only when the request was actually sent.
	    if(sending) sOAPConnection.close();
		log.debug("The result is " + result, log.LEVEL_TWO);
    }

    // null when this response carries no return element
    return result;
  
  }

  public java.lang.Object invoke(javax.xml.namespace.QName operationName, java.lang.Object[] inputParams)
  {
      return null;
  }

  public void invokeOneWay(java.lang.Object[] inputParams)
  {
  }

  /**
   * Pairs each OUT or INOUT parameter name with outputValues in order. This relies on the last
   * invoke having read one value for each such parameter; otherwise elementAt throws.
   */
  public Map getOutputParams() 
  {
    int u = 0;
    MapImpl hMap = new MapImpl();
    for(int i=0; i < parametersName.size(); i++)
    {
    	if(!((ParameterMode)(parametersMode.elementAt(i))).equals(ParameterMode.IN))
    	{
    		hMap.put(parametersName.elementAt(i), outputValues.elementAt(u));
    		u++;
    	}
    }
    return hMap;
  }

  public List getOutputValues() 
  {
    // A new ListImpl is built on each call, holding the OUT and INOUT values in response order.
    ListImpl keyValues = new ListImpl();
    for(int i=0; i < outputValues.size(); i++)
    {
    		keyValues.add(outputValues.elementAt(i));
    }
    return keyValues;
  }

  public void registerTypeMapping(java.lang.Class JAVAType, javax.xml.namespace.QName XMLType, SerializerFactory serializationFactory, DeserializerFactory deserializationFactory)
  {
  	// The type is also recorded in the deployment Service under its local name, namespace and Java
  	// class name. DeserializerArrayType reads this record for element types it does not map
  	// itself.
  	service.addTypeMapping(XMLType.getLocalPart(), XMLType.getNamespaceURI(), JAVAType.getName(),"","","");
  	// Registration of each compound type, in the TypeMapping of its namespace URI
  	typeRegistry.register(JAVAType, XMLType, serializationFactory, deserializationFactory);
  }
}
