/*
 * Sets up an empty top-view panel with a one-by-three layout; it adds no components and reports
 * two columns.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.panels.assistants.RatioWidthScreenPanel;

public class UiPrefConnectivityRightPanel extends RatioWidthScreenPanel {


    public UiPrefConnectivityRightPanel() {
        initComponents();
    }

    private void initComponents() {
        setTopView(true);

        setLayout(1, 3);
    }

    @Override
    protected int getNbColumns() {
        return 2;
    }
}
