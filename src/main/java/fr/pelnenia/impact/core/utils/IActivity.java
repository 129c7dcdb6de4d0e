/*
 * Reports an active flag and lets IActivityUpdate listeners be added, removed one at a time, or
 * all cleared.
 */
package fr.pelnenia.impact.core.utils;

public interface IActivity {
	
	public boolean isActive();
	
	public void addActivityUpdate(IActivityUpdate activityUpdate);
	
	public void removeActivityUpdate(IActivityUpdate activityUpdate);
	
	public void removeAllActivityUpdate();

}
