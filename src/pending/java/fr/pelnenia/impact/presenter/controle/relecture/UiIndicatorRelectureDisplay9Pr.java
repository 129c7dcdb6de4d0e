/*
 * Ties the ninth relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay9;

public class UiIndicatorRelectureDisplay9Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay9Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay9 component) {
		super(context, component);
	}
}
