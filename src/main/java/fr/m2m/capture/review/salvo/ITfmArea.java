package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.geometry.ILocalPoint;

/** Area of a TFM image (mm). */
public interface ITfmArea {
    ILocalPoint getTopLeftPoint();

    double getWidth();

    double getHeight();

    /**
     * Lengths and steps are in mm; the top left point places the area.
     */
    double getSkew();

    double getHorizontalStep();

    double getVerticalStep();
}
