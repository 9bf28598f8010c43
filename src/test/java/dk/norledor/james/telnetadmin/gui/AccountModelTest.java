/*
 * Tests drive AccountModel and TelnetClient against an in-process RemoteAdminStandIn that each
 * test starts on a daemon thread and the AfterEach hook closes. Most tests bind port 0, read the
 * chosen port back through getPort, log the model on as root, then compare the model's table,
 * flattened by rows, with expected strings. A second TelnetClient session acts as another user
 * changing accounts behind the model's back. The last test runs TelnetClientTest's main in a
 * separate JVM from target/classes against fixed port 4555, so it needs the compiled classes and
 * that port free.
 */
package dk.norledor.james.telnetadmin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import adminport.RemoteAdminStandIn;
import dk.norledor.james.telnetadmin.net.InvalidLogonException;
import dk.norledor.james.telnetadmin.net.NoSuchAccountException;
import dk.norledor.james.telnetadmin.net.TelnetClient;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each job through AccountModel and TelnetClient, as AccountAdminView joins them, against a fresh
 * stand-in server on a free port.
 */
class AccountModelTest {

	/**
	 * Set only by start, and stop dereferences it, so every test must call start, directly or
	 * through logon.
	 */
	private RemoteAdminStandIn server;
	/**
	 * JUnit Jupiter makes a new instance for each test method by default, so each test gets an
	 * unused model.
	 */
	private final AccountModel model = new AccountModel();

	private void start(final int port) throws IOException {
		server = new RemoteAdminStandIn(port, "root", "root");
		final Thread t = new Thread(server);
		// As a daemon, the accept loop cannot keep the JVM alive after the tests finish.
		t.setDaemon(true);
		t.start();
	}

	@AfterEach
	void stop() throws IOException {
		server.close();
	}

	/** A second admin session on the same server, like another user of the tool. */
	private TelnetClient otherClient() throws Exception {
		final TelnetClient client = new TelnetClient("localhost", server.getPort());
		client.logon("root", "root");
		return client;
	}

	/** Starts the server, logs the model on and adds the accounts through it. */
	private void logon(final String... names) throws Exception {
		start(0);
		model.logon("localhost", server.getPort(), "root", "root");
		for (String name : names) {
			model.addAccount(name, "pw");
		}
	}

