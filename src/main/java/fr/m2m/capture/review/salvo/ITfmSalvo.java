/*
 * Adds to a salvo the image area, propagation mode and recording of TFM.
 */
package fr.m2m.capture.review.salvo;

/** A TFM salvo. */
public interface ITfmSalvo extends ISalvo {
    ITfmArea getArea();

    ETfmMode getMode();

    ITfmRecording getRecording();
}
