package fr.m2m.capture.review.transducer;

/** A flat wedge (delay line). */
public interface IFlatWedge extends IWedge {
    /**
     * There is no incident angle, unlike IAngledWedge, because the delay line is flat.
     */
    double getHeight();

    double getWidth();

    double getLWSpeed();
}
