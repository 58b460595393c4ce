/*
 * Receives an HTTP request carrying a SOAP RPC call, parses the envelope, runs the request handler
 * chains, and turns the body's first element and its children into an operation name and an
 * argument array for an RPC provider. The outcome goes into a new envelope as an operation
 * Response element or a fault. If a request handler stopped the call, the message that handler
 * left behind is sent in their place. That reply then passes through the response handler chains
 * before it is written out. The holder helpers supply wrapper objects for OUT and INOUT
 * parameters, and a thread started by the constructor ages the cookie-keyed sessions that give
 * each client its own provider.
 */
package valdaren.server;

import valdaren.deployment.Operation;
import valdaren.deployment.Service;
import valdaren.deployment.deployedServices;
import valdaren.deployment.parameterOperation;
import valdaren.xml.rpc.encoding.DeserializerBase;
import valdaren.xml.rpc.encoding.Mapping;
import valdaren.xml.rpc.encoding.Reference;
import valdaren.xml.rpc.encoding.SerializerBase;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.soap.SOAPMessageContextImpl;
import valdaren.xml.soap.MessageFactoryImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPBodyElementImpl;
import valdaren.xml.soap.SOAPBodyImpl;
import valdaren.xml.soap.SOAPElementImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPFaultImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerRegistry;
import javax.xml.rpc.holders.BigDecimalHolder;
import javax.xml.rpc.holders.BigIntegerHolder;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.BooleanWrapperHolder;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.ByteHolder;
import javax.xml.rpc.holders.ByteWrapperHolder;
import javax.xml.rpc.holders.CalendarHolder;
import javax.xml.rpc.holders.DoubleHolder;
import javax.xml.rpc.holders.DoubleWrapperHolder;
import javax.xml.rpc.holders.FloatHolder;
import javax.xml.rpc.holders.FloatWrapperHolder;
import javax.xml.rpc.holders.Holder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.IntegerWrapperHolder;
import javax.xml.rpc.holders.QNameHolder;
import javax.xml.rpc.holders.ShortHolder;
import javax.xml.rpc.holders.ShortWrapperHolder;
import javax.xml.rpc.holders.StringHolder;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPElement;

/**
 * Dispatches one SOAP RPC request to a deployed service and writes back either a response or a
 * fault. The per-call state lives in instance fields, so one instance serves every call, one at a
 * time, and carries the session table between calls.
 */
public class callWebService {
	
	
	// For Service Operation
	QName xmlTypeReturn;
	/**
	 * Set from the first body element of the current request and read again when the response
	 * element names are built.
	 */
	QName operationName;
	QName portType;
	/**
	 * Fully qualified implementation class read from the service's className parameter; its
	 * package prefix is where generated holder classes are looked up.
	 */
	String className ="";
	Class returnJAVAType;
	
	/**
	 * Looked up by name on every invoke and left in place afterwards, so it reflects the last call
	 * handled.
	 */
	Service service;
	
	Vector parametersName = new Vector(30);
	Vector parametersXMLType = new Vector(30);
	/**
	 * Both arrays are rebuilt for each request with one slot per declared parameter, in
	 * declaration order; the response pass reads the same slots back in that order.
	 */
	Class[] parametersJAVAType;
	Object[] parametersValue;
	Vector parametersMode = new Vector(30);
	
	/**
	 * Reused first for the body's children and then for the operation element's children, which
	 * are consumed one per IN or INOUT parameter.
	 */
	Iterator childs;
	
	/**
	 * Return value of the last service call; it stays set between calls and is what gets
	 * serialised into the Result element.
	 */
	Object result = null;
	// For SOAP 
	MessageFactoryImpl factory = new MessageFactoryImpl();
	/**
	 * Working references for whichever value is being converted at the moment; each conversion
	 * overwrites them.
	 */
	TypeMappingRegistryImpl typeRegistry;
	TypeMapping typeMapping;
	DeserializerFactory deserializerFactory;
	SerializerFactory serializerFactory;
	DeserializerBase deserializer;
	SerializerBase serializer;
	HandlerRegistry handlerRegistry;
	
