/*
 * Formats amplitude values using the view context's amp unit. It is recomputed when the mono
 * display mode or applyNode changes, and when the amp unit node changes through a listener that
 * invalidates it. It needs the parent's view context set before construction.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;

/**
 *
 * AmpFormatterNode
 *
 */
class CalibrationAmplitudeSupportAmpFormatterNode extends AComputeNode<IUnitFormatter> {

    /** Listen on viewCtx.ampUnitNode. */
    private final ANodeListener nodeListener = new CalibrationAmplitudeSupportAmpFormatterNodeListener(this);

    /** Parent node. */
    final CalibrationAmplitudeSupport outer;

    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    CalibrationAmplitudeSupportAmpFormatterNode(final CalibrationAmplitudeSupport outer, final Class type, final IActivity activity) {
        super(type, activity);
        this.outer = outer;
        this.addDependency(this.outer.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
        this.addDependency(this.outer.applyNode);
        // The unit node is not a declared dependency, so the listener calls invalidate on each
        // change to keep the formatter current.
        this.nodeListener.listenTo(this.outer.viewCtx.getAmpUnitNode());
    }

    @Override
    protected IUnitFormatter computePropertyValue() {
        return UnitFormatterBuilder.build(this.outer.viewCtx.getAmpUnitNode());
    }
}
