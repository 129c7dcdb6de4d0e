/*
 * Builds a popup of advanced segmentation settings, laid out as three tabs for 1D, 2D and 3D
 * gathering. Each tab splits its area into two equal cells: a grid of editable numeric fields with
 * unit labels on the left and an illustration image on the right. Components come from lazy
 * getters that build once and then return the same instance. The constructor reaches the tabs
 * through getParameter, so the fields they show already exist when callers fetch them. The tab
 * enum lets each constant stand for the resource key of its tab label.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public final class UiSegAdvancedSettingsPopup extends ACVPopup {
    private CVNumberTextField<Double> txtDetectionThreshold;
    private UnitLabel unitLabDetectionThreshold;
    private CVNumberTextField<Double> txtCharacThreshold;
    private UnitLabel unitLabCharacThreshold;

    private UnitLabel unitLabTempo;
    private CVNumberTextField<Double> txtTempo;
    private CVNumberTextField<Integer> txtDx;
    private CVNumberTextField<Double> txtDistance;
    private CVNumberTextField<Double> txtDt;
    private CVNumberTextField<Integer> txtDy;
    private CVNumberTextField<Double> txtScanningThreshold;
    private UnitLabel unitLabDistance;
    private UnitLabel unitLabDt;
    private UnitLabel unitLabScanningThreshold;


    /**
     * Each constant wraps one localized key and answers getResourceKey by delegating to it. This
     * lets the constant be passed wherever a resource key is expected, here as the tab identifier
     * given to addTab and setSelectedItem.
     */
    public enum EnumSegAdvTab implements IResourcePropertyKey {
        GATHERING1D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING1D),
        GATHERING2D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D),
        GATHERING3D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D);
        private final IResourcePropertyKey bundleKey;

        private EnumSegAdvTab(final IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }
    }

    ;
    // panel qui regroupe les différents panels paramètres
    private EnumCVTabCardPanel<EnumSegAdvTab> param;

    // panel contenant les différents paramètres de la segmentation par
    // gathering 1D
    private CVMatrixPanel panel1DGathering;
    // panel contenant les différents paramètres de la segmentation
    // par
    // gathering 2D
    private CVMatrixPanel panel2DGathering;
    // panel contenant les différents paramètres de la segmentation
    // par
    // gathering 3D
    private CVMatrixPanel panel3DGathering;

    private CVImagePanel imagePanel1D;
    private CVImagePanel imagePanel2D;
    private CVImagePanel imagePanel3D;

    /**
     * Everything is built here, not on first display: initComponents calls getParameter, which
     * creates all three tab panels and their fields before the constructor returns.
     */
    public UiSegAdvancedSettingsPopup() {
        super(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_SETTINGS_POPUP), 650, 420);

        initComponents();
    }

    private void initComponents() {
        getCentralPanel().setDefaultInsets(getCentralInsets());
        // The central panel's border is cleared while each tab panel sets its own EmptyBorder with
        // the central insets, so that padding is applied once, inside the tabs.
        getCentralPanel().setBorder(null);

        getCentralPanel().setLayout(new BorderLayout());
        getCentralPanel().add(getParameter(), BorderLayout.CENTER);
    }

    public EnumCVTabCardPanel<EnumSegAdvTab> getParameter() {
        if (param == null) {
            // Tabs are added in 1D, 2D, 3D order, and the 1D tab is selected at creation, so it is
            // the one shown first unless a caller selects another item.
            param = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT, ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));
            param.setBackground(getCentralBackground());

            param.addTab(getPanel1DGathering(), EnumSegAdvTab.GATHERING1D);
            param.addTab(getPanel2DGathering(), EnumSegAdvTab.GATHERING2D);
            param.addTab(getPanel3DGathering(), EnumSegAdvTab.GATHERING3D);
            param.setSelectedItem(EnumSegAdvTab.GATHERING1D);
        }

        return param;
    }

    /**
     * Returns the button group of the same tab panel the constructor installed, keyed by
     * EnumSegAdvTab constants.
     */
    public ICVButtonGroup<UiSegAdvancedSettingsPopup.EnumSegAdvTab> getTabbedCardPanel() {
        return getParameter().getButtonGroup();
    }

    public CVMatrixPanel getPanel1DGathering() {
        if (panel1DGathering == null) {
            panel1DGathering = new CVMatrixPanel();
            panel1DGathering.setDefaultInsets(getCentralInsets());
            panel1DGathering.setBorder(new EmptyBorder(getCentralInsets()));
            // There are two columns of equal width. GridLayout fills left to right, so the
            // parameter grid added first takes the left cell and the image added second takes the
            // right.
            panel1DGathering.setLayout(new GridLayout(1, 2));

            // Panel gauche : paramètres
            final CVMatrixPanel panel1D = new CVMatrixPanel();
            panel1D.setDefaultInsets(getCentralInsets());
            panel1D.setBackground(getCentralBackground());

            // There are three rows, each with a label on the left and then a field and its unit
            // label on the right: the detection threshold and characterization threshold in
            // decibels, then the tempo in microseconds. curRow advances after each row so the next
            // row starts empty.
            int curRow = 0;
            panel1D.getRow(curRow).addLeft(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DETECTION_THRESHOLD)));
            panel1D.getRow(curRow).addRight(getTxtDetectionThreshold());
            panel1D.getRow(curRow).addRight(getUnitLabDetectionThreshold());
            curRow++;

            panel1D.getRow(curRow).addLeft(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD)));
            panel1D.getRow(curRow).addRight(getTxtCharacThreshold());
            panel1D.getRow(curRow).addRight(getUnitLabCharacThreshold());
            curRow++;

            panel1D.getRow(curRow).addLeft(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_Tempo)));
            panel1D.getRow(curRow).addRight(getTxtTempo());
            panel1D.getRow(curRow).addRight(getUnitLabTempo());

            panel1DGathering.add(panel1D);
            panel1DGathering.add(getImagePanel1D());
        }
        return panel1DGathering;
    }

    public CVMatrixPanel getPanel2DGathering() {
        if (panel2DGathering == null) {
            //panel global qui a deux entrées: 2D et I
            panel2DGathering = new CVMatrixPanel();
            panel2DGathering.setDefaultInsets(getCentralInsets());
            panel2DGathering.setBorder(new EmptyBorder(getCentralInsets()));
            // The 2D tab uses the same two-cell split as the 1D tab.
            panel2DGathering.setLayout(new GridLayout(1, 2));

            //panel pour le 2D
            final CVMatrixPanel panel2D = new CVMatrixPanel();
            panel2D.setTopView(true);
            panel2D.setDefaultInsets(getCentralInsets());
            panel2D.setBackground(getCentralBackground());
            panel2D.setLayout(3, 2);
            int row = 0;

            // Components are placed by column and then row: the label in column 0, the field in
            // column 1 and the unit in column 2. row is advanced after the Dx line so Dt sits on
            // row 1.
            panel2D.addComponent(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DX)), 0, row);
            panel2D.addComponent(getTxtDx(), 1, row);
            // Dx's unit is a plain parameter label built from a localized key, left-aligned with
            // the argument 12 and recoloured with the default unit colour. Dt instead uses a
            // UnitLabel.
            final ACVLabel lblUnitDx2D = createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DX_Unit), IGui.EAlignment.LEFT, 12);
            lblUnitDx2D.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            panel2D.addComponent(lblUnitDx2D, 2, row);
            row++;

            panel2D.addComponent(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DT)), 0, row);
            panel2D.addComponent(getTxtDt(), 1, row);
            panel2D.addComponent(getUnitLabDt(), 2, row);

            panel2DGathering.add(panel2D);
            panel2DGathering.add(getImagePanel2D());
        }
        return panel2DGathering;
    }

    /**
     * The return type is JPanel even though the field is a CVMatrixPanel, so callers see only
     * JPanel members.
     */
    public JPanel getPanel3DGathering() {
        if (panel3DGathering == null) {
            //panel global qui a deux entrées: 3D et I
            panel3DGathering = new CVMatrixPanel();
            panel3DGathering.setDefaultInsets(getCentralInsets());
            panel3DGathering.setBorder(new EmptyBorder(getCentralInsets()));
            panel3DGathering.setLayout(new GridLayout(1, 2));

            //panel pour le 3D
            final CVMatrixPanel panel3D = new CVMatrixPanel();
            panel3D.setTopView(true);
            panel3D.setDefaultInsets(getCentralInsets());
            panel3D.setBackground(getCentralBackground());
            panel3D.setLayout(3, 2);
            // The 3D grid is filled column by column: row returns to 0 each time col moves. This
            // puts labels in column 0, fields in column 1 and units in column 2, with Dy on row 0
            // and Distance on row 1. Every call passes the same trailing span and
            // GridBagConstraints values, so only col and row differ.
            int row = 0;
            int col = 0;
            panel3D.addComponent(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Dy)), col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            row++;

            panel3D.addComponent(createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Distance)), col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            row = 0;
            col = 1;
            panel3D.addComponent(getTxtDy(), col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            row++;

            panel3D.addComponent(getTxtDistance(), col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            row = 0;
            col = 2;
            // The Dy unit is built the same way as the Dx unit in the 2D tab, as a recoloured
            // parameter label rather than a UnitLabel.
            final ACVLabel lblUnitDy3D = createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Dy_Unit), IGui.EAlignment.LEFT, 12);
            lblUnitDy3D.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            panel3D.addComponent(lblUnitDy3D, col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            row++;

            panel3D.addComponent(getUnitLabDistance(), col, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

            panel3DGathering.add(panel3D);
            panel3DGathering.add(getImagePanel3D());
        }
        return panel3DGathering;
    }

    private JPanel getImagePanel1D() {
        if (imagePanel1D == null) {
            // The image is loaded once from the named resource on first call. The panel is
            // non-opaque, with no background or border, so Swing shows the parent's background
            // around the image instead of filling the panel.
            imagePanel1D = new CVImagePanel(ResourceService.getImageFor("segmentation1D.png"));
            imagePanel1D.setBackground(null);
            imagePanel1D.setBorder(null);
            imagePanel1D.setOpaque(false);
        }
        return imagePanel1D;
    }

    private JPanel getImagePanel2D() {
        if (imagePanel2D == null) {
            imagePanel2D = new CVImagePanel(ResourceService.getImageFor("segmentation2D.png"));
            imagePanel2D.setBackground(null);
            imagePanel2D.setBorder(null);
            imagePanel2D.setOpaque(false);
        }
        return imagePanel2D;
    }

    private JPanel getImagePanel3D() {
        if (imagePanel3D == null) {
            imagePanel3D = new CVImagePanel(ResourceService.getImageFor("segmentation3D.png"));
            imagePanel3D.setBackground(null);
            imagePanel3D.setBorder(null);
            imagePanel3D.setOpaque(false);
        }
        return imagePanel3D;
    }

    /**
     * Threshold, tempo, Dt and distance fields hold doubles, while Dx and Dy hold integers. Each
     * getter makes its field editable right after creating it.
     */
    public CVNumberTextField<Double> getTxtDetectionThreshold() {
        if (txtDetectionThreshold == null) {
            txtDetectionThreshold = createDoubleField();
            txtDetectionThreshold.setEditable(true);
        }
        return txtDetectionThreshold;
    }

    /**
     * Each UnitLabel gets its unit when it is constructed: both thresholds use DECIBEL, and the
     * tempo, Dt and 3D distance labels use MICROSECONDS.
     */
    public UnitLabel getUnitLabDetectionThreshold() {
        if (unitLabDetectionThreshold == null) {
            unitLabDetectionThreshold = new UnitLabel(EnumUnit.DECIBEL);
        }
        return unitLabDetectionThreshold;
    }

    public CVNumberTextField<Double> getTxtCharacThreshold() {
        if (txtCharacThreshold == null) {
            txtCharacThreshold = createDoubleField();
            txtCharacThreshold.setEditable(true);
        }
        return txtCharacThreshold;
    }

    public UnitLabel getUnitLabCharacThreshold() {
        if (unitLabCharacThreshold == null) {
            unitLabCharacThreshold = new UnitLabel(EnumUnit.DECIBEL);
        }
        return unitLabCharacThreshold;
    }

    public CVNumberTextField<Double> getTxtTempo() {
        if (txtTempo == null) {
            txtTempo = createDoubleField();
            txtTempo.setEditable(true);
        }
        return txtTempo;
    }

    public UnitLabel getUnitLabTempo() {
        if (unitLabTempo == null) {
            unitLabTempo = new UnitLabel(EnumUnit.MICROSECONDS);
        }
        return unitLabTempo;
    }

    /**
     * This field is integer-valued, unlike the double Dt field on the same tab.
     */
    public CVNumberTextField<Integer> getTxtDx() {
        if (txtDx == null) {
            txtDx = createIntegerField();
            txtDx.setEditable(true);
        }
        return txtDx;
    }

    public CVNumberTextField<Double> getTxtDistance() {
        if (txtDistance == null) {
            txtDistance = createDoubleField();
            txtDistance.setEditable(true);
        }
        return txtDistance;
    }

    public CVNumberTextField<Double> getTxtDt() {
        if (txtDt == null) {
            txtDt = createDoubleField();
            txtDt.setEditable(true);
        }
        return txtDt;
    }

    public CVNumberTextField<Integer> getTxtDy() {
        if (txtDy == null) {
            txtDy = createIntegerField();
            txtDy.setEditable(true);
        }
        return txtDy;
    }

    public CVNumberTextField<Double> getTxtScanningThreshold() {
        if (txtScanningThreshold == null) {
            txtScanningThreshold = createDoubleField();
            txtScanningThreshold.setEditable(true);
        }
        return txtScanningThreshold;
    }

    public UnitLabel getUnitLabDistance() {
        if (unitLabDistance == null) {
            unitLabDistance = new UnitLabel(EnumUnit.MICROSECONDS);
        }
        return unitLabDistance;
    }

    public UnitLabel getUnitLabDt() {
        if (unitLabDt == null) {
            unitLabDt = new UnitLabel(EnumUnit.MICROSECONDS);
        }
        return unitLabDt;
    }

    public UnitLabel getUnitLabScanningThreshold() {
        if (unitLabScanningThreshold == null) {
            unitLabScanningThreshold = new UnitLabel(EnumUnit.MILIMETER);
        }
        return unitLabScanningThreshold;
    }

}
