package fr.m2m.capture.review.sweep;

import java.util.Set;

/** Channels fired and received by a shot. */
public interface IAperture {
    /**
     * These are channel numbers; IProbe maps element numbers to channel numbers.
     */
    Set<Integer> getEmmissionChannels();

    Set<Integer> getReceptionChannels();
}
