/*
 * Stacks two sections in one column: the connectivity panel on top and the OneDrive panel below,
 * split by a horizontal separator, each padded 15 pixels on every side. Both are created lazily by
 * their getters, which initComponents calls, so they exist once construction ends;
 * getConnectivityRightPanel returns the UiPrefConnectivityPanel instance.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.panels.assistants.RatioWidthScreenPanel;

import javax.swing.border.EmptyBorder;

/**
 * The left panel of the connectivity panel.
 *
 */
public class UiPrefConnectivityLeftPanel extends RatioWidthScreenPanel {
    private UiPrefConnectivityPanel connectivityPanel;
    private  UiPrefOneDrivePanel oneDrivePanel;

    public UiPrefConnectivityLeftPanel() {
        initComponents();
    }

    private void initComponents() {
        setTopView(true);
        setLayout(1, 3);
        addComponent(getConnectivityRightPanel(), 0, 0);
        getConnectivityRightPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        addHSeparator(0, 1, 3);
        addComponent(getOneDrivePanel(), 0, 2);
        getOneDrivePanel().setBorder(new EmptyBorder(15, 15, 15, 15));
    }

    public UiPrefConnectivityPanel getConnectivityRightPanel(){
        if(connectivityPanel == null)
            connectivityPanel = new UiPrefConnectivityPanel();
        return connectivityPanel;
    }

    public UiPrefOneDrivePanel getOneDrivePanel(){
        if(oneDrivePanel == null)
            oneDrivePanel = new UiPrefOneDrivePanel () ;
        return oneDrivePanel ;
    }

    @Override
    protected int getNbColumns() {
        return 2;
    }
}
