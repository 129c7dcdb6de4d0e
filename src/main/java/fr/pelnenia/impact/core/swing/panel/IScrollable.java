package fr.pelnenia.impact.core.swing.panel;

/**
 * View that can be scrolled by a relative displacement, and may be absent.
 */
public interface IScrollable {
    /*
     * Returns true if this scrollable is present.
     */
    public boolean isPresent();
    /*
     * Scrolls the view. x means the displacement in X and y the displacement in Y.
     */
    public void scroll(int x, int y);
}
