/*
 * Builds the amplitude balancing screen of a navigation assistant. It has three scan panes
 * (A-scan, B-scan, echodynamic), a result area with a measure status label and a channel status
 * button, and a bottom band with instructions, balance and reset buttons. The constructor passes
 * the title to the base panel. initComponents then fills the bottom band and the central grid by
 * calling the lazy getters, each of which creates its component on first call and caches it. The
 * info popup and the instructions popup are not built during construction; each is created on its
 * first request.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;

public class UiEquilibrage extends NavigationAssistantPanel {
    private JButton btnBalance;
    private ScanLayeredPane bScanPane;
    private ScanLayeredPane aScanPane;
    private ScanLayeredPane echodynScanPane;
    private CVMatrixPanel parameterPanel;
    private JButton btnRAZ;
    private JButton btnAfficher;
    private UiEquilibragePopupInfo popupInfo;
    private LabelMultiValue<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
    private JLabel lblEquilibrageRslt;
    private JButton btnInstructions;
    private CVPopupInstructions instructionPopup;

    public UiEquilibrage() {
        super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING));
        this.initComponents();
    }

    /**
     * Created only on the first getPopupInfo call; initComponents does not touch it.
     */
    public UiEquilibragePopupInfo getPopupInfo() {
        if (popupInfo == null) {
            popupInfo = new UiEquilibragePopupInfo();
        }
        return popupInfo;
    }

    public JButton getBtnBalance() {
        if (this.btnBalance == null) {
            this.btnBalance = this.createFourthRibbonButton(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.BTN_BALANCE));
        }

        return this.btnBalance;
    }

    public ScanLayeredPane getBScanPane() {
        if (this.bScanPane == null) {
            this.bScanPane = this.createEmptyScanPane();
        }

        return this.bScanPane;
    }

    public ScanLayeredPane getAScanPane() {
        if (this.aScanPane == null) {
            this.aScanPane = this.createEmptyScanPane();
        }

        return this.aScanPane;
    }

    public ScanLayeredPane getEchodynScanPane() {
        if (this.echodynScanPane == null) {
            this.echodynScanPane = this.createEmptyScanPane();
        }

        return this.echodynScanPane;
    }

    public JButton getBtnReset() {
        if (this.btnRAZ == null) {
            this.btnRAZ = this.createFourthRibbonButton(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.BTN_RESET));
        }

        return this.btnRAZ;
    }

    public JButton getBtnAfficher() {
        if (this.btnAfficher == null) {
            // A fixed 150 by 40 button whose text comes from the channel status key; it sits in
            // the bottom-right cell of the parameter panel.
            this.btnAfficher = this.createFixedButton(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CHANNEL_STATUS), 150, 40);
        }

        return this.btnAfficher;
    }

    public LabelMultiValue<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
        if (this.lblMeasureStatus == null) {
            this.lblMeasureStatus = this.createLabelMulti(MeasureNPoints.EnumMeasureMode.class);
            // Each measure mode maps to a text and a color: MeasureDone to the OK text in green,
            // MeasureFailed to KO in red, and SelectOneOrManyEcho to the none text in orange.
            // Modes not added here have no entry.
            this.lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_OK), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
            this.lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_KO), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
            this.lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
        }

        return this.lblMeasureStatus;
    }

    public JLabel getLblEquilibrageRslt() {
        if (this.lblEquilibrageRslt == null) {
            this.lblEquilibrageRslt = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING_RESULT));
        }

        return this.lblEquilibrageRslt;
    }

    private void fillBottomLeftContainer() {
        // Three 50-pixel button columns are followed by a 350-pixel column that alone takes spare
        // width, which keeps the buttons packed at the left.
        int[] columnWidths = new int[]{50, 50, 50, 350};
        int[] rowHeights = new int[]{0, 0, 0};
        double[] columnWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        double[] rowWeights = new double[]{0.0, 1.0, 0.0};
        this.getBottomLeftButtonBand().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        // The ribbon padding property is cast to Integer and unboxed, so it must hold a non-null
        // Integer or this line throws. It sets the top, left and right insets, while the bottom
        // inset is fixed at 8.
        int padding = (Integer)RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
        this.getBottomLeftButtonBand().setDefaultInsets(new Insets(padding, padding, 8, padding));
        // The instructions, balance and reset buttons go in columns 0 to 2 of row 0, in that
        // order.
        this.getBottomLeftButtonBand().addComponent(this.getBtnInstructions(), 0, 0, 1, 3, 17, 1);
        this.getBottomLeftButtonBand().addComponent(this.getBtnBalance(), 1, 0, 1, 3, 17, 1);
        this.getBottomLeftButtonBand().addComponent(this.getBtnReset(), 2, 0, 1, 3, 17, 1);
    }

    private void fillCentralPanel() {
        this.getCentralPanel().setBorder(null);
        this.getCentralPanel().setEmptyInsets();
        // Hides the configuration button inherited from the assistant panel.
        this.getBtnConfig().setVisible(false);
        // The central panel is a 2x2 grid with preferred widths of 422 and 858 and heights of 369
        // and 182. Its weights give about one third of spare width to the left column and two
        // thirds to the right, and two thirds of spare height to the top row; for example, 300
        // spare pixels of width split 99 and 201.
        int[] cols = new int[]{422, 858};
        int[] rows = new int[]{369, 182};
        double[] cws = new double[]{0.33, 0.67};
        double[] rws = new double[]{0.67, 0.33};
        this.getCentralPanel().setLayout(cols, rows, cws, rws);
        this.parameterPanel = new CVMatrixPanel();
        // The parameter panel uses a 3x3 grid whose 2-pixel middle column and middle row take all
        // spare space, pushing the corner components to the edges.
        cols = new int[]{0, 2, 0};
        rows = new int[]{0, 0, 0};
        cws = new double[]{0.0, 1.0, 0.0};
        rws = new double[]{0.0, 1.0, 0.0};
        this.parameterPanel.setLayout(cols, rows, cws, rws);
        this.parameterPanel.setDefaultInsets(this.getCentralInsets());
        // The result label goes top-left and the status label top-right, a non-opaque filler panel
        // fills the middle row, and the channel status button goes bottom-right.
        this.parameterPanel.addComponent(this.getLblEquilibrageRslt(), 0, 0, 1, 1, 17, 0);
        this.parameterPanel.addComponent(this.getLblMeasureStatus(), 2, 0, 1, 1, 13, 0);
        this.parameterPanel.addComponent(this.getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 1, 4, 1, 13, 1);
        this.parameterPanel.addComponent(this.getBtnAfficher(), 2, 2, 1, 1, 13, 1);
        // The A-scan goes top-left, the B-scan top-right, the parameter panel bottom-left and the
        // echodynamic pane bottom-right.
        this.getCentralPanel().addComponent(this.getAScanPane(), 0, 0, 1, 1, 10, 1);
        this.getCentralPanel().addComponent(this.getBScanPane(), 1, 0, 1, 1, 10, 1);
        this.getCentralPanel().addComponent(this.parameterPanel, 0, 1, 1, 1, 10, 1);
        this.getCentralPanel().addComponent(this.getEchodynScanPane(), 1, 1, 1, 1, 10, 1);
        this.fillBottomLeftContainer();
    }

    private void initComponents() {
        this.fillBottomLeftContainer();
        this.fillCentralPanel();
    }

    public JButton getBtnInstructions() {
        if (this.btnInstructions == null) {
            this.btnInstructions = this.createFourthRibbonButton(this.createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }

        return this.btnInstructions;
    }

    public CVPopupInstructions getEquilibrageInstructions() {
        if (this.instructionPopup == null) {
            // The popup is built once at 600 by 450, with this resource path passed to
            // CVPopupInstructions; later calls return the cached instance.
            String instructionPath = "prepverif/sonde/verif_equilibrage_instructions";
            this.instructionPopup = new CVPopupInstructions(this.createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 450, instructionPath);
        }

        return this.instructionPopup;
    }
}
