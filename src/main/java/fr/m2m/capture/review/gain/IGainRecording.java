package fr.m2m.capture.review.gain;

/**
 * Declares no methods, so no recorded change can be read through it.
 */
public interface IGainRecording {
/** Recorded gain changes of a salvo. */
}
