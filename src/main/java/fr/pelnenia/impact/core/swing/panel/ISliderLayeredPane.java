package fr.pelnenia.impact.core.swing.panel;

import java.awt.Font;

/**
 * This panel allows to display the given view of type T.
 */
public interface ISliderLayeredPane<T> {
	/**
	 * Returns the view currently displayed, as last given to setView.
	 */
	public T getView();

	/**
	 * Add the new view to the JPanel
	 */
	public void setView(T newPanel);

	/** Display the front text in addition to the background text */
	public void setDisplayBackgroundText(boolean value);

	/** Set the front text */
	public void setFrontText(String text);

	/** Set front image font */
	public void setFrontImageFont(Font font);
}
