/*
 * Adds the TCG, DAC, DGS, recording and beam-balancing settings to the three gain values of
 * IGainData.
 */
package fr.m2m.capture.review.gain;

import fr.m2m.capture.review.data.gain.IGainData;

/** Gain settings of a salvo. */
public interface IGain extends IGainData {
    ITcg getTcg();

    IDac getDac();

    IDgs getDgs();

    IGainRecording getRecording();

    IBeamBalancing getBeamBalancing();
}
