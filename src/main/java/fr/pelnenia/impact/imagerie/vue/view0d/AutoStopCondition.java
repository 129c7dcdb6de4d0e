/*
 * Decides when acquisition should stop automatically. It turns encoder values and a time into a
 * position on the first axis. It returns true once, on the call where that position first goes
 * beyond the axis's last position after having been at or before it. The same edge detector is fed
 * either by the frame reader's current encoders or by a trigger's coder values, and both share one
 * stored flag.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.hal.IAutoStopCondition;
import fr.m2m.hal.access.IFrameExtractor;

public class AutoStopCondition implements IAutoStopCondition {

    /**
     * Whether the previous check found the position at or before the last position; it starts
     * false, so the first call never returns true.
     */
    private boolean lastPositionInInspectionRange = false;
    private final IImmutableModelImpact immutableModel;

    public AutoStopCondition(IImmutableModelImpact immmutableModel) {
        this.immutableModel = immmutableModel;
    }

    /**
     * Reads encoders and time from the application's frame reader manager, which must be a
     * FrameReaderManager for the cast to succeed.
     */
    public boolean isAutoStopConditionReached() {
        FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
        int[] encoders = frm.getEncoders();
        float time = frm.getTime();
        return isAutoStopConditionReached(encoders, time);
    }

    private boolean isAutoStopConditionReached(int [] encoders , float time){
        IPositionExtractor positionExtractor = this.immutableModel.getFirstAxisPositionExtractor();
        final IntArrayList valueList = new IntArrayList(encoders);
        final double position = positionExtractor.getPosition(time, valueList);
        IAxisPositionAccessor axisPositionAccessor = this.immutableModel.getFirstAxisPositionAccessor();
        // In range means at or before the axis's last position. With a last position of 100,
        // positions 90, 100, 101 and 102 give false, false, true and false.
        boolean currentPostionInInspectionRange = position <= axisPositionAccessor.getLastPosition();

        // The flag is updated on both branches, so a stop is reported only on the crossing itself.
        if (this.lastPositionInInspectionRange && !currentPostionInInspectionRange) {
            this.lastPositionInInspectionRange = currentPostionInInspectionRange;
            return true;
        } else {
            this.lastPositionInInspectionRange = currentPostionInInspectionRange;
            return false;
        }
    }

    public boolean isAutoStopConditionReached(IFrameExtractor.ITrigger trigger) {
        int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
        // The array is sized by the platform's maximum coder count.
        EncodersAccessor encodersAccessor = new EncodersAccessor(coderCount);
        int[]encoders = encodersAccessor.getEncoders();

        // A trigger with more coders than the platform maximum is rejected; one with fewer is
        // accepted.
        if (trigger.getCoderCount() > encoders.length){
            throw new RuntimeException("Coder count in frame is different from expected : frame value : "+ trigger.getCoderCount() + " expected value : "+ encoders.length);
        }
        // The time is stored in the accessor and read back from it for the check.
        encodersAccessor.setTime(trigger.getTime());
        // Reads one value per coder held by the trigger; the remaining entries keep their initial
        // values.
        for (int i = 0, max = trigger.getCoderCount(); i < max; i++) {
            encoders[i] = trigger.getCoderValue(i); }

        return isAutoStopConditionReached(encoders, encodersAccessor.getTime());
    }
}
