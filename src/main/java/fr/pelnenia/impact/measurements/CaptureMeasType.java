/*
 * Labels the two measurement groupings with text from the active language bundle, so toString
 * gives a localized label instead of the constant name.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

public enum CaptureMeasType {

	Categories (LocalizedResources.General.Measurements.LBL_MEAS_CAT),
	Applications (LocalizedResources.General.Measurements.LBL_MEAS_APP);
	
	CaptureMeasType(IResourcePropertyKey key) {
		this.key = key;
	}
	
	private final IResourcePropertyKey key;
	
	@Override
	public String toString() {
	    // The label is looked up on every call rather than stored in the constructor, so it
	    // follows the bundle active at call time.
	    return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(key);
	}
	
}
