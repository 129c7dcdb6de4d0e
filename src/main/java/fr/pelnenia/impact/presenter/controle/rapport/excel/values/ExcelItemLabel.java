/*
 * Holds one label string that can be paired with a value item to its right. setData decodes
 * character codes before storing the label. The label takes one column, and the value's width is
 * added to it. On export the label is written at the item's position, and the value is exported
 * one column to the right.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

public class ExcelItemLabel extends AExcelItemFinal implements IExcelItemFinal {

	/**
	 * Optional value placed to the right of the label; while it is null, the label is one cell
	 * wide and exports alone.
	 */
	ExcelItemValue itemValue;
	String label;

	public ExcelItemLabel(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	public void setItemValue(ExcelItemValue itemValue) {
		this.itemValue = itemValue;
	}

	public void setLabel(String label) {
		this.label = label;
		ExcelItemTools.printMessage("(+) Label: \"" + label + "\"");
	}

	@Override
	public void setData(String text) {
		// Replaces codes of the form "&#...;" with their characters before storing, so the cell
		// shows readable text.
		text = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(text);
		setLabel(text);
	}

	@Override
	public boolean isEmpty() {
		// Only the label counts here: a label with a value but no text is still empty, yet its
		// value is exported.
		return label == null;
	}

	@Override
	public int getCaseOnXLenght() {
		// Example: a value two columns wide gives 1 + 2 = 3 columns; with no value it gives 1.
		return 1 + (itemValue != null ? itemValue.getCaseOnXLenght() : 0);
	}

	@Override
	public int getCaseOnYLenght() {
		return 1;
	}

	public void exportToFinal(IExcelExporter exporter, ExcelItemPosition position) {
		if (label != null) {
			exporter.setData(this, position, label);
		}
		if (itemValue != null) {
			// Shifts the value one column right so it sits next to the label cell instead of
			// overwriting it.
			itemValue.exportToFinal(exporter, position.add(1, 0));
		}
	}

	@Override
	public void exportToFinal(IExcelExporter exporter) {
		// Uses the position inherited from the base item, so that position must be set before
		// export.
		exportToFinal(exporter, position);
	}

}
