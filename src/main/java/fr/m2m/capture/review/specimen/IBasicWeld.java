/*
 * A weld with top and bottom chamfers, symmetry, orientation, gap and heat affected zone.
 */
package fr.m2m.capture.review.specimen;

/** A butt weld. */
public interface IBasicWeld extends IWeld {
    IWeldChamfer getTopChamfer();

    IWeldChamfer getBottomChamfer();

    EWeldSymmetry getSymmetry();

    EWeldOrientation getOrientation();

    double getGap();

    IHaz getHaz();
}
