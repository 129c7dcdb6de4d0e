package fr.pelnenia.impact.swing.panel;

/**
 * Interface indiquant que c'est un panel de chargement paresseux
 */
public interface ILazyPanel
{

	/**
	 * Chargement en profondeur du panel
	 */
	public void doShow();
}
