package fr.pelnenia.impact.core.swing.panel;

import java.awt.event.MouseEvent;

/**
 * Like IClickable, but the originating MouseEvent is passed along with the component coordinates.
 */
public interface IClickableEvent {
    /** This method is called at a click event.
     * 
     */
    void click(int componentX, int componentY, MouseEvent m);
}
