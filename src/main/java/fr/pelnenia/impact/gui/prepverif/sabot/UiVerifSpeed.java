/*
 * Builds the wedge-velocity assistant screen. A fixed-width parameter column sits beside an A-scan
 * page, and a bottom band holds the instructions, measure and reset buttons. The parameter column
 * shows the transducer, an emission/reception channel subpanel, the wedge thickness, the measure
 * status and the velocity. Every widget is created lazily by its getter on first call and cached
 * in its field. So initComponents builds the layout simply by calling the getters, and callers
 * later get the same instances through the public getters to attach listeners and push values.
 * setTransducerType shows or hides the channel subpanel and announces the change as a bound
 * property.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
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
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * Relies on LeftFixedParameterAssistantPanel for the central panel, scroll pane, page layered
 * pane, bottom button band, fixed width, insets and the label, button and field factories used
 * throughout.
 */
public class UiVerifSpeed extends LeftFixedParameterAssistantPanel {

    /**
     * PA hides the channel subpanel and CONV shows it; setTransducerType is the only place these
     * constants change the layout.
     */
    public enum EnumTransducerType{PA,CONV};
    private ACVLabel lblTranducerName;
    private ACVIconButton btnLoadTransducer;
    private ACVIconButton btnCurrentTransducer;
    private ACVTextButton btnInstructions,btnMeasure,btnRAZ;
    /**
     * Shows one of the four measure states registered in getLblMeasureStatus, each with its own
     * text and color.
     */
    private LabelMultiValue<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
    private ACVLabel lblAperture;
    /**
     * Created hidden and never placed in the parameter grid, so it only exists for callers that
     * fetch it through its getter.
     */
    private CVNumberTextField<Integer> numNbElements;
    private CVPopupInstructions instructionPopup;
    private ScanLayeredPane aScanLayeredPane;
    private UiChoixTraducteurSpeed choixTraducteurPopUp;
    /**
     * Stays null until the first non-null setTransducerType, so until then the channel subpanel
     * keeps its default visibility.
     */
    private EnumTransducerType transducerType=null;
    private CVNumberTextField<Double> txtThickness;
    private UnitLabel lblUnitThickness;
    private CVNumberTextField<Double> txtSpeed;
    private UnitLabel lblUnitSpeed;
    private ACVLabel lblSpeedWedge;
    private CVSubERChannelPanel subERChannelPanel;
    private CVMatrixPanel pnlParameter;

