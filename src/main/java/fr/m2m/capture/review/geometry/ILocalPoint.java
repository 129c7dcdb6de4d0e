package fr.m2m.capture.review.geometry;

/** A point in the local frame (mm). */
public interface ILocalPoint {
    /**
     * Coordinates in mm along the three axes of the local frame.
     */
    double getX();

    double getY();

    double getZ();
}
