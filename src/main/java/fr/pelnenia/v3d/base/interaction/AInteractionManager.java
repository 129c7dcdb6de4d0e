/*
 * Base for interaction managers in which every handler does nothing and leaves the event
 * unconsumed, so a composite manager passes it on to the next manager. A subclass overrides only
 * the events it handles.
 */
package fr.pelnenia.v3d.base.interaction;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import fr.pelnenia.v3d.base.IV3DViewContext;

/**
 * Interaction manager that ignores every event; subclasses handle the ones they need.
 */
public abstract class AInteractionManager implements IInteractionManager
{
	@Override
	public void mouseMoved(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mouseDragged(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mouseEntered(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mouseExited(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mouseClicked(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mousePressed(MouseEvent e, IV3DViewContext context) {}

	@Override
	public void mouseReleased(MouseEvent e, IV3DViewContext context) {}

	/**
	 * The wheel handler takes the MouseWheelEvent subtype; overriding mouseMoved or mouseDragged
	 * does not catch wheel events.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e, IV3DViewContext context) {}

	@Override
	public void keyPressed(KeyEvent e, IV3DViewContext context) {}

	@Override
	public void keyReleased(KeyEvent e, IV3DViewContext context) {}

	@Override
	public void keyTyped(KeyEvent e, IV3DViewContext context) {}
}
