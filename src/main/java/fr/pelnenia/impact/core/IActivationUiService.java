package fr.pelnenia.impact.core;

public interface IActivationUiService {
	/**
	 * Property names for listeners registered through IBaseUiService; the values are used as keys,
	 * so changing them breaks registrations.
	 */
	String PN_ENABLED = "enabled";
	
	String PN_VISIBLE = "visible";
	
	/**
	 * @return True if enabled, false if not enabled
	 */
	boolean isEnabled();
	
	
	/**
	 * Sets the enabled state
	 * 
	 * @param enabled The new enabled state
	 */
	void setEnabled(boolean enabled);
	
	/**
	 * @return true if visible, false otherwise.
	 */
	boolean isVisible();
	
	/**
	 * Sets the visible state
	 * 
	 * @param visible The new visible state
	 */
	void setVisible(boolean visible);
}
