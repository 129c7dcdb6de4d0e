package fr.m2m.capture.review.gain;

/**
 * Declares no methods; a curve is only handled through this type.
 */
public interface ITcgCurve {
/** TCG curve of one shot. */
}
