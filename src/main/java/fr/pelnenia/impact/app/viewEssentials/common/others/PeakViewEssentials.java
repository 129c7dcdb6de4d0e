/*
 * Builds synchro peak views for one salvoId and gateId pair. The full constructor takes a
 * PeakResult from the caller, and the shorter one delegates with a new PeakResult. createView
 * builds a new AlgoPeak from the model, the parent's frame reader manager, tirNode and the signal
 * form node. It passes that algorithm with the stored PeakResult to a ViewPeak, then names the
 * view's panel after the essentials id.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.imagerie.vue.view0d.ViewPeak;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public class PeakViewEssentials extends CommonViewEssentials {

    private final IModelImpact model;
    private final int salvoId;
    private final int gateId;
    /**
     * The node is handed to each algorithm as is, and no value is read from it here.
     */
    private final IRONode<Integer> tirNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    /**
     * There is one result object per essentials instance, and it is passed to every view created
     * from it.
     */
    private final PeakResult peakResult;

    public PeakViewEssentials(IModelImpact model, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager,
                              int salvoId, int gateId, IRONode<Integer> tirNode, IRONode<EnumSignalForm> signalFormNode, PeakResult peakResult) {
        super(viewContext, frameReaderManager);
        this.model = model;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.tirNode = tirNode;
        this.signalFormNode = signalFormNode;
        this.peakResult = peakResult;
    }

    public PeakViewEssentials(IModelImpact model, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager,
                              int salvoId, int gateId, IRONode<Integer> tirNode, IRONode<EnumSignalForm> signalFormNode) {
        // This path is used when no result object comes from outside. The new PeakResult then
        // reaches only this instance and the views it creates.
        this(model, viewContext, frameReaderManager, salvoId, gateId, tirNode, signalFormNode, new PeakResult());
    }

    @Override
    public IViewType getViewType() {
        return ViewType.SynchroPeak;
    }

    @Override
    public IViewPeakResult createView() {
        // salvoId and gateId go to both the view and its algorithm, so the two address the same
        // pair. A fresh AlgoPeak is made on each call, while peakResult is reused.
        IViewPeakResult view = new ViewPeak(getIdName(), this, salvoId, gateId,
                new AlgoPeak(2, model, getFrameReaderManager(), salvoId, gateId, tirNode, signalFormNode, false),
                peakResult
        );
        // The panel container is given the same id name as the view.
        view.getPanelContainer().setName(getIdName());
        return view;
    }
}
