package fr.pelnenia.impact.core;

import java.awt.event.ActionListener;

/**
 * UI service to which ActionListeners can be added.
 */
public interface IActionUiService {
	/**
	 * Adds an ActionListener.
	 * 
	 * @param actionListener The ActionListener that must be notified when an action occurs.
	 */
	void addActionListener(ActionListener actionListener);
}
