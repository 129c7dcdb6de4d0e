/*
 * Builds, per indication, an operator that exposes one peak measure, chosen among the depth-min,
 * amplitude-max and depth-max measures by the detection mode. The measure context and the switched
 * node behind it are built lazily. On a C-scan view, unless depth-min display is forced, it also
 * builds a second context and a visibility node that checks whether the peak time lies in the
 * indication's interval; a listener on that node retags and recolours the ROI. runOperator flips a
 * boolean node to trigger recomputation, and the add/remove contributor methods attach and detach
 * listeners and a max-peak contributor. When the selected indication's peak intervals change, a
 * listener pushes the measure into probe cursors.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.civa.prefs.IndicationType;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureTypeViewsHelper;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.max.CaptureRoiMaxContext;
import fr.privenex.impact.roi.max.CaptureRoiMaxContextBuilder;
import fr.privenex.impact.roi.max.ICaptureRoiMaxContext;
import fr.privenex.impact.roi.max.ICaptureRoiMaxPeakContext;

import java.awt.Color;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * The operator measuring Peak for amplitude, depth min and depth max.
 * <p>
 * It's on Operator Service.
 * </p>
 *
 */
public final class CapturePeakMeasureOperator extends ACaptureOperator {
    /**
     * Built lazily by getPeakMeasureContext and stays null until its first call, so release only
     * touches it when non-null.
     */
    private ICapturePeakMeasureContext capturePeakMeasureContext;

    /**
     * Detection mode of the indication; it picks which of the three measure nodes each switched
     * node forwards.
     */
    private final IRONode<EnumModeDetection> modeDetectionNode;

    /**
     * Created on the first call to getPeakMeasureNode; internalReleaseOperator checks it for null.
     */
    private SwitchedRONode<EnumModeDetection, ICapturePeakMeasure> switchedRONode;

    /**
     * Only the change of this node matters, not its value; both measure contexts receive it so a
     * flip in runOperator triggers a recompute.
     */
    private final INode<Boolean> forceComputeNode;

    /**
     * True when the indication's view is a C-scan; combined with forceDisplayDepthMin false, it
     * enables the C-scan context, the visibility node and its listener.
     */
    private final boolean fromCscan;
    /** If is true, the return value peak measure is non used and is depth min measure.
     *  So, for cost optimization issue the with AutoSizing, we force data of peak measure to depth min algo.
     */
    private final boolean forceDisplayDepthMin;

    /**
     * Set only when fromCscan is true and forceDisplayDepthMin is false; otherwise null, like the
     * two fields below, so every use repeats that guard.
     */
    private ICapturePeakMeasureContext captureCscanPeakMeasureContext;

    private SwitchedRONode<EnumModeDetection, ICapturePeakMeasure> switchedCscanRONode;

    private IRONode<Boolean> peakVisibilityNode;

    /**
     * Fixed at construction from the forceTypeIterationData flag and handed to the main context
     * builder.
     */
    private final IRONode<Boolean> forceTypeIterationDataNode;

    /**
     * Assigned in internalAddGraphicRoiContributor and used by
     * internalRemoveGraphicRoiContributor, so removal must follow an add.
     */
    private ICaptureRoiMaxPeakContext captureRoiMaxPeakContext;

    /**
     * Both flags true: the peak node always reads the depth-min measure and no C-scan visibility
     * work is set up, even on a C-scan view.
     */
    public static CapturePeakMeasureOperator buildOperatorFromWTSizing(final ICaptureIndication captureIndication) {
        return buildInternal(captureIndication, true, true);
    }

