/*
 * Abstract base for scenario-category errors, extended by the unknown action, field and parameter
 * type exceptions; constructors forward to AutoTestException unchanged.
 */
package test.fonctionnel.exception.base;

public abstract class AutoTestScenarioException extends AutoTestException {
    public AutoTestScenarioException() {
        super();
    }

    public AutoTestScenarioException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public AutoTestScenarioException(String message, Throwable cause) {
        super(message, cause);
    }

    public AutoTestScenarioException(String message) {
        super(message);
    }

    public AutoTestScenarioException(Throwable cause) {
        super(cause);
    }

    /**
     * Throwable builds getLocalizedMessage and toString from getMessage, so both show the
     * "[Scenario Error]" prefix; a null message reads "[Scenario Error] null".
     */
    @Override
    public String getMessage() {
        return "[Scenario Error] " + super.getMessage();
    }
}
