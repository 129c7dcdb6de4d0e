/*
 * Passes every IActivity call straight to the activity given at construction, so a subclass can
 * override only the calls it changes and inherit the rest.
 */
package fr.pelnenia.impact.core.utils;

public class Activity implements IActivity {
	
	/**
	 * Receives every call this class does not override, so it must be non-null for those calls.
	 */
	private final IActivity activity;
	
	public Activity(final IActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean isActive() {
		return activity.isActive();
	}

	@Override
	public void addActivityUpdate(IActivityUpdate activityUpdate) {
		activity.addActivityUpdate(activityUpdate);
	}

	@Override
	public void removeActivityUpdate(IActivityUpdate activityUpdate) {
		activity.removeActivityUpdate(activityUpdate);
	}

	@Override
	public void removeAllActivityUpdate() {
		activity.removeAllActivityUpdate();
	}

}
