/*
 * Runs the servlet's deploy and call paths end to end over HTTP against the Jetty from
 * ServletServer, started once for the class. Each test first posts a WSDD to AdminClient, then
 * posts SOAP envelopes to the deployed service name and reads the first Body entry of the answer.
 * The helpers call, result and assertFault sit between the tests and ServletServer's post,
 * envelope and child. They check the HTTP status and, for errors, the faultcode, faultstring and
 * faultactor of the returned Fault.
 */
package valdaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static valdaren.ServletServer.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The server jobs as a user reaches them: a WSDD posted to /valdaren/AdminClient, then SOAP
 * envelopes posted to /valdaren/SERVICE. The registries are static, so each test deploys under
 * its own service name.
 */
public class ServerJobsTest {

	/**
	 * The xsi:type prefixes in the answers must resolve to this namespace, while the requests bind
	 * xsi to the 1999 instance namespace.
	 */
	static final String XSD = "http://www.w3.org/2001/XMLSchema";

	@BeforeClass
	public static void startServer() throws Exception {
		// start returns at once when a server already runs, so GeneratorTest and this class share
		// one Jetty, and its static registries, within a JVM.
		start();
	}

	static Element call(String service, String header, String body) throws Exception {
		// The envelope is posted without a cookie, so a session-scoped service sees a new client
		// on each call; a non-200 status fails the test before the body is parsed.
		String[] answer = post(service, envelope(header, body), null);
		assertEquals("200", answer[0]);
		return bodyEntry(answer[1]);
	}

	/**
	 * child returns null when no element has that local name, so a missing result ends the test
	 * with a NullPointerException instead of an assertion message.
	 */
	static String result(Element entry, String name) {
		return child(entry, name).getTextContent();
	}

	static void assertFault(String service, String body, String faultstring) throws Exception {
		// Requests the server can't read or match answer with faultcode Client; the four-argument
		// form is for Server faults raised by the method itself.
		assertFault(service, body, "Client", faultstring);
	}

	static void assertFault(String service, String body, String faultcode, String faultstring) throws Exception {
		// The body is posted as given, not wrapped, so callers pass envelope(...) themselves, or
		// raw text to test malformed XML; a Fault still comes back with HTTP 200.
		String[] answer = post(service, body, null);
		assertEquals("200", answer[0]);
		Element fault = bodyEntry(answer[1]);
		assertEquals("Fault", fault.getLocalName());
		assertEquals(faultcode, result(fault, "faultcode"));
		assertEquals(faultstring, result(fault, "faultstring"));
		// faultactor must name the service the request was posted to, even when that service was
		// never deployed.
		assertEquals(service, result(fault, "faultactor"));
	}

	@Test
	public void deployAnswersDeployedAlreadyDeployedOrFailed() throws Exception {
		// Deploys service DeployCheck with scope Application, backed by services.Calculator, with
		// no extra handlers and only the add operation.
		String wsdd = wsdd("DeployCheck", "Application", "services.Calculator", "", ADD);
		assertEquals("Your Service is deployed", deploy(wsdd));
		// Sending the same service name a second time gets its own message.
		assertEquals("Your Service is already deployed", deploy(wsdd));
		assertEquals("Can't deploy your Service", deploy("this is not XML"));
		// a bean class that does not load
		assertEquals("Can't deploy your Service", deploy(wsdd("DeployMissingBean", "Application", "services.Calculator", "",
				"<beanMapping qname=\"ns:Ghost\" type=\"services.NoSuchBean\"/>" + ADD)));
		// a client on another machine may not deploy
		wsdd = wsdd("DeployRemote", "Application", "services.Calculator", "", ADD);
		HttpURLConnection remote = (HttpURLConnection) new URL(url("AdminClient")).openConnection();
		remote.setDoOutput(true);
		remote.setRequestProperty("X-Forwarded-For", "198.51.100.7");
		remote.getOutputStream().write(wsdd.getBytes("UTF-8"));
		assertEquals(403, remote.getResponseCode());
		// The refused remote WSDD left nothing registered, so the same document sent from loopback
		// still deploys as new.
		assertEquals("Your Service is deployed", deploy(wsdd));
	}

