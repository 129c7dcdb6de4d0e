/*
 * Ties the seventh relecture indicator view to the common relecture indicator presenter; it adds
 * no behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay7;

public class UiIndicatorRelectureDisplay7Pr extends UiIndicatorRelectureDisplayPr {
	public UiIndicatorRelectureDisplay7Pr(IGlobalContext context, UiIndicatorRelectureDisplay7 component) {
		super(context, component);
	}
}
