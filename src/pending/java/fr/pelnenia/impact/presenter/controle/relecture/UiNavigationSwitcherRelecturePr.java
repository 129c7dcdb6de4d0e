/*
 * Presenter for the review navigation bar. It hands the global context and the bar to the generic
 * navigation presenter and supplies the two answers that presenter asks for: the indicator is
 * never hidden, and indicators come from the review indicator manager of the measurement
 * singleton.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationSwitcherRelecture;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorManager;
import fr.pelnenia.impact.presenter.controle.navigation.UiNavigationSwitcherPr;

/**
 * Presenter associé à la barre de navigation automatique.
 */
public class UiNavigationSwitcherRelecturePr extends UiNavigationSwitcherPr<UiNavigationSwitcherRelecture> {

    public UiNavigationSwitcherRelecturePr(final IGlobalContext globalContext, final UiNavigationSwitcherRelecture uiNavigationSwitcher) {
        super(globalContext, uiNavigationSwitcher);
    }


    /**
     * @{@inheritDoc}
     */
    @Override
    protected boolean indicatorHidden() {
        return false;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    protected ICaptureRelIndicatorManager getManager() {
        // The manager is looked up on each call rather than cached.
        return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
    }

}
