/*
 * A T weld whose chamfers and beads are given separately for the left and right sides.
 */
package fr.m2m.capture.review.specimen;

/** A T weld. */
public interface ITeeWeld extends IWeld {
    IWeldChamfer getLeftChamfer();

    IWeldChamfer getRightChamfer();

    IWeldBead getLeftBead();

    IWeldBead getRightBead();
}
