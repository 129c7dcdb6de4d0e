/*
 * Fills the second acquisition view with indicators 1 to 8. Each indicator gets a new
 * UiIndicatorDisplayContext that pairs the DefaultContext global context with an index, and each
 * gets this view as its navigation view. The context is passed where the display constructor
 * declares an IGlobalContext, so UiIndicatorDisplayContext must be of that type.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView2;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorDisplayContext;

/**
 * Second view used in the User Interface to display dynamic information of the acquisition settings.
 * It creates the indicators #1 to #8.
 * 
 */
public class UiNavigationSwitcherView2AcquisitionDepart extends UiNavigationSwitcherView2 {
    /**
     * Constructor.
     */
    public UiNavigationSwitcherView2AcquisitionDepart() {
        super();
    }
    /**
     * The index is the only value that differs between these contexts. Indicator n gets n minus 1,
     * so indicator 1 gets 0 and indicator 8 gets 7.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay1() {
        return new UiIndicatorAcquisitionDisplay1(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 0), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay2() {
        return new UiIndicatorAcquisitionDisplay2(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 1), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay3() {
        return new UiIndicatorAcquisitionDisplay3(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 2), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay4() {
        return new UiIndicatorAcquisitionDisplay4(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 3), this);
    }
    /**
     * Indicator 5 gets index 4, following the same rule of indicator number minus one.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay5() {
        return new UiIndicatorAcquisitionDisplay5(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay6() {
        return new UiIndicatorAcquisitionDisplay6(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay7() {
        return new UiIndicatorAcquisitionDisplay7(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6), this);
    }
    /**
     * Passing this as the second argument ties each display to the view that creates it.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay8() {
        return new UiIndicatorAcquisitionDisplay8(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 7), this);
    }
}