	@Test
	public void simpleTypesAnswerInTheOperationNamespace() throws Exception {
		deploy(wsdd("Calculator", "Application", "services.Calculator", "", ADD + ECHO));
		Element response = call("Calculator", "", "<ns:add><a xsi:type=\"xsd:int\">2</a><b xsi:type=\"xsd:int\">3</b></ns:add>");
		assertEquals("addResponse", response.getLocalName());
		// The response element takes the namespace of the operation's qname, here urn:test, which
		// the WSDD binds to ns.
		assertEquals("urn:test", response.getNamespaceURI());
		Element result = child(response, "addResult");
		assertEquals("5", result.getTextContent());
		// xsi:type is read in the 1999 instance namespace the request used. Its prefix is split
		// off at the colon and must resolve to the 2001 XMLSchema namespace, so the check holds
		// whatever prefix the server picks.
		String type = result.getAttributeNS("http://www.w3.org/1999/XMLSchema-instance", "type");
		assertEquals("int", type.substring(type.indexOf(':') + 1));
		assertEquals(XSD, result.lookupNamespaceURI(type.substring(0, type.indexOf(':'))));
		assertEquals("echo hi", result(call("Calculator", "", "<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>"), "echoResult"));
		// xsd:boolean writes true as 1 too
		deploy(wsdd("Logic", "Application", "services.Calculator", "", operation("not", "xsd:boolean", "<parameter name=\"value\" type=\"xsd:boolean\" mode=\"IN\"/>")));
		// The input 1 reads as true, so not returns false.
		assertEquals("false", result(call("Logic", "", "<ns:not><value xsi:type=\"xsd:boolean\">1</value></ns:not>"), "notResult"));
	}

	@Test
	public void outAndInoutParametersFollowTheReturnValue() throws Exception {
		deploy(wsdd("Accumulator", "Application", "services.Calculator", "", ACCUMULATE));
		Element response = call("Accumulator", "", "<ns:accumulate><step xsi:type=\"xsd:int\">2</step><total xsi:type=\"xsd:int\">10</total></ns:accumulate>");
		// The return value is the first child of the response, followed by the INOUT total and
		// then the OUT label.
		Element returned = child(response, null);
		assertEquals("accumulateResult", returned.getLocalName());
		assertEquals("2", returned.getTextContent());
		// getNextSibling is cast directly, which requires the response to have no whitespace text
		// between its result elements.
		Element total = (Element) returned.getNextSibling();
		assertEquals("total", total.getLocalName());
		// accumulate with step 2 and total 10 returns the step, 2, and sends back total 10 + 2 =
		// 12 and label "total 12".
		assertEquals("12", total.getTextContent());
		assertEquals("total 12", result(response, "label"));

		deploy(wsdd("Calendar", "Application", "services.Calculator", "", "<operation name=\"nextDay\" qname=\"ns:nextDay\">"
				+ "<parameter name=\"day\" type=\"xsd:dateTime\" mode=\"INOUT\"/></operation>"));
		// This operation has no return type, so the answer carries only the INOUT element day,
		// moved forward one day at the same time of day.
		assertEquals("2026-12-18T10:00:00.000Z", result(call("Calendar", "",
				"<ns:nextDay><day xsi:type=\"xsd:dateTime\">2026-12-17T10:00:00.000Z</day></ns:nextDay>"), "day"));
	}

