/*
 * A plain JPanel subtype that adds no behaviour of its own.
 */
package fr.pelnenia.impact.core.swing.panel;

import javax.swing.JPanel;

public class JPanelWithConstraint extends JPanel {

	public JPanelWithConstraint() {
	}
}
