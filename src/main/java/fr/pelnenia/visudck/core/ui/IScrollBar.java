package fr.pelnenia.visudck.core.ui;

import java.awt.Component;

import javax.swing.BoundedRangeModel;

/**
 * Lets callers use a scroll bar without depending on JScrollBar.
 */
public interface IScrollBar {

	/** Set the new model
	 * @param model the new model to set
	 */
	void setModel(BoundedRangeModel model);

	boolean isVisible();

	int getWidth();

	int getHeight();

	/** return the component 
	 * not that this does remove any hook obtain through Component type
	 */
	Component getComponent();

}
