/*
 * Checks a mouse event at a point against an indexed component and returns a boolean result.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.Point;
import java.awt.event.MouseEvent;

public interface ISliderMouseListener<E> {
    public boolean checkMouseEvent(MouseEvent e, Point p, E component, int componentIndex);
}
