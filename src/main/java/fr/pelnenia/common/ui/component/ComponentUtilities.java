package fr.pelnenia.common.ui.component;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

/**
 * Utility class on {@link Component} to get easy access to listeners
 * which have been added to a {@link EventListenerList}.
 * <p>
 * <em>Note</em>: Components don't have such a list of listeners,
 * but it can be added to them by a specific management.
 * 
 */
public final class ComponentUtilities {

	// Ensure class cannot be instantiated
	private ComponentUtilities() {
	}

	/**
	 * Perform the addition of all listeners possessed by the provided {@code listeners}
	 * to the provided {@code component}.
	 * 
	 * @param component target component for the listeners to add.
	 * @param listeners listeners holder used as source to be added.
	 */
	public static void addListeners(Component component, EventListenerList listeners) {
		// Each listener type is copied separately because Component has one add method per type;
		// listeners held under other types in the list are ignored.
		for (ComponentListener comp : listeners.getListeners(ComponentListener.class)) {
			// Adding the same holder twice registers each listener twice, since Component does not
			// check for duplicates.
			component.addComponentListener(comp);
		}
		for (FocusListener comp : listeners.getListeners(FocusListener.class)) {
			component.addFocusListener(comp);
		}
		for (HierarchyBoundsListener comp : listeners.getListeners(HierarchyBoundsListener.class)) {
			component.addHierarchyBoundsListener(comp);
		}
		for (HierarchyListener comp : listeners.getListeners(HierarchyListener.class)) {
			component.addHierarchyListener(comp);
		}
		for (InputMethodListener comp : listeners.getListeners(InputMethodListener.class)) {
			component.addInputMethodListener(comp);
		}
		for (KeyListener comp : listeners.getListeners(KeyListener.class)) {
			component.addKeyListener(comp);
		}
		for (MouseListener comp : listeners.getListeners(MouseListener.class)) {
			component.addMouseListener(comp);
		}
		for (MouseMotionListener comp : listeners.getListeners(MouseMotionListener.class)) {
			component.addMouseMotionListener(comp);
		}
		for (MouseWheelListener comp : listeners.getListeners(MouseWheelListener.class)) {
			component.addMouseWheelListener(comp);
		}
		// PropertyChangeListener instances are added without a property name, so they receive
		// every property change.
		for (PropertyChangeListener comp : listeners.getListeners(PropertyChangeListener.class)) {
			component.addPropertyChangeListener(comp);
		}
	}

	/**
	 * Perform the removal of all listeners possessed by the provided {@code listeners}
	 * from the provided {@code component}.
	 * 
	 * @param component target component for the listeners to remove.
	 * @param listeners listeners holder used as source to be removed.
	 */
	public static void removeListeners(Component component, EventListenerList listeners) {
		// Removal mirrors addListeners type by type, so one call undoes one earlier addListeners
		// call with the same holder.
		for (ComponentListener comp : listeners.getListeners(ComponentListener.class)) {
			// Removing a listener that was never added has no effect.
			component.removeComponentListener(comp);
		}
		for (FocusListener comp : listeners.getListeners(FocusListener.class)) {
			component.removeFocusListener(comp);
		}
		for (HierarchyBoundsListener comp : listeners.getListeners(HierarchyBoundsListener.class)) {
			component.removeHierarchyBoundsListener(comp);
		}
		for (HierarchyListener comp : listeners.getListeners(HierarchyListener.class)) {
			component.removeHierarchyListener(comp);
		}
		for (InputMethodListener comp : listeners.getListeners(InputMethodListener.class)) {
			component.removeInputMethodListener(comp);
		}
		for (KeyListener comp : listeners.getListeners(KeyListener.class)) {
			component.removeKeyListener(comp);
		}
		for (MouseListener comp : listeners.getListeners(MouseListener.class)) {
			component.removeMouseListener(comp);
		}
		for (MouseMotionListener comp : listeners.getListeners(MouseMotionListener.class)) {
			component.removeMouseMotionListener(comp);
		}
		for (MouseWheelListener comp : listeners.getListeners(MouseWheelListener.class)) {
			component.removeMouseWheelListener(comp);
		}
		for (PropertyChangeListener comp : listeners.getListeners(PropertyChangeListener.class)) {
			// Keep this type list identical to the one in addListeners, or listeners would be left
			// attached.
			component.removePropertyChangeListener(comp);
		}
	}
}
