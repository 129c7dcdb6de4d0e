/*
 * Ties the tenth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay10;

public class UiIndicatorRelectureDisplay10Pr extends UiIndicatorRelectureDisplayPr{
	public UiIndicatorRelectureDisplay10Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay10 component) {
		super(context, component);
	}
}
