package fr.m2m.capture.review.transducer;

/** Wedge of a transducer (mm). */
public interface IWedge {
    double getLength();

    /**
     * Like the length, this offset is in mm along the wedge.
     */
    double getBeamExitOffset();

    IAngledWedge asAngledWedge();

    IFlatWedge asFlatWedge();
}