    public static CapturePeakMeasureOperator build(final ICaptureIndication captureIndication) {
        return buildInternal(captureIndication, false, false);
    }
    /**
     * postConstruct runs only after the constructor has returned, so it sees a fully built
     * operator.
     */
    private static CapturePeakMeasureOperator buildInternal(final ICaptureIndication captureIndication, final boolean forceDisplayDepthMin,
            final boolean forceTypeIterationData) {
        final IRONode<EnumModeDetection> modeDetectionNode = CaptureIndicationTools.getModeDetectionNode(captureIndication);
        // For cscan view
        final boolean cscanValue = CaptureTypeViewsHelper
                .isCScanView(captureIndication.getIndicationCtrlGrObj().getIbstTypeView());
        final CapturePeakMeasureOperator measureOperator = new CapturePeakMeasureOperator(captureIndication,
                modeDetectionNode, cscanValue, forceDisplayDepthMin, forceTypeIterationData);
        measureOperator.postConstruct();
        return measureOperator;
    }

    /**
     * Constructor
     *
     * @param indication
     *            The controlled graphical object
     */
    private CapturePeakMeasureOperator(final ICaptureIndication indication, final IRONode<EnumModeDetection> modeDetectionNode,
            final boolean fromCscan, final boolean forceDisplayDepthMin, final boolean forceTypeIterationData) {
        super(indication);

        this.modeDetectionNode = modeDetectionNode;
        // Use like an event to force a new computation. Boolean is no matter, but used to allow to create a trigger
        // after call Boolean setter.
        forceComputeNode = NodeFactory.getInstance().createExternalNode(false);
        forceTypeIterationDataNode = NodeFactory.getInstance().createExternalNode(forceTypeIterationData);

        this.fromCscan = fromCscan;
        this.forceDisplayDepthMin = forceDisplayDepthMin;
        // Under forced depth-min the switched peak is never used for display, so the C-scan
        // context and visibility node are skipped entirely.
        if (fromCscan && !forceDisplayDepthMin) {
            // Used only for the peak display of a Cscan view.
            captureCscanPeakMeasureContext = CapturePeakMeasureContextBuilder.buildCscanPeakMeasureContext(
                    getCaptureIndication(),
                    getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext(), forceComputeNode,
                    modeDetectionNode);

            // PREMIER_PIC and PREMIER_FRONT map to depth-min, FRONT_MAX and PIC_MAX to
            // amplitude-max, DERNIER_PIC to depth-max; getPeakMeasureNode uses the same mapping.
            switchedCscanRONode = new SwitchedRONode<>(ICapturePeakMeasure.class, modeDetectionNode);
            switchedCscanRONode.addRefNode(EnumModeDetection.PREMIER_PIC,
                    captureCscanPeakMeasureContext.getDepthMinPeakMeasureSupport().getMeasurePeakNode());
            switchedCscanRONode.addRefNode(EnumModeDetection.PREMIER_FRONT,
                    captureCscanPeakMeasureContext.getDepthMinPeakMeasureSupport().getMeasurePeakNode());
            switchedCscanRONode.addRefNode(EnumModeDetection.FRONT_MAX,
                    captureCscanPeakMeasureContext.getAmpMaxPeakMeasureSupport().getMeasurePeakNode());
            switchedCscanRONode.addRefNode(EnumModeDetection.PIC_MAX,
                    captureCscanPeakMeasureContext.getAmpMaxPeakMeasureSupport().getMeasurePeakNode());
            switchedCscanRONode.addRefNode(EnumModeDetection.DERNIER_PIC,
                    captureCscanPeakMeasureContext.getDepthMaxPeakMeasureSupport().getMeasurePeakNode());
            final IRONode<ICaptureInterval> intervalNode = CaptureIndicationTools
                    .buildIndicationIntervalTimeNode(indication);
            // Recomputed whenever the C-scan peak, the indication time interval, the tag or the
            // auto-sizing type changes, since all four are its inputs.
            peakVisibilityNode = new AComputeNode<Boolean>(Boolean.class, switchedCscanRONode, intervalNode,
                    indication.getTagNode(), indication.getAutoSizingNode()) {

                boolean currentValue = true; // By default, if peak is not existing, display it, to avoid to have not
                                             // display a type of indication.

                @Override
                protected Boolean computePropertyValue() {
                    //If the indication is a GSegment then it's always visible
                    final String tagString = indication.getTagNode().getValue();
                    if(tagString!=null && tagString.equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())){
                        return true;
                    }
                    //If the indication is an AA_Weld then it's always visible
                    if(indication.getAutoSizingNode().getValue() == CaptureIndicationTools.SizingType.AA_Weld){
                        return true;
                    }
                    // currentValue persists between computations, so a missing peak or interval
                    // keeps the last result instead of hiding the indication.
                    final ICapturePeakMeasure resultPeakFromPic = switchedCscanRONode.getValue();
                    if (resultPeakFromPic == null) {
                        return currentValue;
                    }
                    final ICaptureInterval interval = intervalNode.getValue();
                    if (interval == null) {
                        return currentValue;
                    }
                    // Stores the result for later null cases; for example, if the interval reports
                    // the peak time 15 as in, this returns true, and a later null interval still
                    // yields true.
                    return currentValue = interval.isIn(resultPeakFromPic.getTps());
                }
            };
        }
    }

    /**
     *
     * @return the Measure Peak Node.
     */
    public IRONode<ICapturePeakMeasure> getPeakMeasureNode() {
        // The first call also builds the measure context through getPeakMeasureContext.
        if (switchedRONode == null) {
            final ICapturePeakMeasureContext context = getPeakMeasureContext();
            // forceDisplayDepthMin turns every mode into PREMIER_PIC, which routes to the
            // depth-min measure; otherwise the real mode passes through.
            final INode<EnumModeDetection> nodeMode = new AComputeNode<EnumModeDetection>(EnumModeDetection.class, modeDetectionNode) {
                @Override
                protected EnumModeDetection computePropertyValue() {
                    if (forceDisplayDepthMin) {
                        return EnumModeDetection.PREMIER_PIC;
                    }
                    return modeDetectionNode.getValue();
                }
            };
            switchedRONode = new SwitchedRONode<>(ICapturePeakMeasure.class, nodeMode);
            switchedRONode.addRefNode(EnumModeDetection.PREMIER_PIC, context.getDepthMinPeakMeasureSupport().getMeasurePeakNode());
            switchedRONode.addRefNode(EnumModeDetection.PREMIER_FRONT, context.getDepthMinPeakMeasureSupport().getMeasurePeakNode());
            switchedRONode.addRefNode(EnumModeDetection.FRONT_MAX, context.getAmpMaxPeakMeasureSupport().getMeasurePeakNode());
            switchedRONode.addRefNode(EnumModeDetection.PIC_MAX, context.getAmpMaxPeakMeasureSupport().getMeasurePeakNode());
            switchedRONode.addRefNode(EnumModeDetection.DERNIER_PIC, context.getDepthMaxPeakMeasureSupport().getMeasurePeakNode());
        }
        return switchedRONode;
    }

    /**
     *
     * @return the Measure Peak Context.
     */
    public ICapturePeakMeasureContext getPeakMeasureContext() {
        // Lazy build; the context takes the status node, the force-compute trigger, the mode and
        // the iteration-data flag as inputs.
        if (capturePeakMeasureContext == null) {
            capturePeakMeasureContext = CapturePeakMeasureContextBuilder.buildPeakMeasureContext(getCaptureIndication(),
                    getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext(),
                    getCaptureIndication().getIndicationStatusNode(), forceComputeNode, modeDetectionNode,
                    forceTypeIterationDataNode);
        }
        return capturePeakMeasureContext;
    }

    /**
     * Each call inverts the value (false to true to false), so every call is a real change that
     * listeners see, whatever the boolean holds.
     */
    @Override
    public void runOperator() {
        // invert value
        forceComputeNode.setValue(!forceComputeNode.getValue());
    }

    @Override
    protected void internalAddGraphicRoiContributor() {
        // Any change of the switched peak lets positionListener push the measure to the cursors.
        getPeakMeasureNode().addListener(positionListener);
        if (fromCscan && !forceDisplayDepthMin) {
            peakVisibilityNode.addListener(peakVisibilityListener);
        }
        // Without the C-scan visibility logic the max contributor is always visible; the guarded
        // branch replaces this constant node.
        IRONode<Boolean> visibilityMaxCscanNode = NodeFactory.getInstance().createExternalNode(true);
        if (fromCscan && !forceDisplayDepthMin) {
            visibilityMaxCscanNode = new AComputeNode<Boolean>(Boolean.class, peakVisibilityNode) {
                @Override
                protected Boolean computePropertyValue() {
                    return peakVisibilityNode.getValue();
                }
            };
        }

        final ICaptureRoiViewContext roiViewContext = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext();
        // The max marker is shown only while the ROI is both visible and selected.
        final IRONode<Boolean> visibilityNode = new AComputeNode<Boolean>(Boolean.class, roiViewContext.getVisibilityNode(),
                roiViewContext.getSelectedNode()) {
            @Override
            protected Boolean computePropertyValue() {
                final boolean visible = roiViewContext.getVisibilityNode().getValue();
                final boolean select = roiViewContext.getSelectedNode().getValue();
                return visible && select;
            }
        };

        final ICaptureRoiMaxContext roiMaxContext = CaptureRoiMaxContext.build(visibilityNode);
        // The contributor combines the ROI-level visibility, the view identifier, the switched
        // peak node and the C-scan peak visibility.
        captureRoiMaxPeakContext = CaptureRoiMaxContextBuilder.build(roiMaxContext,
                getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView(),
                getPeakMeasureNode(), visibilityMaxCscanNode);
        CaptureRoiGrObjGlobalManager.getInstance().getContributorMaxService().addContributor(captureRoiMaxPeakContext);

    }

    /**
     * Visible peak: the translated type of the tag as is. Otherwise it uses the same name plus "
     * (Limited)" in gray on white; for example, a name "X" becomes "X (Limited)". Name, background
     * and foreground are then written to the ROI rendering context.
     */
    final InvalidationListener peakVisibilityListener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            final String nameTag = getCaptureIndication().getTag();
            final IIndicationType type;
            if (peakVisibilityNode.getValue()) {
                type = CaptureIndicationTypeUtil.buildCaptureIndicationTypeTranslated(nameTag);
            } else {
                final IIndicationType typeTranslated = CaptureIndicationTypeUtil
                        .buildCaptureIndicationTypeTranslated(nameTag);
                final IIndicationType indicationType = new IndicationType(typeTranslated.getTypeName() + " (Limited)",
                        Color.GRAY, Color.WHITE);

                type = indicationType;
            }
            getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiRenderingContext().getTagNode()
                    .setValue(type.getTypeName());
            getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiRenderingContext()
                    .getBackgroundColorNode().setValue(type.getTypeBackgroundColor());
            getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiRenderingContext()
                    .getForegroundColorNode().setValue(type.getTypeForegroundColor());
        }
    };

    /**
     * Acts only for a non-null measure on a selected indication. Because of the short-circuit,
     * positioning records intervals only in that case.
     */
    final InvalidationListener positionListener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            final ICapturePeakMeasure measure = getPeakMeasureNode().getValue();
            final IIbstViewContext viewContext = getCaptureIndication().getIbstViewContext();
            if (measure != null && getCaptureIndication().isSelected() && positioning.hasChanged(measure.getInterval1dX(), measure.getInterval1dY())) {
                viewContext.getProbeQteCurseur(6).setValue(measure.getIncrement());
                viewContext.getProbeQteCurseur(7).setValue(measure.getBalayage());
                viewContext.getProbeQteCurseur(2).setValue((double) measure.getNumSequence());
                viewContext.getProbeQteCurseur(3).setValue((double) measure.getNumTir());
                viewContext.getProbeQteCurseur(12).setValue(measure.getAmpMaxValue());
                // Adds the view's time offset to the peak time; the same shifted time goes to
                // cursor 10 and to the soundpath drag below.
                final double time = measure.getTps() + viewContext.getTimeOffsetNode().getValue();
                viewContext.getProbeQteCurseur(10).setValue(time);
                // The cursor behaviour for this salvo and gate may be absent, in which case the
                // drag is silently skipped.
                RelectureViewProvider.getSingleton()
                        .getUtilities()
                        .getCursorNodeManager()
                        .getCursorDataBehaviour(getCaptureIndication().getSalvoId(),getCaptureIndication().getGateId())
                        .ifPresent(b -> {
                                    b.dragOnCursorType(
										EnumDimension.Shot, CaptureIndicationTools.getShotId(viewContext, measure.getNumSequence(), measure.getNumTir()),
										EnumDimension.Soundpath, time);
                                }
                        );
            }
        }
    };
    /**
     * Holds the last X and Y intervals seen by positionListener, shared across its calls.
     */
    private final Positioning positioning = new Positioning();

    private class Positioning {
        /**
         * Last X interval passed to hasChanged; null until the first call.
         */
        private CaptureInterval1D interval1dXLast;
        private CaptureInterval1D interval1dYLast;

        /**
         * Returns true if the X or Y interval has changed since the last call.
         *
         * @param interval1dX
         *            the interval X
         * @param interval1dY
         *            the interval Y
         * @return a boolean
         */
        public boolean hasChanged(final CaptureInterval1D interval1dX, final CaptureInterval1D interval1dY) {
            // First call, or a null stored by an earlier call: it records the intervals and
            // reports a change, so a null interval makes the next call return true.
            if (interval1dXLast == null || interval1dYLast == null) {
                interval1dXLast = interval1dX;
                interval1dYLast = interval1dY;
                return true;
            }
            boolean ret = false;
            // A null new interval never counts as a change by itself, but it is still stored
            // below. For example, last X=[0,5] and Y=[0,3] with new X equal and Y=[1,3] gives
            // true.
            if (interval1dX != null) {
                if (!interval1dX.isEqualTo(interval1dXLast)) {
                    ret = true;
                }
            }
            if (interval1dY != null) {
                if (!interval1dY.isEqualTo(interval1dYLast)) {
                    ret = true;
                }
            }
            // Always records the latest pair, so each change is reported once and not again on an
            // unchanged repeat.
            interval1dXLast = interval1dX;
            interval1dYLast = interval1dY;
            return ret;
        }
    }

    @Override
    protected void internalRemoveGraphicRoiContributor() {
        // Same guard as in the add method, because peakVisibilityNode is null outside that case.
        if (fromCscan && !forceDisplayDepthMin) {
            peakVisibilityNode.removeListener(peakVisibilityListener);
        }
        getPeakMeasureNode().removeListener(positionListener);
        CaptureRoiGrObjGlobalManager.getInstance().getContributorMaxService()
                .removeContributor(captureRoiMaxPeakContext);
        // The context is released only after it is removed from the global service, so that
        // service no longer holds it once released.
        captureRoiMaxPeakContext.releaseContext();
    }

    @Override
    public void internalReleaseOperator() {
        // Each of these may never have been built (lazy creation or non-C-scan view), hence the
        // null checks.
        if (switchedRONode != null) {
            switchedRONode.removeAllRefNode();
        }
        if (switchedCscanRONode != null) {
            switchedCscanRONode.removeAllRefNode();
        }
        if (capturePeakMeasureContext != null) {
            capturePeakMeasureContext.release();
        }
        if (captureCscanPeakMeasureContext != null) {
            captureCscanPeakMeasureContext.release();
        }
    }

}
