/*
 * Ties the first relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay1;

public class UiIndicatorRelectureDisplay1Pr extends UiIndicatorRelectureDisplayPr{

public UiIndicatorRelectureDisplay1Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay1 component) {
		super(context, component);
	}
}
