/*
 * Swing assistant page for a zero calibration step: a fixed-width left column holds the channel
 * choice, the measurement status and the height field, shown beside an A-scan view, with
 * instructions, compute and reset buttons in the bottom ribbon band. The constructor passes a
 * localized title to the base panel and then calls initComponents, which lays everything out once.
 * Every widget is built lazily by its getter on first call and then reused, so layout code and
 * callers always share the same instances. The public getters let a controller reach the widgets
 * to attach listeners and push values; the panel itself registers no listeners.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.prepverif.sonde.CVSubERChannelPanel;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumConnector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class UiZeroCalibration extends LeftFixedParameterAssistantPanel {
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////           ATTRIBUTES (STATIC & INSTANCES)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //// Instance attributes
    private ScanLayeredPane ascan;
    private ACVLabel lblParameters;
    private CVSubERChannelPanel subERChannelPanel;
    private ACVLabel lblMeasure;
    private ACVLabel lblHeight;
    /**
     * Status label keyed by measurement mode; the getter registers four modes, each with its own
     * localized text and colour, and the caller picks which one shows.
     */
    private LabelMultiValue<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
    /**
     * Height value field, created disabled; only the caller can enable it.
     */
    private CVNumberTextField<Double> ftfHeight;
    private ACVLabel lblHeightUnit;
    /**
     * Gray label created without text, placed just left of the height field.
     */
    private ACVLabel lblDefaultHeight;
    private JButton btnCompute;
    private JButton btnReset;
    private CVMatrixPanel pnlParameter;

    // instructions & tools

    private JButton btnInstructions;
    /**
     * Instructions popup, built on first request and kept, so every later opening reuses the same
     * window.
     */
    private CVPopupInstructions instructionPopup;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////        NESTED CLASSES, ENUMERATIONS, INTERFACES  (STATIC & INSTANCES)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //// Static nested classes, enumerations, interfaces

    public enum ComputationStatus {
        OK, FAIL
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////           CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public UiZeroCalibration() {
        // The title must go to super first, and initComponents runs after it because it relies on
        // the containers the base panel provides (central panel, scroll pane, page pane, button
        // band).
        super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_ZERO_CALIBRATION));
        initComponents();
    }

    private void fillBottomLeftContainer() {
        // Three 50-pixel button columns plus a 350-pixel filler column; the filler carries all
        // horizontal weight, so extra width goes there and the buttons keep their size.
        int[] tblNbColumn = { 50, 50, 50, 350 };
        int[] tblNbRows = { 0, 0, 0 };
        double[] tblColumnWeight = { 0, 0, 0, 1 };
        // Of the three rows only the middle one takes vertical weight; each button spans all three
        // rows, so buttons stretch to the band's height.
        double[] tblRowWeight = { 0, 1, 0 };
        getBottomLeftButtonBand().setLayout(tblNbColumn, tblNbRows, tblColumnWeight, tblRowWeight);
        // The padding comes from the fourth-ribbon properties and is cast to Integer, so a
        // property of another type fails here with a ClassCastException.
        final int padding = (Integer) RibbonResourceManager
                .getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
        // Side and top insets follow the ribbon padding, while the bottom inset is fixed at 8.
        getBottomLeftButtonBand().setDefaultInsets(
                new Insets(padding, padding, 8, padding));
        // Instructions, compute and reset sit in columns 0, 1 and 2, each spanning rows 0 to 2 and
        // filling both directions.
        getBottomLeftButtonBand().addComponent(getBtnInstructions(), 0, 0,1,3, GridBagConstraints.WEST,GridBagConstraints.BOTH);
        getBottomLeftButtonBand().addComponent(getBtnCompute(), 1, 0,1,3, GridBagConstraints.WEST,GridBagConstraints.BOTH);
        getBottomLeftButtonBand().addComponent(getBtnReset(), 2, 0,1,3, GridBagConstraints.WEST,GridBagConstraints.BOTH);
    }

    private void initComponents() {
        // Removing the border and switching to BorderLayout lets the page pane added below fill
        // the whole central area.
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));

        // The parameter panel is shown through the scroll pane, with its preferred size pinned to
        // the fixed column width and the central panel height.
        getScrollPane().setViewportView(getPnlParameter());
        getPnlParameter().setPreferredSize(new Dimension(getFixedWidth(), getCentralPanelHeight()));

        // The scroll pane is registered first with the fixed width, so the A-scan page added next
        // comes after the parameter column.
        getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
        getPageLayeredPane().addPage(getAscan());

        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
        fillBottomLeftContainer();
        // The base class config button has no use on this page and is hidden.
        getBtnConfig().setVisible(false);

    }

    /**
     * @return panel to configure the acquisitions.
     */
    private CVMatrixPanel getPnlParameter() {
        if (pnlParameter == null) {
            // Seven columns: a label column, a 130-pixel column that takes all extra width, a
            // 72-pixel column, then four 24-pixel columns used together by the height field and
            // its unit.
            int[] tblNbColumn = { 0, 130, 72, 24, 24, 24, 24 };
            int[] tblNbRows = toArrays(8, 0);
            double[] tblColumnWeight = { 0, 1, 0, 0, 0, 0, 0 };
            double[] tblRowWeight = toArrays(8, 0.);
            // Created at the same fixed width used by the page pane, with a right-hand border
            // separating it from the A-scan.
            pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(),
                    ACVPanel.EnumPanelState.BORDER_RIGHT);
            pnlParameter.setTopView(true);
            pnlParameter.setLayout(tblNbColumn, tblNbRows, tblColumnWeight, tblRowWeight);
            pnlParameter.setBorder(new EmptyBorder(getCentralInsets()));
            pnlParameter.setDefaultInsets(getCentralInsets());
            // Rows fill top to bottom: 0 title, 1 channel panel, 2 separator, 3 measure label and
            // status, 4 height line; eight rows are declared, five are used.
            int row = 0;
            pnlParameter.setDefaultInsets(getCentralInsets());
            pnlParameter.addComponent(getLblParameters(), 0, row, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH);
            ++row;
            // Connector
            pnlParameter.setEmptyInsets();
            pnlParameter.addComponent(getSubERChannelPanel(), 0, row, tblNbColumn.length, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH);

            ++row;
            pnlParameter.addHSeparator(0, row, tblNbColumn.length);
            pnlParameter.setDefaultInsets(getCentralInsets());
            ++row;
            pnlParameter.addComponent(getLblMeasure(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // The status spans columns 1 to 6 and is anchored east, so it lines up right of the
            // bold measure title.
            pnlParameter.addComponent(getLblMeasureStatus(), 1, row, 6, 1, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH);
            ++row;
            pnlParameter.addComponent(getLblHeight(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            pnlParameter.addComponent(getLblDefaultHeight(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // Fill is vertical only, so across its three 24-pixel columns the field keeps its own
            // width instead of stretching.
            pnlParameter.addComponent(getFtfHeight(), 3, row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
            pnlParameter.addComponent(getLblHeightUnit(), 6, row, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH);
        }
        return pnlParameter;
    }

    /**
     * One shared instance: the connector and channel getters below all delegate here, so calling
     * any of them also creates the panel.
     */
    public CVSubERChannelPanel getSubERChannelPanel() {
        if (subERChannelPanel == null) {
            subERChannelPanel = new CVSubERChannelPanel();
        }
        return subERChannelPanel;
    }

    /**
     * @return Top-left Panel for A-scan view.
     */
    public ScanLayeredPane getAscan() {
        if (ascan == null) {
            // Starts as an empty scan pane; nothing in this class puts content into it.
            ascan = createEmptyScanPane();
        }
        return ascan;
    }

    private ACVLabel getLblParameters() {
        if (lblParameters == null) {
            lblParameters = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_PARAMETERS));
        }
        return lblParameters;
    }

    private ACVLabel getLblMeasure() {
        if (lblMeasure == null) {
            lblMeasure = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MEASURE));
        }
        return lblMeasure;
    }

    private ACVLabel getLblHeight() {
        if (lblHeight == null) {
            lblHeight = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_HEIGHT));
        }
        return lblHeight;
    }

    /**
     * @return Label with the status of the measurement
     */
    public LabelMultiValue<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
        if (lblMeasureStatus == null) {
            // Right-aligned; the two echo selection prompts use orange, the finished measure green
            // and the failure red.
            lblMeasureStatus = createLabelMulti(MeasureNPoints.EnumMeasureMode.class, IGui.EAlignment.RIGHT);
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho,
                    createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_SELECT_ECHO),
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectSecondEcho,
                    createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_SELECT_SECOND_ECHO),
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone,
                    createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MSG_OK),
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed,
                    createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MSG_FAIL),
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
        }
        return lblMeasureStatus;
    }

    public CVNumberTextField<Double> getFtfHeight() {
        if (ftfHeight == null) {
            // Disabled at creation; nothing in this class enables it, so any user input depends on
            // the caller.
            ftfHeight = createDoubleField();
            ftfHeight.setEnabled(false);
        }
        return ftfHeight;
    }

    public ACVLabel getLblHeightUnit() {
        if (lblHeightUnit == null) {
            // A distance unit label is used instead of fixed text, so the unit it shows is not set
            // here.
            lblHeightUnit = new DistanceUnitLabel();
        }
        return lblHeightUnit;
    }

    public ACVLabel getLblDefaultHeight() {
        if (lblDefaultHeight == null) {
            // Created empty and dimmed to gray, so it reads as secondary next to the editable
            // height field.
            lblDefaultHeight = createLabelParameter();
            lblDefaultHeight.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
        }
        return lblDefaultHeight;
    }

    /**
     * @return Ribbon button launching the measurement.
     */
    public JButton getBtnCompute() {
        if (btnCompute == null) {
            // Compute and reset use the fourth-ribbon button style, matching the padding taken
            // from the same ribbon level in fillBottomLeftContainer.
            btnCompute = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.BTN_MEASURE));
        }
        return btnCompute;
    }

    /**
     * @return Ribbon button for restarting the measurement.
     */
    public JButton getBtnReset() {
        if (btnReset == null) {
            btnReset = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.BTN_RESET));
        }
        return btnReset;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////           INTERFACE MANAGEMENT
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Componant getters allowing the link between the UI and the controller.

    public CVEnumComboBox<EnumConnector> getConnectorSelector() {
        // Thin delegation: callers wire the connector and channel controls through this page
        // without holding the nested panel.
        return getSubERChannelPanel().getConnectorSelector();
    }

    public final ICVButtonGroup<Integer> getChannelEmissionRdBtnGroup() {
        return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
    }

    public final ICVButtonGroup<Integer> getChannelReceptionRdBtnGroup() {
        return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
    }

    public final CVNumberTextField<Integer> getFtfEmissionChannel() {
        return getSubERChannelPanel().getFtfEmissionChannel();
    }

    public final CVNumberTextField<Integer> getFtfReceptionChannel() {
        return getSubERChannelPanel().getFtfReceptionChannel();
    }

    /**
     *
     * @return Button opening the instruction popup.
     */
    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
            // The label text comes from the gates settings resources, not the zero calibration set
            // used by the other buttons.
            btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }

    /**
     *
     * @return Popup with the instructions.
     */
    public CVPopupInstructions getZeroCalibrationInstructions() {
        if (instructionPopup == null) {
            // Relative resource path for the instruction content, handed to the popup along with
            // its fixed 600 by 400 size.
            String instructionPath = "prepverif/sabot/zero_calibration_instructions";
            instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 400, instructionPath);


        }
        return instructionPopup;
    }
}
