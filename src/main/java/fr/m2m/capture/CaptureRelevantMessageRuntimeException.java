package fr.m2m.capture;

/**
 * Runtime error whose message is meant to be reported as is (to the user or in test reports).
 */
public class CaptureRelevantMessageRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The message is shown unchanged, so it must make sense to its reader.
     */
    public CaptureRelevantMessageRuntimeException(String message) {
        super(message);
    }
}
