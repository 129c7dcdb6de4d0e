/*
 * Presenter for the connectivity left panel. On install it binds the OneDrive panel's visible
 * property one way to the license feature node for OneDrive; the model needs no
 * pre-initialisation.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.panels.preferences.parameters.UiPrefConnectivityLeftPanel;
import priroVio.gui.tools.ACVPresenter;

import fr.m2m.capture.license.LICFeature;

public class UiPrefConnectivityLeftPanelPr extends ACVPresenter<UiPrefConnectivityLeftPanel> {
    public UiPrefConnectivityLeftPanelPr(UiPrefConnectivityLeftPanel p_component) {
        super(p_component);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        // The parent install runs first, before this presenter adds its own synchro.
        super.install();
        // OneDrive panel is only shown when the matching license feature is present
        addSynchro(getLicenseFeatureNode(LICFeature.LICF_OneDrive).createUniSynchro(getComponent().getOneDrivePanel(),"visible"));
    }
}
