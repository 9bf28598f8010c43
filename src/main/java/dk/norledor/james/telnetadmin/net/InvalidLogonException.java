/*
 * Checked exception for logon failures; each constructor passes its message and cause, where
 * given, straight to Exception.
 */
package dk.norledor.james.telnetadmin.net;

public class InvalidLogonException extends Exception {

    public InvalidLogonException() {
        super();
    }

    public InvalidLogonException(String message) {
        super(message);
    }

    public InvalidLogonException(Throwable cause) {
        super(cause);
    }

    public InvalidLogonException(String message, Throwable cause) {
        super(message, cause);
    }
}
