/*
 * Ties the fourth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay4;

public class UiIndicatorRelectureDisplay4Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay4Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay4 component) {
		super(context, component);
	}
}
