/*
 * Builds the beam balancing screen of the amplitude calibration assistant as a Swing view: it lays
 * out widgets and exposes them through public getters, and attaches no listeners itself. The
 * constructor puts three pages into the page pane in order: the fixed-width parameter panel, a
 * B-scan pane and an A-scan pane. The parameter panel stacks a mode selector, acquisition buttons,
 * a slider-backed table of shot, compensation and gain, and beam add, delete and edit buttons.
 * Each widget and popup is created on the first getter call and cached in its field, so later
 * calls return the same instance.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.icon.IconResources;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableCellRenderer;
import priroVio.gui.table.CVTableHeaderUnitRenderer;
import priroVio.gui.table.ITableResourceManager;
import priroVio.gui.table.TableResourceManager;

import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

public class UiBeamBalancing extends LeftFixedParameterAssistantPanel {
    /**
     * Read once when the class loads, so the localization singleton must already be set up by
     * then; table header texts taken from it become plain strings fixed when the table is built.
     */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    private JButton btnResetAll;

    private JButton btnPlay;
    private JButton btnStop;
    private JButton btnDetect;
    private JButton btnResetPersistence;

    private JButton btnNext;

    private JButton btnDeleteBeam;

    private JButton btnAddBeam;

    private JButton btnEditBeam;

    // Scan pages of the LayeredPane
    private ScanLayeredPane bScanLayeredPane;
    private ScanLayeredPane aScanLayeredPane;

    private UiBeamBalancingEditBeamPopup uiEditBeamPopup;
    private CVMatrixPanel pnlParameter;
    private JLabel lblType;
    private CVSelectorGroup<EnumBeamBalancingMode> beamModeSelector;
    private JButton btnInstructions;
    private CVPopupInstructions instructionPopup;
    private CancelTCGYesNoPopup cancelTCGYesNoPopup;
    private WarningMessagePopupCmdOk balancingFailurePopup;
    private JButton btnBalance;

    private CVSliderTable table;
    private CVSliderLayeredPane<CVSliderTable> sliderPane;

    @Override
    protected CVPageLayeredPane getPageLayeredPane() {
        // Created on first call and reused afterwards; initComponents then adds exactly three
        // pages to it.
        if (pageLayeredPane == null) {
            pageLayeredPane = createPageLayeredPane(3, false);
        }
        return pageLayeredPane;
    }

    public UiBeamBalancing() {
        super(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING));
        initComponents();
    }

    private void initComponents() {
        // The border is cleared and the layout replaced with a BorderLayout so that the page pane,
        // added at the centre, fills the whole central panel.
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));
        // Page order matters: the parameter panel goes in first at the fixed width, then the
        // B-scan page, then the A-scan page.
        getPageLayeredPane().addPageWidth(getPnlParameter(), 0, getFixedWidth(), true);
        getPageLayeredPane().addPage(getBScanLayerPane());
        getPageLayeredPane().addPage(getAScanLayerPane());

        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

        fillBottomLeftContainer();
    }

    private void fillBottomLeftContainer() {
        int inset = getFourthRibbonInset();
        // The same inset on all four sides gives the bottom-left buttons even spacing.
        getBottomLeftButtonBand().setDefaultInsets(new Insets(inset, inset, inset, inset));

        // Both buttons go on the left side of row 0, Instructions added before Reset all.
        getBottomLeftButtonBand().getRow(0).addLeft(getBtnInstructions());

        getBottomLeftButtonBand().getRow(0).addLeft(getBtnResetAll());
    }

    // Settings panel tree structure

    private CVMatrixPanel getPnlParameter() {
        if (pnlParameter == null) {
            final int[] columnWidths = new int[]{0, 0, 0, 0, 0};
            final int[] rowHeights = new int[]{0, 0, 0, 0, 0, 0};
            // Five columns and six rows keep their natural sizes except column 3 and row 3, which
            // have weight 1.0. Column 3 takes all spare width, pushing column 4 (mode selector,
            // Next, Balance) to the right edge, and row 3, which holds the table, takes all spare
            // height.
            final double[] columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0};
            final double[] rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0};

            this.pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(), ACVPanel.EnumPanelState.BORDERLESS);
            this.pnlParameter.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
            // The central insets serve both as the panel's outer border and as the default gap
            // around each cell.
            this.pnlParameter.setBorder(new EmptyBorder(getCentralInsets()));
            this.pnlParameter.setDefaultInsets(getCentralInsets());

            // Rows in use: 0 type label and selector, 1 acquisition buttons, 2 separator, 3 table,
            // 4 separator, 5 beam buttons.
            int row = 0;

            this.pnlParameter.addComponent(getLblType(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            this.pnlParameter.addComponent(getBeamModeSelectorGrp(), 4, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);

            row++;
            // Play and Stop are placed in the same cell of column 0; this class sets no visibility
            // on either.
            this.pnlParameter.addComponent(getBtnPlay(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnStop(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnResetPersistence(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnDetect(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnNext(), 4, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
            row++;

            // Separators and the table span all five columns through columnWidths.length, so
            // adding a column widens them too.
            this.pnlParameter.addHSeparator(0, row, columnWidths.length);
            row++;

            // Getting the slider pane here also builds the table, in the order getSliderPane
            // relies on.
            this.pnlParameter.addComponent(getSliderPane(), 0, row, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            row++;

            this.pnlParameter.addHSeparator(0, row, columnWidths.length);
            row++;

            this.pnlParameter.addComponent(getBtnDelete(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnAdd(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnEditBeam(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            this.pnlParameter.addComponent(getBtnBalance(), 4, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        }
        return this.pnlParameter;
    }

    public JLabel getLblType() {
        if (lblType == null) {
            lblType = createLabelParameter(createLS(LocalizedResources.General.EditionBar.Tofd.LBL_TYPE));
        }
        return lblType;
    }

    public CVSelectorGroup<EnumBeamBalancingMode> getBeamModeSelectorGrp() {
        if (beamModeSelector == null) {
            // The group is typed on EnumBeamBalancingMode, and its two buttons are added in order
            // N_BEAMS then ALL_BEAMS, each labelled by getLocalizedString.
            beamModeSelector = createSelectorGroup(EnumBeamBalancingMode.class, IGui.ESize.MEDIUM, IGui.EAlignment.CENTER, false);
            beamModeSelector.addButton(EnumBeamBalancingMode.N_BEAMS, getLocalizedString(EnumBeamBalancingMode.N_BEAMS));
            beamModeSelector.addButton(EnumBeamBalancingMode.ALL_BEAMS, getLocalizedString(EnumBeamBalancingMode.ALL_BEAMS));
        }
        return beamModeSelector;
    }

    public ICVButtonGroup<EnumBeamBalancingMode> getBeamModeSelector() {
        // Returns the button group of the selector, building the selector first if needed.
        return getBeamModeSelectorGrp().getGroupButtons();
    }

    public ILocalizedString getLocalizedString(EnumBeamBalancingMode unit) {
        // Any value other than N_BEAMS, null included, falls through to the all-beams label.
        if (unit == EnumBeamBalancingMode.N_BEAMS)
            return createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS);
        return createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS);
    }

    // Scan panes

    public ScanLayeredPane getAScanLayerPane() {
        if (aScanLayeredPane == null) {
            // Both scan panes come from the same empty-pane factory call; they differ only in the
            // page position initComponents gives them.
            aScanLayeredPane = createEmptyScanPane();
        }
        return aScanLayeredPane;
    }

    public ScanLayeredPane getBScanLayerPane() {
        if (bScanLayeredPane == null) {
            bScanLayeredPane = createEmptyScanPane();
        }
        return bScanLayeredPane;
    }

    // Other buttons

    public JButton getBtnDetect() {
        if (btnDetect == null) {
            // Detect, Next and Balance share a fixed width of 90 and the central button height.
            btnDetect = createFixedButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DETECT), 90, getCentralPanelButtonHeight());
        }
        return btnDetect;
    }

    public JButton getBtnResetAll() {
        if (btnResetAll == null) {
            // Reset all and Instructions are fourth-ribbon buttons placed in the bottom-left band,
            // not in the parameter panel.
            btnResetAll = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
        }
        return btnResetAll;
    }

    public JButton getBtnNext() {
        if (btnNext == null) {
            btnNext = createFixedButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step1.BTN_NEXT_STEP), 90, getCentralPanelButtonHeight());
        }
        return btnNext;
    }

    public JButton getBtnResetPersistence() {
        if (btnResetPersistence == null) {
            // Reset persistence, Play, Stop, Delete, Add and Edit are icon-only central buttons.
            btnResetPersistence = createCentralIconButton(IconResources.CentralPanel.Button.Reset);
        }
        return btnResetPersistence;
    }

    // Play & Stop buttons
    public JButton getBtnPlay() {
        if (btnPlay == null) {
            btnPlay = createCentralIconButton(IconResources.CentralPanel.Button.Play);
        }
        return btnPlay;
    }

    public JButton getBtnStop() {
        if (btnStop == null) {
            btnStop = createCentralIconButton(IconResources.CentralPanel.Button.Stop);
        }
        return btnStop;
    }

    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
            btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }

    protected TransducerNode getTransducerNode() {
        // Walks from the global context's current rafale node to its emission transducer on each
        // call, so nothing is cached here.
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
    }

    // ##### Popups ##### //
    public UiBeamBalancingEditBeamPopup getEditPointPopup() {
        if (uiEditBeamPopup == null) {
            // A single popup instance is reused; callers switch it between edit and add with its
            // setMode.
            uiEditBeamPopup = new UiBeamBalancingEditBeamPopup();
        }
        return uiEditBeamPopup;
    }

    public CVPopupInstructions getUiPopUpInstructions() {
        if (instructionPopup == null) {
            String instructionPath = "calibration/beamBalancing/beam_balancing_instructions";
            // Built once with a fixed 600 by 620 size and a resource path naming the instruction
            // content.
            instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 620,
                    "calibration/beamBalancing/beam_balancing_instructions");
        }
        return instructionPopup;
    }

    public CancelTCGYesNoPopup getCancelTCGYesNoPopup() {
        if (cancelTCGYesNoPopup == null) {
            cancelTCGYesNoPopup = new CancelTCGYesNoPopup();
            // The beam-balancing mode is set only here, at creation.
            cancelTCGYesNoPopup.setMode(CancelTCGYesNoPopup.Mode.BEAM_BALANCING_TCG);
        }
        return cancelTCGYesNoPopup;
    }

    public WarningMessagePopupCmdOk getBalancingFailurePopup() {
        if (balancingFailurePopup == null) {
            // Title and message are set once at creation and kept for every later use.
            balancingFailurePopup = new WarningMessagePopupCmdOk("Settings_AmplitudeCalibration_BeamBalancing_Failure_Ok",
                    LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BALANCING_FAILURE);
            balancingFailurePopup.setMessage(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.MSG_BALANCING_FAILURE));
        }
        return balancingFailurePopup;
    }

    public JButton getBtnDelete() {
        if (btnDeleteBeam == null) {
            btnDeleteBeam = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDeleteBeam;
    }

    public JButton getBtnAdd() {
        if (btnAddBeam == null) {
            btnAddBeam = createCentralIconButton(IconResources.CentralPanel.Button.Plus);
        }
        return btnAddBeam;
    }

    public final JButton getBtnEditBeam() {
        if (btnEditBeam == null) {
            btnEditBeam = createCentralIconButton(IconResources.CentralPanel.Button.Edit);
        }
        return btnEditBeam;
    }

    public JButton getBtnBalance() {
        if (btnBalance == null) {
            btnBalance = createFixedButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.BTN_BALANCE), 90, getCentralPanelButtonHeight());
        }
        return btnBalance;
    }

    // Table

    public CVSliderTable getTable() {
        if (table == null) {
            // The table is bound to the slider pane and gets three header texts, shot,
            // compensation in dB and gain, read from the static bundle.
            table = new CVSliderTable(getSliderPane(), null, new String[]{
                    resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_SHOT),
                    resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_COMPENSATION_DB),
                    resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_GAIN)},
                    false, false) {
                {
                    // This instance initializer runs inside the anonymous subclass's constructor:
                    // only one row can be selected at a time, and the three column widths come
                    // from the table resource manager.
                    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                    getColumnModel().getColumn(0).setWidth(UiBeamBalancing.this.getColumnWidth0());
                    getColumnModel().getColumn(1).setWidth(UiBeamBalancing.this.getColumnWidth1());
                    getColumnModel().getColumn(2).setWidth(UiBeamBalancing.this.getColumnWidth2());
                }

                protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
                    // The header renderer is given the units NONE and DECIBEL.
                    return new CVTableHeaderUnitRenderer(EnumUnit.NONE, EnumUnit.DECIBEL);
                }

                protected ACVTableCellRenderer createTableCellRenderer() {
                    return new BeamBalancingTableCellRenderer();
                }

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    // Column 0 holds Integer values, columns 1 and 2 String values; any other
                    // index throws, so the model is expected to have exactly these three columns.
                    switch (columnIndex) {
                        case 0:
                            return Integer.class;
                        case 1:
                            return String.class;
                        case 2:
                            return String.class;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    // Every cell is read-only in the table itself.
                    return false;
                }

                @Override
                public void setTableModel(Object[][] rowData) {
                    // After the new rows are installed, width and preferred width are set again
                    // for all three columns, so each model replacement keeps the resource-manager
                    // widths, not only the first layout.
                    super.setTableModel(rowData);
                    final TableColumnModel columnModel = getColumnModel();
                    columnModel.getColumn(0).setWidth(UiBeamBalancing.this.getColumnWidth0());
                    columnModel.getColumn(0).setPreferredWidth(UiBeamBalancing.this.getColumnWidth0());
                    columnModel.getColumn(1).setWidth(UiBeamBalancing.this.getColumnWidth1());
                    columnModel.getColumn(1).setPreferredWidth(UiBeamBalancing.this.getColumnWidth1());
                    columnModel.getColumn(2).setWidth(UiBeamBalancing.this.getColumnWidth2());
                    columnModel.getColumn(2).setPreferredWidth(UiBeamBalancing.this.getColumnWidth2());
                }
            };
        }
        return table;
    }

    /**
     * Renders every cell as text and colours it orange when it shows the localized to-do marker.
     */
    private class BeamBalancingTableCellRenderer extends CVTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The cell text is the value's toString, or the empty string for null.
            label.setLocalizedString(value != null ? new _C(value.toString()) : _E.MPTY);
            // The marker text is looked up from the bundle on every render call.
            final String todoString = UiBeamBalancing.getBundle()
                    .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_TODO);
            // A cell equal to the marker turns orange and every other cell is set back to black;
            // the reset is needed because Swing reuses one renderer component for all cells.
            if (value != null && todoString.equals(value.toString())) {
                label.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange400));
            } else {
                label.setTextColor(Color.black);
            }
            return component;
        }
    }

    public CVSliderLayeredPane<CVSliderTable> getSliderPane() {
        if (sliderPane == null) {
            // The field is assigned before setView(getTable()) because getTable calls back into
            // getSliderPane; with the field already set, that call returns this pane instead of
            // building a second one.
            sliderPane = new CVSliderLayeredPane<>();
            sliderPane.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
            sliderPane.setOpaque(false);
            sliderPane.setView(getTable());

            // Preferred and minimum sizes are both 488 by 320, so the table area does not shrink
            // below that.
            sliderPane.setPreferredSize(new Dimension(488, 320));
            sliderPane.setMinimumSize(new Dimension(488, 320));
            // The scroll pane and viewport borders are removed; the separators above and below
            // frame the table.
            sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
            sliderPane.getScrollPane().setViewportBorder(null);
        }
        return sliderPane;
    }

    private Integer getColumnWidth0() {
        // The stored property is cast to Integer: a non-Integer value throws ClassCastException,
        // and a null value throws NullPointerException once unboxed by setWidth.
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.BeamBalancing.ColWidth0);
    }

    private Integer getColumnWidth1() {
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.BeamBalancing.ColWidth1);
    }

    private Integer getColumnWidth2() {
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.BeamBalancing.ColWidth2);
    }
}
