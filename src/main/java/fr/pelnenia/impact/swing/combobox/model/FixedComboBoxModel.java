/*
 * Exposes a caller-supplied array as a read-only list with one mutable selection. The array is
 * stored by reference, so later writes to it show through without any list event.
 */
package fr.pelnenia.impact.swing.combobox.model;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/*
 * Combo box model over a fixed array of values.
 */
public class FixedComboBoxModel<Element> extends AbstractListModel<Element> implements ComboBoxModel<Element>
{

	private final Element[] values;
	private Element selected;

	public FixedComboBoxModel(Element[] values)
	{
		// This is checked only when assertions are enabled; without them an empty array leaves the
		// selection null.
		assert values.length > 1;
		this.values = values;
		if (values.length>0)
		{
			selected = values[0];
		}
		else
		{
			selected = null;
		}
	}

	@Override
	public int getSize()
	{
		return values.length;
	}

	@Override
	public Element getElementAt(int index)
	{
		return values[index];
	}

	@Override
	public void setSelectedItem(Object selected)
	{
		this.selected = (Element) selected;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem()
	{
		return selected;
	}

}
