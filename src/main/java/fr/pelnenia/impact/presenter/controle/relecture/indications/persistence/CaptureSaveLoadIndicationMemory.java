/*
 * Keeps an in-memory snapshot of the manager's indications so they can be rebuilt later. save
 * (steps 1 and 2) fills one Indications object with saving models and association data, built by
 * CaptureSaveLoadIndicationV2's static helpers. load (steps 3 and 4) rebuilds indications from
 * that snapshot and then clears it. A load with no save before it, or a second load in a row,
 * iterates an empty list.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureGeneratorRestaurationId;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Indications;

public class CaptureSaveLoadIndicationMemory implements ICaptureSaveLoadMemory {
    /**
     * The snapshot object shared by save and load. The field is final, so its contents are cleared
     * and refilled rather than replaced.
     */
    private final Indications indications = new Indications();
    private final ICaptureIndicationManager manager;

    public CaptureSaveLoadIndicationMemory(ICaptureIndicationManager manager) {
        this.manager = manager;
    }

    @Override
    public void load(ICaptureAdjustement adjustement) {
        // 3. Restoration of ICaptureIndication instances
        CaptureGeneratorRestaurationId restaurationId = new CaptureGeneratorRestaurationId();
        // A new restoration id generator is made for each load and shared by every indication
        // built in it.
        CaptureIndicationFactory captureIndicationFactory = new CaptureIndicationFactory(manager, new CaptureOperatorsFactory(), restaurationId);
        CaptureRoiFactory roiFactory = new CaptureRoiFactory(manager);
        for (Indication savingIndication : this.indications.getIndication()) {
            // Each restored indication starts deselected, whatever state was saved.
            savingIndication.setSelected(false);

            // The caller's adjustement changes the saving model before anything is built from it.
            adjustement.adjust(savingIndication);

            ICaptureIndication cIndic = captureIndicationFactory.buildIndication(savingIndication, roiFactory);
            // The saved segmentation result is restored before launchAllOperators, so the
            // operators run with it already in place.
            CaptureSegmentationOperatorUtil.restoreOpSegmentationResult(cIndic, savingIndication.getOperatorSegmentationResult());
            CaptureOperatorUtil.launchAllOperators(cIndic);
        }

        // 4. Effective association of the indications within indication_group
        CaptureSaveLoadIndicationV2.restoreIndicationAssociation(this.manager, this.indications.getAssociation(), this.manager.getIndicationGroup());
        // Clear of temporary elements
        this.indications.getIndication().clear();
        // After this, the snapshot is empty and has no association, so the same data cannot be
        // replayed by a second load.
        this.indications.setAssociation(null);
    }

    @Override
    public void save() {
        // 1. Collect of indications
        this.indications.getIndication().clear();
        this.indications.setAssociation(null);
        // With no indications, the snapshot is left empty and its association null.
        if (this.manager.getCountIndications() == 0)
            return;

        for (ICaptureIndication captureIndication : this.manager.getIndications()) {
            // Only indications that are not CaptureIndicationDuplicate instances go into the
            // snapshot.
            if (captureIndication instanceof CaptureIndicationDuplicate)
                continue;
            this.indications.getIndication().add(CaptureSaveLoadIndicationV2.buildSavingIndication(captureIndication, manager));
        }

        // 2. Collect of indications - association
        this.indications.setAssociation(CaptureSaveLoadIndicationV2.buildIndicationAssociation(this.manager, this.manager.getIndicationGroup()));
    }
}
