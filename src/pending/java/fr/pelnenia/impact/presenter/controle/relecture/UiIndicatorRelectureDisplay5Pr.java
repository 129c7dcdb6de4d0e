/*
 * Ties the fifth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay5;

public class UiIndicatorRelectureDisplay5Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay5Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay5 component) {
		super(context, component);
	}
}