	@Test
	public void beanInChangedBeanOut() throws Exception {
		deploy(wsdd("PeopleBeans", "Application", "services.People", "", PEOPLE_TYPES));
		// older upper-cases the name and adds one to the age, so ann, 41 comes back as ANN, 42.
		Element person = child(call("PeopleBeans", "", "<ns:older><person xsi:type=\"ns:Person\">"
				+ "<name xsi:type=\"xsd:string\">ann</name><age xsi:type=\"xsd:int\">41</age></person></ns:older>"), "olderResult");
		assertEquals("ANN", result(person, "name"));
		assertEquals("42", result(person, "age"));
		// fields sent without xsi:type take the type of the bean's fields
		person = child(call("PeopleBeans", "", "<ns:older><person xsi:type=\"ns:Person\"><name>bo</name><age>7</age></person></ns:older>"), "olderResult");
		assertEquals("BO", result(person, "name"));
		assertEquals("8", result(person, "age"));
		// a field that does not read fails the call
		assertFault("PeopleBeans", envelope("<ns:older><person xsi:type=\"ns:Person\"><name xsi:type=\"xsd:string\">ann</name>"
				+ "<age xsi:type=\"xsd:int\">old</age></person></ns:older>"), "SOAP Message unknow");
	}

	@Test
	public void stringArraysAndBase64Bytes() throws Exception {
		deploy(wsdd("PeopleArrays", "Application", "services.People", "", PEOPLE_TYPES
				+ operation("invert", "xsd:base64Binary", "<parameter name=\"data\" type=\"xsd:base64Binary\" mode=\"IN\"/>")));
		// The request declares the array as string[2] in the soapenc namespace and sends two
		// items; reverse returns them in the opposite order.
		Element names = child(call("PeopleArrays", "", "<ns:reverse><names xsi:type=\"ns:ArrayOfString\" soapenc:arrayType=\"xsd:string[2]\">"
				+ "<item xsi:type=\"xsd:string\">a</item><item xsi:type=\"xsd:string\">b</item></names></ns:reverse>"), "reverseResult");
		assertEquals("b", ((Element) names.getFirstChild()).getTextContent());
		assertEquals("a", ((Element) names.getLastChild()).getTextContent());
		// arrayType is read from the 1999 instance namespace, and everything up to the last colon
		// is dropped, so only string[2] is compared.
		assertEquals("string[2]", names.getAttributeNS("http://www.w3.org/1999/XMLSchema-instance", "arrayType").replaceAll(".*:", ""));
		// 00 01 02 inverted is FF FE FD
		assertEquals("//79", result(call("PeopleArrays", "", "<ns:invert><data xsi:type=\"xsd:base64Binary\">AAEC</data></ns:invert>"), "invertResult"));
		// an arrayType size beyond its items is refused
		assertFault("PeopleArrays", envelope("<ns:reverse><names xsi:type=\"ns:ArrayOfString\" soapenc:arrayType=\"xsd:string[3]\">"
				+ "<item xsi:type=\"xsd:string\">a</item></names></ns:reverse>"), "SOAP Message unknow");
	}

	@Test
	public void multiReferenceValueReachesTheMethod() throws Exception {
		deploy(wsdd("EchoRef", "Application", "services.Calculator", "", ECHO));
		// text carries no value of its own, only href #id1, which the server resolves to the
		// multiRef with id id1 and its string bob.
		assertEquals("echo bob", result(call("EchoRef", "", "<ns:echo><text href=\"#id1\"/></ns:echo>"
				+ "<multiRef id=\"id1\" xsi:type=\"xsd:string\">bob</multiRef>"), "echoResult"));
		// references that point at each other are refused
		assertFault("EchoRef", envelope("<ns:echo><text href=\"#id1\"/></ns:echo><multiRef id=\"id1\" href=\"#id2\"/>"
				+ "<multiRef id=\"id2\" href=\"#id1\"/>"), "SOAP Message unknow");
	}

	/**
	 * Posts an empty count call and returns the countResult text together with the cookie from
	 * Set-Cookie. The cookie is cut to its name=value part before the first semicolon so it can be
	 * sent back as a Cookie header, and it is null when the answer sets none.
	 */
	static String[] count(String service, String cookie) throws Exception {
		String[] answer = post(service, envelope("<ns:count/>"), cookie);
		return new String[] { result(bodyEntry(answer[1]), "countResult"), answer[2] == null ? null : answer[2].split(";")[0] };
	}