	//For calling Web Service
	RPCProvider provider = new RPCProvider();
	/**
	 * provider is the one used for the current call; each call starts with providerGlobal, shared
	 * by every caller of a non-session service, and swaps in a per-client provider for session
	 * services.
	 */
	RPCProvider providerGlobal = new RPCProvider();
		
	// For supporting Session
	Mapping mapping = new Mapping();
	/**
	 * Parallel session tables: the id at position k owns the provider at k and the remaining life
	 * client_lifes[k], counted in 2-second ticks of the expiry thread. Expired entries become null
	 * in both vectors and are reused by later sessions.
	 */
	Vector client_ids = new Vector();
	Vector client_providers = new Vector();
	int[] client_lifes = new int[1000];
	// source of unpredictable session ids
	SecureRandom sessionRandom = new SecureRandom();
	
	/**
	 * Starts the expiry thread as soon as the dispatcher exists, so sessions created by the first
	 * call already age. The registry argument is cast to TypeMappingRegistryImpl, so another
	 * implementation fails here with a ClassCastException.
	 */
	public callWebService(TypeMappingRegistry typeRegistry ,HandlerRegistry handlerRegistry) {
		this.handlerRegistry = handlerRegistry;
		this.typeRegistry = (TypeMappingRegistryImpl)typeRegistry;
		lifeSession().start();
				
	}
	
	 /**
	  * Maps a schema type name to the holder class for an OUT or INOUT parameter that has no
	  * incoming value. The three XSD namespaces give primitive-based holders and the SOAP encoding
	  * namespace gives wrapper holders, so "int" yields IntHolder under the 2001 schema but
	  * IntegerWrapperHolder under SOAP encoding. A null result tells the caller to look for a
	  * generated holder class instead.
	  */
	 public static Class getJavaTypeHolder(String wsModeType, String wsNamespace){
		 
		 
		 String XSD1999 = "http://www.w3.org/1999/XMLSchema";
		    String XSD2000 = "http://www.w3.org/2000/XMLSchema";
		    String XSD2001 = "http://www.w3.org/2001/XMLSchema";
		    String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";
		    Class type=null;
		    if ((wsNamespace.equals(XSD1999))|| (wsNamespace.equals(XSD2000))|| (wsNamespace.equals(XSD2001))) {
		        if (wsModeType.equals("string")) 
		            type = StringHolder.class;
		        else if (wsModeType.equals("integer")) 
		            type = BigIntegerHolder.class;
		        else if (wsModeType.equals("int")) 
		            type = IntHolder.class;
		        else if (wsModeType.equals("short")) 
		            type = ShortHolder.class;
		        else if (wsModeType.equals("decimal")) 
		            type = BigDecimalHolder.class;
		        else if (wsModeType.equals("float")) 
		            type = FloatHolder.class;
		        else if (wsModeType.equals("double")) 
		            type = DoubleHolder.class;
		        else if (wsModeType.equals("boolean")) 
		            type = BooleanHolder.class;
		        else if (wsModeType.equals("byte")) 
		            type = ByteHolder.class;
		        else if (wsModeType.equals("QName")) 
		            type = QNameHolder.class;
		        else if (wsModeType.equals("dateTime")) 
		            type = CalendarHolder.class;
		        else if (wsModeType.equals("base64Binary")) 
		            type = ByteArrayHolder.class;
		        else if (wsModeType.equals("hexBinary")) 
		            type = ByteArrayHolder.class;
		        else return null;
		        return type;
		    }else if (wsNamespace.equals(SOAPENC)) {
			  // This branch knows fewer names; any other name leaves type null, so the result is
			  // null just as in the unmatched XSD case.
			  if (wsModeType.equals("string")) 
			      type = StringHolder.class;
			        else if (wsModeType.equals("boolean")) 
			            type = BooleanWrapperHolder.class;
			        else if (wsModeType.equals("float")) 
			            type = FloatWrapperHolder.class;
			        else if (wsModeType.equals("double")) 
			            type = DoubleWrapperHolder.class;
			        else if (wsModeType.equals("decimal")) 
			            type = BigDecimalHolder.class;
			        else if (wsModeType.equals("int")) 
			            type = IntegerWrapperHolder.class;
			        else if (wsModeType.equals("short")) 
			            type = ShortWrapperHolder.class;
			        else if (wsModeType.equals("byte")) 
			            type = ByteWrapperHolder.class;
			        return type;
		  }else return null;
		    
		    
	    
	    
	 }
	 
