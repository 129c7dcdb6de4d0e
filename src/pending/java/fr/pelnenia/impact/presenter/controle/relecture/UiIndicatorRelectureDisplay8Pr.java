/*
 * Ties the eighth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay8;

public class UiIndicatorRelectureDisplay8Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay8Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay8 component) {
		super(context, component);
	}
}
