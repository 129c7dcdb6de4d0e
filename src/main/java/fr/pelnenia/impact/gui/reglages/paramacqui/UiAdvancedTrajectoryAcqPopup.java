/*
 * Uses the same title and height 470 as the other trajectory popup, but fills the two axis slots
 * with the Acq first-axis and second-axis panel classes.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.lang.LocalizedResources;

public class UiAdvancedTrajectoryAcqPopup extends UiAdvancedTrajectoryPopupBase {
    public UiAdvancedTrajectoryAcqPopup() {
        super(LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_TITLE, 470);
    }

    @Override
    public UiAdvancedTrajectoryFirstAxisBase getFirstAxisPanel() {
        // Created on first call and cached in the inherited field, so layout and lazy registration
        // share one instance.
        if (firstAxisPanel == null)
            firstAxisPanel = new UiAdvancedTrajectoryAcqFirstAxis();
        return firstAxisPanel;
    }

    @Override
    public UiAdvancedTrajectorySecondAxisBase getSecondAxisPanel() {
        if (secondAxisPanel == null)
            secondAxisPanel = new UiAdvancedTrajectoryAcqSecondAxis();
        return secondAxisPanel;
    }
}
