/*
 * Ties the eleventh relecture indicator view to the common relecture indicator presenter; it adds
 * no behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay11;

public class UiIndicatorRelectureDisplay11Pr extends UiIndicatorRelectureDisplayPr{

	public UiIndicatorRelectureDisplay11Pr(IGlobalContext context, UiIndicatorRelectureDisplay11 component) {
		super(context, component);
	}
}
