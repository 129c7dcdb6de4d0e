/*
 * Fills the third acquisition view with indicators 9 to 12. Each indicator is built from a new
 * UiIndicatorDisplayContext holding the DefaultContext global context and an index, and this view
 * is passed as its navigation view.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView3;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorDisplayContext;

/**
 * Third view used in the User Interface to display dynamic information of the acquisition settings.
 * It creates the indicators #9 to #12.
 * 
 */
public class UiNavigationSwitcherView3AcquisitionDepart extends UiNavigationSwitcherView3 {
    /**
     * Constructor.
     */
    public UiNavigationSwitcherView3AcquisitionDepart() {
        super();
    }
    /**
     * In this view the index equals the indicator number minus 5, so indicators 9 to 12 get
     * indexes 4, 5, 6 and 7.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay9() {
        return new UiIndicatorAcquisitionDisplay9(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay10() {
        return new UiIndicatorAcquisitionDisplay10(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5), this);
    }
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay11() {
        return new UiIndicatorAcquisitionDisplay11(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6), this);
    }
    /**
     * Indicator 12 ends the sequence with index 7.
     */
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay12() {
        return new UiIndicatorAcquisitionDisplay12(new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 7), this);
    }
}
