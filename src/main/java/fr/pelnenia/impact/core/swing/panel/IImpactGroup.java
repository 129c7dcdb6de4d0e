/*
 * Callback that ImpactImageSelectionPanel calls with itself when it is clicked.
 */
package fr.pelnenia.impact.core.swing.panel;

public interface IImpactGroup {
	void onClick(ImpactImagePanel panel);
}
