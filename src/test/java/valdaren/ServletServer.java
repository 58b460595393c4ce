package valdaren;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Test helper: one Jetty in the test JVM serving ValdaRenServlet under /valdaren/* on a free
 * loopback port, plain HTTP posts to it, and the WSDD and SOAP documents that the tests send.
 */
public class ServletServer {

	public static final String ADD = operation("add", "xsd:int", "<parameter name=\"a\" type=\"xsd:int\" mode=\"IN\"/><parameter name=\"b\" type=\"xsd:int\" mode=\"IN\"/>");
	public static final String ECHO = operation("echo", "xsd:string", "<parameter name=\"text\" type=\"xsd:string\" mode=\"IN\"/>");
	public static final String COUNT = operation("count", "xsd:int", "");
	public static final String ACCUMULATE = operation("accumulate", "xsd:int", "<parameter name=\"step\" type=\"xsd:int\" mode=\"IN\"/>"
			+ "<parameter name=\"total\" type=\"xsd:int\" mode=\"INOUT\"/><parameter name=\"label\" type=\"xsd:string\" mode=\"OUT\"/>");
	public static final String PEOPLE_TYPES = "<beanMapping qname=\"ns:Person\" type=\"services.Person\"/>"
			+ "<typeMapping qname=\"ns:ArrayOfString\" type=\"[Ljava.lang.String;\" serializer=\"valdaren.xml.rpc.encoding.SerializerArrayFactory\""
			+ " deserializer=\"valdaren.xml.rpc.encoding.DeserializerArrayFactory\" encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>"
			+ operation("older", "ns:Person", "<parameter name=\"person\" type=\"ns:Person\" mode=\"IN\"/>")
			+ operation("reverse", "ns:ArrayOfString", "<parameter name=\"names\" type=\"ns:ArrayOfString\" mode=\"IN\"/>")
			+ "<typeMapping qname=\"ns:ArrayOfDouble\" type=\"[D\" serializer=\"valdaren.xml.rpc.encoding.SerializerArrayFactory\""
			+ " deserializer=\"valdaren.xml.rpc.encoding.DeserializerArrayFactory\" encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>"
			+ operation("halve", "ns:ArrayOfDouble", "<parameter name=\"values\" type=\"ns:ArrayOfDouble\" mode=\"IN\"/>");

	private static Server server;
	public static int port;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = new Server();
		// a request carrying X-Forwarded-For comes, as the servlet sees it, from that address
		HttpConfiguration config = new HttpConfiguration();
		config.addCustomizer(new ForwardedRequestCustomizer());
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(ValdaRenServlet.class, "/valdaren/*");
		server.setHandler(context);
		server.start();
		port = connector.getLocalPort();
	}

	public static String url(String path) {
		return "http://127.0.0.1:" + port + "/valdaren/" + path;
	}

	/** status code and body of a POST; cookie may be null */
	public static String[] post(String path, String body, String cookie) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		int status = conn.getResponseCode();
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while (in != null && (n = in.read(buffer)) != -1)
			bytes.write(buffer, 0, n);
		String setCookie = conn.getHeaderField("Set-Cookie");
		return new String[] { String.valueOf(status), bytes.toString("UTF-8"), setCookie };
	}

	public static String deploy(String wsdd) throws Exception {
		return post("AdminClient", wsdd, null)[1];
	}

	/** an operation in the namespace of the prefix ns */
	public static String operation(String name, String returnType, String parameters) {
		return "<operation name=\"" + name + "\" qname=\"ns:" + name + "\" returnQName=\"ns:" + name + "Result\" returnType=\"" + returnType
				+ "\">" + parameters + "</operation>";
	}

	/**
	 * a WSDD deploying one service; ns is bound to urn:test. The className parameter comes last, as
	 * the request and response flows may only open the service.
	 */
	public static String wsdd(String name, String scope, String className, String handlers, String body) {
		return "<deployment xmlns:ns=\"urn:test\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + handlers + "<service name=\"" + name
				+ "\" scope=\"" + scope + "\">" + body + (className == null ? "" : "<parameter name=\"className\" value=\"" + className + "\"/>")
				+ "</service></deployment>";
	}

	/** a SOAP request whose body holds the given entries */
	public static String envelope(String body) {
		return envelope("", body);
	}

	public static String envelope(String header, String body) {
		return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns=\"urn:test\"><SOAP-ENV:Header>" + header
				+ "</SOAP-ENV:Header><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	public static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** the first entry of the Body of a SOAP answer */
	public static Element bodyEntry(String xml) throws Exception {
		return child((Element) parse(xml).getElementsByTagNameNS("*", "Body").item(0), null);
	}

	/** the first child element of that local name, or the first child element when name is null */
	public static Element child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && (name == null || name.equals(node.getLocalName())))
				return (Element) node;
		return null;
	}
}
