package fr.pelnenia.impact.presenter.tools.graphic;

import java.awt.event.MouseEvent;

public final class CaptureModifiersUtil {

	/**
	 * Creates a new instance of ICaptureModifiers reading its state from the given mouse event
	 * @param e the generic MouseEvent to interpret
	 * @return the requested instance
	 */
	public static ICaptureModifiers build(final MouseEvent e) {
		// The returned object reads the event on each call rather than copying its state, so it
		// always reflects the given event.
		return new ICaptureModifiers() {

			@Override
			public boolean isShiftDown() {
				return e.isShiftDown();
			}

			@Override
			public boolean isControlDown() {
				return e.isControlDown();
			}

			@Override
			public boolean isAltGraphDown() {
				return e.isAltGraphDown();
			}

			@Override
			public boolean isAltDown() {
				return e.isAltDown();
			}

			@Override
			public int getModifiers() {
				return e.getModifiers();
			}
		};
	}

	private CaptureModifiersUtil() {
		// utility class
	}

	/**
	 * Modifier state seen by graphical objects, independent of the AWT event type so it can be
	 * built from other sources.
	 */
	public interface ICaptureModifiers {

		public abstract boolean isAltDown();

		public abstract boolean isAltGraphDown();

		public abstract boolean isControlDown();

		public abstract boolean isShiftDown();

		public abstract int getModifiers();
	}

}
