package fr.pelnenia.impact.swing.combobox.renderer;

import fr.m2m.resources.ILocalizedString;

public interface IComboBoxLocalizator<E> {
	
	/**
	 * Returns the localized label for the given element.
	 */
	public ILocalizedString getTextFor(E element);
	
}
