/*
 * Runs a fixed admin sequence against a JAMES server on localhost port 4555: log on, list
 * accounts, then remove, add and modify account ppp. Each exception type ends the run with its own
 * exit code (10, 20, 30, 40), and a full run exits with 0.
 */
package dk.norledor.james.telnetadmin.net;

import java.io.IOException;
import java.net.UnknownHostException;

public class TelnetClientTest {

	public static void main(String[] args) {
	TelnetClient tc = new TelnetClient("localhost", 4555);
	try {
		// logon already fetches the account list, so countAccounts reports that cached count
		// without contacting the server.
		tc.logon("root", "root");
		System.out.println("Number of users: " + tc.countAccounts());
		Account[] users = tc.refreshAccounts();
		System.out.println("Usernames:");
		for (int i = 0; i < users.length; i++) {
			System.out.println("\t" + users[i] + "\t\t" + users[i].getAlias() + "\t" + users[i].getForwarding());
		}
		// On a first run "ppp" does not exist yet; the sequence goes on and adds it.
		try {
			tc.removeAccount("ppp");
			System.out.println("Account ppp removed.");
		} catch (NoSuchAccountException x) {
			System.out.println("Account ppp did not exist.");
		}
		// Without the earlier removal, adding an existing ppp would throw NoSuchAccountException
		// and exit with code 40.
		tc.addAccount("ppp", "pp");
		System.out.println("Account ppp added.");
		tc.setPassword("ppp", "ppp");
		System.out.println("Password reset for ppp.");
		tc.setAlias("ppp", "000");
		System.out.println("Alias for ppp set to 000.");
		tc.removeAlias("ppp");
		System.out.println("Alias for ppp removed.");
		tc.setForwarding("ppp", "user@mail.example");
		System.out.println("Forwarding for ppp set to user@mail.example.");
		tc.removeForwarding("ppp");
		System.out.println("Forwarding for ppp removed.");
		} catch (UnknownHostException x) {
			System.err.println("Couldn't find host:\n\t" + x);
			System.exit(10);
		} catch (IOException x) {
			System.err.println("Error doing i/o:\n\t" + x);
			System.exit(20);
		} catch (InvalidLogonException x) {
			System.err.println("Couldn't logon:\n\t" + x);
			System.exit(30);
		} catch (NoSuchAccountException x) {
			System.err.println("Account does not exist:\n\t" + x);
			System.exit(40);
		}
		// Reached only when no exception occurred, since each handler exits first.
		tc.logoff();
		System.exit(0);
	}
}
