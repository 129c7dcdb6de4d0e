/*
 * Combines several interaction managers into one. Each interface method wraps its call in a lambda
 * that captures the view context, and hands it to dispatch. dispatch walks the managers in the
 * order they were added and stops as soon as the event is consumed. A manager added twice is
 * called twice.
 */
package fr.pelnenia.v3d.base.interaction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import fr.pelnenia.v3d.base.IV3DViewContext;

/**
 * Hands each event to its managers in insertion order, until one consumes it.
 */
public final class CompositeInteractionManager implements IInteractionManager
{
	/**
	 * The order of this list sets the priority: earlier managers see each event first.
	 */
	private final List<IInteractionManager> lsInteractionManager = new ArrayList<>();

	public void addInteractionManager(IInteractionManager interactionManager)
	{
		lsInteractionManager.add(interactionManager);
	}

	private <E extends InputEvent> void dispatch(E e, BiConsumer<IInteractionManager, E> call)
	{
		// The for-each fails with ConcurrentModificationException if a manager is added while an
		// event is being dispatched.
		for (IInteractionManager im : lsInteractionManager)
		{
			// The check runs before each call. With managers A, B and C, if A consumes a
			// mousePressed, then B and C never see it. An event that is already consumed on
			// arrival reaches no manager.
			if (e.isConsumed())
				return;
			// The type parameter E keeps the event's own type, so the wheel lambda receives a
			// MouseWheelEvent without a cast.
			call.accept(im, e);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseMoved(ev, context));}

	@Override
	public void mouseDragged(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseDragged(ev, context));}

	@Override
	public void mouseEntered(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseEntered(ev, context));}

	@Override
	public void mouseExited(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseExited(ev, context));}

	@Override
	public void mouseClicked(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseClicked(ev, context));}

	@Override
	public void mousePressed(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mousePressed(ev, context));}

	@Override
	public void mouseReleased(MouseEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseReleased(ev, context));}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.mouseWheelMoved(ev, context));}

	@Override
	public void keyPressed(KeyEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.keyPressed(ev, context));}

	@Override
	public void keyReleased(KeyEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.keyReleased(ev, context));}

	@Override
	public void keyTyped(KeyEvent e, IV3DViewContext context) {dispatch(e, (im, ev) -> im.keyTyped(ev, context));}
}
