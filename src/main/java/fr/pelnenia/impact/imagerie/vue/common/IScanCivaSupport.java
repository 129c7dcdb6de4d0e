package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import javax.swing.JPanel;

/**
 * Supports pour les vues CIVA
 */
interface IScanCivaSupport {
	// FIXME De quoi cela a-t-il besoin ? Quelle est la fonction originale ?

	/** Rotation directe du plan (ie sans temporisation) */
	public abstract void directRotateSupport();

	/**
	 * Shows or hides the color bar.
	 */
	public abstract void setColorBarVisibleSupport(
			final boolean newStatus);

	/** Ajoute un service graphique */
	public abstract void addServiceSupport(final GrObj grObj);

	/** Retire un service graphique */
	public abstract void removeServiceSupport(final GrObj grObj);

	/**
	 * Sets the bounds of the zoomed area in user coordinates.
	 */
	public abstract void setZoomedUserBoundsSupport(
			final RectangularArea zoomBounds);

	/**
	 * Sets user bounds that are imposed from outside the view.
	 */
	public abstract void setExternalUserBoundsSupport(
			final RectangularArea bounds);

	public abstract RectangularArea getUserBoundSupport();

	/**
	 * Turns the view's cursors on or off.
	 */
	public abstract void setCursorsEnabledSupport(final boolean enabled);

	public abstract JPanel getJPanelSupport();

	/** Mise à jour de l'interface utilisateur (boutons, menus...) */
	public abstract void configUISupport();

	/** Mise à jour de l'interface utilisateur (boutons, menus...) */
	public abstract void postConfigUISupport();
}
