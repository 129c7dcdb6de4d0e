package fr.m2m.capture.review.salvo;

/** Form of the recorded signals. */
public enum ESignalForm {
    /**
     * Read per salvo through IDigitization.getSignalForm.
     */
    WAVE,
    RECTIFIED,
    ENVELOPE
}
