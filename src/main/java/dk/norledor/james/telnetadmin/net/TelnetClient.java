package dk.norledor.james.telnetadmin.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * <p>
 * TelnetClient provides a connection to the admin interface of a JAMES mail server.
 * </p>
 */
public class TelnetClient {

	// MX-Server commands for administration
	private static final String LISTUSERS_CMD = "listusers";
	private static final String ADDUSER_CMD = "adduser ";
	private static final String DELUSER_CMD = "deluser ";
	private static final String SETPASSWORD_CMD = "setpassword ";
	private static final String SETALIAS_CMD = "setalias ";
	private static final String UNSETALIAS_CMD = "unsetalias ";
	private static final String SHOWALIAS_CMD = "showalias ";

	private static final String SETFORWARDING_CMD = "setforwarding ";
	private static final String UNSETFORWARDING_CMD = "unsetforwarding ";
	private static final String SHOWFORWARDING_CMD = "showforwarding ";

	private String host;
	private int port;
	private String adminID;
	private String password;
	
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;
	
	private int numAccounts;
	private Account[] accounts;
	
    /**
     * Creates a new TelnetClient for logging on to a specific JAMES server
     * 
     * @param host Domain name or IP or the JAMES mail server
     * @param port The (TCP) port to use for administration. JAMES default for this is 4555.
     */
	public TelnetClient(final String host, final int port) {
		this.host = host;
		this.port = port;
		password = "";
		adminID = "";
	}
	
    /**
     * Logon to JAMES server (TelnetClient must not be logged on prior to this call).
     * @return A list of users (Account objects) on the server
     * 
     * @throws InvalidLogonException If already logged on or if supplied credentials are invalid
     * @throws UnknownHostException If the mail server cannot be resolved
     * @throws IOException Possibly some transient I/O errors
     */
	public Account[] logon(final String uid, final String pw)
		throws IOException, UnknownHostException, InvalidLogonException {
		// An empty adminID is the only marker of being logged off, so logging on with an empty uid
		// leaves the client logged off.
		if (!adminID.equals("")) {
			throw new InvalidLogonException("Already logged on.");
		}
		adminID = uid;
		password = pw;
		// Each operation opens its own connection and closes it afterwards; the stored credentials
		// are resent on every connect. Refused credentials leave the client logged off.
		try {
			connect();
		} catch (InvalidLogonException x) {
			logoff();
			throw x;
		}
		refresh();
		disconnect();
		return accounts;
	}

	/**
	 * Logoff from the current mail server
	 */
	public void logoff() {
		// The credentials are cleared and a socket left open by an earlier call that threw is
		// closed; the cached accounts and count stay as they were.
		password = "";
		adminID = "";
		if (socket != null) {
			try {
				disconnect();
			} catch (IOException x) {
				// disconnect clears the fields even when closing fails.
			}
		}
	}
	
	/**
	 * Returns the number of accounts on the JAMES mail server
	 * 
     * @throws InvalidLogonException If not logged on
	 */
	public int countAccounts()
		throws InvalidLogonException {
		checkLoggedOn();
		// Returns the count from the last refresh without contacting the server.
		return numAccounts;
	}
	
	/**
	 * Fetches a fresh list of accounts from the server
	 * @return The current list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
	 */
	public Account[] refreshAccounts()
		throws InvalidLogonException, IOException {
		checkLoggedOn();
		connect();
		refresh();
		disconnect();
		return accounts;
	}
	
