/*
 * Ties the third relecture indicator view to the common relecture indicator presenter; it adds no
 * behaviour, so everything is inherited.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiIndicatorRelectureDisplay3;

public class UiIndicatorRelectureDisplay3Pr extends UiIndicatorRelectureDisplayPr{
public UiIndicatorRelectureDisplay3Pr(IGlobalContext context,
			UiIndicatorRelectureDisplay3 component) {
		super(context, component);
	}
}