    /**
     * Creates new form UiVerifSpeed
     */
    public UiVerifSpeed() {
        // The title comes from the wedge-velocity label key. The super call must complete before
        // initComponents, because every panel used there comes from the base class.
        super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE_VELOCITY));
        initComponents();
    }

    private void initComponents() {
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));
        // The parameter panel becomes the scroll pane's view, and its preferred size is pinned to
        // the fixed width and the central panel height.
        getScrollPane().setViewportView(getPnlParameter());
        getPnlParameter().setPreferredSize(new Dimension(getFixedWidth(), getCentralPanelHeight()));
        // The scroll pane is registered as a fixed-width page and the A-scan pane is added after
        // it, so the parameters sit beside the scan inside the central panel.
        getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
        getPageLayeredPane().addPage(getAScanLayeredPane());
        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

        fillBottomLeftContainer();
        // The base class's config button is hidden on this screen.
        getBtnConfig().setVisible(false);
    }

    private CVMatrixPanel getPnlParameter() {
        if (pnlParameter == null) {

            // Seven columns, where only column 1 has weight and so absorbs any extra width. Column
            // 2 is 72 wide, the sum of three 24 columns, so the speed label lines up with the
            // 3-column fields below. The 8 rows match the rows filled below, 0 to 7; adding a row
            // means raising that count.
            int[] columnWidths = {0, 130, 72, 24, 24, 24, 24};// 72 = 24*3
            int[] rowHeights = toArrays(8, 0);

            double[] columnWeights = {0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0};
            double[] rowWeights = toArrays(8, 0.0);

            // Only built on the first call, which comes from initComponents; later calls return
            // the cached grid.
            pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(), ACVPanel.EnumPanelState.BORDER_RIGHT);
            pnlParameter.setTopView(true);
            pnlParameter.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
            pnlParameter.setBorder(new EmptyBorder(getCentralInsets()));
            pnlParameter.setDefaultInsets(getCentralInsets());

            // Ligne 1 (transducer)
            int row = 0;
            pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_TRANSDUCER)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);// Transducteur
            // The name spans columns 1–2, and the two icon buttons take columns 3–4 and 5–6, two
            // 24-wide columns each.
            pnlParameter.addComponent(getLblTranducerName(), 1, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            pnlParameter.addComponent(getBtnLoadTransducer(), 3, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
            pnlParameter.addComponent(getBtnCurrentTransducer(), 5, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);

            // Rang2 (voies)
            row++;
            // Insets are cleared so the channel subpanel and its separator span all seven columns
            // edge to edge.
            pnlParameter.setEmptyInsets();
            pnlParameter.addComponent(getSubERChannelPanel(), 0, row, columnWidths.length, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            row++;
            pnlParameter.addHSeparator(0, row, columnWidths.length);

            // Restores the central insets; without this, every row added below would inherit the
            // empty insets set for the channel rows.
            pnlParameter.setDefaultInsets(getCentralInsets());

            // Ligne 2 (Epaisseur doigt)
            row++;
            pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            row++;
            pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_THICKNESS)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // The thickness field spans columns 3–5, 72 pixels in all, with its unit in the last
            // column. The speed row uses the same split so the two values align.
            pnlParameter.addComponent(getTxtThickness(), 3, row, 3, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            pnlParameter.addComponent(getLblUnitThickness(), 6, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            row++;
            pnlParameter.addHSeparator(0, row, columnWidths.length);

            // Ligne 3 (Mesure)
            row++;
            pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_MEASURE)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // The status label spans columns 1 to 6, so its longest message can use the full row
            // right of the title.
            pnlParameter.addComponent(getLblMeasureStatus(), 1, row, 6, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            // Ligne 4 (Vitesse du sabot)
            row++;
            pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_VELOCITY)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // Column 2 holds a label that starts empty, beside the disabled speed field in columns
            // 3–5 and its unit in column 6.
            pnlParameter.addComponent(getLblSpeedWedge(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            pnlParameter.addComponent(getTxtSpeed(), 3, row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            pnlParameter.addComponent(getLblUnitSpeed(), 6, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        }
        return pnlParameter;
    }

    private void fillBottomLeftContainer() {

        // Three 50-wide button columns plus a weighted 350 filler column that takes the leftover
        // width. Only the middle of three rows has weight, and each button spans all three rows.
        int[] columnWidths = {50, 50, 50, 350};
        int[] rowHeights = {0, 0, 0};

        double[] columnWeights = {0.0, 0.0, 0.0, 1.0};
        double[] rowWeights = {0.0, 1.0, 0.0};

        getBottomLeftButtonBand().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        // Side and top padding come from the fourth-ribbon property and are cast to int; the
        // bottom inset is fixed at 8.
        int padding = (int) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
        getBottomLeftButtonBand().setDefaultInsets(new Insets(padding, padding, 8, padding));

        // Instructions, measure and reset go in columns 0, 1 and 2, left to right.
        getBottomLeftButtonBand().addComponent(getBtnInstructions(), 0, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        getBottomLeftButtonBand().addComponent(getBtnMeasure(), 1, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        getBottomLeftButtonBand().addComponent(getBtnRAZ(), 2, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);

    }

    /**
     * Getter for aScanLayeredPane
     *
     */
    public ScanLayeredPane getAScanLayeredPane() {
        if (aScanLayeredPane == null) {
            // The empty scan pane comes from the base class and is created once, on the first call
            // from initComponents.
            aScanLayeredPane = createEmptyScanPane();
        }
        return aScanLayeredPane;
    }

    /**
     * Getter for numNbElements
     *
     */
    public CVNumberTextField<Integer> getNumNbElements() {
        if (numNbElements == null) {
            numNbElements = factory.createCentralIntegerField();
            numNbElements.setVisible(false);// On n'affiche pas le nombre d'éléments
        }
        return numNbElements;
    }

    /**
     * Getter for lblTranducerName
     *
     */
    public ACVLabel getLblTranducerName() {
        if (lblTranducerName == null) {
            // Starts with empty text and is right-aligned until a caller sets the transducer name.
            lblTranducerName = createLabelParameter(new _C(""), IGui.EAlignment.RIGHT);
        }
        return lblTranducerName;
    }

    /**
     * Getter for btnCurrentTransducer
     *
     */
    public ACVIconButton getBtnCurrentTransducer() {
        if (btnCurrentTransducer == null) {
            // A medium icon button drawn with the Reset icon; it only appears here, and its action
            // is attached by whoever fetches it.
            btnCurrentTransducer = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM, IconResources.CentralPanel.Button.Reset);
        }
        return btnCurrentTransducer;
    }

    /**
     * Getter for btnLoadTransducer
     *
     */
    public ACVIconButton getBtnLoadTransducer() {
        if (btnLoadTransducer == null) {
            // A medium icon button drawn with the library-folder icon, placed before the
            // current-transducer button on the first row.
            btnLoadTransducer = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM, IconResources.CentralPanel.Button.LibraryFolder);
        }
        return btnLoadTransducer;
    }

    /**
     * Getter for subERChannelPanel
     *
     */
    public CVSubERChannelPanel getSubERChannelPanel() {
        if (subERChannelPanel == null) {
            // Building the subpanel here means the delegating getters further down create it too,
            // even if the layout has not yet asked for it.
            subERChannelPanel = new CVSubERChannelPanel();
        }
        return subERChannelPanel;
    }

    /**
     * Getter for txtThickness
     *
     */
    public CVNumberTextField<Double> getTxtThickness() {
        if (txtThickness == null) {
            txtThickness = factory.createCentralDoubleField();
        }
        return txtThickness;
    }

    /**
     * Getter for lblUnitThickness
     *
     */
    public UnitLabel getLblUnitThickness() {
        if (lblUnitThickness == null) {
            // Takes a millimetre/inch pair, the same metric/imperial split the speed unit uses
            // with m/s and in/µs.
            lblUnitThickness = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return lblUnitThickness;
    }

    public LabelMultiValue<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
        if (lblMeasureStatus == null) {
            lblMeasureStatus = createLabelMulti(MeasureNPoints.EnumMeasureMode.class, IGui.EAlignment.RIGHT);
            // Both selection prompts are orange, a finished measure is green and a failed one is
            // red. The texts come partly from the wedge keys and partly from the material
            // velocity-calibration keys.
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_SELECT_ECHO), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectSecondEcho, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SELECT_SECOND_ECHO), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_SUCCESSFUL), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
            lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_FAILED), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
        }
        return lblMeasureStatus;
    }

    /**
     * Getter for lblSpeedWedge
     *
     */
    public ACVLabel getLblSpeedWedge() {
        if (lblSpeedWedge == null) {
            lblSpeedWedge = createLabelParameter(new LocalizedStringConstant(""));
        }
        return lblSpeedWedge;
    }

    /**
     * Getter for txtSpeed
     *
     */
    public CVNumberTextField<Double> getTxtSpeed() {
        if (txtSpeed == null) {
            txtSpeed = factory.createCentralDoubleField();
            // Disabled at creation, so the velocity is shown to the user but can only be written
            // by code.
            txtSpeed.setEnabled(false);
        }
        return txtSpeed;
    }

    /**
     * Getter for lblUnitSpeed
     *
     */
    public UnitLabel getLblUnitSpeed() {
        if (lblUnitSpeed == null) {
            lblUnitSpeed = new UnitLabel(EnumUnit.METER_PER_SECOND, EnumUnit.INCH_PER_MICROSECOND);
        }
        return lblUnitSpeed;
    }

    /**
     * Getter for btnRAZ
     *
     */
    public ACVTextButton getBtnRAZ() {
        if (btnRAZ == null) {
            btnRAZ = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.BTN_RAZ));
        }
        return btnRAZ;
    }

    /**
     * Getter for btnMeasure
     *
     */
    public ACVTextButton getBtnMeasure() {
        if (btnMeasure == null) {
            btnMeasure = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.BTN_MEASURE));
        }
        return btnMeasure;
    }

    /**
     * Getter for connectorSelector
     *
     */
    public CVEnumComboBox<EnumConnector> getConnectorSelector() {
        // This and the four getters below delegate to the channel subpanel, creating it on first
        // use so callers can wire connector and channel controls directly.
        return getSubERChannelPanel().getConnectorSelector();
    }

    /**
     * Getter for channelEmissionRdBtnGroup
     *
     */
    public final ICVButtonGroup<Integer> getChannelEmissionRdBtnGroup() {
        return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
    }

    /**
     * Getter for channelReceptionRdBtnGroup
     *
     */
    public final ICVButtonGroup<Integer> getChannelReceptionRdBtnGroup() {
        return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
    }

    /**
     * Getter for ftfEmissionChannel
     *
     */
    public final CVNumberTextField<Integer> getFtfEmissionChannel() {
        return getSubERChannelPanel().getFtfEmissionChannel();
    }

    /**
     * Getter for ftfReceptionChannel
     *
     */
    public final CVNumberTextField<Integer> getFtfReceptionChannel() {
        return getSubERChannelPanel().getFtfReceptionChannel();
    }

    /**
     * Getter for choixTraducteurPopUp
     *
     */
    public UiChoixTraducteurSpeed getUiChoixTraducteurPopUp() {
        // Created on the first call and then reused, so repeated calls return the same dialog and
        // its state.
        if (choixTraducteurPopUp == null) {
            choixTraducteurPopUp = new UiChoixTraducteurSpeed();
        }
        return choixTraducteurPopUp;
    }

    /**
     * Setter for transducerType
     *
     */
    public void setTransducerType(EnumTransducerType transducerType) {
        // Reference equality on the enum means setting the current value, including null twice,
        // fires no event.
        if (this.transducerType == transducerType) {
            return;
        }

        // A null argument is ignored, so once a type is set it cannot be cleared back to null and
        // the subpanel visibility stays as it was.
        if (transducerType != null) 
        {
            switch (transducerType) {
                case PA:
                    getSubERChannelPanel().setVisible(false);
                    break;
                case CONV:
                    getSubERChannelPanel().setVisible(true);
                    break;
                default:
                    // Only reachable if a constant is added to EnumTransducerType without a
                    // matching case here.
                    throw new UnsupportedOperationException();

            }

            // The event fires before the field is updated, so a listener that calls
            // getTransducerType during the event still sees the old value. For example, going from
            // PA to CONV, a listener reads PA.
            firePropertyChange("transducerType", this.transducerType, transducerType);
            this.transducerType = transducerType;
        }

    }

    /**
     * Getter for transducerType
     *
     */
    public EnumTransducerType getTransducerType() {
        return transducerType;
    }

    /**
     * Getter for btnInstructions
     *
     */
    public ACVTextButton getBtnInstructions() {
        if (btnInstructions == null) {
            // The label key comes from the gates settings section, shared with the instructions
            // buttons there.
            btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }

    /**
     * Getter for verifSpeedInstructions
     *
     */
    public CVPopupInstructions getVerifSpeedInstructions() {
        if (instructionPopup == null) {
            //Instruction popup
            final String instructionPath = "prepverif/sabot/verif_speed_instructions";
            // Built once with the general instructions title, a 600 by 400 size and the path
            // above, then reused on later calls.
            instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 400, instructionPath);
        }
        return instructionPopup;
    }

}
