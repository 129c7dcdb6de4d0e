/*
 * Gates property change events on a presenter's activity: an event reaches propertyChangeRoutine
 * only while the presenter reports active. The constructor registers the listener with that
 * presenter. Each time the presenter notifies it and reports active, entryRoutine runs.
 * entryRoutine does nothing unless a subclass overrides it. Both entry points are final, so
 * subclasses change behaviour only through the two routines.
 */
package fr.pelnenia.impact.core.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Set;

public abstract class PresenterPropertyChangeListener implements PropertyChangeListener, IActivityUpdate {
	
	private final IActivity presenter;
	
	public PresenterPropertyChangeListener(final IActivity presenter){
		this.presenter = presenter;
		presenter.addActivityUpdate(this);
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		if(presenter.isActive()){
			propertyChangeRoutine(evt);
		}
	}
	
	protected abstract void propertyChangeRoutine(PropertyChangeEvent evt);
	
	@Override
	public final void update(IActivity activity) {
		if(activity.isActive()){
			entryRoutine();
		}
	}

	@Override
	public Set<IActivityUpdate> getChildUpdate() {
		return Collections.emptySet();
	}
	
	protected void entryRoutine() {
		return;
	}
	
	public IActivity getPresenter(){
		return presenter;
	}

}
