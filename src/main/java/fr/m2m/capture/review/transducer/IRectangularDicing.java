/*
 * Declares a grid of elements by count, pitch and gap along the longitudinal and transversal
 * directions.
 */
package fr.m2m.capture.review.transducer;

/** Elements on a grid (mm). */
public interface IRectangularDicing extends IElementDicing {
    int getLongitudinalElementCount();

    double getLongitudinalPitch();

    double getLongitudinalGap();

    int getTransversalElementCount();

    double getTransversalPitch();

    double getTransversalGap();
}
