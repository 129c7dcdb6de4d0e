package fr.m2m.capture.review.specimen;

/** A weld bead. */
public interface IWeldBead {
    /**
     * A bead is described by these two sizes only, with no angle or shape.
     */
    double getHeight();

    double getLength();
}
