package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.IValueNode;

import javax.swing.BoundedRangeModel;

/**
 * The Interface IValueRangeModel.
 * 
 * @param <T> the generic type
 */
public interface IValueRangeModel <T> 
{
	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public IValueNode <T> getValue();

	/**
	 * Gets the range model.
	 * 
	 * @return the range model
	 */
	public BoundedRangeModel getRangeModel();
}
