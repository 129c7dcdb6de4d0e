/*
 * Contract for choosing the icon shown beside a combo box element.
 */
package fr.pelnenia.impact.swing.combobox.renderer;

import javax.swing.Icon;

public interface IComboBoxIconizator<E> {
	
	public Icon getIconFor(E element);
	
}
