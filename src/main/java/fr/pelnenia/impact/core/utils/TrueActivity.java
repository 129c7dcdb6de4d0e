/*
 * Shared singleton activity that always reports active and ignores every listener call. Listeners
 * attached to it are never notified, and in PresenterPropertyChangeListener their events always
 * pass.
 */
package fr.pelnenia.impact.core.utils;

public class TrueActivity implements IActivity {
	
	private static final IActivity instance = new TrueActivity();
	
	public static IActivity get(){
		return instance;
	}
	
	private TrueActivity(){}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void addActivityUpdate(IActivityUpdate activityUpdate) {
		return;
		
	}

	@Override
	public void removeActivityUpdate(IActivityUpdate activityUpdate) {
		return;
		
	}

	@Override
	public void removeAllActivityUpdate() {
		return;
		
	}

}
