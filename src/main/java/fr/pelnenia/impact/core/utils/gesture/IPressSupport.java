/*
 * Describes a component that takes mouse and motion listeners and can say whether a point lies
 * inside it, which is what PressEventController needs.
 */
package fr.pelnenia.impact.core.utils.gesture;

import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface IPressSupport {

	public void addMouseListener(MouseListener l);

	public void addMouseMotionListener(MouseMotionListener l);
	
	public boolean contains(Point point);
}
