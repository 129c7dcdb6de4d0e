package fr.m2m.capture.review.salvo;

/** Kinds of salvo. */
public enum ESalvoType {
    /**
     * ISalvo offers a view for each kind: standard, TFM and ATFM.
     */
    STANDARD,
    TFM,
    ATFM
}
