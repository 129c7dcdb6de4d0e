/*
 * Creates a sub-item beneath a parent item, driven by a parsed creation order that carries tag,
 * class, data and attributes.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

public interface IExcelItemStackControlerItem {
	IExcelItem createSubItem(IExcelItem parentItem, IOrderCreateItem order);
}
