/*
 * Builds the indicator display view and lazily owns its algorithm. It implements IViewEssentials
 * directly instead of extending CommonViewEssentials, so it keeps the frame reader manager itself.
 * createView reads the current salvo and gate node values, gets the algorithm through getAlgo,
 * builds an IndicatorView and remembers it. releaseResources forwards to that remembered view, so
 * createView must run before releaseResources. The algorithm is built on the first getAlgo call
 * and reused afterwards.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IndicatorView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public class IndicatorDisplayViewEssentials implements IViewEssentials, IReleaseResources {

    private final IRONode<IModelImpact> modelImpactNode;
    private final FrameReaderManager frameReaderManager;
    private final IndicatorNode indicatorNode;
    private final IRONode<Integer> salvoNode;
    private final IRONode<Integer> gateNode;
    private final IRONode<Integer> skewNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    private final IActivity activity;
    /**
     * This stays null until getAlgo first runs, and it is not final because it is built lazily.
     */
    private AlgoIndicatorDisplay algo;
    private final Integer idx;
    /**
     * Only the most recently created view is kept, so releaseResources reaches only that one.
     */
    private IndicatorView view;
    private final ICaptureAvgManager avgManager;
    /**
     * This node is passed unchanged to the algorithm when getAlgo builds it.
     */
    final IRONode<Boolean> avgIndicatorStatusNode;

    public  IndicatorDisplayViewEssentials(IRONode<IModelImpact> modelImpactNode, FrameReaderManager frameReaderManager,
                                       IndicatorNode indicatorNode, Integer idx,
                                       IRONode<EnumSignalForm> signalFormNode, IRONode<Integer> salvoNode, IRONode<Integer> gateNode,
                                       IRONode<Integer> skewNode, IActivity activity, ICaptureAvgManager avgManager, IRONode<Boolean> avgIndicatorStatusNode) {
        this.modelImpactNode = modelImpactNode;
        this.frameReaderManager = frameReaderManager;
        this.idx = idx;
        this.avgManager = avgManager;
        this.indicatorNode = indicatorNode;
        this.signalFormNode = signalFormNode;
        this.salvoNode = salvoNode;
        this.gateNode = gateNode;
        this.skewNode = skewNode;
        this.activity = activity;
        this.avgIndicatorStatusNode = avgIndicatorStatusNode;
    }

    @Override
    public IndicatorView createView() {
        // salvoNode and gateNode are read once here, so the view gets their values at creation
        // time while the algorithm receives the nodes themselves. A second call replaces the
        // stored view reference.
        view = new IndicatorView("Indicator View", this, salvoNode.getValue(), gateNode.getValue(), getAlgo(), indicatorNode);
        return view;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.PicTextField;
    }

    @Override
    public EnumScanType getScanType() {
        return EnumScanType.UNDEFINED;
    }

    @Override
    public IIbstViewContext getViewContext() {
        throw new UnsupportedOperationException();
    }

    /**
     * The first call builds the algorithm from the stored nodes, activity and avgManager, and
     * later calls return that same instance. For example, two createView calls give two views
     * sharing one algorithm.
     */
    public AlgoIndicatorDisplay getAlgo() {
        if (algo == null) {
            algo = new AlgoIndicatorDisplay(2, modelImpactNode, frameReaderManager, indicatorNode, idx,
                    signalFormNode, salvoNode, gateNode, skewNode, activity,  false, avgManager, avgIndicatorStatusNode);
        }
        return algo;
    }

    @Override
    public void releaseResources() {
        // This requires createView to have run first, because view is assigned only there.
        view.releaseResources();
    }


    @Override
    public boolean isManagerRoiAvailable() {
        return false;
    }
}
