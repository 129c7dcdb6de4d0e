/*
 * Contract for choosing the colour shown for a combo box element.
 */
package fr.pelnenia.impact.swing.combobox.renderer;

import java.awt.Color;

public interface IComboBoxColorizator<E> {

	public Color getColorFor(E e);
	
}