	@Test
	public void scopesSessionRequestAndShared() throws Exception {
		// With Session scope, the first call carries no cookie, so it starts a session and an
		// instance that counts 1; sending that cookie back reaches the same instance, which counts
		// 2.
		deploy(wsdd("CountSession", "Session", "services.Calculator", "", COUNT));
		String[] first = count("CountSession", null);
		assertEquals("1", first[0]);
		assertEquals("2", count("CountSession", first[1])[0]);
		// A call with no cookie, or with a cookie naming no known session, gets a new instance and
		// counts 1 again.
		assertEquals("1", count("CountSession", null)[0]);
		assertEquals("1", count("CountSession", "id=unknown")[0]);

		deploy(wsdd("CountRequest", "Request", "services.Calculator", "", COUNT));
		// Request scope builds a new instance for each call, so both calls count 1.
		assertEquals("1", count("CountRequest", null)[0]);
		assertEquals("1", count("CountRequest", null)[0]);

		deploy(wsdd("CountShared", "Application", "services.Calculator", "", COUNT));
		// Application scope keeps one instance for all callers, so the second call reaches it
		// despite an unrelated cookie and counts 2.
		assertEquals("1", count("CountShared", null)[0]);
		assertEquals("2", count("CountShared", "id=other")[0]);
	}

	@Test
	public void handlersRunAroundTheMethodAndStarChainForEveryService() throws Exception {
		// The handler named tagger is declared once at deployment level with tag +T, then referred
		// to by that name in both flows.
		String handler = "<handler name=\"tagger\" type=\"services.TagHandler\"><parameter name=\"tag\" value=\"+T\"/></handler>";
		deploy(wsdd("Tagged", "Application", "services.Calculator", handler,
				"<requestFlow><handler type=\"tagger\"/></requestFlow><responseFlow><handler type=\"tagger\"/></responseFlow>" + ECHO));
		String[] answer = post("Tagged", envelope("<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>"), null);
		// the request handler changed the parameter before the method, the response one added a header entry after it
		assertEquals("echo hi+T", result(bodyEntry(answer[1]), "echoResult"));
		// The response handler's entry is found anywhere in the answer by namespace urn:handlers
		// and local name, and it holds the configured tag.
		assertEquals("+T", parse(answer[1]).getElementsByTagNameNS("urn:handlers", "TagHandler").item(0).getTextContent());

		// A service named * with no className has only a response flow. Once deployed, its global
		// handler adds a GlobalHandler entry to the answers of other services, here Plain. The
		// other tests read only Body entries, so their checks are unaffected.
		deploy(wsdd("*", "Application", null, "<handler name=\"global\" type=\"services.GlobalHandler\"><parameter name=\"tag\" value=\"G\"/></handler>",
				"<responseFlow><handler type=\"global\"/></responseFlow>"));
		deploy(wsdd("Plain", "Application", "services.Calculator", "", ECHO));
		Document plain = parse(post("Plain", envelope("<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>"), null)[1]);
		assertEquals("G", plain.getElementsByTagNameNS("urn:handlers", "GlobalHandler").item(0).getTextContent());
		// Plain's own flows name no tagger, so its answer carries the global entry without the
		// per-service one.
		assertNull(plain.getElementsByTagNameNS("urn:handlers", "TagHandler").item(0));

		// a request handler that returns false answers in place of the method
		deploy(wsdd("Guarded", "Application", "services.Calculator", "<handler name=\"guard\" type=\"services.GuardHandler\"/>" + handler,
				"<requestFlow><handler type=\"guard\"/><handler type=\"tagger\"/></requestFlow>" + ECHO));
		Element refused = call("Guarded", "", "<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>");
		// Refused is the only body entry, and no echoResponse follows it.
		assertEquals("Refused", refused.getLocalName());
		assertNull(refused.getNextSibling());

		// a handler that can't be built fails its request, and the next one builds the chain again
		deploy(wsdd("Flaky", "Application", "services.Calculator", handler + "<handler name=\"flaky\" type=\"services.FlakyHandler\">"
				+ "<parameter name=\"tag\" value=\"+F\"/></handler>", "<requestFlow><handler type=\"flaky\"/></requestFlow>" + ECHO));
		String echo = envelope("<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>");
		// The first request fails while building the flaky handler and ends in HTTP 500, which
		// post returns without parsing the body.
		assertEquals("500", post("Flaky", echo, null)[0]);
		// The second request builds the chain again and succeeds; +F shows that the flaky handler
		// now ran and changed the parameter.
		assertEquals("echo hi+F", result(call("Flaky", "", "<ns:echo><text xsi:type=\"xsd:string\">hi</text></ns:echo>"), "echoResult"));
	}

