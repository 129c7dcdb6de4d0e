package fr.m2m.capture.review.gain;

/**
 * Declares no methods; a curve is only handled through this type.
 */
public interface IDacCurve {
/** DAC curve of one shot. */
}
