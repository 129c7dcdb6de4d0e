/*
 * Turns mouse press, drag and release events on one support into pressed, clicked and unpressed
 * notifications for registered listeners. The constructor registers the controller as both mouse
 * and motion listener on the support. The pressed flag changes only through setPressed, which
 * notifies only on a change of state.
 */
package fr.pelnenia.impact.core.utils.gesture;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class PressEventController extends MouseAdapter implements IPressEventController {

	private final List<IPressListener> 	listeners;
	private boolean 					pressed;
	private final IPressSupport 	pressSupport;
	
	public PressEventController(IPressSupport pressSupport) {
		
		listeners = new ArrayList<IPressListener>();
		
		// A null support is rejected here, before any listener registration is attempted on it.
		if (pressSupport == null)
			throw new UnsupportedOperationException("The component must be non null");
		
		this.pressSupport = pressSupport;
		this.pressSupport.addMouseListener(this);
		this.pressSupport.addMouseMotionListener(this);
		
	}
	
	@Override
	public void addPressListener(IPressListener pressListener) {
		
		// Duplicates are ignored, so a listener is notified at most once per event.
		if ( !listeners.contains( pressListener ) )
			listeners.add( pressListener );
		
	}

	@Override
	public void removePressListener(IPressListener pressListener) {
		
		if ( listeners.contains( pressListener ))
			listeners.remove( pressListener );		
		
	}

	
	@Override
	public void mousePressed(MouseEvent e) {
		// A press outside the support leaves pressed false, so nothing fires.
		setPressed(pressSupport.contains(e.getPoint()), e.getPoint());
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		
		// Click fires before setPressed(false), so listeners see clicked then unpressed; press
		// inside, drag out, release gives unpressed on the drag and no click.
		if( pressed && pressSupport.contains(e.getPoint())) 
			fireClicked(e.getPoint());
		
		setPressed(false, e.getPoint());
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging out and back in fires unpressed, then pressed again.
		setPressed(pressSupport.contains(e.getPoint()), e.getPoint());
	}
	
	@Override
	public boolean isPressed() {
		return pressed;
	}
	
	private void setPressed(boolean pressed, Point point) {
		
		// Repeated drags inside change nothing and fire nothing.
		if ( this.pressed!=pressed ) {
			
			this.pressed = pressed;
			if( this.pressed )
				firePressed(point);
			else
				fireUnpressed(point);
		}
	}
	
	private void firePressed(Point point) {
		for (IPressListener listener : listeners)
			listener.pressed(pressSupport, point);
	}
	
	private void fireClicked(Point point) {
		for (IPressListener listener : listeners)
			listener.clicked(pressSupport, point);
	}
		
	private void fireUnpressed(Point point) {
		for (IPressListener listener : listeners)
			listener.unpressed(pressSupport, point);
	}
	
}
