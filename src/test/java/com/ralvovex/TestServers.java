package com.ralvovex;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvovex.db.DBConfigDerby;
import com.ralvovex.utils.Utils;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

/**
 * The servers the tests share, started once a JVM: the Derby network server on localhost:1527
 * with a new DB_REACH built from the shipped schema, and an SMTP server on localhost:2525, where
 * mail/mail.properties sends.
 */
public final class TestServers {

	public static GreenMail mail;

	public static synchronized void start() throws Exception {
		if (mail != null) {
			return;
		}
		File home = new File("target/derby-test");
		System.setProperty("derby.system.home", home.getAbsolutePath());
		deleteTree(new File(home, "DB_REACH"));
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		for (int i = 0; ; i++) {
			try {
				server.ping();
				break;
			} catch (Exception e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		String schema = Utils.readFile(TestServers.class.getResource("/db/userdata.sql").getFile());
		try (Connection con = DriverManager.getConnection("jdbc:derby:DB_REACH;create=true");
				Statement stmt = con.createStatement()) {
			stmt.execute(schema.replaceAll("--.*", "").replace(";", ""));
		}
		mail = new GreenMail(new ServerSetup(2525, "localhost", "smtp"));
		mail.start();
	}

	/** Empties USERDATA and the mail boxes. */
	public static void clear() throws Exception {
		try (Connection con = connection(); Statement stmt = con.createStatement()) {
			stmt.executeUpdate("DELETE FROM USERDATA");
		}
		mail.purgeEmailFromAllMailboxes();
	}

	/** A connection the way the program's own DBConfigDerby makes one. */
	public static Connection connection() throws Exception {
		return new DBConfigDerby().getConnection();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
