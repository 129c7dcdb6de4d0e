/*
 * Collects property text for a parent item. It writes nothing to the sheet itself, because the
 * parent does that work. Each setData call appends its text to what is already stored.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

/**
 * Donne comportement produire excel de proprété, donc ne produit rien. Deja réalisée par l'item parent.
 */
public class ExcelItemProperty extends ExcelItemVoid implements IExcelItemFinal {

	/**
	 * Starts as the empty string rather than null, so the first append does not yield "null".
	 */
	String property = "";

	public ExcelItemProperty(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	@Override
	public void setData(String text) {
		// Appends rather than replaces, so text delivered in several pieces is joined in order.
		property += text;
	}

	@Override
	public boolean isEmpty() {
		return property != null;
	}

	@Override
	public void exportToFinal(IExcelExporter exporter) {
	}

}
