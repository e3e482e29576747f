/*
 * Runs the web application in an embedded Tomcat against the Derby and SMTP servers from
 * TestServers and checks pages, login, registration, password reset, the admin area and the
 * publish timer through real HTTP requests. Tomcat and its context are static, started once before
 * the class and stopped after it, while JUnit builds a new instance per test, so each test has its
 * own cookie store and client. get and post send to uri, which adds the port Tomcat picked;
 * addUser and stored write and read USERDATA directly through DataController, bypassing the site.
 */
package com.ralvovex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvovex.TestServers;
import com.ralvovex.codes.AccessStatus;
import com.ralvovex.codes.ReasonCodes;
import com.ralvovex.db.controller.DataController;
import com.ralvovex.model.UserData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Timer;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The site's pages and actions, each through its servlet as Tomcat maps it: src/main/webapp with
 * the classes of target/classes at the root context, its META-INF/context.xml DataSource on the
 * test Derby.
 * It is reached at 127.0.0.2, so the server's own address is not the client's (127.0.0.1).
 */
public class SiteTest {

	private static Tomcat tomcat;
	private static Context context;
	/**
	 * Holds the cookies the site sets within one test and sends them back on later requests, which
	 * is how a login carries over to the pages that follow it.
	 */
	private CookieManager cookies = new CookieManager();
	private HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();

