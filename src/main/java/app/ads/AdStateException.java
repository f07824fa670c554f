/*
 * Unchecked IllegalStateException subtype built from a message and an underlying cause.
 */
package app.ads;

public final class AdStateException extends IllegalStateException {

    public AdStateException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
