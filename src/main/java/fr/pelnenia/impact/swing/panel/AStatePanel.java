package fr.pelnenia.impact.swing.panel;

import priroVio.gui.panels.assistants.CVPanelWithRibbon;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;

public abstract class AStatePanel extends CVPanelWithRibbon {

	/**
	 * Enum indiquant l'état du panel.
	 * 
	 */
	public static enum EnumState{
		/**
		 * Invalide is the initial state.
		 */
		Invalide,valide,VALID;
	}
	/**
	 * Etat du panel
	 */
	private EnumState state = EnumState.Invalide;


	/**
	 * Ajout un composant JComponent au centre du panel.
	 *
	 * @param comp composant ajouté
	 */
	public void fillTopAndContentPanel(JComponent comp) {
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.weightx = 1.0;
		gbc_panel.weighty = 1.0;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		// Spanning two rows fills the top and content area of the ribbon panel.
		gbc_panel.gridheight = 2; 
		// The constraints are GridBag's (the panel's own layout would centre it with gaps).
		setLayout(new GridBagLayout());
		add(comp, gbc_panel);
	}
			
	/**
	 * Renvoie l'état du panel.
	 */
	public EnumState getState() {
		return state;
	}

	/**
	 * Modifie l' etat du panel.
	 *
	 * @param state indique l'état du panel
	 */
	public void setState(EnumState state) {
		EnumState oldState = getState();
		this.state = state;
		// Listeners get both values; no event is fired when the old and new states are equal.
		firePropertyChange("state", oldState, state); //$NON-NLS-1$
	}

}
