package dk.norledor.james.telnetadmin.net;

/**
 * Thrown when an operation needs a logon state the client is not in, or when the server rejects
 * the credentials.
 */
public class InvalidLogonException extends Exception {

    public InvalidLogonException() {
        super();
    }

    public InvalidLogonException(String arg0) {
        super(arg0);
    }

    public InvalidLogonException(Throwable arg0) {
        super(arg0);
    }

    public InvalidLogonException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }
}
