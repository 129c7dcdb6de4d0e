/*
 * Bundles the indication sub-services, each built once in the constructor around the same manager,
 * and acts as the locked service itself. Locking updates a shared boolean node and the locked flag
 * of every indication. numberAllIndications gives ids to top-level indications, their children and
 * G-segment indications, then has the manager reorder its list. moveCursorToPeakSelection copies
 * an indication's peak measure onto the view cursors and makes its salvo and gate current.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.CaptureCursorIndicationCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.CaptureIndicationComputingService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicationService implements ICaptureIndicationService, ICaptureIndicationLockedService{

    final ICaptureIndicationManager indicationManager;
    final ICaptureIndicationCursorCreationService serviceCursorCreation;
    final ICaptureIndicationComputingService serviceComputing;
    final ICaptureIndicationLog captureIndicationLog;
    /**
     * True while unlocked and false while locked: it starts true, unlocked() sets true and
     * locked() sets false.
     */
    final INode<Boolean> lockedOnJobInProgressNode;

    final CaptureIndicationRecalageService indicationRecalageService;

    public CaptureIndicationService(ICaptureIndicationManager indicationManager) {
        this.indicationManager = indicationManager;
        serviceCursorCreation = new CaptureCursorIndicationCreation(indicationManager);
        serviceComputing = new CaptureIndicationComputingService(indicationManager);
        captureIndicationLog = new CaptureIndicationLog(indicationManager);
        this.lockedOnJobInProgressNode = NodeFactory.getInstance().createExternalNode(true);

        indicationRecalageService = new CaptureIndicationRecalageService(indicationManager);
    }

    /**
     * Releases only the recalage service, which clears its salvo map and trigger dependencies.
     */
    protected void release() {
        indicationRecalageService.release();
    }

    @Override
    public ICaptureIndicationPositionningService getIndicationPositionningService() {
        return indicationRecalageService;
    }

    @Override
    public ICaptureIndicationLockedService getIndicationLockedService() {
        // This object is its own locked service, so the locked state lives in
        // lockedOnJobInProgressNode.
        return this;
    }

    @Override
    public void unlocked() {
        lockedOnJobInProgressNode.setValue(true);
    }

    @Override
    public void locked() {
        lockedOnJobInProgressNode.setValue(false);
    }

    @Override
    public IRONode<Boolean> getLockedOnJobInProgressNode() {
        return lockedOnJobInProgressNode;
    }

    @Override
    public ICaptureIndicationLog getCaptureIndicationLog() {
        return captureIndicationLog;
    }

    @Override
    public ICaptureIndicationCursorCreationService getCursorIndicationCreationService() {
        return serviceCursorCreation;
    }

    @Override
    public ICaptureIndicationComputingService getIndicationComputingService() {
        return serviceComputing;
    }

    /**
     * Uses two counters starting at 1. The first numbers top-level non-G-segment indications in
     * model order; the second is shared by their children and then by top-level G-segment
     * indications. Example: top-level A has child B and a duplicate whose parent identifier is
     * B's, then comes G-segment G. A gets 1, B gets 1, the duplicate keeps its id and G gets 2.
     */
    @Override
    public void numberAllIndications() {
        List<ICaptureIndicationSelectable> selectables = indicationManager.getIndicationModel().getIndicationAccessor().getCaptureIndications();
        int cpt = 0;
        int cptG = 0;
        List<String> childUsed = new ArrayList<>();
        for(int i = 0; i < selectables.size(); i++){
            ICaptureIndication captureIndication = selectables.get(i).getCaptureIndication();
            // Indications that have a parent are skipped here and numbered through that parent;
            // G-segments wait for the second loop.
            if(!CaptureIndicationTools.isGSegmentIndication(captureIndication) && !indicationManager.getIndicationGroup().hasParent(captureIndication) ){
                captureIndication.setId(cpt+1);
                cpt++;

                if(indicationManager.getIndicationGroup().hasChild(captureIndication)){
                    List<ICaptureIndication> childs = indicationManager.getIndicationGroup().getChilds(captureIndication);
                    for (ICaptureIndication child : childs) {
                        String identifiant;
                        // A duplicate is keyed by its parent identifier, so it shares one number
                        // slot with any other child carrying that identifier.
                        if(child instanceof CaptureIndicationDuplicate) {
                            CaptureIndicationDuplicate c = (CaptureIndicationDuplicate) child;
                            identifiant = c.getIdentifiantParent();
                        }
                        else
                            identifiant = child.getIdentifiant();


                        // Only the first child seen for an identifier gets a new number; later
                        // children with the same key keep their current id.
                        if(!childUsed.contains(identifiant)) {
                            child.setId(cptG+1);
                            cptG++;
                        }

                        if(child instanceof CaptureIndicationDuplicate) { //On ajoute encore l'identifiant
                            CaptureIndicationDuplicate c = (CaptureIndicationDuplicate) child;
                            childUsed.add(c.getIdentifiantParent());
                        }
                        else childUsed.add(child.getIdentifiant());
                    }
                }
            }
        }

        // Iterates the manager's list, not the model's, and continues the child counter.
        for (ICaptureIndication captureIndication : indicationManager.getIndications()) {
            if(CaptureIndicationTools.isGSegmentIndication(captureIndication) && !indicationManager.getIndicationGroup().hasParent(captureIndication)){
                captureIndication.setId(cptG+1);
                cptG++;
            }
        }
        ((CaptureIndicationManager) indicationManager).reorderlistImpactIndications();
    }


    /**
     * Sets the shared node first, then the locked flag of each indication the manager currently
     * holds.
     */
    @Override
    public void lockedAllIndications() {
        locked();
        List<ICaptureIndication> indications = indicationManager.getIndications();
        for (ICaptureIndication indic : indications) {
            indic.setLocked(true);
        }
    }

    @Override
    public void unlockedAllIndications() {
        unlocked();
        List<ICaptureIndication> indications = indicationManager.getIndications();
        for (ICaptureIndication indic : indications) {
            indic.setLocked(false);
        }
    }

    /**
     * Does nothing when the indication is null, has no peak operator, or has no measure yet.
     */
    @Override
    public void moveCursorToPeakSelection(ICaptureIndication indication) {
        if(indication == null)
            return;
        IIbstViewContext viewContext = indication.getIbstViewContext();

        CapturePeakMeasureOperator measureOperator = indication.getOperatorService().getOperator(CapturePeakMeasureOperator.class);
        if (measureOperator != null) {
            IRONode<ICapturePeakMeasure> measureNode = measureOperator.getPeakMeasureNode();
            if (measureNode.getValue() != null) {
                ICapturePeakMeasure measure = measureNode.getValue();
                viewContext.getProbeQteCurseur(6).setValue(measure.getIncrement());
                viewContext.getProbeQteCurseur(7).setValue(measure.getBalayage());
                viewContext.getProbeQteCurseur(2).setValue((double)measure.getNumSequence());
                viewContext.getProbeQteCurseur(3).setValue((double)measure.getNumTir());
                viewContext.getProbeQteCurseur(12).setValue(measure.getAmpMaxValue());


                // The peak time plus the view's time offset feeds both a cursor and the soundpath
                // drag, so the two agree.
                double time = measure.getTps()+viewContext.getTimeOffsetNode().getValue();
                viewContext.getProbeQteCurseur(10).setValue(time);
                // The drag is skipped when no cursor behaviour exists for the salvo and gate; the
                // cursor values above are set regardless.
                RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager()
                        .getCursorDataBehaviour(indication.getSalvoId(), indication.getGateId())
                        .ifPresent(b -> b.dragOnCursorType(EnumDimension.Shot, CaptureIndicationTools.getShotId(viewContext, measure.getNumSequence(), measure.getNumTir()), EnumDimension.Soundpath, time));
                // Makes the indication's salvo and gate current only after the cursors have been
                // set.
                DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(indication.getSalvoId());
                DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(indication.getGateId());
            }
        }
    }
}
