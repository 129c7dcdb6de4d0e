/*
 * Builds multi-peak views over a shot range and a gate window. The constructor stores the model,
 * the start and end shot nodes, the gate bounds, a level node and a caller-supplied list of peak
 * results. createView combines the nodes into a new AlgoEchodynPeak, then passes it to a
 * ViewMultiPeak for the model's numRafale and the fixed NUMERIZATION_GATE_ID. The view's panel is
 * then named after the essentials id. The peak result list is shared by every view created here.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoEchodynPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewMultiPeakResult;
import fr.pelnenia.impact.imagerie.vue.view0d.ViewMultiPeak;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public class EchodynPeakViewEssentials extends CommonViewEssentials {
    private final IRONode<Integer> startShotNode;
    private final IRONode<Integer> endShotNode;
    private final IRONode<Double> startGateNode;
    private final IRONode<Double> endGateNode;
    private final IRONode<Double> levelNode;
    private final IModelImpact model;
    /**
     * The list is stored as given and not copied, and the same list object is passed to every view
     * this instance creates.
     */
    private final List<IPeakResult> peakResults;

    public EchodynPeakViewEssentials(IModelImpact model, IIbstViewContextImpact viewContext,
                                     FrameReaderManager frameReaderManager, IRONode<Integer> startShotNode,
                                     IRONode<Integer> endShotNode, IRONode<Double> startGateNode,
                                     IRONode<Double> endGateNode, IRONode<Double> levelNode,
                                     List<IPeakResult> peakResults) {
        super(viewContext, frameReaderManager);
        this.startShotNode = startShotNode;
        this.endShotNode = endShotNode;
        this.startGateNode = startGateNode;
        this.endGateNode = endGateNode;
        this.levelNode = levelNode;
        this.model = model;
        this.peakResults = peakResults;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.SynchroPeak;
    }

    @Override
    public IViewMultiPeakResult createView() {
        // numRafale is read from the model at creation time, so each view gets the value current
        // when it was built. The gate is always the constant NUMERIZATION_GATE_ID and is never
        // taken from the constructor.
        IViewMultiPeakResult view = new ViewMultiPeak(getIdName(), this, model.getNumRafale(), ModelConstants.NUMERIZATION_GATE_ID,
                new AlgoEchodynPeak(2, model, getFrameReaderManager(), startShotNode, endShotNode,
                        startGateNode, endGateNode, levelNode, true),
                peakResults);
        // The panel container takes the same id name that was given to the view, so both carry one
        // identifier.
        view.getPanelContainer().setName(getIdName());

        return view;
    }
}
