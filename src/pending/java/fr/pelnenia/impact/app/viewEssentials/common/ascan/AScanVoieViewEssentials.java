/*
 * Builds the per-channel A-scan view, backed by frames from the frame reader manager. createView
 * assembles an acquisition accessor factory from the model, the view context, platform tools, the
 * channel index and signal form nodes, and the numRafale and numPorte values of the base class. It
 * then picks the amplitude-unit node and wraps an AlgoAScan in an indexed-scan view. Unlike the
 * plain A-scan view, the unit falls back to a fixed PERCENT node when the global impact node holds
 * no value. Only the three Bart calibration modes get a listener that keeps the view context's
 * unit in step.
 */
package fr.pelnenia.impact.app.viewEssentials.common.ascan;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.AlgoAScan;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewIndexedScan;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class AScanVoieViewEssentials extends AScanBaseViewEssentials {
    /**
     * Supplies the TOFD flag and, in the non-TOFD branch, the current mode; it is also passed into
     * the accessor factory.
     */
    private final IModelImpact modelImpact;

    /**
     * Passed unchanged, together with signalFormNode, into the accessor factory that each
     * createView call builds.
     */
    private final IRONode<Integer> channelIndexNode;

    private final IRONode<EnumSignalForm> signalFormNode;

    public AScanVoieViewEssentials(IIbstViewContextImpact viewContext,
                                   IModelImpact modelImpact,
                                   FrameReaderManager frameReaderManager,
                                   IRONode<Integer> channelIndexNode,
                                   int numRafale,
                                   int numPorte,
                                   IRONode<EnumSignalForm> signalFormNode) {
        super(viewContext, frameReaderManager, numRafale, numPorte);
        this.modelImpact = modelImpact;
        this.channelIndexNode = channelIndexNode;
        this.signalFormNode = signalFormNode;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.AScanVoie;
    }

    @Override
    public IView createView() {
        // The context kept by the superclass is cast back to IIbstViewContextImpact, the type this
        // class was constructed with, because the accessor factory constructor takes that type.
        IIbstViewContextImpact viewContext = (IIbstViewContextImpact)getViewContext();
        // A new accessor factory is built on every call, with the shared constant false node
        // placed between the channel index node and the signal form node.
        final IAScanAccessorFactory ascanAccessorFactory = new AScanAccessorFactory(modelImpact,
                                               viewContext,
                                               GekkoUtil.getApplication().getHAL().getPlatformTools(),
                                               getFrameReaderManager(),
                                               this.channelIndexNode,
                                               NodeFactory.getInstance().getFalseConstNode(),
                                               this.signalFormNode,
                                               getNumRafale(), getNumPorte());

        InvalidationListener listenerAmpUnit = null;
        final IRONode<EnumUnit> ampUnitNode;
        // When the global impact node holds no value, the layout acquisition nodes are not
        // consulted: the PERCENT node created here is used and listenerAmpUnit stays null.
        if(DefaultContext.getGlobalContext().getImpactNode().getValue() == null){
            ampUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT);
        } else {
            if (modelImpact.isTOFDModel()) {
                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode();
            } else {
                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode();
                IImmutableModelImpact model = modelImpact.getImmutableModelImpactNode().getValue();
                if (model.getMode() == ModelMode.Calibration_Bart_PA
                    || model.getMode() == ModelMode.Calibration_Bart_Conv
                    || model.getMode() == ModelMode.Calibration_Bart_ExRy) {
                    // Pushes the current unit into the view context right away, because an
                    // InvalidationListener only reacts to later invalidations.
                    updateViewContextAmpUnit(ampUnitNode.getValue());

                    listenerAmpUnit = new InvalidationListener() {
                        @Override
                        public void invalidated(Observable observable) {
                            updateViewContextAmpUnit(ampUnitNode.getValue());
                        }
                    };
                }
            }
        }

        // The first argument is always 2 and relecture is always false, unlike
        // AScanViewEssentials, which switches on a flag; listenerAmpUnit may still be null here.
        final IView view = new ViewIndexedScan<>(EIbstTypeView.AVoiesScan, getIdName(), this,
                new AlgoAScan(2, ascanAccessorFactory, false), ampUnitNode, listenerAmpUnit);
        view.getPanelContainer().setName(getIdName());
        return view;
    }
}
