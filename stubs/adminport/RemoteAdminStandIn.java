/*
 * STAND-IN for the mail server's remote admin port (a line-based text service, 4555 by default).
 * It is not the mail server: it only answers the commands net.TelnetClient sends, with the line
 * counts TelnetClient reads, and keeps the accounts in memory for the life of the process.
 *
 * Start: java stubs/adminport/RemoteAdminStandIn.java [port] [adminId] [adminPassword]
 * (defaults 4555, root, root). It listens on the loopback address only.
 */
package adminport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteAdminStandIn implements Runnable {

	/** One account's stored values; an empty string means none is set. */
	private static class Entry {
		String password;
		String alias = "";
		String forwarding = "";

		Entry(final String password) {
			this.password = password;
		}
	}

	private final ServerSocket listener;
	private final String adminId;
	private final String adminPassword;
	// Shared by all connections; every command runs while holding its lock.
	private final Map<String, Entry> accounts = new LinkedHashMap<>();

	/**
	 * Binds the loopback address at once; port 0 takes a free port (see getPort).
	 */
	public RemoteAdminStandIn(final int port, final String adminId, final String adminPassword)
		throws IOException {
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.adminId = adminId;
		this.adminPassword = adminPassword;
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/**
	 * Accepts connections until close, each served on its own thread.
	 */
	public void run() {
		try {
			while (true) {
				final Socket socket = listener.accept();
				final Thread t = new Thread(() -> serve(socket));
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException x) {
			// The listener was closed: stop accepting.
		}
	}

	public void close() throws IOException {
		listener.close();
	}

	private void serve(final Socket socket) {
		try (socket) {
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			final PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println("Mail server remote administration (stand-in)");
			out.println();
			out.println("Please enter your login and password");
			final String id = in.readLine();
			out.println("Password:");
			final String pw = in.readLine();
			if (!adminId.equals(id) || !adminPassword.equals(pw)) {
				out.println("Login failed for " + id);
				out.println();
				return;
			}
			out.println("Welcome " + id + ". Accounts can now be administered.");
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
				final String[] words = line.trim().split(" +");
				synchronized (accounts) {
					answer(words, out);
				}
			}
		} catch (IOException x) {
			// The client went away; nothing more to answer.
		}
	}

	private void answer(final String[] w, final PrintWriter out) {
		final String cmd = w[0];
		final Entry user = w.length > 1 ? accounts.get(w[1]) : null;
		if (cmd.equals("listusers") && w.length == 1) {
			out.println("Existing accounts " + accounts.size());
			for (String name : accounts.keySet()) {
				out.println("user: " + name);
			}
		} else if (cmd.equals("adduser") && w.length == 3) {
			if (user != null) {
				out.println("User " + w[1] + " already exists");
				out.println("Account " + w[1] + " was not added");
			} else {
				accounts.put(w[1], new Entry(w[2]));
				out.println("User " + w[1] + " added");
			}
		} else if (cmd.equals("deluser") && w.length == 2) {
			if (user == null) {
				out.println("User " + w[1] + " does not exist");
			} else {
				accounts.remove(w[1]);
				out.println("User " + w[1] + " deleted");
			}
		} else if (w.length == 3 && (cmd.equals("setpassword") || cmd.equals("setalias") || cmd.equals("setforwarding"))) {
			if (user == null) {
				out.println("No such user " + w[1]);
			} else if (cmd.equals("setpassword")) {
				user.password = w[2];
				out.println("Password for " + w[1] + " reset");
			} else if (cmd.equals("setalias") && !accounts.containsKey(w[2])) {
				out.println("Alias unknown to server: create user " + w[2] + " first");
			} else if (cmd.equals("setalias")) {
				user.alias = w[2];
				out.println("Alias for " + w[1] + " set to: " + w[2]);
			} else if (!w[2].matches("[^@]+@[^@]+")) {
				out.println("Parse exception: " + w[2] + " is not of the form local@domain");
				out.println("Forwarding for " + w[1] + " not set");
			} else {
				user.forwarding = w[2];
				out.println("Forwarding for " + w[1] + " set to: " + w[2]);
			}
		} else if (w.length == 2 && (cmd.equals("unsetalias") || cmd.equals("unsetforwarding"))) {
			if (user == null) {
				out.println("No such user " + w[1]);
			} else if (cmd.equals("unsetalias")) {
				user.alias = "";
				out.println("Alias for " + w[1] + " unset");
			} else {
				user.forwarding = "";
				out.println("Forwarding for " + w[1] + " unset");
			}
		} else if (w.length == 2 && (cmd.equals("showalias") || cmd.equals("showforwarding"))) {
			final String value = user == null ? "" : cmd.equals("showalias") ? user.alias : user.forwarding;
			if (value.isEmpty()) {
				out.println("No " + cmd.substring(4) + " set for " + w[1]);
			} else {
				out.println("Current " + cmd.substring(4) + " for " + w[1] + " is: " + value);
			}
		} else {
			out.println("Unknown command or wrong number of arguments: " + String.join(" ", w));
		}
	}

	public static void main(String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 4555;
		final RemoteAdminStandIn server = new RemoteAdminStandIn(port,
			args.length > 1 ? args[1] : "root", args.length > 2 ? args[2] : "root");
		System.out.println("Stand-in remote admin port listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
		server.run();
	}
}
