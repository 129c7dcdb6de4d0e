/*
 * Iterator that adds getIndex, the position of the element most recently returned.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import java.util.Iterator;

public interface IIteratorSubLine<T> extends Iterator<T> {
	int getIndex();
}