	/** The table as the window shows it: one "name|alias|forwarding" string a row. */
	private List<String> rows() {
		final List<String> rows = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++) {
			// Columns 0, 1 and 2 are joined with bars, so an account with an alias but no
			// forwarding reads like "carl|bob|".
			rows.add(model.getValueAt(row, 0) + "|" + model.getValueAt(row, 1) + "|" + model.getValueAt(row, 2));
		}
		return rows;
	}

	@Test
	void logonListsAccountsSortedWithAliasAndForwarding() throws Exception {
		start(0);
		final TelnetClient other = otherClient();
		other.addAccount("carl", "pw");
		other.addAccount("bob", "pw");
		other.setAlias("carl", "bob");
		other.setForwarding("bob", "bob@mail.example");

		// Logging on after the other session's changes shows the table reads the server's state at
		// logon, sorted bob before carl though carl was added first.
		model.logon("localhost", server.getPort(), "root", "root");
		assertTrue(model.isLoggedOn());
		assertEquals(List.of("bob||bob@mail.example", "carl|bob|"), rows());
	}

	@Test
	void logonFailsOnWrongPasswordAndOnClosedPort() throws Exception {
		start(0);
		assertThrows(InvalidLogonException.class, () -> model.logon("localhost", server.getPort(), "root", "wrong"));
		assertFalse(model.isLoggedOn());
		// A refused logon leaves the same client logged off and able to log on again.
		final TelnetClient client = new TelnetClient("localhost", server.getPort());
		assertThrows(InvalidLogonException.class, () -> client.logon("root", "wrong"));
		// Refreshing after the refused logon also fails, showing the client stayed logged off.
		assertThrows(InvalidLogonException.class, client::refreshAccounts);
		// The server has no accounts yet, so the successful logon returns an empty array.
		assertEquals(0, client.logon("root", "root").length);

		final int closedPort;
		// The probe takes a free port and releases it on leaving the block, so connecting there is
		// expected to be refused.
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		assertThrows(IOException.class, () -> model.logon("localhost", closedPort, "root", "root"));
		assertFalse(model.isLoggedOn());
	}

	@Test
	void logoffEmptiesTableAndClientRefusesCalls() throws Exception {
		logon("bob");
		model.logoff();
		assertFalse(model.isLoggedOn());
		assertEquals(0, model.getRowCount());

		final TelnetClient client = otherClient();
		client.logoff();
		assertThrows(InvalidLogonException.class, client::refreshAccounts);
	}

	@Test
	void addAccountShowsRowAndRefusesExistingNameInStep() throws Exception {
		logon("carl", "bob");
		assertEquals(0, model.getAccountRow("bob"));
		assertEquals(1, model.getAccountRow("carl"));

		// After the refused duplicate, the next add still succeeds, so the client has read every
		// reply line and stays in step.
		assertThrows(NoSuchAccountException.class, () -> model.addAccount("bob", "pw"));
		model.addAccount("dave", "pw");
		assertEquals(List.of("bob||", "carl||", "dave||"), rows());
	}

	@Test
	void aliasIsSetClearedAndMustBeAnAccount() throws Exception {
		logon("bob", "carl");
		model.setAlias("carl", "bob");
		assertEquals(List.of("bob||", "carl|bob|"), rows());
		model.removeAlias("carl");
		assertEquals(List.of("bob||", "carl||"), rows());

		assertThrows(NoSuchAccountException.class, () -> model.setAlias("carl", "nobody"));
	}

	@Test
	void forwardingIsSetClearedAndMalformedAddressKeepsStep() throws Exception {
		logon("bob");
		model.setForwarding("bob", "bob@mail.example");
		assertEquals(List.of("bob||bob@mail.example"), rows());
		model.removeForwarding("bob");
		assertEquals(List.of("bob||"), rows());

		// The server answers a malformed address with two lines; the following add only works if
		// both were consumed.
		assertThrows(NoSuchAccountException.class, () -> model.setForwarding("bob", "no-address"));
		model.addAccount("carl", "pw");
		assertEquals(List.of("bob||", "carl||"), rows());
	}

	@Test
	void passwordIsSetAndVanishedAccountRereadsRows() throws Exception {
		logon("bob", "carl");
		model.setPassword("bob", "secret");

		final TelnetClient other = otherClient();
		assertThrows(NoSuchAccountException.class, () -> other.setPassword("nobody", "secret"));
		other.removeAccount("bob");
		// bob was removed by the other session, yet this call does not throw and the table is
		// reread, leaving only carl.
		model.setPassword("bob", "secret");
		assertEquals(List.of("carl||"), rows());
	}

	@Test
	void removeAccountTypedInCapitalsClearsAliasesPointingAtIt() throws Exception {
		logon("bob", "carl");
		model.setAlias("carl", "bob");
		// The capitalised name still removes bob, and carl's alias to bob disappears with it.
		model.removeAccount("Bob");
		assertEquals(List.of("carl||"), rows());

		assertThrows(NoSuchAccountException.class, () -> model.removeAccount("nobody"));
	}

	@Test
	void commandLineSequenceRunsToTheEnd() throws Exception {
		start(4555);
		final TelnetClient setup = otherClient();
		setup.addAccount("ppp", "pp");
		setup.addAccount("000", "00");

		final Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", "target/classes", "dk.norledor.james.telnetadmin.net.TelnetClientTest")
			.redirectErrorStream(true).start();
		// Reading all output before waitFor drains the merged stream, so the child cannot block on
		// a full pipe.
		final String output = new String(process.getInputStream().readAllBytes()).trim();
		assertEquals(0, process.waitFor(), output);
		// The expected last line is the reply to the sequence's final command.
		assertTrue(output.endsWith("Forwarding for ppp removed."), output);
	}
}
