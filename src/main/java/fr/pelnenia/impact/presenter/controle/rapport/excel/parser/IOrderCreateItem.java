/*
 * Read-only view of one parsed line: tag, class id, data, comment, attributes by key and source
 * line index.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

public interface IOrderCreateItem {
	String getTagName();
	String getClassId();
	String getData();
	String getComment();
	String getAttributFromKey(String key);
	int getIndexLine();
}
