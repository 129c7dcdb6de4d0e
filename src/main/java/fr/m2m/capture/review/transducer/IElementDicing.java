package fr.m2m.capture.review.transducer;

/** Element layout of a probe. */
public interface IElementDicing {
    /**
     * Both layouts share this count; the as... views give each layout's own details.
     */
    int getElementCount();

    IRectangularDicing asRectangularDicing();

    ICircularDicing asCircularDicing();
}
