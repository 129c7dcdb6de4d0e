/*
 * Root unchecked exception for the auto-test errors; each constructor forwards to the matching
 * RuntimeException constructor, so callers need not declare it.
 */
package test.fonctionnel.exception.base;

public class AutoTestException extends RuntimeException {
    public AutoTestException() {
        super();
    }

    /**
     * Passing false for enableSuppression or writableStackTrace turns off suppressed exceptions or
     * stack trace capture.
     */
    public AutoTestException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public AutoTestException(String message, Throwable cause) {
        super(message, cause);
    }

    public AutoTestException(String message) {
        super(message);
    }

    /**
     * Per Throwable, the message becomes cause.toString(), or null when cause is null.
     */
    public AutoTestException(Throwable cause) {
        super(cause);
    }
}
