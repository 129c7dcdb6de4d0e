package fr.pelnenia.impact.swing.combobox.renderer;

import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * This class is used to display a localizedString in combobox
 */
public abstract class LocalizedComboBoxRenderer<Element> extends ImpactComboBoxCellRenderer<Element>
{

	/**
	 * @see ImpactComboBoxCellRenderer#getTextForLabel(java.lang.Object)
	 */
	@Override
	protected ILocalizedString getTextForLabel(Element value)
	{
		// Subclasses provide the text only through getLocalizedString.
		return getLocalizedString(value);
	}

	/**
	 * @return return localized string
	 */
	abstract protected ILocalizedString getLocalizedString(Element value);
}