	 /**
	  * Wraps an already deserialised value in the matching standard holder, using the same name
	  * table as getJavaTypeHolder. Most branches rebuild the value from its toString form, so an
	  * Integer 5 for "short" becomes ShortHolder(5), and text that does not parse throws
	  * NumberFormatException. The "integer", "int", "QName", "dateTime", binary and SOAP "byte"
	  * branches cast instead and need the exact type. The value must not be null; unlisted names
	  * or namespaces give null.
	  */
	 private  Object getObjectHolder(String wsModeType, String wsNamespace,Object value){
		 
		 
		 String XSD1999 = "http://www.w3.org/1999/XMLSchema";
		    String XSD2000 = "http://www.w3.org/2000/XMLSchema";
		    String XSD2001 = "http://www.w3.org/2001/XMLSchema";
		    String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";
		    Object holder=null;
		    if ((wsNamespace.equals(XSD1999))|| (wsNamespace.equals(XSD2000))|| (wsNamespace.equals(XSD2001))) {
		        if (wsModeType.equals("string")) 
		            return new StringHolder(value.toString());
		        else if (wsModeType.equals("integer")) 
		            return new BigIntegerHolder((BigInteger)value);
		        else if (wsModeType.equals("int")) 
		            return new IntHolder((Integer)value);
		        else if (wsModeType.equals("short")) 
		            return new ShortHolder(new Short(value.toString()));
		        else if (wsModeType.equals("decimal")) 
		            return new BigDecimalHolder(new BigDecimal(value.toString()));
		        else if (wsModeType.equals("float")) 
		            return new FloatHolder(new Float(value.toString()));
		        else if (wsModeType.equals("double")) 
		            return new DoubleHolder(new Double(value.toString()));
		        else if (wsModeType.equals("boolean")) 
		            return new BooleanHolder(new Boolean(value.toString()));
		        else if (wsModeType.equals("byte")) 
		            return new ByteHolder(new Byte(value.toString()));
		        else if (wsModeType.equals("QName")) 
		            return new QNameHolder((QName)value);
		        else if (wsModeType.equals("dateTime")) 
		            return new CalendarHolder((Calendar) value);
		        else if (wsModeType.equals("base64Binary")) 
		            return new ByteArrayHolder((byte[]) value);
		        else if (wsModeType.equals("hexBinary")) 
		            return new ByteArrayHolder((byte[]) value);
		        
		    }else if (wsNamespace.equals(SOAPENC)) {
			  if (wsModeType.equals("string")) 
			    return new StringHolder(value.toString());
		        else if (wsModeType.equals("boolean")) 
		            return new BooleanWrapperHolder(new Boolean(value.toString()));
		        else if (wsModeType.equals("float")) 
		            return new FloatWrapperHolder(new Float(value.toString()));
		        else if (wsModeType.equals("double")) 
		            return new DoubleWrapperHolder(new Double(value.toString()));
		        else if (wsModeType.equals("decimal")) 
		            return  new BigDecimalHolder(new BigDecimal(value.toString()));
		        else if (wsModeType.equals("int")) 
		            return new IntegerWrapperHolder(new Integer(value.toString()));
		        else if (wsModeType.equals("short")) 
		            return new ShortWrapperHolder(new Short(value.toString()));
		        else if (wsModeType.equals("byte")) 
		            return new ByteWrapperHolder((Byte)value);
		  }
		    return holder;
	    
	    
	    
	 }
	 /**
	  * Builds a generated holder class name by capitalising the type name under the holders
	  * subpackage: type "address" with package "shop.model" gives
	  * "shop.model.holders.AddressHolder". The Class.forName probe only prints a message on
	  * failure and the name is returned either way, so the caller's own load is where a missing
	  * class surfaces. An empty type name throws StringIndexOutOfBoundsException.
	  */
	 public String getClassHolderName(String wsModeType, String packageName){
		 
		 String firstLetter= wsModeType.substring(0,1);
		 firstLetter = firstLetter.toUpperCase();
		 String rest = wsModeType.substring(1);
		 String typeName = new StringBuffer().append(firstLetter).append(rest).toString();
		 
		 try{Class.forName(new StringBuffer().append(packageName).append(".holders.").append(typeName).append("Holder").toString());}
	     catch(Exception e){
	     	System.out.println(new StringBuffer().append("Error in instance of ").append(packageName).append(".holders.").append(typeName).append("Holder").toString()); 
	     }

		 return  new StringBuffer().append(packageName).append(".holders.").append(typeName).append("Holder").toString();
	 }
	 
