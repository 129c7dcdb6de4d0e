package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.OperatorPeakResult;
import fr.pelnenia.impact.uimodel.PeakResult;

/**
 * &#064;brief Util operator class.
 *
 */
public final class CapturePeakMeasureOperatorUtil {
    /**
     * Static helpers only; never instantiated.
     */
    private CapturePeakMeasureOperatorUtil() {
    }

    /**
     * Return the value ICapturePeakMeasure from a IIndication if PeakMeasureOperator is activated.
     * @param indication the indication
     * @return the peak measure.
     */
    public static ICapturePeakMeasure getValuePeakMeasureOperator(final ICaptureIndication indication) {
        // Follows the current detection mode, or depth min in the WT sizing variant; null when the
        // indication has no peak operator.
        return getPeakMeasure(indication);
    }

    /**
     * Return the value ICapturePeakMeasure from a Maximun Amplitude Peak Measure if PeakMeasureOperator is activated.
     * @param indication the indication
     * @return the ICapturePeakMeasure
     */
    public static ICapturePeakMeasure getValueAmpMaxPeakMeasureOperator(final ICaptureIndication indication) {
        // This creates the operator's context on first access if it does not yet exist.
        final ICapturePeakMeasureContext context = getPeakMeasureContext(indication);
        if (context != null) {
            // Reads the amplitude max support directly, whatever detection mode is selected.
            final ICapturePeakMeasure peakMeasure = context.getAmpMaxPeakMeasureSupport().getMeasurePeakNode().getValue();
            if (peakMeasure != null) {
                return peakMeasure;
            }
        }
        return null;
    }

    /**
     * Return the value ICapturePeakMeasure from a Minimun depth Peak Measure if PeakMeasureOperator is activated.
     * @param indication the indication
     * @return the ICapturePeakMeasure
     */
    public static ICapturePeakMeasure getValueDepthMinPeakMeasureOperator(final ICaptureIndication indication) {
        final ICapturePeakMeasureContext context = getPeakMeasureContext(indication);
        if (context != null) {
            // Reads the depth min support directly, whatever detection mode is selected.
            final ICapturePeakMeasure peakMeasure = context.getDepthMinPeakMeasureSupport().getMeasurePeakNode().getValue();
            if (peakMeasure != null) {
                return peakMeasure;
            }
        }
        return null;
    }

    /**
     * Return the value ICapturePeakMeasure from a Maximum depth Peak Measure if PeakMeasureOperator is activated.
     * @param indication the indication
     * @return the ICapturePeakMeasure
     */
    public static ICapturePeakMeasure getValueDepthMaxPeakMeasureOperator(final ICaptureIndication indication) {
        final ICapturePeakMeasureContext context = getPeakMeasureContext(indication);
        if (context != null) {
            // Reads the depth max support directly, whatever detection mode is selected.
            final ICapturePeakMeasure peakMeasure = context.getDepthMaxPeakMeasureSupport().getMeasurePeakNode().getValue();
            if (peakMeasure != null) {
                return peakMeasure;
            }
        }
        return null;
    }

    /**
     * Returns the ICapturePeakMeasureContext from a Indication or null.
     * @param indication the indication.
     * @return the ICapturePeakMeasureContext from a Indication or null.
     */
    public static ICapturePeakMeasureContext getPeakMeasureContext(final ICaptureIndication indication) {
        // Returns null when the indication has no peak operator; otherwise the lazy context is
        // built as a side effect.
        final CapturePeakMeasureOperator op = indication.getOperatorService()
                .getOperator(CapturePeakMeasureOperator.class);
        if (op != null) {
            return op.getPeakMeasureContext();
        }

        return null;
    }

    /**
     * Returns the CapturePeakMeasureOperator from a Indication or null.
     * @param indication the indication.
     * @return the CapturePeakMeasureOperator or null.
     */
    public static CapturePeakMeasureOperator getPeakMeasureOperator(final ICaptureIndication indication) {
        final CapturePeakMeasureOperator op = indication.getOperatorService()
                .getOperator(CapturePeakMeasureOperator.class);

        return op;
    }

    /**
     * Returns the ICapturePeakMeasure from a Indication or null.
     * @param indication The indication.
     * @return the ICapturePeakMeasure or null.
     */
    public static ICapturePeakMeasure getPeakMeasure(final ICaptureIndication indication) {
        final CapturePeakMeasureOperator op = indication.getOperatorService()
                .getOperator(CapturePeakMeasureOperator.class);
        if (op != null) {
            // This builds the operator's lazy switched node if it does not exist yet.
            return op.getPeakMeasureNode().getValue();
        }
        return null;
    }

