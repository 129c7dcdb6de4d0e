package fr.m2m.capture.review.gain;

import java.util.List;

/** Beam balancing of a salvo: one gain (dB) per shot. */
public interface IBeamBalancing {
    /**
     * Index i holds the gain in dB of shot i.
     */
    List<Double> getGains();
}
