package fr.m2m.capture.review.transducer;

import java.util.List;

/** Gain (dB) per element of a probe. */
public interface IElementBalancing {
    /**
     * Gains are in dB and listed per element; IProbe gives the element to channel map.
     */
    List<Double> getGains();
}
