/*
 * Builds the FFT view of a model through a given accessor factory. createView always constructs
 * AlgoFFT with 2 and false and then picks the amplitude-unit node. It uses a fixed PERCENT node
 * when the global impact node holds no value. Otherwise it uses the TOFD or the standard unit node
 * of the layout acquisition node, depending on the model. No listener is passed, so this class
 * never updates the view context's unit.
 */
package fr.pelnenia.impact.app.viewEssentials.common.fft;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.fft.AlgoFFT;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewIndexedScan;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public class FFTViewEssentials extends CommonViewEssentials {
    /**
     * Used only to choose between the TOFD and the standard amplitude-unit nodes.
     */
    private final IModelImpact modelImpact;

    private final IFFTAccessorFactory accessorFactory;

    public FFTViewEssentials(IModelImpact modelImpact, IFFTAccessorFactory accessorFactory, IIbstViewContextImpact viewContext) {
        super(viewContext, null);
        this.modelImpact = modelImpact;
        this.accessorFactory = accessorFactory;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.FFTScan;
    }

    @Override
    public IView createView() {
        // The first argument and the false flag are fixed, as on the non-relecture paths of the
        // A-scan views.
        final AlgoFFT algoFFT = new AlgoFFT(2, this.accessorFactory, false);

        final IRONode<EnumUnit> ampUnitNode;
        // When the global impact node holds no value, the layout acquisition nodes are skipped and
        // a PERCENT node created here is used instead.
        if(DefaultContext.getGlobalContext().getImpactNode().getValue() == null) {
            ampUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT);
        } else {
            if (modelImpact.isTOFDModel()) {
                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode();
            } else {

                ampUnitNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode();
            }
        }
        final IView view = new ViewIndexedScan<>(EIbstTypeView.Fscan, getIdName(), this, algoFFT, ampUnitNode);
        view.getPanelContainer().setName(getIdName());
        return view;
    }
}
