package fr.m2m.capture.review.transducer;

/** Point of the transducer its position refers to. */
public enum ETransducerReference {
    /**
     * ITransducer.getReference gives one of these points for each transducer.
     */
    FRONT,
    BEAM_EXIT_POINT,
    BACK
}
