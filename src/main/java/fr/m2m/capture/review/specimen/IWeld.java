package fr.m2m.capture.review.specimen;

/** Weld of the specimen. */
public interface IWeld {
    /**
     * One accessor per weld kind, so callers can reach each kind's details without casts.
     */
    IBasicWeld asBasicWeld();

    ITeeWeld asTeeWeld();

    INozzleWeld asNozzleWeld();
}
