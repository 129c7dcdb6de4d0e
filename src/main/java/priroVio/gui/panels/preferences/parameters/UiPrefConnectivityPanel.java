/*
 * Shows one settings row for Wi-Fi: a label on the left, and on the right a two-state selector for
 * turning Wi-Fi on plus a settings icon button. All parts are built lazily by getters;
 * initComponents creates the label, selector and button, while the Wi-Fi popup is created only on
 * the first getUiWifiPopup call. The class attaches no listeners, so callers read the selector
 * through its button group and connect the button to the popup.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.popups.wifi.UiWifiPopup;
import priroVio.gui.toggleButtons.CVBoolSelector;

/**
 * The connectivity panel.
 *
 */
public class UiPrefConnectivityPanel extends RatioWidthScreenPanel{
    private CVBoolSelector<Boolean> wifiActiveSelector;

    private ACVLabel wifiActiveLabel;

    private ACVIconButton wifiParametersButton;

    private UiWifiPopup uiWifiPopup;


    public UiPrefConnectivityPanel() {
        initComponents();
    }

    private void initComponents(){
        int row = 0;

        setDefaultInsets(getCentralInsets());

        // Wifi active
        getRow(row).addLeft(getWifiActiveLabel());
        // Right-side parts are added in order, so the selector comes before the settings button.
        getRow(row).addRight(getWifiActiveSelector());
        getRow(row).addRight(getWifiParametersButton());
    }

    public CVBoolSelector<Boolean> getWifiActiveSelector() {
        if (wifiActiveSelector == null) {
            // FALSE and TRUE are the two values the selector switches between; the row label is
            // passed in as well.
            wifiActiveSelector = createCentralLeftSelector(getWifiActiveLabel(), Boolean.FALSE, Boolean.TRUE);
        }
        return wifiActiveSelector;
    }

    public ICVButtonGroup<Boolean> getWifiActiveSelectorGroup() {
        return getWifiActiveSelector().getGroupButtons();
    }

    public ACVLabel getWifiActiveLabel(){
        if(wifiActiveLabel == null)
            wifiActiveLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ACTIVATE_WIFI));
        return  wifiActiveLabel;
    }

    public ACVIconButton getWifiParametersButton() {
        if (wifiParametersButton == null)
            wifiParametersButton = createLargeIconButton(IconResources.ScanEditionBar.Setting);
        return wifiParametersButton;
    }

    public UiWifiPopup getUiWifiPopup() {
        if (uiWifiPopup == null) {
            uiWifiPopup = new UiWifiPopup();
        }
        return uiWifiPopup;
    }

    /**
     * Returns the number of columns.
     *
     * @return The number of columns, 2 by default.
     */
    @Override
    protected int getNbColumns() {
        return 2;
    }

}
