/*
 * Keeps a baseline of snapshots of every indication held by the manager, plus the characteristic
 * ids, and reports whether the current state differs from it. snapshotAll sets the baseline and
 * turns checking back on. hasModification builds fresh snapshots and compares them with the
 * baseline through list equality, which rests on CaptureIndicationSnapshot.equals. The
 * "Computing_All_Indications" event turns checking off until the next snapshotAll, and
 * releaseSnapshots empties the baseline.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSnapshot;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSnapshotService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Impl of {@link ICaptureIndicationSnapshotService}.
 * 
 *
 */
public class CaptureIndicationSnapshotService implements ICaptureIndicationSnapshotService{
    private List<ICaptureIndicationSnapshot> listImpactIndicationsSnapshot;
    ICaptureIndicationManager manager;
    private List<String> charaIds;

    /**
     * When false, hasModification reports no change without comparing anything.
     */
    boolean checkModification = true;


    public CaptureIndicationSnapshotService(ICaptureIndicationManager manager) {
        this.manager = manager;
        this.listImpactIndicationsSnapshot = new ArrayList<ICaptureIndicationSnapshot>();
        this.charaIds = new ArrayList<String>();

        // Registers the annotated onComputingAllIndications method with the event bus, so it is
        // called for every event published on that topic.
        AnnotationProcessor.process(this);
    }

    /* 
     * Capture all the indications
     */
    @Override
    public void snapshotAll() {

        // Taking a new baseline ends any suppression started by the computing event.
        checkModification = true;

        List<ICaptureIndicationSnapshot> snapshots = new ArrayList<ICaptureIndicationSnapshot>();

        List<ICaptureIndication> indications =  manager.getIndications();

        for (ICaptureIndication indication : indications) {
            snapshots.add(new CaptureIndicationSnapshot(indication).copy());
        }

        this.listImpactIndicationsSnapshot = snapshots;
        // The id list is kept as returned by the characteristic provider and is compared later
        // with List equality.
        this.charaIds = manager.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue().getCharacteristicIds();
    }

    /**
     * Same building steps as snapshotAll, but the result is only returned for comparison and the
     * baseline is left as it is.
     */
    private List<ICaptureIndicationSnapshot> snapshotCurrentIndications() {
        List<ICaptureIndicationSnapshot> snapshots = new ArrayList<ICaptureIndicationSnapshot>();

        List<ICaptureIndication> indications =  manager.getIndications();

        for (ICaptureIndication indication : indications) {
            snapshots.add(new CaptureIndicationSnapshot(indication).copy());
        }
        return snapshots;
    }

    @EventTopicSubscriber(topic = "Computing_All_Indications")
    public void onComputingAllIndications(String topic, String fullFilename) {
        // From here on hasModification returns false until snapshotAll runs again.
        checkModification = false;
    }

    @Override
    public boolean hasModification() {

        if (checkModification == false) {
            return false;
        }

        // Both comparisons are ordered. The same indications in a different order count as a
        // modification. After releaseSnapshots, a manager holding one indication compares against
        // an empty list and reports a modification.
        return !listImpactIndicationsSnapshot.equals(snapshotCurrentIndications()) 
                || !charaIds.equals(manager.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue().getCharacteristicIds());
    }

    @Override
    public void releaseSnapshots() {
        // New empty lists replace the baseline, so the next hasModification compares against
        // nothing.
        listImpactIndicationsSnapshot = new ArrayList<ICaptureIndicationSnapshot>();
        charaIds = new ArrayList<>();
    }

}
