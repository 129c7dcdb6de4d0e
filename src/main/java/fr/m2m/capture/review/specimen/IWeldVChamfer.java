package fr.m2m.capture.review.specimen;

/** A V chamfer. */
public interface IWeldVChamfer extends IWeldChamfer {
    /**
     * A V chamfer has only an angle, on top of the height every chamfer has.
     */
    double getAngle();
}
