/*
 * Exercises the client side end to end against the servlet started in this JVM: dynamic CallImpl
 * invocations with IN, OUT and INOUT parameters, beans and arrays, concurrent date conversion,
 * faults, sessions and client handler chains, then the javax.xml.soap message classes parsed,
 * built, written and parsed back. The services are deployed once before any test, so tests share
 * the server's state. Each test makes its own CallImpl through call(); start, deploy, wsdd, url,
 * operation, envelope, bodyEntry, child and port come from ServletServer through the static
 * import.
 */
package valdaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static valdaren.ServletServer.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import services.Person;
import valdaren.xml.rpc.CallImpl;
import valdaren.xml.rpc.encoding.DeserializerComplexTypeFactory;
import valdaren.xml.rpc.encoding.DeserializerSimpleType;
import valdaren.xml.rpc.encoding.SerializerComplexTypeFactory;
import valdaren.xml.rpc.encoding.SerializerSimpleType;
import valdaren.xml.soap.MessageFactoryImpl;
import valdaren.xml.soap.MimeHeadersImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SAXHandler;
import valdaren.xml.soap.SOAPConnectionImpl;
import valdaren.xml.soap.SOAPMessageImpl;

/**
 * The client jobs as a Java caller uses them, against the servlet running in this JVM.
 */
public class ClientJobsTest {

	@BeforeClass
	public static void deployServices() throws Exception {
		// The server must be running before deploy, as deployment and every call here go to it.
		start();
		// ClientCalc is deployed with Session scope, which oneCallKeepsItsSession relies on to see
		// the count restart for a new CallImpl; ClientPeople gets Application scope.
		deploy(wsdd("ClientCalc", "Session", "services.Calculator", "", ADD + ACCUMULATE + COUNT));
		deploy(wsdd("ClientPeople", "Application", "services.People", "", PEOPLE_TYPES));
	}

	/**
	 * Builds a call to one operation of a service, named in the urn:test namespace; each test then
	 * adds the parameters in the same order as the values it passes to invoke.
	 */
	static CallImpl call(String service, String operation, QName returnType) {
		CallImpl call = new CallImpl();
		call.setTargetEndpointAddress(url(service));
		call.setOperationName(new QName("urn:test", operation));
		call.setReturnType(returnType);
		return call;
	}

	/** a bean class both ways, as its XML type */
	static void registerBean(CallImpl call, Class bean, QName type) {
		// Registers on the given call both factories for the bean, so it can be written as an
		// argument and read back as a result.
		call.registerTypeMapping(bean, type, new SerializerComplexTypeFactory(bean, type), new DeserializerComplexTypeFactory(bean, type));
	}

	@Test
	public void dynamicCallReturnsTheResult() {
		CallImpl call = call("ClientCalc", "add", XMLType.XSD_INT);
		call.addParameter("a", XMLType.XSD_INT, ParameterMode.IN);
		call.addParameter("b", XMLType.XSD_INT, ParameterMode.IN);
		// 2 and 3 are autoboxed Integers sent as xsd:int; assertEquals compares objects here, so
		// the result must come back as an Integer equal to 5.
		assertEquals(5, call.invoke(new Object[] { 2, 3 }));
	}

	@Test
	public void outAndInoutValuesAfterInvoke() {
		CallImpl call = call("ClientCalc", "accumulate", XMLType.XSD_INT);
		call.addParameter("step", XMLType.XSD_INT, ParameterMode.IN);
		call.addParameter("total", XMLType.XSD_INT, ParameterMode.INOUT);
		call.addParameter("label", XMLType.XSD_STRING, ParameterMode.OUT);
		// Only IN and INOUT values are passed, in parameter order: step=2, total=10; label, being
		// OUT, takes no input. The service adds step to total (10+2=12), sets label to "total 12"
		// and returns step, 2.
		assertEquals(2, call.invoke(new Object[] { 2, 10 }));
		// Outputs are keyed by parameter name; getOutputValues lists the same values in
		// declaration order, INOUT total then OUT label.
		Map outputs = call.getOutputParams();
		assertEquals(12, outputs.get("total"));
		assertEquals("total 12", outputs.get("label"));
		assertEquals(Arrays.asList(12, "total 12"), call.getOutputValues());
	}

