package dk.norledor.james.telnetadmin.net;

/**
 * Thrown when the server reports an unknown account; it is also reused for an account that already
 * exists and for a malformed forwarding address.
 */
public class NoSuchAccountException extends Exception {

    public NoSuchAccountException() {
        super();
    }

    public NoSuchAccountException(String arg0) {
        super(arg0);
    }

    public NoSuchAccountException(Throwable arg0) {
        super(arg0);
    }

    public NoSuchAccountException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }
}
