/*
 * Builds a child item under the given parent item from one parsed creation order, such as an
 * AnalyseSubLine.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

public interface IExcelItemStackControler {
	IExcelItem createSubItem(IExcelItem parentItem, IOrderCreateItem order);
}
