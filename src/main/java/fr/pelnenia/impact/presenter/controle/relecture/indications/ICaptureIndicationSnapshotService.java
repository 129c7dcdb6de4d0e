/*
 * Declares snapshotting everything, checking for modification, and releasing snapshots.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

public interface ICaptureIndicationSnapshotService {

	void snapshotAll();
	boolean hasModification();
	void releaseSnapshots();

}
