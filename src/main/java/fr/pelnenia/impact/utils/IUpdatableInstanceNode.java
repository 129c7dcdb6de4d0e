/*
 * Joins IInstanceNode and IUpdatable, adds settings-listener registration and notifyNewSettings,
 * and declares the PROPTERTY_SETTINGS_CHANGED constant.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.xtools.dn.IInstanceNode;

import java.beans.PropertyChangeListener;

public interface IUpdatableInstanceNode<Instance, Source> extends IInstanceNode<Instance>, IUpdatable<Source>{
	public static final String PROPTERTY_SETTINGS_CHANGED = "PROPTERTY_SETTINGS_CHANGED";

	void addSettingsListener(PropertyChangeListener listener);
	
	void removeSettingsListener(PropertyChangeListener listener);
	
	void notifyNewSettings();
}
