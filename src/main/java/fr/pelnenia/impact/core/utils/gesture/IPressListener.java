package fr.pelnenia.impact.core.utils.gesture;

import java.awt.Point;

/**
 * Callbacks come in order pressed, then clicked (only for a release inside the support), then
 * unpressed.
 */
public interface IPressListener {

	/**
	 * call when a component was pressed
	 * @param pressSupport
	 * @param point
	 */
	public void pressed(IPressSupport pressSupport, Point point);
	
	/**
	 * call when a component was clicked
	 * @param pressSupport
	 * @param point
	 */
	public void clicked(IPressSupport pressSupport, Point point);

	/**
	 * call when a component was unpressed
	 * @param pressSupport
	 * @param point
	 */
	public void unpressed(IPressSupport pressSupport, Point point);
}
