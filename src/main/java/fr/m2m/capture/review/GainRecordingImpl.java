/*
 * Gives the analogue, digital and adjustment gains recorded for one trigger of a salvo, read
 * through a GainDataPartBuffer built on the salvo's frame access. getGain reloads the buffer only
 * when the requested trigger differs from the one it already holds. It then copies the three
 * floats into a new IGainData, so a later read of another trigger does not change an object
 * already returned.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.capture.review.gain.IGainRecording;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.GainDataPartBuffer;

import java.io.IOException;
import java.util.Set;

/**
 * Gains recorded with each trigger of a salvo.
 */
public class GainRecordingImpl implements IGainRecording {

    private final Set<Integer> triggerIds;
    private final GainDataPartBuffer gainDataPartBuffer;

    public GainRecordingImpl(int salvoId, IFrameAccess frameAccess, Set<Integer> triggerIds) {
        this.triggerIds = triggerIds;
        this.gainDataPartBuffer = new GainDataPartBuffer(frameAccess, salvoId);
    }

    /**
     * Returns the set given to the constructor itself, so changes the caller makes to it are seen
     * here.
     */
    public Set<Integer> getTriggerIds() {
        return triggerIds;
    }

    /**
     * @return the gains recorded with the trigger (read again for each call)
     */
    public IGainData getGain(int triggerId) throws IOException {
        // The shared buffer keeps the last frame read: getGain(5) twice reads the file once, then
        // getGain(6) reads again.
        if (triggerId != gainDataPartBuffer.getCurrentFrameId()) {
            gainDataPartBuffer.read(triggerId);
        }
        // The values are taken from the buffer now, because the next call for another trigger
        // overwrites the buffer's current frame.
        final IFrameExtractor.IGain gain = gainDataPartBuffer.getCurrentFrameData();
        final float analogical = gain.getGainAna();
        final float digital = gain.getGainNum1();
        final float adjustment = gain.getGainNum2();
        return new IGainData() {
            @Override
            public float getAnalogicalGain() {
                return analogical;
            }

            @Override
            public float getDigitalGain() {
                return digital;
            }

            @Override
            public float getAdjustmentGain() {
                return adjustment;
            }
        };
    }
}