	@BeforeClass
	public static void start() throws Exception {
		TestServers.start();
		tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat-test").getAbsolutePath());
		// Port 0 lets the system pick a free port; uri reads the real one back from the connector
		// after start.
		tomcat.setPort(0);
		// The call creates the default connector, so it exists before start and can report its
		// port.
		tomcat.getConnector();
		// Naming is enabled so the DataSource declared in the webapp's context.xml can be looked
		// up through JNDI.
		tomcat.enableNaming();
		context = tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		WebResourceRoot resources = new StandardRoot(context);
		// target/classes is mounted at /WEB-INF/classes as a pre-resource, so the freshly compiled
		// servlets load as if packaged in the webapp.
		resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes",
				new File("target/classes").getAbsolutePath(), "/"));
		context.setResources(resources);
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@Before
	public void clear() throws Exception {
		TestServers.clear();
	}

	private String get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(uri(path)).build(), BodyHandlers.ofString()).body();
	}

	private String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// The form is alternating name and value arguments, so its length must be even and at
		// least two; only values are URL-encoded, e.g. "a", "1 2" becomes &a=1+2, and substring(1)
		// drops the leading '&'.
		for (int i = 0; i < form.length; i += 2) {
			body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		return client.send(HttpRequest.newBuilder(uri(path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(BodyPublishers.ofString(body.substring(1))).build(), BodyHandlers.ofString()).body();
	}

	private URI uri(String path) {
		return URI.create("http://127.0.0.2:" + tomcat.getConnector().getLocalPort() + path);
	}

	private String logIn(String email, String password) throws Exception {
		return post("/login", "action", "logon", "userId", email, "password", password);
	}

	private static void addUser(String email, int passwordValid, boolean latin, boolean admin) throws Exception {
		UserData user = new UserData(email);
		user.setPassword("secret");
		user.setPasswordValid(passwordValid);
		// passwordValid 1 gives an allowed account and anything else a pending one; the tests use
		// 0 to get a locked login.
		user.setStatus(passwordValid == 1 ? AccessStatus.ALLOWED.getId() : AccessStatus.PENDING.getId());
		user.setLatinAccess(latin);
		user.setAdminAccess(admin);
		new DataController().createUserData(TestServers.connection(), user);
	}

	private static UserData stored(String email) throws Exception {
		return new DataController().getUserDataDB(TestServers.connection(), email);
	}

	@Test
	public void sitePagesWithMenus() throws Exception {
		String home = get("/BaseServlet");
		assertTrue(home.contains("Welcome to the home page."));
		assertTrue(home.contains("<li><a href=\"/About/Team/Board\">Board</a></li>"));

		String board = get("/About/Team/Board");
		assertTrue(board.contains("The board."));
		// For a nested page all three menu levels are checked: each ancestor is marked current and
		// the leaf's siblings stay links.
		assertTrue(board.contains("<a class=\"sub_menu\" id=\"current1\" href=\"/About\">About</a>"));
		assertTrue(board.contains("<li class=\"selectedSubMenu2\" id=\"current2\">Team</li>"));
		assertTrue(board.contains("<li class=\"selectedSubMenu3\" id=\"current3\">Board</li>"));
		assertTrue(board.contains("<li><a href=\"/About/Team/Managers\">Managers</a></li>"));

		assertTrue(get("/About").contains("About us."));
		assertTrue(get("/Contact").contains("Contact us."));
		assertTrue(get("/Terms").contains("Terms of use."));
		// An unknown path falls back to the home page rather than an error page.
		assertTrue(get("/No/Such/Page").contains("Welcome to the home page."));
	}

	@Test
	public void securedPageShowsOnlyWithItsAccess() throws Exception {
		String notice = "only for users with access";
		// Without a session the secured page shows only the notice; after a login with Latin
		// access only, the Latin page opens while the American and admin pages still refuse.
		assertTrue(get("/Latin_American_Fund").contains(notice));
		addUser("ann@mail.example", 1, true, false);
		logIn("ann@mail.example", "secret");
		assertTrue(get("/Latin_American_Fund").contains("Latin American Fund: prices"));
		assertTrue(get("/American_Fund").contains(notice));
		assertTrue(get("/Admin").contains(notice));
	}

	@Test
	public void cookieAcceptanceIsOfferedUntilGiven() throws Exception {
		// The accept link appears until a request carries COOKIE_ACCEPT=SET; the choice then
		// persists through the cookie store, so the next plain request shows no prompt.
		assertTrue(get("/BaseServlet").contains("?COOKIE_ACCEPT=SET"));
		assertFalse(get("/Contact?COOKIE_ACCEPT=SET").contains("Accept cookies"));
		assertFalse(get("/BaseServlet").contains("Accept cookies"));

		// Standard output is captured for one request and restored in finally, so the test fails
		// if the site prints the value of the first stored cookie.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			get("/BaseServlet");
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains(cookies.getCookieStore().getCookies().get(0).getValue()));
	}

	@Test
	public void loginScreen() throws Exception {
		String page = get("/login");
		for (String control : new String[] { "name=\"userId\"", "name=\"password\"", "value=\"logon\"",
				"value=\"Reset Password\"", "action=register" }) {
			// The control string is the assertion message, so a failure names the missing control.
			assertTrue(control, page.contains(control));
		}
	}

	@Test
	public void logInAfterAWrongPassword() throws Exception {
		addUser("ann@mail.example", 1, false, false);
		// The wrong and right passwords are tried in the same session, so an earlier failure must
		// not block a later success.
		assertTrue(logIn("ann@mail.example", "wrong").contains("Login failed: invalid"));
		assertTrue(logIn("ann@mail.example", "secret").contains("Logged in as ann@mail.example"));
		assertNotNull(stored("ann@mail.example").getLastAccessDate());
		assertNotNull(stored("ann@mail.example").getLastIps());
	}

	@Test
	public void lockedAccountIsRefused() throws Exception {
		addUser("ann@mail.example", 0, false, false);
		// A passwordValid of 0 gives the locked message, and no access is recorded.
		assertTrue(logIn("ann@mail.example", "secret").contains("Login failed: locked"));
		assertNull(stored("ann@mail.example").getLastAccessDate());
	}

	@Test
	public void registration() throws Exception {
		assertTrue(get("/login?action=register").contains("name=\"latinAcess\""));
		// An empty email on doRegister shows the form again and stores nothing.
		assertTrue(post("/login", "action", "doRegister", "email", "").contains("name=\"latinAcess\""));
		assertEquals(0, new DataController().getAllUserDataDB(TestServers.connection()).size());

		assertTrue(get("/register").contains("value=\"doRegister\""));
		// A full registration is stored as pending, with a generated 10-character password and
		// only the ticked access flag set.
		assertTrue(post("/login", "action", "doRegister", "email", "ann@mail.example", "firstName", "Ann",
				"reason", String.valueOf(ReasonCodes.EMPLOYEE.getId()), "latinAcess", "on")
				.contains("Thank you for registering"));
		UserData user = stored("ann@mail.example");
		assertEquals("Ann", user.getFirstName());
		assertEquals(ReasonCodes.EMPLOYEE, ReasonCodes.getReasonCode(user.getReason()));
		assertEquals(AccessStatus.PENDING.getId(), user.getStatus());
		assertEquals(10, user.getPassword().length());
		assertTrue(user.getLatinAccess());
		assertFalse(user.getAmericanAccess());
		// Registering the same email a second time is not accepted.
		assertFalse(post("/login", "action", "doRegister", "email", "ann@mail.example").contains("Thank you for registering"));
	}

	@Test
	public void registerEndsTheSession() throws Exception {
		addUser("ann@mail.example", 1, false, true);
		logIn("ann@mail.example", "secret");
		get("/register");
		// After /register, the admin page shows the login form again, so visiting the register
		// page ended the admin's login.
		assertTrue(get("/AdminServlet").contains("value=\"logon\""));
	}

	@Test
	public void passwordResetMailsAPasswordThatLogsIn() throws Exception {
		assertTrue(post("/login", "action", "Reset Password", "userId", "nobody@mail.example")
				.contains("Login failed: invalid"));
		addUser("ann@mail.example", 0, false, false);
		// With the SMTP server stopped the send fails and the page must not claim a password was
		// sent; it is restarted in finally so later tests still have mail.
		TestServers.mail.stop();
		try {
			assertFalse(post("/login", "action", "Reset Password", "userId", "ann@mail.example")
					.contains("A new password has been sent"));
		} finally {
			TestServers.mail.start();
		}
		assertTrue(post("/login", "action", "Reset Password", "userId", "ann@mail.example")
				.contains("A new password has been sent"));
		assertTrue(TestServers.mail.waitForIncomingEmail(5000, 1));
		String body = GreenMailUtil.getBody(TestServers.mail.getReceivedMessages()[0]);
		String password = body.substring(body.lastIndexOf(' ') + 1);
		assertEquals(password, stored("ann@mail.example").getPassword());
		assertTrue(logIn("ann@mail.example", password).contains("Logged in as ann@mail.example"));
	}

	/**
	 * One admin and one ordinary user, with this test's client logged in as the admin.
	 */
	private void logInAdminWithBob() throws Exception {
		addUser("admin@mail.example", 1, false, true);
		addUser("bob@mail.example", 1, false, false);
		logIn("admin@mail.example", "secret");
	}

	@Test
	public void adminListsAndEditsUsers() throws Exception {
		logInAdminWithBob();
		String list = get("/AdminServlet");
		assertTrue(list.contains("admin@mail.example"));
		// The links carry the URL-encoded email, and the delete link's & is HTML-escaped.
		assertTrue(list.contains("href=\"/AdminServlet?UserId=bob%40mail.example\""));
		assertTrue(list.contains("href=\"/AdminServlet?action=delete&amp;UserId=bob%40mail.example\""));

		String edit = get("/AdminServlet?UserId=bob%40mail.example");
		assertTrue(edit.contains("name=\"UserId\" value=\"bob@mail.example\""));
		assertTrue(edit.contains("name=\"latinAcess\">"));
	}

	@Test
	public void adminUpdateIsStoredAndListed() throws Exception {
		logInAdminWithBob();
		// The DISALLOWED description is absent beforehand, so its later appearance comes from the
		// update.
		assertFalse(get("/AdminServlet").contains(AccessStatus.DISALLOWED.getDescription()));
		String list = post("/AdminServlet", "action", "update", "UserId", "bob@mail.example",
				"status", String.valueOf(AccessStatus.DISALLOWED.getId()), "latinAcess", "on", "notes", "left");
		assertTrue(list.contains(AccessStatus.DISALLOWED.getDescription()));
		UserData bob = stored("bob@mail.example");
		assertTrue(bob.getLatinAccess());
		assertFalse(bob.getAdminAccess());
		assertEquals("left", bob.getNotes());
		// Setting DISALLOWED also leaves passwordValid at 0, and the admin flag, not posted, stays
		// false.
		assertEquals(0, bob.getPasswordValid());

		// A client with an empty cookie store drops the admin session, so Bob's login is tried
		// fresh and refused as locked.
		client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		assertTrue(logIn("bob@mail.example", "secret").contains("Login failed: locked"));
	}

	@Test
	public void adminDeleteIsGoneFromTheList() throws Exception {
		logInAdminWithBob();
		assertTrue(get("/AdminServlet").contains("bob@mail.example"));
		assertFalse(get("/AdminServlet?action=delete&UserId=bob%40mail.example").contains("bob@mail.example"));
		assertNull(stored("bob@mail.example"));
	}

	@Test
	public void adminStagingArea() throws Exception {
		logInAdminWithBob();
		assertTrue(get("/AdminServlet?action=staging").contains("name=\"livefile\""));
		// Staging posts with every field, with only a fund, and with fund and intent each still
		// return the staging page.
		assertTrue(post("/AdminServlet", "action", "staging", "fund", "Latin_American_Fund", "type", "reports",
				"intent", "live", "source", "live", "livefile", "a.pdf").contains("<h1>Staging area</h1>"));
		assertTrue(post("/AdminServlet", "action", "staging", "fund", "Latin_American_Fund").contains("<h1>Staging area</h1>"));
		assertTrue(post("/AdminServlet", "action", "staging", "fund", "Latin_American_Fund", "intent", "live")
				.contains("<h1>Staging area</h1>"));
	}

	@Test
	public void adminChallenge() throws Exception {
		addUser("admin@mail.example", 1, false, true);
		String login = get("/AdminServlet");
		assertTrue(login.contains("value=\"logon\""));
		assertFalse(login.contains("Login failed"));
		// Credentials in the admin URL's query act as a login: a wrong password gives the invalid
		// message, the right one the user list, and the client's address is recorded.
		assertTrue(get("/AdminServlet?userId=admin%40mail.example&password=wrong").contains("Login failed: invalid"));
		assertTrue(get("/AdminServlet?userId=admin%40mail.example&password=secret").contains("admin@mail.example"));
		assertEquals("127.0.0.1", stored("admin@mail.example").getLastIps());

		addUser("bob@mail.example", 1, false, false);
		// A correct password for a user without admin access is also reported as invalid.
		assertTrue(get("/AdminServlet?userId=bob%40mail.example&password=secret").contains("Login failed: invalid"));
	}

	@Test
	public void publishTimerRunsWithTheApplication() {
		// Application startup stores a Timer and a lock object in the servlet context; both must
		// be present once Tomcat has started.
		assertTrue(context.getServletContext().getAttribute("timer") instanceof Timer);
		assertNotNull(context.getServletContext().getAttribute("publishLock"));
	}
}
