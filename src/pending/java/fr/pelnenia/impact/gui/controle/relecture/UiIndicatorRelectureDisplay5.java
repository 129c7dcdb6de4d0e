/*
 * Indicator display for the relecture pages that adds no behaviour to UiIndicatorDisplay; its only
 * member forwards the context and owning view to the superclass.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherViewBase;

public class UiIndicatorRelectureDisplay5 extends UiIndicatorDisplay
{
    /**
     * UiNavigationSwitcherView2Relecture builds this display with index 4 and passes itself as the
     * switcher view.
     */
    public UiIndicatorRelectureDisplay5(final IGlobalContext p_globalContexte,
        final UiNavigationSwitcherViewBase p_UiNavigationSwitcherViewBase)
    {
        super(p_globalContexte, p_UiNavigationSwitcherViewBase);
    }
}
