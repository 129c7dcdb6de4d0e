package fr.pelnenia.impact.core.swing.panel;

/**
 * Notified by an IPageLayeredPane once a page transition animation has finished.
 */
public interface IPageListener {
	/**
	 * This methods is called when a transition event has ended.
	 */
	public void pageAnimationEnded();
}
