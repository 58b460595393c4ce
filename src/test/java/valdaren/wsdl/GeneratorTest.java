/*
 * Runs the WSDL generator on a calc.wsdl resource for each side and compiles what it writes with
 * the system Java compiler. The full run then deploys the generated WSDD to the shared Jetty and
 * calls the generated stub by reflection, so each request goes from the stub to the servlet to the
 * copied-in CalcImpl and back. The WSDL endpoint is first rewritten to the server's loopback port,
 * so ServletServer.start must run before the copy is made. packageName is also checked on its own.
 */
package valdaren.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;
import javax.xml.rpc.holders.StringHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdaren.ServletServer;

public class GeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Converting the URI to a File works only for resources on disk, not for resources inside a
	 * jar.
	 */
	static File resource(String name) throws Exception {
		return new File(GeneratorTest.class.getResource("/" + name).toURI());
	}

	/**
	 * Each call writes into a new temporary folder, so the outputs of the three sides never mix.
	 */
	File generate(String wsdl, String side) throws Exception {
		File out = folder.newFolder();
		TestGenerator.main(new String[] { "-n", wsdl, "-s", side, "-d", out.getPath(), "-c", "CalcImpl" });
		return out;
	}

	static void compile(File sources, File classes) throws Exception {
		List<String> args = new ArrayList<String>();
		args.add("-d");
		args.add(classes.getPath());
		args.add("-cp");
		args.add(System.getProperty("java.class.path"));
		Files.walk(sources.toPath()).filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
		// javac returns 0 only when every file compiled; the test classpath is passed so the
		// generated code can use the runtime classes.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}

	@Test
	public void generatedStubAndServiceRoundTrip() throws Exception {
		ServletServer.start();
		File wsdl = folder.newFile("calc.wsdl");
		String text = new String(Files.readAllBytes(resource("calc.wsdl").toPath()), "UTF-8");
		Files.write(wsdl.toPath(), text.replace("http://localhost:8080", "http://127.0.0.1:" + ServletServer.port).getBytes("UTF-8"));

		File client = generate(wsdl.getPath(), "c");
		// The client side writes no deploy.wsdd, and the server side writes no calc/Calc.java, the
		// stub class loaded below.
		assertFalse(new File(client, "deploy.wsdd").exists());
		compile(client, folder.newFolder());
		File server = generate(wsdl.getPath(), "s");
		assertFalse(new File(server, "calc/Calc.java").exists());
		compile(server, folder.newFolder());

		// both sides, the implementation filled in, compiled where the servlet loads classes from
		File both = generate(wsdl.getPath(), "a");
		Files.copy(resource("CalcImpl.java").toPath(), new File(both, "calc/CalcImpl.java").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Class.forName below loads the calc classes through the test's own class loader, which
		// reads that same directory.
		compile(both, new File(GeneratorTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		assertEquals("Your Service is deployed", ServletServer.deploy(new String(Files.readAllBytes(new File(both, "deploy.wsdd").toPath()), "UTF-8")));

		Class stubClass = Class.forName("calc.Calc");
		Object stub = stubClass.newInstance();
		assertEquals(5, stubClass.getMethod("add", int.class, int.class).invoke(stub, 2, 3));

		Class longHolder = Class.forName("calc.holders.LongHolder");
		Object total = longHolder.newInstance();
		// total starts at 10 in a generated holder; accumulate with step 2 returns 2, leaves 12 in
		// the holder and fills label.
		longHolder.getField("value").setLong(total, 10);
		StringHolder label = new StringHolder();
		assertEquals(2, stubClass.getMethod("accumulate", int.class, longHolder, StringHolder.class).invoke(stub, 2, total, label));
		assertEquals(12L, longHolder.getField("value").getLong(total));
		assertEquals("total 12", label.value);

		Class personClass = Class.forName("calc.Person");
		Object person = personClass.newInstance();
		personClass.getField("name").set(person, "ann");
		personClass.getField("age").setInt(person, 41);
		// The age comes back raised from 41 to 42, and the name comes back unchanged as ann.
		Object older = stubClass.getMethod("older", personClass).invoke(stub, person);
		assertEquals("ann", personClass.getField("name").get(older));
		assertEquals(42, personClass.getField("age").getInt(older));

		// The array is cast to Object so that invoke passes it as the single argument instead of
		// spreading it as varargs.
		assertEquals("a,b", stubClass.getMethod("join", String[].class).invoke(stub, (Object) new String[] { "a", "b" }));
		assertEquals("calc.Overflow", stubClass.getMethod("add", int.class, int.class).getExceptionTypes()[0].getName());
	}

	@Test
	public void packageNamesFromTheTargetNamespace() {
		assertEquals("calc", Generator.packageName("urn:calc"));
		// A URL namespace becomes its host parts reversed, followed by its path: example.com and
		// calc give com.example.calc.
		assertEquals("com.example.calc", Generator.packageName("http://example.com/calc"));
	}
}
