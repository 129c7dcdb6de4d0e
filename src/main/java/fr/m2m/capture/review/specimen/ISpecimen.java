/*
 * Joins a specimen's geometry, its material and its weld.
 */
package fr.m2m.capture.review.specimen;

/** The inspected specimen. */
public interface ISpecimen {
    IGeometry getGeometry();

    IMaterial getMaterial();

    IWeld getWeld();
}
