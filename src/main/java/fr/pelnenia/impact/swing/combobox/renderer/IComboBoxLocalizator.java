/*
 * Contract for supplying the localized label of a combo box element.
 */
package fr.pelnenia.impact.swing.combobox.renderer;

import priroVio.gui.lang.localized.ILocalizedString;

public interface IComboBoxLocalizator<E> {
	
	public ILocalizedString getTextFor(E element);
	
}
