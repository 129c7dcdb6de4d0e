/*
 * Third relecture page, which creates indicator displays 9 to 12. Each factory method builds a
 * UiIndicatorDisplayContext from the DefaultContext global context and passes this page as the
 * owning view.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView3;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorDisplayContext;

/**
 * Troisième page d'indicateurs de la relecture (numérotation de 9 à 12)
 */
public class UiNavigationSwitcherView3Relecture extends UiNavigationSwitcherView3
{
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay9()
    {
        // Indices here start at 4, not 8: display 9 gets index 4, and each following display adds
        // one, so display 12 gets index 7.
        return new UiIndicatorRelectureDisplay9(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay10()
    {
        return new UiIndicatorRelectureDisplay10(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay11()
    {
        return new UiIndicatorRelectureDisplay11(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay12()
    {
        return new UiIndicatorRelectureDisplay12(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 7), this);
    }
}
