/*
 * Runs the webapp in an embedded Jetty on a free port and talks to it over HTTP. start first
 * copies the shipped data folder into target/testconfig. The server, the copy and the database
 * setup each happen at most once per JVM, guarded by static flags and synchronized methods.
 * requestBytes calls start itself, so any request brings the server up, and it keeps one session
 * cookie in a static field until newSession clears it.
 */
package com.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.stream.Stream;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the real webapp (src/main/webapp, its web.xml) once per test run on a copy of the config folder.
 */
public class WebTestSupport {

	/**
	 * Working copy that the webapp is expected to report as its config path, so tests can edit
	 * files there without touching the sources.
	 */
	public static final String CONFIG = "target/testconfig";

	private static Server server;

	/**
	 * Holds only the name=value part of the last Set-Cookie header, and every request shares it.
	 */
	private static String cookie;

	private static boolean copied;

	/** Copies the shipped config folder afresh, once per test run. */
	public static synchronized void copyConfig() throws Exception {
		if (copied) {
			return;
		}
		// The flag is set before copying, so a copy that fails is not retried later in the same
		// run.
		copied = true;
		if (new File(CONFIG).exists()) {
			try (Stream<Path> old = Files.walk(Paths.get(CONFIG))) {
				// Deepest paths come first, so each directory is already empty when File.delete
				// reaches it.
				old.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Path from = Paths.get("src/main/webapp/WEB-INF/data");
		Path to = Paths.get(CONFIG, "data");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static boolean created;

	/** Makes the test database (see src/test/resources/jdbc.properties) afresh from the shipped schema, once per run. */
	public static synchronized void createDatabase() throws Exception {
		if (created) {
			return;
		}
		created = true;
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), "UTF-8");
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/?user=root");
				Statement st = c.createStatement()) {
			// Dropping first makes every run start from an empty schema.
			st.execute("drop database if exists screencore_test");
			st.execute("create database screencore_test default charset utf8mb4");
			st.execute("use screencore_test");
			// Whole comment lines are removed and the rest is split on every semicolon, so the
			// schema must not hold a semicolon inside a single statement.
			for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
	}

	/** Runs statements on the test database. */
	public static void sql(String... statements) throws Exception {
		// Makes sure the database exists before the statements run; each statement is executed
		// separately, in the order given.
		createDatabase();
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/screencore_test?user=root");
				Statement st = c.createStatement()) {
			for (String sql : statements) {
				st.execute(sql);
			}
		}
	}

	public static synchronized int start() throws Exception {
		if (server == null) {
			copyConfig();
			// Port 0 lets the system pick a free port.
			server = new Server(0);
			WebAppContext context = new WebAppContext();
			context.setContextPath("/");
			// the webapp, plus the test JSPs of src/test/webapp
			context.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
			// Classes are looked up in the test's class loader first, so the webapp and the tests
			// share static state; this is why tests can set CoreConstant.PUBFLAG or reload
			// ScreenBaseCache directly.
			context.setParentLoaderPriority(true);
			// A failed webapp startup makes server.start throw instead of leaving a context that
			// does not work.
			context.setThrowUnavailableOnStartupException(true);
			// Limits container jar scanning to the JSP, JSTL, taglib and Struts core jars.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*(jsp|jstl|taglibs|struts2-core)[^/]*\\.jar$");
			// Adds annotation and servlet-container-initializer processing to the server's default
			// configuration list.
			Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					AnnotationConfiguration.class.getName());
			server.setHandler(context);
			server.start();
		}
		// The port is returned on every call, so callers can build URLs from it.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** Forgets the session, so that the next request starts a new one. */
	public static void newSession() {
		cookie = null;
	}

	/** GET or POST (when body is not null) on the webapp, keeping one session; returns the answer as text. */
	public static String request(String path, String body) throws Exception {
		return new String(requestBytes(path, body), "UTF-8");
	}

	public static byte[] requestBytes(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + start() + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		// Reading a header sends the request; a new session cookie replaces the stored one.
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie = setCookie.split(";")[0];
		}
		// Error responses are read from the error stream, so 4xx and 5xx pages come back as text
		// instead of throwing; a response with no body gives an empty array.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
		}
		return buf.toByteArray();
	}
}
