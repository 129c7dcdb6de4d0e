/*
 * Column of data cells stacked vertically. Each block of text it gets becomes a new cell child.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

/**
 * Decrit une colonne de donnée.
 */
public class ExcelItemTableColumnData extends ExcelItemOrientable {

	public ExcelItemTableColumnData(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId, EExcelContainerSubItemOrientation.Vertical);
	}

	@Override
	public void setData(String text) {
		// Each call adds one more cell below the last; three setData calls give a column of three
		// cells.
		ExcelItemTableColumnCell item = new ExcelItemTableColumnCell(this, "cell", "cell");
		item.setData(text);
		addSubItem(item);
	}

}
