/*
 * Specializes the navigation switcher for acquisition settings. It overrides the three view
 * factory hooks so that each returns the acquisition version of view 1, 2 or 3. The class keeps no
 * state of its own.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView1;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView2;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView3;

/**
 * Implements User Interface to display dynamic information of the acquisition settings.
 * 
 */
public class UiNavigationSwitcherAcquisitionDepart extends UiNavigationSwitcher {
    /**
     * Takes a Void argument, which can only be null, and passes it straight to the matching base
     * constructor.
     */
    protected UiNavigationSwitcherAcquisitionDepart(Void nullObject) {
        super(nullObject);
    }
    /**
     * Constructor.
     */
    public UiNavigationSwitcherAcquisitionDepart() {
        super();
    }
    /**
     * Each override returns a new instance, so every call builds a separate view object.
     */
    @Override
    protected UiNavigationSwitcherView1 createAcq1() {
        return new UiNavigationSwitcherView1AcquisitionDepart();
    }
    @Override
    protected UiNavigationSwitcherView2 createAcq2() {
        return new UiNavigationSwitcherView2AcquisitionDepart();
    }
    @Override
    protected UiNavigationSwitcherView3 createAcq3() {
        return new UiNavigationSwitcherView3AcquisitionDepart();
    }
}
