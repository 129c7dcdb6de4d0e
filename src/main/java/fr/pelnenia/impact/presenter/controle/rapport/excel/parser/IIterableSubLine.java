/*
 * Iterable whose iterator also reports the position of the element it last returned.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

public interface IIterableSubLine<T> extends Iterable<T> {
	public IIteratorSubLine<T> iterator();
}
