/*
 * Root item of the report: it has no parent and uses the tag "excel", and its children are stacked
 * vertically.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;

/**
 * Décrit le rapport Excel.
 */
public class ExcelItemRapport extends ExcelItemOrientable {

	public ExcelItemRapport(String classId) {
		super(null, "excel", classId, EExcelContainerSubItemOrientation.Vertical);
	}

	@Override
	public boolean isGraphicBox() {
		// Marks the root as a graphic box.
		return true;
	}

}