	@Test
	public void concurrentCallsEachGetTheirOwnAnswer() throws Exception {
		deploy(wsdd("Concurrent", "Application", "services.Calculator", "", ADD + ECHO));
		// Sends 200 calls on 8 threads to one Application-scoped service; even n adds n and 1, odd
		// n echoes n.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<String>> answers = new ArrayList<Future<String>>();
		for (int n = 0; n < 200; n++) {
			String body = n % 2 == 0 ? "<ns:add><a xsi:type=\"xsd:int\">" + n + "</a><b xsi:type=\"xsd:int\">1</b></ns:add>"
					: "<ns:echo><text xsi:type=\"xsd:string\">" + n + "</text></ns:echo>";
			// The response's getTextContent equals that of its single result element. body is
			// declared inside the loop, so each task captures its own request.
			answers.add(pool.submit(() -> call("Concurrent", "", body).getTextContent()));
		}
		for (int n = 0; n < answers.size(); n++)
			assertEquals(n % 2 == 0 ? String.valueOf(n + 1) : "echo " + n, answers.get(n).get());
		pool.shutdown();
	}

	@Test
	public void faultsForBadMessagesUnknownOperationsAndUnknownServices() throws Exception {
		deploy(wsdd("Faulty", "Application", "services.Calculator", "", ADD));
		// Text that is not XML gets the malformed-message fault, still with faultcode Client and
		// this service as faultactor.
		assertFault("Faulty", "<not soap", "Message SOAP incorrectly formed");
		// An undeclared operation, a missing parameter b and a value that does not read as int all
		// get the same faultstring.
		assertFault("Faulty", envelope("<ns:subtract/>"), "SOAP Message unknow");
		assertFault("Faulty", envelope("<ns:add><a xsi:type=\"xsd:int\">2</a></ns:add>"), "SOAP Message unknow");
		assertFault("Faulty", envelope("<ns:add><a xsi:type=\"xsd:int\">two</a><b xsi:type=\"xsd:int\">3</b></ns:add>"), "SOAP Message unknow");
		// the method itself fails: reverse of no array
		deploy(wsdd("FaultyPeople", "Application", "services.People", "", PEOPLE_TYPES));
		// A nil array reaches reverse, which fails inside the method, so the fault has faultcode
		// Server and a different faultstring.
		assertFault("FaultyPeople", envelope("<ns:reverse><names xsi:type=\"ns:ArrayOfString\" xsi:nil=\"true\"/></ns:reverse>"), "Server",
				"Execution service error");
		// Nowhere was never deployed, yet it answers with a Fault naming it as faultactor, for a
		// well-formed and a malformed request alike.
		assertFault("Nowhere", envelope("<ns:add/>"), "SOAP Message unknow");
		assertFault("Nowhere", "<not soap", "Message SOAP incorrectly formed");
	}

	@Test
	public void customizedServiceGetsItsHeaderEntries() throws Exception {
		deploy(wsdd("CustLocal", "Application", "services.Customer", "", operation("describe", "xsd:string", "")));
		// CustID 42 and Chain gold travel in the SOAP Header, not the Body, and describe joins
		// them with a bar.
		Element response = call("CustLocal", "<CustID>42</CustID><Chain>gold</Chain>", "<ns:describe/>");
		assertNotNull(response);
		assertEquals("42|gold", result(response, "describeResult"));
		// the broker can't hand over an empty customer id, and the method does not run without it
		assertFault("CustLocal", envelope("<CustID></CustID><Chain>gold</Chain>", "<ns:describe/>"), "Server", "Execution service error");
	}
}
