/*
 * Keeps a single selection among image selection panels, each registered under a value.
 * setSelectedItem unselects the panel of the old value, selects the panel of the new one and fires
 * a selectedItem property change. onClick maps a clicked panel back to its value and goes through
 * the same path. nullValue stands for no selection and is never looked up in the map.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.IImpactGroup;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beans.AbstractBean;

public class ImpactImageGroup<T extends Object> extends AbstractBean implements IImpactGroup
{
	private final Map<T, ImpactImageSelectionPanel> selectionElements;

	private T selectedItem;

	private final T nullValue;

	public ImpactImageGroup()
	{
		this(null);
	}

	public ImpactImageGroup(final T nullValue)
	{
		this.nullValue = nullValue;
		selectedItem = nullValue;
		selectionElements = new HashMap<T, ImpactImageSelectionPanel>();
	}

	public void reset()
	{
		// Clears the mapping and the selection without unselecting any panel or firing an event.
		selectedItem = nullValue;
		selectionElements.clear();
	}

	public void addImageForValue(final ImpactImageSelectionPanel imagePanel, final T value)
	{
		if (!selectionElements.containsKey(imagePanel))
		{
			selectionElements.put(value, imagePanel);
			imagePanel.setImpactGroup(this);
		}
	}

	public ImpactImageSelectionPanel getImageForValue(T value)
	{
		return selectionElements.get(value);
	}

	public void setSelectedItem(T selectedItem)
	{
		// Values are compared by reference, and selecting nullValue always passes; e.g. going from
		// A to B unselects A's panel, selects B's, then fires the event with (A, B).
		if (this.selectedItem != selectedItem || selectedItem == nullValue)
		{
			ImpactImageSelectionPanel toSelect;
			final T oldValue = this.selectedItem;
			this.selectedItem = selectedItem;

			// On désélectionne l'ancien
			if (oldValue != nullValue)
			{
				toSelect = selectionElements.get(oldValue);
				if (toSelect != null)
				{
					toSelect.setSelected(false);
				}
			}

			// On sélectionne le nouveau
			if (selectedItem != nullValue)
			{
				toSelect = selectionElements.get(selectedItem);
				if (toSelect != null)
				{
					toSelect.setSelected(true);
				}
			}
			firePropertyChange("selectedItem", oldValue, selectedItem);
		}
	}

	public T getSelectedItem()
	{
		return selectedItem;
	}

	private T getKeyFrom(final ImpactImagePanel value)
	{
		for (final Map.Entry<T, ImpactImageSelectionPanel> entry : selectionElements.entrySet())
		{
			if (entry.getValue() == value)
			{
				return entry.getKey();
			}
		}

		// A panel that is not registered gives null, so onClick on it selects null, which means no
		// selection when nullValue is null.
		return null;
	}

	public void onClick(final ImpactImagePanel itemGroup)
	{
		setSelectedItem(getKeyFrom(itemGroup));
	}
}
