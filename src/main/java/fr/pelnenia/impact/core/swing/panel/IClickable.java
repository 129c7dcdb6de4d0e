package fr.pelnenia.impact.core.swing.panel;

/** Swing components that can be clicked via this interface.
 */
public interface IClickable {
    /** This method is called at a click event.
     * 
     */
    void click(int componentX, int componentY);
}
