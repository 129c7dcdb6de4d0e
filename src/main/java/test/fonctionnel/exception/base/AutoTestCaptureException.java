/*
 * Abstract base for capture-category errors: each constructor only forwards to AutoTestException,
 * and getMessage prepends "[Capture Error]" to whatever message Throwable holds.
 */
package test.fonctionnel.exception.base;

public abstract class AutoTestCaptureException extends AutoTestException {
    public AutoTestCaptureException() {
        super();
    }

    public AutoTestCaptureException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public AutoTestCaptureException(String message, Throwable cause) {
        super(message, cause);
    }

    public AutoTestCaptureException(String message) {
        super(message);
    }

    public AutoTestCaptureException(Throwable cause) {
        super(cause);
    }

    /**
     * A null message, as from the no-argument constructor, yields "[Capture Error] null"; with the
     * cause-only constructor the text is cause.toString().
     */
    @Override
    public String getMessage() {
        return "[Capture Error] " + super.getMessage();
    }
}