	@Test
	public void beansAndArraysBothWays() {
		QName personType = new QName("urn:test", "Person");
		CallImpl call = call("ClientPeople", "older", personType);
		// Maps Person to urn:test Person both ways, for the argument and for the returned bean.
		registerBean(call, Person.class, personType);
		call.addParameter("person", personType, ParameterMode.IN);
		Person person = new Person();
		person.name = "ann";
		person.age = 41;
		// The service increments age and upper-cases name, so ann, 41 comes back as ANN, 42.
		Person older = (Person) call.invoke(new Object[] { person });
		assertEquals("ANN", older.name);
		assertEquals(42, older.age);

		// The SOAP array type serves both the String[] and the double[] calls; the casts require
		// an Object[] of strings back for the first and a double[] for the second.
		call = call("ClientPeople", "reverse", XMLType.SOAP_ARRAY);
		call.addParameter("names", XMLType.SOAP_ARRAY, ParameterMode.IN);
		assertArrayEquals(new String[] { "c", "b", "a" }, (Object[]) call.invoke(new Object[] { new String[] { "a", "b", "c" } }));
		call = call("ClientPeople", "halve", XMLType.SOAP_ARRAY);
		call.addParameter("values", XMLType.SOAP_ARRAY, ParameterMode.IN);
		// Each value is halved, 3 to 1.5 and 4 to 2, compared with zero tolerance, which holds
		// because these halves are exact in binary floating point.
		assertArrayEquals(new double[] { 1.5, 2 }, (double[]) call.invoke(new Object[] { new double[] { 3, 4 } }), 0);
	}

	/** a bean written by hand, without getTypeDesc */
	public static class PlainPerson {
		public String name;
		public int age;
	}

	/**
	 * Adds a field of type Object, for which no XML type is registered.
	 */
	public static class NotedPerson extends PlainPerson {
		public Object note = new Object();
	}

	@Test
	public void handWrittenBeanBesideTheGeneratedOne() {
		QName personType = new QName("urn:test", "Person");
		CallImpl call = call("ClientPeople", "older", personType);
		registerBean(call, Person.class, personType);
		// Three classes share one XML type; the response is still read back as a Person, as the
		// cast below requires.
		registerBean(call, PlainPerson.class, personType);
		registerBean(call, NotedPerson.class, personType);
		call.addParameter("person", personType, ParameterMode.IN);
		PlainPerson plain = new PlainPerson();
		plain.name = "bob";
		plain.age = 7;
		// A PlainPerson without getTypeDesc is sent, and bob, 7 still comes back as BOB, 8.
		Person older = (Person) call.invoke(new Object[] { plain });
		assertEquals("BOB", older.name);
		assertEquals(8, older.age);
		// a field of no XML type fails the bean rather than leave it out
		try {
			call.invoke(new Object[] { new NotedPerson() });
			// fail throws AssertionError, which the catch below does not take, so a call that
			// succeeds fails the test.
			fail("bean written without its note");
		} catch (JAXRPCException e) {
		}
	}

	@Test
	public void datesWrittenAndReadOnManyThreads() throws Exception {
		// One writer and one reader are shared by all four threads, so conversion state kept per
		// instance would show up as wrong dates.
		SerializerSimpleType writer = new SerializerSimpleType(Calendar.class, XMLType.XSD_DATETIME);
		DeserializerSimpleType reader = new DeserializerSimpleType(Calendar.class, XMLType.XSD_DATETIME);
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> answers = new ArrayList<Future<String>>();
		// 2000 dates, day n after the epoch in GMT; whole days of 86400000 ms keep each at
		// midnight.
		for (int n = 0; n < 2000; n++) {
			Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			day.setTimeInMillis(86400000L * n);
			// Each task writes the date, reads that text back into a Calendar and writes it again,
			// returning the final element's text, so both directions run concurrently.
			answers.add(pool.submit(() -> writer.serialize(reader.deserialize(writer.serialize(day, new NameImpl("day"), null, null), null, null),
					new NameImpl("day"), null, null).getValue()));
		}
		for (int n = 0; n < answers.size(); n++)
			assertEquals(String.format("%tFT00:00:00.000Z", 86400000L * n), answers.get(n).get());
		pool.shutdown();
	}

	@Test
	public void faultAnswerThrowsWithCodeStringAndActor() {
		try {
			// divide is not among the deployed operations, so the server answers with a fault.
			call("ClientCalc", "divide", XMLType.XSD_INT).invoke(new Object[0]);
			fail("no fault");
		} catch (SOAPFaultException e) {
			// The Client code has no namespace, the string is the server's text as sent, and the
			// actor is the service name.
			assertEquals(new QName("Client"), e.getFaultCode());
			assertEquals("SOAP Message unknow", e.getFaultString());
			assertEquals("ClientCalc", e.getFaultActor());
		}
	}

