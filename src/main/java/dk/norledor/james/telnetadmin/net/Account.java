/*
 * Holds one mail user's name plus the alias and forwarding read from the server; both start as
 * empty strings, and their package-private setters let only code in this package fill them.
 */
package dk.norledor.james.telnetadmin.net;

public class Account implements Comparable {
	private String name;
	private String alias;
	private String forwarding;
	
	public Account(final String user) {
		name = user;
		forwarding = "";
		alias = "";
	}
	
	public String getName() {
		return name;
	}
	
	public String getAlias() {
		return alias;
	}
	
	public String getForwarding() {
		return forwarding;
	}
	
    void setAlias(final String newAlias) {
		alias = newAlias;
	}
	
    void setForwarding(final String newForwarding) {
		forwarding = newForwarding;
	}
	
	public String toString() {
		return name;
	}
	
	// The Account class implements Comparable (for easy sorting) on string values
	@Override
	public int compareTo(Object obj) {
		// Orders by name ignoring case, so "Bob" sorts before "carl"; any non-Account argument
		// throws ClassCastException.
		final Account that = (Account)obj;
		return this.toString().compareToIgnoreCase(that.toString());
	}
}
