package fr.pelnenia.impact.presenter.controle.rapport;

/**
 * Impact rapport exception.
 */
public class ImpactRapportException extends RuntimeException {

    /**
     * Creates a new instance of {@code ImpactRapportException} without detail message.
     */
    public ImpactRapportException() {
        super();
    }

    /**
     * Constructs an instance of {@code ImpactRapportException} with the specified detail message.
     *
     * @param e the detail message.
     */
    public ImpactRapportException(String e) {
        super(e);
    }

    /**
     * Throw an exception from another one.
     * It keeps the old exception details.
     *
     * @param e the original exception.
     */
    public ImpactRapportException(Throwable e) {
        // Keeps the original exception as the cause, and the message is taken from that cause.
        super(e);
    }
}