	/**
	 * Synchronized because every step writes shared instance fields, and the expiry thread takes
	 * the same lock before touching the session tables. A malformed envelope or unusable body
	 * becomes a Client fault, a throwing service method a Server fault, and a blocking request
	 * handler gets its own message sent back.
	 */
	public synchronized void invoke(String transport_url, String service_name, deployedServices deployed_services,HttpServletRequest request,HttpServletResponse response){
		
		ServletInputStream sis = null;
		// get the inputStream of the message 
		try{sis =request.getInputStream();}
		catch(Exception ex){
			System.out.println("Error in create Output and Input Stream");
		}
		
		// An unknown name only prints a message; if the request handlers let the call through, the
		// null service makes the operation lookup throw and the request ends as a Client fault.
		service = deployed_services.getService(service_name);
		if(service == null){
			System.out.println(new StringBuffer().append("Service ").append(service_name).append(" not exist in this server").toString());
		}
		
		Operation operation=null;
		String methodName=null;
		int i;
		int parameterNumber = 0;
		Object value = null;
		int index=0;
		
		// Session Informations
		Cookie[] cookies = request.getCookies();
		// Empty means no session cookie; if several cookies are named id, the last one wins.
		String client_id = "";
		if(cookies!=null){
	       for (int k = 0; k < cookies.length; k++) {
	         Cookie c = cookies[k];
	         if (c.getName().equals("id")){
	            client_id = c.getValue();  
	         }
	       }
		}
		
		// SOAP Message
		SOAPMessageImpl soapMsg = null;
		boolean soap_correct_message = true;
		// soap_correct_message is the single flag that decides between a normal response and this
		// fault.
		SOAPFaultException soapFaultServer = null;
		// the answer left in the context by a request handler that blocked the call
		SOAPMessageImpl blockedAnswer = null;
		
		// Create and deserializer of the messageSOAP
		try{
			// Parsing reads the request stream with no MIME headers; any exception is answered
			// with a Client fault and no handlers run.
			soapMsg = (SOAPMessageImpl) factory.createMessage(null,sis);
		}catch (Exception ex){
			soap_correct_message = false;
			soapFaultServer = new SOAPFaultException(QName.valueOf("Client"),
					"Message SOAP incorrectly formed",
					service_name,
					null);
		}
		
		if(soap_correct_message){
			// Handler Chain for the request
			SOAPMessageContextImpl msgCon =new SOAPMessageContextImpl();
			msgCon.setMessage(soapMsg);
			msgCon.setProperty("transport.url",transport_url);
			// Handlers registered under "*" apply to every service and run before the service's
			// own chains, all sharing one context that carries the transport URL.
			List handlers = handlerRegistry.getHandlerChain(QName.valueOf("*"));
			// A chain that returns false blocks the chains after it and the method.
			// we do the chain for all
			if(handlers!=null){
				for(i=0;i<handlers.size() && soap_correct_message;i++){
					soap_correct_message = ((HandlerChain)handlers.get(i)).handleRequest(msgCon);
				}
			}
			
			// now we do the chain for the service
			handlers = handlerRegistry.getHandlerChain(QName.valueOf(service_name));
			if(handlers!=null){			
				for(i=0;i<handlers.size() && soap_correct_message;i++){
					soap_correct_message = ((HandlerChain)handlers.get(i)).handleRequest(msgCon);
				}
			}
			// The message in the context when blocking happened becomes the whole reply; no fault
			// is built for this case later.
			if(!soap_correct_message) blockedAnswer = (SOAPMessageImpl)msgCon.getMessage();
			
			if(soap_correct_message)
			try{
				// get the Body
				SOAPBodyImpl body = (SOAPBodyImpl) ((SOAPEnvelopeImpl) ((SOAPPartImpl)soapMsg.getSOAPPart()).getEnvelope()).getBody();
				// get the first child, the method name
				childs = body.getChildElements();
				SOAPBodyElementImpl operationElement = null;
				SOAPElement param_element= null;
				// Only the first body child is taken as the operation; an empty body leaves
				// operationElement null, so the name building below throws into the Client fault
				// path.
				if(childs.hasNext()){
					operationElement= (SOAPBodyElementImpl)childs.next();
				}
				
				// Built in the {namespace}local form that QName.valueOf parses, so operation add
				// in namespace urn:calc is looked up as {urn:calc}add.
				operationName = QName.valueOf(new StringBuffer().append("{")
					.append(operationElement.getElementName().getURI())
					.append("}")
					.append(operationElement.getElementName().getLocalName())
					.toString());
				// If this lookup yields null, getName throws and the request ends as a Client
				// fault.
				operation = service.getOperation(operationName);
				
				methodName = operation.getName();
				className = service.getParameterValue("className");
				// Parameter Managements
				parameterNumber = operation.getNParameters();
				// Sized from the declared parameter count, not the number of child elements;
				// children beyond the declared IN and INOUT parameters are never read.
				parametersJAVAType = new Class[parameterNumber];
				parametersValue = new Object[parameterNumber];
				
				parameterOperation wsdlParameterInfo;
				
				Iterator it_Parameter= operation.getParameters();
				childs = operationElement.getChildElements();
				
				
				// we traverse all parameters declared in the WSDL 
				while (it_Parameter.hasNext()){
					
					value = null;
					wsdlParameterInfo = (parameterOperation)(it_Parameter.next());
					
					// if the parameter is a OUT parameter we just create a holder
					if(!wsdlParameterInfo.getMode().equals("OUT")){
						// Children are matched to declared parameters purely by position: each IN
						// or INOUT parameter takes the next child. Too few children throw and
						// become a Client fault.
						if(childs.hasNext()){
							param_element=(SOAPElement)childs.next();			
						}else{
							System.out.println("Number of parameter error");
							throw new Exception("Number of parameter error");
						}
						
						// Process for StyleUse
						param_element = Reference.getSOAPElementForDeserialiser(param_element);
						NameImpl nameAtt = new NameImpl("type");
						
						String xsi_type_Element = param_element.getAttributeValue(nameAtt);
						String prefix = "";
						if(xsi_type_Element.indexOf(":")!=-1){
							prefix = xsi_type_Element.substring(0,xsi_type_Element.indexOf(":"));
							xsi_type_Element = xsi_type_Element.substring(xsi_type_Element.indexOf(":")+1);
						}
						QName xsi_type_Parameter = QName.valueOf(new StringBuffer().append("{")
											.append(param_element.getNamespaceURI(prefix))
											.append("}")
											.append(xsi_type_Element)
											.toString());
						
						// The mapping is chosen by the type's namespace and the deserializer by
						// the full type name, so the xsi:type sent by the client, not the declared
						// parameter type, decides how the value is read.
						typeMapping = typeRegistry.getTypeMapping(xsi_type_Parameter.getNamespaceURI());
						
						deserializerFactory = typeMapping.getDeserializer(null,xsi_type_Parameter);
						deserializer = (DeserializerBase)(deserializerFactory.getDeserializerAs("default"));
						value = deserializer.deserialize(param_element,typeRegistry,service);
						// an INOUT parameter is passed wrapped in a holder
						if(wsdlParameterInfo.getMode().equals("INOUT")){
							// A value whose declared type is in getObjectHolder's table goes into
							// a standard holder. Otherwise a holder class is loaded from the
							// holders subpackage of the implementation class's package, created
							// with its no-argument constructor, and its public value field set
							// reflectively. className must contain a dot, or substring throws and
							// a Client fault results.
							if(value!=null){
								Holder holder = (Holder)getObjectHolder(wsdlParameterInfo.getQName().getLocalPart(), wsdlParameterInfo.getQName().getNamespaceURI(), value);
									if(holder==null){
										
										String packageName = className.substring(0,className.lastIndexOf(".") );
										Class holderClass = Class.forName(getClassHolderName(wsdlParameterInfo.getQName().getLocalPart(), packageName));
										holder = (Holder)holderClass.newInstance();
										holderClass.getField("value").set(holder,value);	
									}	
									value = holder;
								
							}else{
								// With no value an empty holder is created instead, trying the
								// standard holder table before the generated class.
								Class holderClass = getJavaTypeHolder(wsdlParameterInfo.getQName().getLocalPart(), wsdlParameterInfo.getQName().getNamespaceURI());
								if(holderClass!=null) value = holderClass.newInstance();
								else{
									// can be an String or Another type
									String packageName = className.substring(0,className.lastIndexOf(".") );
									value = (Holder)Class.forName(getClassHolderName(wsdlParameterInfo.getQName().getLocalPart(), packageName)).newInstance();
								}
							}
						}
							
					}
					// OUT parameters get only an empty holder, which the service method fills and
					// the response pass unwraps.
					if(wsdlParameterInfo.getMode().equals("OUT")){
						Class holderClass = getJavaTypeHolder(wsdlParameterInfo.getQName().getLocalPart(), wsdlParameterInfo.getQName().getNamespaceURI());
						if(holderClass!=null) value = holderClass.newInstance();
						else{
							// can be an String or Another type
							String packageName = className.substring(0,className.lastIndexOf(".") );
							value = (Holder)Class.forName(getClassHolderName(wsdlParameterInfo.getQName().getLocalPart(), packageName)).newInstance();
						}
					}
					// The type handed to the provider is the registry's Java class for the
					// declared type. OUT and INOUT parameters use the holder's own class, and an
					// unregistered type falls back to the value's runtime class. With a null value
					// only the registry class is left, which may be null.
					if(value!=null){
						parametersJAVAType[index] = typeRegistry.getJavaClass(wsdlParameterInfo.getQName());
						if(parametersJAVAType[index] == null){
							parametersJAVAType[index] =value.getClass();
						}else if(!wsdlParameterInfo.getMode().equals("IN")){
							parametersJAVAType[index] =value.getClass();
						}
						}else {
							parametersJAVAType[index] = typeRegistry.getJavaClass(wsdlParameterInfo.getQName());
						}	
					// index advances once per declared parameter, OUT ones included, keeping these
					// positions in step with the response loop.
					parametersValue[index] = value;
					index ++;
				}	
				
			}catch(Exception e){
				e.printStackTrace();
				soap_correct_message = false;
				soapFaultServer = new SOAPFaultException(QName.valueOf("Client"),
						"SOAP Message unknow",
						service_name,
						null);
			}
			
				
			// Call the service local
			if(soap_correct_message){
				// Resetting first matters because provider is a field: otherwise a non-session
				// call would reuse the per-client provider chosen by the previous session call.
				provider = providerGlobal;
				// Check if it is a session
				if(service.getServiceType()!=null){
					// For a service typed Session, a missing, empty or unknown cookie id,
					// including one whose entry has expired, starts a new session. Its id is a
					// 130-bit random number in base 32, at most 26 characters, and it gets a fresh
					// provider. A known id reuses its provider and resets its life.
					if(service.getServiceType().equals("Session")){
					//verification of Cookie
					if(client_id == null||client_id.equals("")||client_ids.indexOf(client_id)==-1){
						//if not exist we create a memory for local call under a new id
						client_id = new BigInteger(130, sessionRandom).toString(32);
						// The service named CustLocal gets a CustomizerProvider, which the
						// assignment shows is a kind of RPCProvider.
						if(service.getServiceName().equals("CustLocal")){
							// it is a customizer, we return the appropriate classCustomizerProvider
							provider = new CustomizerProvider();
						}else
						provider = new RPCProvider();
						// A slot freed by expiry is reused before the tables grow; when appending,
						// client_lifes is grown first so the index equal to the current size is in
						// range. A life of 9 ticks of the 2-second loop ends an idle session after
						// between 16 and 18 seconds.
						int slot = client_ids.indexOf(null);
						if(slot==-1){
							ensureSessionCapacity(client_ids.size()+1);
							client_lifes[client_ids.size()] = 9;
							client_ids.addElement(client_id);
							client_providers.addElement(provider);
						}else{
							client_lifes[slot] = 9;
							client_ids.setElementAt(client_id,slot);
							client_providers.setElementAt(provider,slot);
						}
						// Only new sessions set the cookie; later calls rely on the client sending
						// it back.
						response.addCookie(new Cookie("id",client_id));
					}else{
						// Lookup and refresh happen under the dispatcher lock, so the expiry
						// thread cannot clear this entry in between.
						provider = (RPCProvider)client_providers.elementAt(client_ids.indexOf(client_id));
						client_lifes[client_ids.indexOf(client_id)] = 9;
					
						}
					}
				}
				// Call local previous creation of handlers chain and supporting local call and session calls
				try{
					// A method failure becomes a Server fault, and the response below then carries
					// no result.
					result = provider.runService(msgCon,className,methodName,parametersJAVAType,parametersValue,service);
				}catch(Exception e){
					// The actor here is the deployed service's own name, while the earlier Client
					// faults use the name from the request path.
					soap_correct_message = false;
					soapFaultServer = new SOAPFaultException(QName.valueOf("Server"),
							"Execution service error",
							service.getServiceName(),
							null);
				}		
				
			}
		
		}
		
		// Generation of the message reponse
		SOAPMessageImpl soapRep = new SOAPMessageImpl();
		// The reply is built in a fresh message declaring SOAP encoding and the 1999
		// schema-instance namespace, whichever schema version the request used.
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl)soapRep.getSOAPPart()).getEnvelope();
		env.createName("Envelope","SOAP-ENV","http://schemas.xmlsoap.org/soap/envelope/");
		env.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
		env.addNamespaceDeclaration("xsi","http://www.w3.org/1999/XMLSchema-instance");
		SOAPBodyImpl bodyRep = (SOAPBodyImpl) env.getBody();
		
		// Generation of the body if no SOAPFaultexception
		if(soap_correct_message){
			
			// Names come from the request: operation add in namespace urn:calc yields
			// ns:addResponse, and its return value goes into ns:addResult.
			SOAPBodyElementImpl nameOperation = (SOAPBodyElementImpl) bodyRep
						.addBodyElement(
							new NameImpl(
								new StringBuffer().append(operationName.getLocalPart()).append("Response").toString(),
								"ns",
								operationName.getNamespaceURI()
								)
							);

			
			// Operations without a declared return type get an empty Response element even if the
			// method returned something; the serializer follows the declared type, not the
			// result's class.
			if(operation.getReturnType()!=null){
				typeMapping = typeRegistry.getTypeMapping(operation.getReturnType().getNamespaceURI());			
				serializerFactory = typeMapping.getSerializer(null,operation.getReturnType());
				serializer = (SerializerBase)(serializerFactory.getSerializerAs("default"));
				nameOperation.addChildElement((SOAPElementImpl)serializer.serialize(
				result,
				new NameImpl(
					new StringBuffer().append(operationName.getLocalPart()).append("Result").toString(),
					"ns",
					operationName.getNamespaceURI()),nameOperation,typeRegistry));
			}
			
			// Walks the declared parameters in the same order as the request pass, so index
			// addresses the same parametersValue slot; only OUT and INOUT parameters are sent
			// back.
			Iterator it_Parameter= operation.getParameters();
			SOAPElementImpl SOAPReturn;
			index = 0;
			while (it_Parameter.hasNext()){
				parameterOperation wsdlParameterInfo = (parameterOperation)(it_Parameter.next());
				// The prefix is numbered by position, so the third parameter uses ns3 even when
				// the first two are IN.
				if(!wsdlParameterInfo.getMode().equals("IN")){
					nameOperation.addNamespaceDeclaration(
						new StringBuffer().append("ns").append(index+1).toString(),
						wsdlParameterInfo.getQName().getNamespaceURI()
					);
					// Extraction of the holder value
					if(parametersValue[index]!=null){
					// Reads the holder's public value field to unwrap what the method stored; if
					// there is no such field the exception is only printed and the object itself
					// is serialised.
					try{
						Field f = parametersValue[index].getClass().getField("value");
						if(f!=null) parametersValue[index] =f.get(parametersValue[index]);
						}catch(Exception e_value){
					System.out.println("Error in Class Holder value");
						}
					}
					typeMapping = typeRegistry.getTypeMapping(wsdlParameterInfo.getQName().getNamespaceURI());			
					serializerFactory = typeMapping.getSerializer(null,wsdlParameterInfo.getQName());
					serializer = (SerializerBase)(serializerFactory.getSerializerAs("default"));
					// The element is named by the parameter's plain name, with no namespace.
					SOAPReturn = (SOAPElementImpl)serializer.serialize(parametersValue[index],new NameImpl(wsdlParameterInfo.getName()),nameOperation,typeRegistry);
					nameOperation.addChildElement(SOAPReturn);
				}
				index ++;
				}
			}else if(blockedAnswer==null){
			// Fault Management
			SOAPFaultImpl SOAPReturn = (SOAPFaultImpl)bodyRep.addFault();
			// Code, string and actor are copied from the SOAPFaultException built earlier; this
			// runs only when no handler blocked the request.
			SOAPReturn.setFaultActor(soapFaultServer.getFaultActor());
			SOAPReturn.setFaultCode(soapFaultServer.getFaultCode().toString());
			SOAPReturn.setFaultString(soapFaultServer.getFaultString());
		}
		// The handler's message replaces the reply just built, so the response chains below see
		// and send it.
		if(blockedAnswer!=null) soapRep = blockedAnswer;
		// Save changes in the message
		soapRep.saveChanges();
		
		// Response Handler chain
		SOAPMessageContextImpl msgContext2 =new SOAPMessageContextImpl();
		// A fresh context serves the response chains; only the transport URL is set again, so
		// other properties from the request context are absent.
		msgContext2.setMessage(soapRep);
		msgContext2.setProperty("transport.url",transport_url);
		// now we do the chain for the service
		List reshandlers = handlerRegistry.getHandlerChain(QName.valueOf(service_name));
		// The service's response chain runs first, and each of its chains is destroyed right after
		// handling the response.
		// A chain that returns false blocks the response chains after it.
		boolean responding = true;
		// Service chains are destroyed here even after an earlier one stopped the response, while
		// the "*" chains below run only while every chain before them returned true and are not
		// destroyed.
		if(reshandlers!=null){			
			for(i=0;i<reshandlers.size();i++){
				if(responding) responding = ((HandlerChain)reshandlers.get(i)).handleResponse(msgContext2);
				((HandlerChain)reshandlers.get(i)).destroy();
			}
		}
			
			// we do the chain for all
		List handlers = handlerRegistry.getHandlerChain(QName.valueOf("*"));
		if(handlers!=null){
			for(i=0;i<handlers.size() && responding;i++){
				responding = ((HandlerChain)handlers.get(i)).handleResponse(msgContext2);
			}
		}
		// send the response
		try{
			// Written after the response chains, so changes they made to soapRep reach the client;
			// a write failure is only printed.
			soapRep.writeTo(response.getOutputStream());
			}catch(Exception exe){ System.out.println("Error in sending response");
	
			}
		}
	/**
	 * Grows client_lifes to at least the requested size and at least double its length, keeping
	 * existing counts: asking for 1001 slots when 1000 exist gives 2000.
	 */
	private void ensureSessionCapacity(int size){
		if(size > client_lifes.length){
			int[] lifes = new int[Math.max(size, client_lifes.length*2)];
			System.arraycopy(client_lifes,0,lifes,0,client_lifes.length);
			client_lifes = lifes;
		}
	}
	/**
	 * Builds but does not start the expiry thread; the constructor starts it. Every 2 seconds each
	 * positive life is decremented, and the tick that reaches zero nulls the id and provider in
	 * that slot, so the slot can be reused and the id no longer matches any cookie. The loop never
	 * ends.
	 */
	public Thread lifeSession(){
		
		Thread T = null;
		try{ 
			T = new Thread(new Runnable(){
			public void run(){
				while(true){
					// under the dispatcher's lock, so that no call looks a session up while it expires
					synchronized(callWebService.this){
					for(int k=0 ; k< client_providers.size();k++){
						if(client_lifes[k]>0){
							client_lifes[k]--;
							if(client_lifes[k]==0){
								client_providers.setElementAt(null,k);
								client_ids.setElementAt(null,k);
								}
						}
					}
					}
				// The sleep is outside the synchronized block, so requests are served between
				// ticks.
				try{Thread.sleep(2000);} catch(Exception e){System.out.println("Sleeping Error");}
				}
			}
			});
		}catch(Exception e){
				System.out.println("Error in create Thread");
				return null;
		}
		return T;
	}
}
