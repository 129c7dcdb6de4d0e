/*
 * Ties the twelfth relecture indicator view to the common relecture indicator presenter; it adds
 * no behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay12;

public class UiIndicatorRelectureDisplay12Pr extends UiIndicatorRelectureDisplayPr {
	public UiIndicatorRelectureDisplay12Pr(IGlobalContext context, UiIndicatorRelectureDisplay12 component) {
		super(context, component);
	}
}
