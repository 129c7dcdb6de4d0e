package fr.m2m.capture.review.gain;

/**
 * Declares no methods, so no DGS setting can be read through it.
 */
public interface IDgs {
/** DGS (AVG) settings of a salvo. */
}