	@Test
	public void oneCallKeepsItsSession() {
		CallImpl call = call("ClientCalc", "count", XMLType.XSD_INT);
		// The same CallImpl keeps its session, so the count goes 1 then 2; a new CallImpl starts a
		// new session with a fresh Calculator, counting from 1 again.
		assertEquals(1, call.invoke(new Object[0]));
		assertEquals(2, call.invoke(new Object[0]));
		assertEquals(1, call("ClientCalc", "count", XMLType.XSD_INT).invoke(new Object[0]));
	}

	@Test
	public void clientHandlersRunOnEachRequest() throws Exception {
		// Client and server share GlobalManaging's static registries in this JVM, so this one WSDD
		// deploys the service as well as the client chain; ChainHandler only adds its entry where
		// none is, so the address seen by the service tells which side ran it. On the response, the
		// server's run then the client's append the address that each one sees.
		String wsdd = wsdd("CustRemote", "Application", "services.Customer", "<handler name=\"chain\" type=\"services.ChainHandler\"/>",
				"<requestFlow><handler type=\"chain\"/></requestFlow><responseFlow><handler type=\"chain\"/></responseFlow>"
						+ operation("describe", "xsd:string", ""));
		// 0 is the result expected from receiveWsdd for an accepted WSDD.
		assertEquals(0, GlobalManagingClient.receiveWsdd(new ByteArrayInputStream(wsdd.getBytes("UTF-8"))));
		// describe returns custID|chain: no CustID entry is sent, so null; the Chain entry holds
		// the client's full address, since the server's handler finds it present. The response's
		// return value then gains the server's view, /valdaren/CustRemote, and the client's full
		// address, in that order.
		assertEquals("null|" + url("CustRemote") + " /valdaren/CustRemote " + url("CustRemote"),
				call("CustRemote", "describe", XMLType.XSD_STRING).invoke(new Object[0]));

		// a client chain that returns false answers in place of the server, and the call keeps no
		// earlier result
		wsdd = wsdd("Offline", "Application", null, "<handler name=\"guard\" type=\"services.GuardHandler\"/>",
				"<requestFlow><handler type=\"guard\"/></requestFlow>");
		assertEquals(0, GlobalManagingClient.receiveWsdd(new ByteArrayInputStream(wsdd.getBytes("UTF-8"))));
		CallImpl count = call("ClientCalc", "count", XMLType.XSD_INT);
		// A first count through the server gives 1, so the null after it cannot be a kept result.
		assertEquals(1, count.invoke(new Object[0]));
		// The new path is not the servlet's but ends in Offline, the name of the chain holding
		// GuardHandler; the null result shows that chain answered with its Refused entry, which
		// has no return value.
		count.setTargetEndpointAddress("http://127.0.0.1:" + port + "/elsewhere/Offline");
		assertNull(count.invoke(new Object[0]));

		// A GlobalManagingClient2 instance keeps its own registry: the Isolated chain it receives
		// is found there and not in GlobalManagingClient's static one.
		GlobalManagingClient2 isolated = new GlobalManagingClient2();
		wsdd = wsdd("Isolated", "Application", null, "<handler name=\"chain\" type=\"services.ChainHandler\"/>",
				"<requestFlow><handler type=\"chain\"/></requestFlow>");
		assertEquals(0, isolated.receiveWsdd(new ByteArrayInputStream(wsdd.getBytes("UTF-8"))));
		assertNotNull(isolated.getHandlerRegistry().getHandlerChain(new QName("Isolated")));
		assertNull(GlobalManagingClient.getHandlerRegistry().getHandlerChain(new QName("Isolated")));
	}

