/*
 * Scroll bar whose unit and block increments both stay at 90% of the model's extent. A change
 * listener follows the model: setModel moves it from the old model to the new one, and every model
 * change recomputes the increments. As a result, one click or page step scrolls slightly less than
 * a full view.
 */
package fr.pelnenia.visudck.core.ui;

import java.awt.Component;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class JScrollBarEx
		extends JScrollBar
        implements IScrollBar
{
	
	private static final long serialVersionUID = 5153439438952896511L;
	
	private static final double RATIO = 0.9;
	
	private final ChangeListener modelChangeListener = new ModelChangeListener();
	
	/**
	 * @param orientation
	 */
	public JScrollBarEx(int orientation) {
		super(orientation);
		// There is no previous model yet, so null skips the listener removal.
		installModelListener(null, getModel());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.visudck.core.ui.IScrollBar#setModel(javax.swing.BoundedRangeModel)
	 */
	public void setModel(BoundedRangeModel newModel) {
		BoundedRangeModel oldModel = getModel();
		super.setModel(newModel);
		installModelListener(oldModel, getModel());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.visudck.core.ui.IScrollBar#getComponent()
	 */
	public Component getComponent() {
		return this;
	}
	
	private void installModelListener(BoundedRangeModel oldModel, BoundedRangeModel newModel) {
		assert newModel != null;
		if (oldModel != null) {
			oldModel.removeChangeListener(modelChangeListener);
		}
		newModel.addChangeListener(modelChangeListener);
		updateIncrement(newModel);
	}
	
	private void updateIncrement(BoundedRangeModel model) {
		assert model != null;
		// Example: an extent of 250 gives round(225.0) = 225, an extent of 1 gives round(0.9) = 1,
		// and an extent of 0 gives 0.
		int unitIncrement = (int) Math.round(model.getExtent() * RATIO);
		setUnitIncrement(unitIncrement);
		setBlockIncrement(unitIncrement);
	}
	
	
	private class ModelChangeListener
			implements ChangeListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent e) {
			updateIncrement(getModel());
		}
	}
	
}
