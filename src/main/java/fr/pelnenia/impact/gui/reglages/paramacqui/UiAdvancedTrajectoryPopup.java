/*
 * Popup with the standard advanced-trajectory title and height 470 that fills the first and second
 * axis slots with UiAdvancedTrajectoryFirstAxis and UiAdvancedTrajectorySecondAxis.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.lang.LocalizedResources;

public class UiAdvancedTrajectoryPopup extends UiAdvancedTrajectoryPopupBase {

    public UiAdvancedTrajectoryPopup() {
        super(LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_TITLE, 470);
    }

    @Override
    public UiAdvancedTrajectoryFirstAxisBase getFirstAxisPanel() {
        // First called from the base constructor during layout; caching in the inherited field
        // means later calls return the panel already placed.
        if(firstAxisPanel == null) {
            firstAxisPanel = new UiAdvancedTrajectoryFirstAxis();
        }
        return firstAxisPanel;
    }

    @Override
    public UiAdvancedTrajectorySecondAxisBase getSecondAxisPanel() {
        if(secondAxisPanel == null) {
            secondAxisPanel = new UiAdvancedTrajectorySecondAxis();
        }
        return secondAxisPanel;
    }

}
