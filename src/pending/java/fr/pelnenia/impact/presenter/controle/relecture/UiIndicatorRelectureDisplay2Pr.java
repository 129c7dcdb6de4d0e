/*
 * Ties the second relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay2;

public class UiIndicatorRelectureDisplay2Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay2Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay2 component) {
		super(context, component);
	}
}
