package fr.m2m.capture.review.transducer;

/** A single round element (mm). */
public interface ICircularDicing extends IElementDicing {
    /**
     * A round element has only a diameter, with no pitch or gap.
     */
    double getDiameter();
}
