package fr.m2m.capture.review.specimen;

/** A chamfer of a weld. */
public interface IWeldChamfer {
    /**
     * Every chamfer kind has this height; the angle and radius belong to the subtypes.
     */
    double getHeight();

    IWeldVChamfer asVChamfer();

    IWeldUChamfer asUChamfer();

    IWeldMultiChamfer asMultiChamfer();
}
