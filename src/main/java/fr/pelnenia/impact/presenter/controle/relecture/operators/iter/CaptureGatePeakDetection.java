/*
 * Builds fixed peak-detection settings for a gate from a ConsignDetection and a capture interval.
 * ConsignDetection gathers a detection mode, a threshold and an optional time window, taken from a
 * SoftGate, a Porte or explicit values. build intersects that window with the capture interval
 * when timeEnable is set and narrows every number to float. The getters return the stored values
 * unchanged.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;

public class CaptureGatePeakDetection implements ICaptureGatePeakDetection
{


    private final EnumModeDetection modeDetection;
    private final float startTime;
    private final float endTime;
    private final float thresholdLevel;
    private final EnumThresholdType thresholdType;
    private final float gain;
    private final float refSignalValue;


    /**
     * The window is the overlap of the interval and the consign times: the later start and the
     * earlier end. Example: interval 5..50 with consign 10..40 gives 10..40, and with consign
     * 0..60 gives 5..50. Without timeEnable the interval is used as is.
     */
    public static ICaptureGatePeakDetection build(ConsignDetection consignDetection, ICaptureInterval captureInterval, double gain, double ampRef  ) {

        float timeStart ;
        float timeEnd ;
        if (consignDetection.timeEnable) {
            timeStart = (float)((float)captureInterval.getMin() < consignDetection.timeStart ? consignDetection.timeStart :  (float)captureInterval.getMin());
            timeEnd = (float)((float)captureInterval.getMax() > consignDetection.timeEnd ? consignDetection.timeEnd :  (float)captureInterval.getMax());
        } else {
            timeStart = (float)captureInterval.getMin();
            timeEnd = (float)captureInterval.getMax();
        }
        return new CaptureGatePeakDetection(
                consignDetection.modeDetection,
                timeStart,
                timeEnd,
                (float)consignDetection.threshold.getLevel(),
                consignDetection.threshold.getType(),
                (float)gain,
                (float)ampRef

                );

    }
    /**
     * Mutable holder for detection settings; timeStart and timeEnd are read by build only when
     * timeEnable is true.
     */
    public static class ConsignDetection {

        public double timeStart;
        public double timeEnd;
        public boolean timeEnable;
        public Threshold threshold;
        public EnumModeDetection modeDetection;

        /**
         * Falls back to buildBasic when the soft gate lacks a range, a detection mode or a
         * threshold. A SoundpathRange supplies the time window, DepthRange and
         * DistanceAndDepthRange leave it disabled, and any other range type throws a
         * RuntimeException.
         */
        public static ConsignDetection builfromSoftGate(SoftGate softGate) {
            if (softGate.getRange() != null &&
                    softGate.getDetection() != null &&
                    softGate.getThreshold() != null) {
                final ConsignDetection consignDetection = new ConsignDetection();
                consignDetection.timeEnable = false;

                if (softGate.getRange() instanceof SoundpathRange) {
                    consignDetection.timeStart =((SoundpathRange) softGate.getRange()).getStart();
                    consignDetection.timeEnd = ((SoundpathRange) softGate.getRange()).getEnd();
                    consignDetection.timeEnable = true;
                } else if (softGate.getRange() instanceof DepthRange) {
                    consignDetection.timeEnable = false;
                } else if (softGate.getRange() instanceof DistanceAndDepthRange) {
                    consignDetection.timeEnable = false;
                } else {throw new RuntimeException("TODO");}
                consignDetection.modeDetection = softGate.getDetection();
                consignDetection.threshold = softGate.getThreshold();
                return consignDetection;
            }
            return buildBasic();
        }

        /**
         * There is no null check on this path: a Porte whose range is neither SoundpathRange nor
         * DepthRange, a null range included, ends in the RuntimeException. Detection mode and
         * threshold are copied as they are.
         */
        public static ConsignDetection builfromGate(Porte porte) {
            final ConsignDetection consignDetection = new ConsignDetection();
            consignDetection.timeEnable = false;
            if (porte.getRange() instanceof SoundpathRange) {
                consignDetection.timeStart =((SoundpathRange) porte.getRange()).getStart();
                consignDetection.timeEnd = ((SoundpathRange) porte.getRange()).getEnd();
                consignDetection.timeEnable = true;
            } else if (porte.getRange() instanceof DepthRange) {
                consignDetection.timeEnable = false;
            } else {throw new RuntimeException("TODO");}
            consignDetection.modeDetection = porte.getDetection();
            consignDetection.threshold = porte.getThreshold();
            return consignDetection;

        }


        /**
         * Default settings: PIC_MAX mode, an absolute threshold at level 0.0 and no time window,
         * so build uses the whole capture interval.
         */
        public static ConsignDetection buildBasic() {
            final ConsignDetection consignDetection = new ConsignDetection();
            consignDetection.modeDetection =  EnumModeDetection.PIC_MAX;
            consignDetection.threshold = new Threshold();
            consignDetection.threshold.setType(EnumThresholdType.ABSOLUTE);
            consignDetection.threshold.setLevel(0.0);
            consignDetection.timeEnable = false;
            return consignDetection;

        }
        /**
         * Explicit time window; start and end matter to build only when timeValid is true.
         */
        public static ConsignDetection buildCustom( EnumModeDetection modeDetection, Threshold threshold, double start, double end , boolean timeValid) {
            final ConsignDetection consignDetection = new ConsignDetection();
            consignDetection.modeDetection = modeDetection;
            consignDetection.threshold = threshold;
            consignDetection.timeEnable = timeValid;
            consignDetection.timeStart = start;
            consignDetection.timeEnd = end;
            return consignDetection;
          }
        /**
         * Mode only, with the same absolute 0.0 threshold as buildBasic and no time window;
         * timeStart and timeEnd stay at 0.0, which build ignores.
         */
        public static ConsignDetection buildCustom( EnumModeDetection modeDetection) {
            final ConsignDetection consignDetection = new ConsignDetection();
            consignDetection.modeDetection = modeDetection;
            consignDetection.threshold = new Threshold();
            consignDetection.threshold.setType(EnumThresholdType.ABSOLUTE);
            consignDetection.threshold.setLevel(0.0);

            consignDetection.timeEnable = false;
            return consignDetection;
          }
        /**
         * Caller's threshold without a time window; build reads its level and type, so it must not
         * be null.
         */
        public static ConsignDetection buildCustom( EnumModeDetection modeDetection, Threshold threshold) {
            final ConsignDetection consignDetection = new ConsignDetection();
            consignDetection.modeDetection = modeDetection;
            consignDetection.threshold = threshold;
            consignDetection.timeEnable = false;
            return consignDetection;
          }

    }

    /**
     * Values are stored as given; build is the path that clips the time window and narrows from
     * double.
     */
    public CaptureGatePeakDetection(
            EnumModeDetection modeDetection, float startTime, float endTime, float thresholdLevel,
            EnumThresholdType thresholdType, float gain, float refSignalValue) {
        super();
        this.modeDetection = modeDetection;
        this.startTime = startTime;
        this.endTime = endTime;
        this.thresholdLevel = thresholdLevel;
        this.thresholdType = thresholdType;
        this.gain = gain;
        this.refSignalValue = refSignalValue;
    }

    @Override
    public EnumModeDetection getModeDetection() {
        return modeDetection;
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public float getEndTime() {
        return endTime;
    }

    @Override
    public float getThresholdLevel() {
        return thresholdLevel;
    }

    @Override
    public EnumThresholdType getThresholdType() {
        return thresholdType;
    }

    @Override
    public float getGain() {
        return gain;
    }
    @Override
    public float getRefSignalValue() {
        return refSignalValue;
    }
}
