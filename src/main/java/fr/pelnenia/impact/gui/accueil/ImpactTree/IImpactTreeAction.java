/*
 * Callback run for an action on a tree cell, given its row, column and mouse event.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.event.MouseEvent;

public interface IImpactTreeAction {
	public void onAction(int row, int col, MouseEvent e);
}
