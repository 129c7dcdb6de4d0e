/*
 * A weld given by two radii, an inner one and an outer one.
 */
package fr.m2m.capture.review.specimen;

/** A nozzle weld. */
public interface INozzleWeld extends IWeld {
    double getInnerRadius();

    double getOutterRadius();
}
