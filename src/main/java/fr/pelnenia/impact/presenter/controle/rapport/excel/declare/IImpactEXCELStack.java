/*
 * Exposes a current tab and an index, advanced from a creation order and stepped back by tag name.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;

public interface IImpactEXCELStack {
	int getCurrentTab();
	int getIndex();
	void incIndexer(IOrderCreateItem orderCI);
	void decIndexer(String tagName);
}
