/*
 * Ties the sixth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay6;

public class UiIndicatorRelectureDisplay6Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay6Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay6 component) {
		super(context, component);
	}
}
