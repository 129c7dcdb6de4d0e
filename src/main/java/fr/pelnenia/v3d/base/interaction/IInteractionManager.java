package fr.pelnenia.v3d.base.interaction;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import fr.pelnenia.v3d.base.IV3DViewContext;

/**
 * Receives the mouse and key events of a 3D view for one picked object; a manager that handles an
 * event consumes it, so the managers after it do not get it.
 */
public interface IInteractionManager
{
	/**
	 * A handler that acts on the event should call consume() on it to keep the following managers
	 * from getting it too.
	 */
	void mouseMoved(MouseEvent e, IV3DViewContext context);

	void mouseDragged(MouseEvent e, IV3DViewContext context);

	void mouseEntered(MouseEvent e, IV3DViewContext context);

	void mouseExited(MouseEvent e, IV3DViewContext context);

	void mouseClicked(MouseEvent e, IV3DViewContext context);

	void mousePressed(MouseEvent e, IV3DViewContext context);

	void mouseReleased(MouseEvent e, IV3DViewContext context);

	void mouseWheelMoved(MouseWheelEvent e, IV3DViewContext context);

	void keyPressed(KeyEvent e, IV3DViewContext context);

	void keyReleased(KeyEvent e, IV3DViewContext context);

	void keyTyped(KeyEvent e, IV3DViewContext context);
}
