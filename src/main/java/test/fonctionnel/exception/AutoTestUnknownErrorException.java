/*
 * Reports an unexpected failure while executing one carnet line, as a capture-category error whose
 * message is prefixed with "[Capture Error]".
 */
package test.fonctionnel.exception;

import test.fonctionnel.exception.base.AutoTestCaptureException;

public class AutoTestUnknownErrorException extends AutoTestCaptureException {
    /**
     * Keeps the triggering throwable as the cause so its stack trace stays attached.
     */
    public AutoTestUnknownErrorException(int lineIdx, String carnetLine, Throwable t) {
        super("Unknown error during execution of {" + carnetLine + "} at line " + lineIdx, t);
    }

    public AutoTestUnknownErrorException(int lineIdx, String carnetLine) {
        super("Unknown error during execution of {" + carnetLine + "} at line " + lineIdx);
    }
}
