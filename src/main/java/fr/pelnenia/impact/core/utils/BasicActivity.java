/*
 * Holds an active flag, initially false, and a set of listeners. Each setActive call stores the
 * new value and then calls update on every registered listener, passing this object, even when the
 * value did not change.
 */
package fr.pelnenia.impact.core.utils;

import java.util.HashSet;
import java.util.Set;

public class BasicActivity implements IActivity {
	
	private boolean active = false;
	
	/**
	 * A HashSet, so a listener added twice is notified once per change, and the order of
	 * notification is unspecified.
	 */
	private final Set<IActivityUpdate> activityUpdateSet = new HashSet<IActivityUpdate>();

	@Override
	public boolean isActive() {
		return active;
	}
	
	public void setActive(final boolean active){
		this.active = active;
		for(IActivityUpdate activityUpdate : activityUpdateSet)
			activityUpdate.update(this);
	}

	@Override
	public void addActivityUpdate(IActivityUpdate activityUpdate) {
		activityUpdateSet.add(activityUpdate);
	}

	@Override
	public void removeActivityUpdate(IActivityUpdate activityUpdate) {
		activityUpdateSet.remove(activityUpdate);
	}
	
	@Override
	public void removeAllActivityUpdate() {
		activityUpdateSet.clear();
	}

}
