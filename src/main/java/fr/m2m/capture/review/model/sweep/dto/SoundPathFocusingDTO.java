/*
 * Holds a single sound path distance as the focusing of a shot.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.IFocusing;

/**
 * Focusing at a given sound path (mm).
 */
public class SoundPathFocusingDTO implements IFocusing {

    private final double soundPath;

    /**
     * Any value is accepted, including zero or a negative one.
     */
    public SoundPathFocusingDTO(double soundPath) {
        this.soundPath = soundPath;
    }

    public double getSoundPath() {
        return soundPath;
    }
}
