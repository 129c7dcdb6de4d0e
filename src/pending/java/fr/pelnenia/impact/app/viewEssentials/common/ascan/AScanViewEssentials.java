/*
 * Builds the A-scan view for a model through a given accessor factory, choosing which
 * amplitude-unit node the view follows from the model's mode and its TOFD flag. createView picks
 * the algorithm's first argument from the relecture flag and resolves the unit node. In some modes
 * it also copies the unit into the view context, both at once and through a listener handed to the
 * view. No frame reader manager is given here; the superclass receives null.
 */
package fr.pelnenia.impact.app.viewEssentials.common.ascan;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.AlgoAScan;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewIndexedScan;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class AScanViewEssentials extends CommonViewEssentials {
    private final IModelImpact modelImpact;
    private final IAScanAccessorFactory accessorFactory;

    /**
     * Chooses between 1 and 2 as the first AlgoAScan argument, and is also passed on to the
     * algorithm itself.
     */
    private final boolean relecture;

    public AScanViewEssentials(IModelImpact modelImpact, IAScanAccessorFactory accessorFactory, IIbstViewContextImpact viewContext, boolean relecture) {
        super(viewContext, null);
        this.modelImpact = modelImpact;
        this.relecture = relecture;
        this.accessorFactory = accessorFactory;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.AScan;
    }

    @Override
    public IView createView() {
        AlgoAScan algoAScan;
        if (this.relecture) {
            algoAScan = new AlgoAScan(1, this.accessorFactory, this.relecture);
        } else {
            algoAScan = new AlgoAScan(2, this.accessorFactory, this.relecture);
        }

        final IRONode<EnumUnit> ampUnitNode;
        boolean updateViewContext = false;
        // The mode is read from the model's current immutable snapshot, so the branches below
        // follow the model's state at the moment the view is created.
        IImmutableModelImpact model = modelImpact.getImmutableModelImpactNode().getValue();
        // In BartServer mode the unit is fixed: an external node created with PERCENT is used
        // instead of the layout acquisition nodes, and the view context is still kept in step with
        // it.
        if (model.getMode() == ModelMode.BartServer) {
            ampUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT);
            updateViewContext = true;
        } else {
            if (modelImpact.isTOFDModel()) {
                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode();
            } else {
                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode();
                // Only the non-TOFD branch checks the three Bart calibration modes, so a TOFD
                // model outside BartServer never sets updateViewContext.
                if (model.getMode() == ModelMode.Calibration_Bart_PA ||
                    model.getMode() == ModelMode.Calibration_Bart_Conv ||
                    model.getMode() == ModelMode.Calibration_Bart_ExRy) {
                    updateViewContext = true;
                }
            }
        }

        // Stays null unless updateViewContext is set. In that case the view context first receives
        // the current unit, and the listener sends the node's value again on each later
        // invalidation.
        InvalidationListener listenerViewContext = null;
        if (updateViewContext) {
            updateViewContextAmpUnit(ampUnitNode.getValue());
            listenerViewContext = new InvalidationListener() {
                @Override
                public void invalidated(Observable observable) {
                    updateViewContextAmpUnit(ampUnitNode.getValue());
                }
            };
        }

        final IView view = new ViewIndexedScan<>(EIbstTypeView.Ascan, getIdName(), this, algoAScan, ampUnitNode, listenerViewContext);
        view.getPanelContainer().setName(getIdName());
        return view;
    }
}
