/*
 * Listener that receives an IActivity through update and can expose child listeners.
 */
package fr.pelnenia.impact.core.utils;

import java.util.Set;

public interface IActivityUpdate {
	
	public void update(IActivity activity);
	
	public Set<IActivityUpdate> getChildUpdate();

}
