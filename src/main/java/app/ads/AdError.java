/*
 * Error value built only through static factories taking a code and, optionally, a throwable
 * cause.
 */
package app.ads;

public final class AdError {

    private AdError(String code, Throwable cause) {
    }

    public static AdError of(String code) {
        return new AdError(code, null);
    }

    public static AdError withCause(String code, Throwable cause) {
        return new AdError(code, cause);
    }

}