    /**
     * Build a OperatorPeakResult (uimodel).
     * @param captureIndication The Source Indication.
     * @param operatorPeakResult the dest Peak Result.
     */
    public static void buildSavingOpPeakResult(final ICaptureIndication captureIndication, final OperatorPeakResult operatorPeakResult) {
        // With no peak operator, the result is left untouched rather than cleared.
        final ICapturePeakMeasureContext context = getPeakMeasureContext(captureIndication);
        if (context != null) {
            final ICapturePeakMeasure capturePeakMeasureAmp = context.getAmpMaxPeakMeasureSupport().getMeasurePeakNode().getValue();
            // Each of the three measures is saved on its own; a missing one is stored as null.
            operatorPeakResult.setPeakResultAmplitude(buildPeakMeasure(capturePeakMeasureAmp));

            final ICapturePeakMeasure capturePeakMeasureDepthMin = context.getDepthMinPeakMeasureSupport().getMeasurePeakNode().getValue();
            operatorPeakResult.setPeakResultDepthMin(buildPeakMeasure(capturePeakMeasureDepthMin));

            final ICapturePeakMeasure capturePeakMeasureDepthMax = context.getDepthMaxPeakMeasureSupport().getMeasurePeakNode().getValue();
            operatorPeakResult.setPeakResultDepthMax(buildPeakMeasure(capturePeakMeasureDepthMax));
        }
    }

    private static PeakResult buildPeakMeasure(final ICapturePeakMeasure capturePeakMeasure) {
        if (capturePeakMeasure != null) {
            final PeakResult peakResult = new PeakResult();
            peakResult.setValue(capturePeakMeasure.getAmpMaxValue());
            peakResult.setAverageValue(capturePeakMeasure.getAverageAmpValue());
            peakResult.setBalayage(capturePeakMeasure.getBalayage());
            peakResult.setDepth(capturePeakMeasure.getDepth());
            peakResult.setIncrement(capturePeakMeasure.getIncrement());
            peakResult.setNumBalayage(capturePeakMeasure.getNumBalayage());
            peakResult.setNumChannel(capturePeakMeasure.getNumChannel());
            peakResult.setNumIncrement(capturePeakMeasure.getNumIncrement());
            peakResult.setNumSequence(capturePeakMeasure.getNumSequence());
            peakResult.setNumTir(capturePeakMeasure.getNumTir());
            // Throws on null if the measure has no type; the type is converted back with
            // CaptureTypeMeasure.transform when restored.
            peakResult.setTypePic(capturePeakMeasure.getTypeMeasure().getEnumTypePic());
            peakResult.setTps(capturePeakMeasure.getTps());
            peakResult.setPosX(capturePeakMeasure.getAmpMaxX());
            peakResult.setPosY(capturePeakMeasure.getAmpMaxY());
            peakResult.setPosZ(capturePeakMeasure.getAmpMaxZ());
            peakResult.setAverageTofValue(capturePeakMeasure.getAverageTofValue());
            peakResult.setAverageSoundPathTofValue(capturePeakMeasure.getAverageSoundPathTofValue());
            peakResult.setAverageSoundPathMmValue(capturePeakMeasure.getAverageSoundPathMmValue());
            return peakResult;
        }
        return null;
    }

    /**
     * Built the ICapturePeakMeasureResult from a OperatorPeakResult.
     * @param captureIndication the indication.
     * @param operatorPeakResult the Peak Result
     */
    public static void restoreOpPeakResult(final ICaptureIndication captureIndication, final OperatorPeakResult operatorPeakResult) {
        final ICapturePeakMeasureContext context = getPeakMeasureContext(captureIndication);
        if (context != null && operatorPeakResult != null) {
            // Seeds the lazy measure node with the saved values, so the restored peaks are used as
            // its initial instance.
            context.getMeasureLazyNode().setInitialInstance(buildPeakMeasureResult(operatorPeakResult));
        }
    }

    private static ICapturePeakMeasureResult buildPeakMeasureResult(final OperatorPeakResult operatorPeakResult) {
        // Null saved sub-results stay null in the rebuilt result.
        return new CapturePeakMeasureResult(buildPeakMeasure(operatorPeakResult.getPeakResultAmplitude()),
                buildPeakMeasure(operatorPeakResult.getPeakResultDepthMin()),
                buildPeakMeasure(operatorPeakResult.getPeakResultDepthMax()));
    }

    private static ICapturePeakMeasure buildPeakMeasure(final PeakResult peakResult) {
        if (peakResult != null) {
            // The argument order must match the CapturePeakMeasure constructor. Amplitude,
            // increment and scan values come before the indices, then time, depth, position, type
            // and the averages.
            return new CapturePeakMeasure(peakResult.getValue(), peakResult.getAverageValue(), peakResult.getIncrement(),
                    peakResult.getBalayage(), peakResult.getNumIncrement(), peakResult.getNumBalayage(), peakResult.getNumSequence(),
                    peakResult.getNumTir(), peakResult.getNumChannel(), peakResult.getTps(), peakResult.getDepth(),
                    peakResult.getPosX(), peakResult.getPosY(), peakResult.getPosZ(),
                    CaptureTypeMeasure.transform(peakResult.getTypePic()), peakResult.getAverageTofValue(),
                    peakResult.getAverageSoundPathTofValue(), peakResult.getAverageSoundPathMmValue());
        }
        return null;
    }
}