	/**
	 * Resets the password for a particular user.
	 * @param name The username of the user
	 * @param password The new password for the user
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public void setPassword(final String name, final String password)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		// Names are trimmed and lowercased before sending, and nothing escapes spaces, so a value
		// containing a space splits into extra arguments.
		sendLine(SETPASSWORD_CMD + name.trim().toLowerCase() + " " + password.trim());
		String reply = in.readLine();
		// When this throws, disconnect is skipped, so the socket stays open and connect reuses it
		// on the next call, until logoff closes it.
		if (reply.startsWith("No such")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		disconnect();
	}
	
	/**
	 * Adds an account to the JAMES mail server.
	 * @param name The username
	 * @param password The users password
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public Account[] addAccount(final String name, final String password)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(ADDUSER_CMD + name.trim().toLowerCase() + " " + password.trim());
		String reply = in.readLine();
		// This reply is followed by one more line, which must be consumed before the next command
		// or every later reply would be read one line late.
		if (reply.endsWith("exists")) {
			try {
				throw new NoSuchAccountException("Account " + name +  " already exists");
			} finally {
				// Dummy read the following "User Added" - otherwise it'll haunt us later
				in.readLine();
			}
		}
		refresh();
		disconnect();
		return accounts;
	}
	
	/**
	 * Removes an account from the JAMES mail server.
	 * @param name The username
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 * @throws NoSuchAccountException If the account does not exist
	 */
	public Account[] removeAccount(final String name)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(DELUSER_CMD + name.trim().toLowerCase());
		String reply = in.readLine();
		// Matches "exist" with no trailing s, unlike the "exists" check in addAccount.
		if (reply.endsWith("exist")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		refresh();
		disconnect();
		
		// Also remove any alias of other accounts pointing to the deleted account
		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i].getAlias().equals(name.trim().toLowerCase())) {
				removeAlias(accounts[i].getName());
			}
		}
		return accounts;
	}

	/**
	 * Set mail forwarding from one account to another.
	 * The forwarding will be to the domain this client is connected to.
	 * @param name The username
	 * @param alias The aliasing name of the account
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public Account[] setAlias(final String name, final String alias)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(SETALIAS_CMD + name.trim().toLowerCase() + " " + alias.trim().toLowerCase());
		String reply = in.readLine();
		if (reply.startsWith("No such")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		// An unknown alias target is reported with the same exception type as an unknown account.
		if (reply.startsWith("Alias unknown")) {
			throw new NoSuchAccountException("Account " + alias +  " does not exist");
		}
		refresh();
		disconnect();
		return accounts;
	}
	
	/**
	 * Unsets account aliasing.
	 * @param name The username
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public Account[] removeAlias(final String name)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(UNSETALIAS_CMD + name.trim().toLowerCase());
		String reply = in.readLine();
		if (reply.startsWith("No such")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		refresh();
		disconnect();
		return accounts;
	}

	/**
	 * Set mail forwarding from an account to a mail address.
	 * @param name The username
	 * @param fwd The mail address to where mail to 'name' should be forwarded
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public Account[] setForwarding(final String name, final String fwd)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(SETFORWARDING_CMD + name.trim().toLowerCase() + " " + fwd.trim().toLowerCase());
		String reply = in.readLine();
		if (reply.startsWith("No such")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		// A malformed address produces a second reply line that must be consumed so the stream
		// stays in step.
		if (reply.startsWith("Parse exception")) {
			try {
				throw new NoSuchAccountException("Malformed mail address: " + fwd);
			} finally {
				// Dummy read the following "Forwarding for ....." - otherwise it'll haunt us later
				in.readLine();
			}
		}
		refresh();
		disconnect();
		return accounts;
	}
	
	/**
	 * Unsets account forwarding.
	 * @param name The username
	 * @return The new (currently valid) list of accounts on the server
	 * 
     * @throws InvalidLogonException If not logged on or if supplied credentials are invalid
     * @throws IOException Possibly some transient I/O errors
	 */
	public Account[] removeForwarding(final String name)
		throws IOException, InvalidLogonException, NoSuchAccountException {
		checkLoggedOn();
		connect();
		sendLine(UNSETFORWARDING_CMD + name.trim().toLowerCase());
		String reply = in.readLine();
		if (reply.startsWith("No such")) {
			throw new NoSuchAccountException("Account " + name +  " does not exist");
		}
		refresh();
		disconnect();
		return accounts;
	}

	/**
	 * A simple check to makes certain we are logged on before sending any commands.
	 */
	private void checkLoggedOn()
		throws InvalidLogonException {
		if (adminID.equals("")) {
			throw new InvalidLogonException("Please check your logon/logoff sequence.");
		}
	}
	
	/**
	 * Refreshes the cache of account objects and their associated alias and forwarding info
	 */
	private void refresh()
		throws IOException, InvalidLogonException {
		String reply;

		// Get the users using the command "listusers"
		sendLine(LISTUSERS_CMD);
		reply = in.readLine();

		// The first line ends with the number of accounts
		numAccounts = Integer.parseInt(reply.substring(reply.lastIndexOf(" ") + 1));
		accounts = new Account[numAccounts];
		// Reads exactly numAccounts lines, and the last word of each line becomes the account
		// name.
		for (int i=0; i < numAccounts; i++) {
			// Each following line ends with a username
			reply = in.readLine();
			accounts[i] = new Account(reply.substring(reply.lastIndexOf(" ") + 1));
		}
		
		// Get the alias and forwarding for all accounts and add them
		for (int i=0; i < numAccounts; i++) {
			sendLine(SHOWALIAS_CMD + accounts[i]);
			reply = in.readLine();
			if (reply.startsWith("Current")) {
				accounts[i].setAlias(reply.substring(reply.lastIndexOf(" ") + 1));
			}
			sendLine(SHOWFORWARDING_CMD + accounts[i]);
			reply = in.readLine();
			if (reply.startsWith("Current")) {
				accounts[i].setForwarding(reply.substring(reply.lastIndexOf(" ") + 1));
			}
		}
		
		// Sort accounts
		Arrays.sort(accounts);
	}
	
	/**
	 * Sends a line to the remote server. It is assumed that no default server prompt
	 * are sent after sending a command - JAMES appears to behave so anyway.
	 * @param cmd The command line to send
	 */
	private void sendLine(final String cmd) {
		// The flush sends the command at once, since every caller then blocks reading the reply.
		out.println(cmd);
		out.flush();
	}
	
	private void connect()
		throws IOException, InvalidLogonException {
		// Skips the login when a socket is still open from an earlier call that threw before
		// disconnecting.
		if (socket == null) {
			socket = new Socket(host, port);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream());
		
			// The banner and login prompts must be read in this exact order; any extra or missing
			// line leaves every later reply shifted by one.
			in.readLine(); // Eat banner
			in.readLine(); // Eat blank
			in.readLine(); // Eat "Enter ..."
			sendLine(adminID);
			in.readLine(); // Eat "PASSWORD"
			sendLine(password);
			// Only an exact "Login failed for <id>" line counts as a failure; any other reply is
			// taken as a successful login.
			if (("Login failed for " + adminID).equals(in.readLine())) {
				in.readLine(); // Eat blank line
				// The socket is closed here, so the next connect logs in again.
				disconnect();
				throw new InvalidLogonException("Invalid userID and/or password");
			}
		}
	}
	
	private void disconnect()
		throws IOException {
		// The fields are cleared even if closing fails, so the next connect always opens a new
		// socket.
		try {
			// "quit" is written before the reader is closed, since closing the reader closes the
			// socket; the writer and socket are closed after it.
			out.println("quit");
			out.flush();
			in.close();
			out.close();
			socket.close();
		} finally {
			in = null;
			out = null;
			socket = null;
		}
	}
}
