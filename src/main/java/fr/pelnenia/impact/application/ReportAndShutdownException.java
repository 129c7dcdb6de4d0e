package fr.pelnenia.impact.application;

/**
 * This exception is raised when user ask to shutdown system programmatically with the generation of report.<br>
 * It optionally carries a flag telling whether the use ended with warnings.
 */
public class ReportAndShutdownException extends RuntimeException {
    private final boolean hasWarning;

    /**
     * Generate exception after use with report creation asked, without warning.
     */
    public ReportAndShutdownException() {
        // Default is no warning.
        this(false);
    }

    /**
     * Generate exception after use with report creation asked and warning flag.
     *
     * @param hasWarning true if the use ended with warnings
     */
    public ReportAndShutdownException(boolean hasWarning) {
        // The message includes the flag so logs show whether the use ended with warnings.
        super(String.format("User shutdown system with report generation ! hasWarning=%s", hasWarning));
        this.hasWarning = hasWarning;
    }

    /**
     * @return the warning flag passed at construction time.
     */
    public boolean hasWarning() {
        return hasWarning;
    }
}
