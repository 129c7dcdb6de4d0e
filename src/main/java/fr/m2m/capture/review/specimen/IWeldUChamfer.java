package fr.m2m.capture.review.specimen;

/** A U chamfer. */
public interface IWeldUChamfer extends IWeldChamfer {
    /**
     * A U chamfer adds a radius to the angle that a V chamfer has.
     */
    double getAngle();

    double getRadius();
}
