/*
 * Mirrors a progress model tree onto the console protocol. Each instance takes a new id, listens
 * to one model, and forwards note, progress and status changes as lines through
 * ProgressMonitorGrammaire. On construction it walks the model's current sub-progresses and builds
 * one child instance per sub-model, recursively. When the set of sub-progresses changes, the child
 * instances are detached and the list is rebuilt from the model.
 */
package fr.pelnenia.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class ProgressToConsole implements PropertyChangeListener {
	final private int id;
	final private IProgressModel iProgressMonitor;
	final private ArrayList<ProgressToConsole> list = new ArrayList<ProgressToConsole>();

	protected ProgressToConsole(IProgressModel iProgressMonitor) {
		// The id is taken before subscribing, so every line sent for this model carries it; the
		// children are built last, each with its own id.
		this.id = ProgressMonitorGrammaire.createID();
		this.iProgressMonitor = iProgressMonitor;
		this.iProgressMonitor.addPropertyChangeListener(this);
		populateListOfSubProgress();
	}

	private void populateListOfSubProgress() {
		ArrayList<IProgressModel> tmp = new ArrayList<IProgressModel>();
		this.iProgressMonitor.collectSubProgress(tmp);
		for (IProgressModel p : tmp) {
			list.add(new ProgressToConsole(p));
		}
	}

	private void noteChange(PropertyChangeEvent evt) {
		ProgressMonitorGrammaire.setNote(id, (String) evt.getNewValue());
	}

	private void progressChange(PropertyChangeEvent evt) {
		// The event's new value must be an Integer; any other type fails with a
		// ClassCastException.
		ProgressMonitorGrammaire.setProgress(id, (Integer) evt.getNewValue());
	}

	// ----------------------------------------------------------

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == "NOTE_CHANGE") {
			noteChange(evt);
		} else if (evt.getPropertyName() == "PROGRESS_CHANGE") {
			progressChange(evt);
		} else if (evt.getPropertyName() == "STATUS_CHANGE") {
			STATUS_CHANGE(evt);

		} else if (evt.getPropertyName() == "SUBPROGRESS_CHANGE") {
			SUBPROGRESS_CHANGE(evt);

		}
	}


	
	private void RESET_CALL(PropertyChangeEvent evt) {
		removeSubProgress();
	}

	private void removeSubProgress() {
		// Only the direct children are detached; each child keeps listening to its own sub-models.
		for (ProgressToConsole elem : list) {
			elem.iProgressMonitor.removePropertyChangeListener(elem);
		}
		list.clear();
	}


	private void STATUS_CHANGE(PropertyChangeEvent evt) {
		ProgressMonitorGrammaire.setStatus(id, (IProgressModel.EProgressState)evt.getNewValue());
	}

	private void SUBPROGRESS_CHANGE(PropertyChangeEvent evt) {
		removeSubProgress();
		populateListOfSubProgress();
	}


}
