/*
 * Checked exception for account failures; the client also throws it when an account already exists
 * or a forwarding address is malformed.
 */
package dk.norledor.james.telnetadmin.net;

public class NoSuchAccountException extends Exception {

    public NoSuchAccountException() {
        super();
    }

    public NoSuchAccountException(String message) {
        super(message);
    }

    public NoSuchAccountException(Throwable cause) {
        super(cause);
    }

    public NoSuchAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}
