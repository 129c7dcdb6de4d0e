/*
 * Lays out the nozzle advanced panel, which holds one button for opening the nozzle configuration.
 * The button and the configuration popup are created lazily on their first getter call. Only the
 * button is placed in the grid. The popup is kept apart so callers can show it, and they get the
 * same instance each time.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.ACVFixedLayoutPanel;

import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;

public class UiNozzle extends ACVFixedLayoutPanel {

    private JButton btnNozzleConfiguration;

    private UiNozzleConfigurationPopup uiNozzleConfigurationPopup;

    /**
     * Constructor that builds the nozzle advanced panel.
     */
    public UiNozzle() {
        initComponents();
    }

    private void initComponents() {
        // The two fixed columns are 210 wide and the third is 60. Only the third has weight 1.0,
        // so any extra width goes there. The two rows are 56 tall with no weight.
        int[] columnsWidths = {210, 210, 60};
        int[] rowHeights = {56, 56};
        double[] columnsWeights = {0.0, 0.0, 1.0};
        double[] rowsWeights = {0.0, 0.0};
        this.setLayout(columnsWidths, rowHeights, columnsWeights, rowsWeights);

        int spBW = getPaddingWidth();
        // Integer halving gives the left inset. For example, padding 10 gives 5 on the left and 10
        // on the right, and padding 7 gives 3 on the left.
        int spSW = spBW/2;
        this.setDefaultInsets(new Insets(0, spSW, 0, spBW));

        // Add components
        // first row
        this.addComponent(getBtnNozzleConfiguration(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    }

    /**
     * Returns the btnNozzleConfiguration.
     *
     * @return the btnNozzleConfiguration
     */
    public JButton getBtnNozzleConfiguration() {
        if (btnNozzleConfiguration == null) {
            btnNozzleConfiguration = createMediumButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_NOZZLE_CONFIGURATION));
        }
        return btnNozzleConfiguration;
    }

    /**
     * @return the uiNozzleConfigurationPopup
     */
    public UiNozzleConfigurationPopup getUiNozzleConfigurationPopup() {
        // The popup is built only on demand and never added to this panel, so displaying it is up
        // to the caller.
        if (uiNozzleConfigurationPopup == null) {
            uiNozzleConfigurationPopup = new UiNozzleConfigurationPopup();
        }
        return uiNozzleConfigurationPopup;
    }
}
