/*
 * Builds a popup for choosing a custom aperture, with a reception and a transmission
 * channel-numbering preview, a combo box for the transmit/receive pattern mode, a select-all
 * checkbox and a red warning label that starts hidden. The constructor calls initComponents, which
 * places these parts on the central panel's grid. Each part is built lazily by its getter on the
 * first call and kept in a field, so every later call returns the same instance. The public
 * getters let other code fill the previews, read or listen to the controls and show the warning.
 * Each preview gets its own selected background colour and its own select and unselect topic
 * names.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.EnumTypePattern;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiApertureCustomPopup extends ACVPopup {

    /**
     * Pixel size of the padding columns and rows around the central grid, and of the gap row
     * between the previews and the controls.
     */
    private static final int SPACING = 10;
    private JPanel dualLinearNumberingPanel;
    private JLabel transmissionNumberingLinearLabel;
    private ApertureNumberingPanel transmissionNumberingPreview;
    private JLabel receptionNumberingLinearLabel;
    private ApertureNumberingPanel receptionNumberingPreview;
    private JLabel lblTRPatternMode;
    private ACVComboBox<EnumTypePattern> cbbTrPatternMode;
    private JPanel cbbTrPatternModePanel;
    private ACVCheckBox selectAllCheckbox;
    private CVScrollPane receptionNumberingLinearScrollPane;
    private CVScrollPane transmissionNumberingLinearScrollPane;
    private JLabel lblConfigurationIncompatible;

    /**
     * Passes the localized custom-aperture title and 500 to ACVPopup before any component exists.
     * initComponents must run after the base class has set up its central panel.
     */
    public UiApertureCustomPopup() {
        super(ACVPopup.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE), 500);

        initComponents();
    }

    private void initComponents() {
        // Column 1 has weight 1.0, so it takes spare width and holds the pattern-mode panel.
        // Column 2 is 150 wide to match getCbbWidth for the checkbox. In the rows, only row 1 (the
        // previews) has weight, so extra height goes to the previews.
        int[] columnWidths = { SPACING, 0, 150, SPACING };
        int[] rowHeights = { SPACING, 0, SPACING, SPACING, 0};
        double[] rowWeights = { 0.0, 1.0, 0.0, 0.0, 0.0};
        double[] colWeights = {0.0, 1.0, 0.0, 0.0};
        getCentralPanel().setLayout(columnWidths, rowHeights, colWeights, rowWeights);
        getCentralPanel().setDefaultInsets(getCentralInsets());

        // The previews span columns 1 and 2 and fill both ways, so they grow with the popup.
        getCentralPanel().addComponent(getDualLinearNumberingPanel(), 1, 1, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        getCentralPanel().addComponent(getCbbTrPatternModePanel(), 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        // The checkbox sits in column 2 of the same row as the pattern-mode panel, anchored to the
        // east edge.
        getCentralPanel().addComponent(getSelectAllCheckbox(), 2, 3, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

        // The warning spans both columns in the last row. It starts invisible, so this row shows
        // nothing until code calls setVisible(true) on the label from
        // getLblConfigurationIncompatible.
        getCentralPanel().addComponent(getLblConfigurationIncompatible(), 1, 4, 2, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
    }

    /**
     * The selected background and the Emission topic names are set before the first return.
     * Callers therefore never see an unconfigured preview, and selection events from this panel
     * stay separate from the reception ones.
     */
    public ApertureNumberingPanel getTransmissionNumberingPreview() {
        if (transmissionNumberingPreview == null) {
            transmissionNumberingPreview = new ApertureNumberingPanel();
            transmissionNumberingPreview.setSelectedForeground(UiColorFactory.Specific.Laws.Text.Selected);
            transmissionNumberingPreview.setSelectedBackground(UiColorFactory.Specific.Laws.Background.Transmission);
            transmissionNumberingPreview.setTopicNameEventSelect("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Emission_Select");
            transmissionNumberingPreview.setTopicNameEventUnselect("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Emission_Unselect");
        }
        return transmissionNumberingPreview;
    }

    /**
     * This mirrors the transmission preview but uses the Reception background and Reception topic
     * names.
     */
    public ApertureNumberingPanel getReceptionNumberingPreview() {
        if (receptionNumberingPreview == null) {
            receptionNumberingPreview = new ApertureNumberingPanel();
            receptionNumberingPreview.setSelectedForeground(UiColorFactory.Specific.Laws.Text.Selected);
            receptionNumberingPreview.setSelectedBackground(UiColorFactory.Specific.Laws.Background.Reception);
            receptionNumberingPreview.setTopicNameEventSelect("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Reception_Select");
            receptionNumberingPreview.setTopicNameEventUnselect("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Reception_Unselect");
        }
        return receptionNumberingPreview;
    }

    /**
     * GridLayout(2, 1, 0, 20) stacks two equal-height cells with a 20-pixel gap. Reception is
     * added first, so it is on top, and transmission sits below. Each cell is an opaque panel
     * painted with the central background. It holds its label at NORTH, 5 pixels above the scroll
     * pane at CENTER.
     */
    public JPanel getDualLinearNumberingPanel() {
        if (dualLinearNumberingPanel == null) {
            dualLinearNumberingPanel = createNonOpaquePanel();
            dualLinearNumberingPanel.setLayout(new GridLayout(2, 1, 0, 20));
            {
                JPanel receptionNumberingPanel = new JPanel();
                receptionNumberingPanel.setOpaque(true);
                receptionNumberingPanel.setBackground(getCentralBackground());
                receptionNumberingPanel.setLayout(new BorderLayout(0,5));
                {
                    receptionNumberingPanel.add(getReceptionNumberingLinearLabel(), BorderLayout.NORTH);
                }
                {
                    // A non-opaque wrapper lets the cell's background show around the scroll pane,
                    // while the BorderLayout stretches the pane to the cell width.
                    JPanel receptionPreviewPanel = createNonOpaquePanel();
                    receptionPreviewPanel.setLayout(new BorderLayout());
                    {
                        receptionPreviewPanel.add(getReceptionNumberingLinearScrollPane(),BorderLayout.CENTER);
                    }
                    receptionNumberingPanel.add(receptionPreviewPanel, BorderLayout.CENTER);
                }
                dualLinearNumberingPanel.add(receptionNumberingPanel);
            }
            {
                JPanel transmissionNumberingPanel =  new JPanel();
                transmissionNumberingPanel.setOpaque(true);
                transmissionNumberingPanel.setBackground(getCentralBackground());
                transmissionNumberingPanel.setLayout(new BorderLayout(0,5));
                {
                    transmissionNumberingPanel.add(getTransmissionNumberingLinearLabel(), BorderLayout.NORTH);
                }
                {
                    JPanel transmissionPreviewPanel = createNonOpaquePanel();
                    transmissionPreviewPanel.setLayout(new BorderLayout());
                    {
                        transmissionPreviewPanel.add(getTranmississionNumberingLinearScrollPane(), BorderLayout.CENTER);
                    }
                    transmissionNumberingPanel.add(transmissionPreviewPanel, BorderLayout.CENTER);
                }
                dualLinearNumberingPanel.add(transmissionNumberingPanel);
            }
        }
        return dualLinearNumberingPanel;
    }

    private JLabel getTransmissionNumberingLinearLabel() {
        if (transmissionNumberingLinearLabel == null) {
            // Above the transmission preview, this label uses the first-emission-channel text from
            // the probe dicing-geometry resources.
            transmissionNumberingLinearLabel = createLabelParameterBold(
                    createLS(priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }
        return transmissionNumberingLinearLabel;
    }

    private JLabel getReceptionNumberingLinearLabel() {
        if (receptionNumberingLinearLabel == null) {
            receptionNumberingLinearLabel = createLabelParameterBold(
                    createLS(priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }
        return receptionNumberingLinearLabel;
    }

    /**
     * The model holds INDEPENDANT first, then IDENTICAL. With no other selection code shown, the
     * combo box opens on whatever the model selects by default.
     */
    public ACVComboBox<EnumTypePattern> getCbbTRPatternMode() {
        if (cbbTrPatternMode == null) {
            cbbTrPatternMode = createComboBox(getCbbWidth());
            CVCbbListModel<EnumTypePattern> listModel = new CVCbbListModel<EnumTypePattern>();
            listModel.addElement(EnumTypePattern.INDEPENDANT);
            listModel.addElement(EnumTypePattern.IDENTICAL);
            cbbTrPatternMode.setListModel(listModel);
        }
        return cbbTrPatternMode;
    }

    /**
     * Returns 150, the width used for both the combo box and the checkbox. This matches the
     * 150-pixel width of grid column 2.
     */
    @Override
    protected int getCbbWidth() {
        return 150;
    }

    private JLabel getLblTRPatternMode() {
        if (lblTRPatternMode == null) {
            lblTRPatternMode = createLabelParameter(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_TR_PATTERN));
        }
        return lblTRPatternMode;
    }

    public JPanel getCbbTrPatternModePanel() {
        if (cbbTrPatternModePanel == null) {
            cbbTrPatternModePanel = createNonOpaquePanel();
            cbbTrPatternModePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            // The fixed preferred size of 350 by 60 gives FlowLayout room for the label and the
            // 150-wide combo box side by side. If they do not fit in 350 pixels, FlowLayout wraps
            // the combo box onto a second line inside the 60-pixel height.
            cbbTrPatternModePanel.setPreferredSize(new Dimension(350, 60));
            {
                cbbTrPatternModePanel.add(getLblTRPatternMode());
                cbbTrPatternModePanel.add(getCbbTRPatternMode());
            }
        }
        return cbbTrPatternModePanel;
    }

    public ACVCheckBox getSelectAllCheckbox() {
        if (selectAllCheckbox == null) {
            // The checkbox shares getCbbWidth, so it is 150 wide, the same as column 2.
            selectAllCheckbox = createCheckBox(
                    createLS(priroVio.gui.lang.LocalizedResources.General.PopUp.Generic.LBL_SELECT_ALL), getCbbWidth());
        }
        return selectAllCheckbox;
    }

    public CVScrollPane getReceptionNumberingLinearScrollPane() {
        if (receptionNumberingLinearScrollPane == null) {
            // The factory receives the main frame's numeric popup. The pane is sized to the popup
            // width and 40 pixels high, both preferred and minimum, so the layout cannot squeeze
            // it below 40 pixels.
            receptionNumberingLinearScrollPane = ScrollPaneFactory.getSingleton().createScrollPane(GekkoUtil.getFrame().getNumericPopup());
            receptionNumberingLinearScrollPane.setPreferredSize(new Dimension(getPopupWidth(), 40));
            receptionNumberingLinearScrollPane.setMinimumSize(new Dimension(getPopupWidth(), 40));
            // The reception preview becomes the viewport view. A preview wider than the popup then
            // scrolls inside this pane instead of widening the popup.
            receptionNumberingLinearScrollPane.setViewportView(getReceptionNumberingPreview());
        }
        return receptionNumberingLinearScrollPane;
    }

    public CVScrollPane getTranmississionNumberingLinearScrollPane() {
        if (transmissionNumberingLinearScrollPane == null) {
            // Sizing matches the reception pane, so both rows stay the same size. The viewport
            // shows the transmission preview.
            transmissionNumberingLinearScrollPane = ScrollPaneFactory.getSingleton().createScrollPane(GekkoUtil.getFrame().getNumericPopup());
            transmissionNumberingLinearScrollPane.setPreferredSize(new Dimension(getPopupWidth(), 40));
            transmissionNumberingLinearScrollPane.setMinimumSize(new Dimension(getPopupWidth(), 40));
            transmissionNumberingLinearScrollPane.setViewportView(getTransmissionNumberingPreview());
        }
        return transmissionNumberingLinearScrollPane;
    }

    public JLabel getLblConfigurationIncompatible() {
        if (lblConfigurationIncompatible == null) {
            lblConfigurationIncompatible = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_CONFIG_INCOMPATIBLE));
            // Colours the text with Red300 from the danger colours. The label is then hidden, so
            // the incompatible-configuration message appears only when other code makes it
            // visible.
            lblConfigurationIncompatible.setForeground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
            lblConfigurationIncompatible.setVisible(false);
        }
        return lblConfigurationIncompatible;
    }
}