	/**
	 * Writes the message out and parses the bytes back, so assertions after it check only what
	 * survives writing; the MIME headers argument is passed as null.
	 */
	static SOAPMessage roundTrip(SOAPMessage message) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.writeTo(out);
		return new MessageFactoryImpl().createMessage(null, new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void messagesParseWriteAndParseBack() throws Exception {
		// Parses a header entry carrying actor and mustUnderstand attributes and an add body entry
		// whose ns prefix must resolve to urn:test, as asserted below.
		SOAPMessage parsed = new MessageFactoryImpl().createMessage(null, new ByteArrayInputStream(envelope(
				"<ns:Auth SOAP-ENV:actor=\"urn:guard\" SOAP-ENV:mustUnderstand=\"true\">key</ns:Auth>",
				"<ns:add><a xsi:type=\"xsd:int\">2</a></ns:add>").getBytes("UTF-8")));
		SOAPEnvelope envelope = parsed.getSOAPPart().getEnvelope();
		// The header's first child is the Auth entry, read through the SOAPHeaderElement view for
		// its actor and mustUnderstand.
		SOAPHeaderElement auth = (SOAPHeaderElement) envelope.getHeader().getChildElements().next();
		assertEquals("urn:guard", auth.getActor());
		assertTrue(auth.getMustUnderstand());
		assertEquals("key", auth.getValue());
		SOAPElement add = (SOAPElement) envelope.getBody().getChildElements().next();
		assertEquals("urn:test", add.getElementName().getURI());
		SOAPElement a = (SOAPElement) add.getChildElements().next();
		assertEquals("2", a.getValue());
		// A bare "type" name finds the xsi:type attribute, and its value is the raw text xsd:int.
		assertEquals("xsd:int", a.getAttributeValue(new NameImpl("type")));

		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// A body entry declaring its own namespace is parsed and written straight out; the text is
		// then read with DOM to check that the namespace and the child text survive.
		new MessageFactoryImpl().createMessage(null, new ByteArrayInputStream(envelope("<s:label xmlns:s=\"urn:shop\">"
				+ "<name xsi:type=\"xsd:string\">via</name><code xsi:type=\"xsd:long\">7</code></s:label>").getBytes("UTF-8"))).writeTo(written);
		Element label = bodyEntry(written.toString("UTF-8"));
		assertEquals("urn:shop", label.getNamespaceURI());
		assertEquals("label", label.getLocalName());
		assertEquals("via", child(label, "name").getTextContent());
		assertEquals("7", child(label, "code").getTextContent());

		SOAPMessageImpl built = new SOAPMessageImpl();
		envelope = built.getSOAPPart().getEnvelope();
		// Prefix t and URI urn:trace are set explicitly, so the round trip can be checked for the
		// URI.
		SOAPHeaderElement entry = envelope.getHeader().addHeaderElement(new NameImpl("Trace", "t", "urn:trace"));
		entry.setActor("urn:log");
		entry.addTextNode("on");
		SOAPElement order = envelope.getBody().addBodyElement(new NameImpl("order", "o", "urn:shop"));
		// A&1 and pen < 2 hold characters that XML requires escaped when written; without that the
		// reparse would fail or change them.
		order.addAttribute(new NameImpl("ref"), "A&1");
		order.addChildElement("item").addTextNode("pen < 2");
		envelope = roundTrip(built).getSOAPPart().getEnvelope();
		entry = (SOAPHeaderElement) envelope.getHeader().getChildElements().next();
		assertEquals("urn:trace", entry.getElementName().getURI());
		assertEquals("urn:log", entry.getActor());
		assertEquals("on", entry.getValue());
		order = (SOAPElement) envelope.getBody().getChildElements().next();
		// The prefix o survives the round trip as well as the URI.
		assertEquals("o:order", order.getElementName().getQualifiedName());
		assertEquals("A&1", order.getAttributeValue(new NameImpl("ref")));
		assertEquals("pen < 2", ((SOAPElement) order.getChildElements(new NameImpl("item")).next()).getValue());

		SOAPMessageImpl faulty = new SOAPMessageImpl();
		// addFault gives the Fault the Body's prefix; code, string, actor and a detail child are
		// read back after the round trip.
		SOAPFault fault = faulty.getSOAPPart().getEnvelope().getBody().addFault();
		fault.setFaultCode("Server");
		fault.setFaultString("broken");
		fault.setFaultActor("Shop");
		fault.addDetail().addChildElement("reason").addTextNode("no stock");
		SOAPBody body = roundTrip(faulty).getSOAPPart().getEnvelope().getBody();
		assertTrue(body.hasFault());
		assertEquals("Server", body.getFault().getFaultCode());
		assertEquals("broken", body.getFault().getFaultString());
		assertEquals("Shop", body.getFault().getFaultActor());
		// The detail element is found among the Fault's children by its local name.
		SOAPElement detail = (SOAPElement) body.getFault().getChildElements(new NameImpl("detail")).next();
		assertEquals("no stock", ((SOAPElement) detail.getChildElements().next()).getValue());

		// a handler given a message fills that one
		SOAPMessageImpl given = new SOAPMessageImpl();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// Parsed with the same namespace-aware setup as MessageFactoryImpl, but into a message
		// made beforehand.
		factory.newSAXParser().parse(new ByteArrayInputStream(envelope("<ns:count/>").getBytes("UTF-8")), new SAXHandler(given));
		assertEquals("count", ((SOAPElement) given.getSOAPPart().getEnvelope().getBody().getChildElements().next()).getElementName().getLocalName());

		// a stream that fails fails the writing
		try {
			// Only write(int) is overridden, and OutputStream's other write methods end in it, so
			// every write path throws here.
			given.writeTo(new OutputStream() {
				public void write(int b) throws IOException {
					throw new IOException("disk full");
				}
			});
			fail("written to a failing stream");
		} catch (IOException e) {
		}
	}

	@Test
	public void headerEntriesSelectedByActor() throws Exception {
		SOAPHeader header = new SOAPMessageImpl().getSOAPPart().getEnvelope().getHeader();
		// Two of three entries share urn:a, so each selection below must yield exactly entry0 and
		// entry2, in insertion order.
		String[] actors = { "urn:a", "urn:b", "urn:a" };
		for (int i = 0; i < actors.length; i++)
			header.addHeaderElement(new NameImpl("entry" + i)).setActor(actors[i]);
		Iterator examined = header.examineHeaderElements("urn:a");
		assertEquals("entry0", ((SOAPElement) examined.next()).getElementName().getLocalName());
		assertEquals("entry2", ((SOAPElement) examined.next()).getElementName().getLocalName());
		assertFalse(examined.hasNext());
		// Extraction, unlike examination, removes the entries from the header, as the remaining
		// children show.
		Iterator extracted = header.extractHeaderElements("urn:a");
		extracted.next();
		extracted.next();
		assertFalse(extracted.hasNext());
		Iterator left = header.getChildElements();
		assertEquals("entry1", ((SOAPElement) left.next()).getElementName().getLocalName());
		assertFalse(left.hasNext());
	}

	@Test
	public void attachmentsSelectedByTheirWholeHeaders() throws Exception {
		SOAPMessageImpl message = new SOAPMessageImpl();
		// The text part is created with just the Content-Type text/plain, and getContent returns
		// the string set directly.
		AttachmentPart text = message.createAttachmentPart("hello", "text/plain");
		message.addAttachmentPart(text);
		message.addAttachmentPart(message.createAttachmentPart("<a/>", "text/xml"));
		assertEquals(2, message.countAttachments());
		MimeHeadersImpl wanted = new MimeHeadersImpl();
		wanted.addHeader("Content-Type", "text/plain");
		Iterator found = message.getAttachments(wanted);
		assertEquals("hello", ((AttachmentPart) found.next()).getContent());
		assertFalse(found.hasNext());
		// Adding Content-Id, which no part has, makes the wanted set match no part's whole header
		// set, so nothing is selected.
		wanted.addHeader("Content-Id", "x");
		assertFalse(message.getAttachments(wanted).hasNext());
	}

	/**
	 * The timeout keeps a connection that hangs from stalling the suite.
	 */
	@Test(timeout = 10000)
	public void connectionSendsAMessageAndParsesTheAnswer() throws Exception {
		SOAPMessageImpl request = new SOAPMessageImpl();
		SOAPEnvelope envelope = request.getSOAPPart().getEnvelope();
		// The message is built by hand, so the xsd and xsi prefixes used by the type attributes
		// below are declared on the envelope.
		envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
		envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
		SOAPElement add = envelope.getBody().addBodyElement(new NameImpl("add", "ns", "urn:test"));
		// addAttribute returns the element, so the text 4 goes into a, not into the attribute.
		add.addChildElement("a").addAttribute(new NameImpl("type", "xsi"), "xsd:int").addTextNode("4");
		add.addChildElement("b").addAttribute(new NameImpl("type", "xsi"), "xsd:int").addTextNode("5");
		SOAPMessage answer = new SOAPConnectionImpl().call(request, url("ClientCalc"));
		SOAPElement response = (SOAPElement) answer.getSOAPPart().getEnvelope().getBody().getChildElements().next();
		assertEquals("addResponse", response.getElementName().getLocalName());
		// The answer is addResponse, whose first child holds the sum 4+5 as the text 9.
		assertEquals("9", ((SOAPElement) response.getChildElements().next()).getValue());

		// A path with no service behind it gives a null answer rather than an exception.
		assertNull(new SOAPConnectionImpl().call(request, "http://127.0.0.1:" + port + "/elsewhere"));
	}
}
