/*
 * Second relecture page, which creates eight indicator displays. Each factory method wraps the
 * global context from DefaultContext in a UiIndicatorDisplayContext with a zero-based index and
 * passes this page as the owning switcher view. Display N gets index N minus one; for example,
 * createIndicatorDisplay3 passes index 2.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView2;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorDisplayContext;

/**
 * Deuxième page d'indicateurs de la relecture (numérotation de 1 à 8)
 */
public class UiNavigationSwitcherView2Relecture extends UiNavigationSwitcherView2
{
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay1()
    {
        // Display 1 takes index 0; the following methods go up by one, ending with index 7 for
        // display 8.
        return new UiIndicatorRelectureDisplay1(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 0), this);
    }
    
    /**
     * Each call builds a new context object, so the displays share no context instance, only the
     * global context inside it.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay2()
    {
        return new UiIndicatorRelectureDisplay2(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 1), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay3()
    {
        return new UiIndicatorRelectureDisplay3(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 2), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay4()
    {
        return new UiIndicatorRelectureDisplay4(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 3), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay5()
    {
        return new UiIndicatorRelectureDisplay5(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay6()
    {
        return new UiIndicatorRelectureDisplay6(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5), this);
    }
    
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay7()
    {
        return new UiIndicatorRelectureDisplay7(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6), this);
    }
    
    /**
     * The last slot on this page uses index 7.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay8()
    {
        return new UiIndicatorRelectureDisplay8(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 7), this);
    }
}
