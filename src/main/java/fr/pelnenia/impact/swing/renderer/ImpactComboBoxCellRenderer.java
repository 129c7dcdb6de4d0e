/*
 * Combo-box variant of the cell renderer with a fixed 6-pixel label gap. It forces the cell opaque
 * at construction and again after every update.
 */
package fr.pelnenia.impact.swing.renderer;

import javax.swing.JList;

public class ImpactComboBoxCellRenderer<T> extends CellRenderer<T> {

	/**
	 * Construct an instance.
	 */
	public ImpactComboBoxCellRenderer() {
		super(6);
		setOpaque(true);
	}

	@Override
	protected void update(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		super.update(list, value, index, isSelected, cellHasFocus);
		setOpaque(true);
	}
}
