/*
 * Holds the emission and reception channel sets of one shot behind read-only views.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.IAperture;

import java.util.Collections;
import java.util.Set;

/**
 * Channels of one shot, as given (read only).
 */
public class ApertureDTO implements IAperture {

    private final Set<Integer> emmissionChannels;
    private final Set<Integer> receptionChannels;

    public ApertureDTO(Set<Integer> emmissionChannels, Set<Integer> receptionChannels) {
        // Wraps the given set without copying it, so later changes through the caller's reference
        // still show here. A null set fails at once with a NullPointerException.
        this.emmissionChannels = Collections.unmodifiableSet(emmissionChannels);
        this.receptionChannels = Collections.unmodifiableSet(receptionChannels);
    }

    @Override
    public Set<Integer> getEmmissionChannels() {
        return emmissionChannels;
    }

    @Override
    public Set<Integer> getReceptionChannels() {
        return receptionChannels;
    }
}
