/*
 * Assembles a probe-setup assistant screen with four parts. A 3D scan pane sits beside a
 * right-hand tab panel with four sub-panels (configuration, dicing, wedge geometry, reference). A
 * bottom-left band holds add and delete buttons around a numbered transducer selector, and an
 * upper ribbon holds four calibration buttons. Almost every widget is created lazily by its getter
 * and cached. The constructor's initComponents lays out the bands and the central area, and that
 * call triggers those getters. Popups are shown and hidden by publishing on the EventBus. Several
 * buttons are forwarded from UiConfigurationSonde rather than owned here.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.calibrationButton.CalibrationButtonResourceManager;
import priroVio.gui.calibrationButton.ICalibrationButtonResourceManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.RightFixedStepAssistantPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;

public class UiSonde extends RightFixedStepAssistantPanel {

    /**
     * This class never reads these values itself; they are only stored and returned through
     * setAnHeOrEq and getAnHeOrEq.
     */
    public static enum EnumAnHeOrEq {
        WEDGE_SPEED, WEDGE_ANGLE_HEIGHT, EQUILIBRAGE, ZERO_CALIBRATION
    }

    /**
     * Each tab key passes its resource key through to a localized bundle key, which provides the
     * tab button's label. Tabs are added in a different order from this declaration order (see
     * getPanelParametre).
     */
    public static enum EnumTab implements IResourcePropertyKey {
        CONFIGURATION(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIGURATION), DECOUPE(LocalizedResources.Specific.Equipment.Probe.LBL_DICING), REPERE(LocalizedResources.Specific.Equipment.Probe.LBL_REFERENCE),
        SABOTCONFIGURATION(LocalizedResources.Specific.Equipment.Probe.LBL_WEDGE);

        private final IResourcePropertyKey bundleKey;

        private EnumTab(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }
    }

    private JButton btnAddTransducer;
    private JButton btnDeleteTransducer;
    private ACVCalibrationButton btnEquilibrage;
    private ACVCalibrationButton btnSabotVerifAngleHeight;
    private ACVCalibrationButton btnSabotVerifSpeed;
    private JLabel lblMhz;
    private EnumCVTabCardPanel<EnumTab> panelParametre;
    private ScanLayeredPane3DWithoutToolBar formulaireImage3D;
    private CVSelectorGroup<Integer> pnlTransducers;
    private CVMessagePopup deleteFilePopup;
    private CVMessagePopup deleteTransducerPopup;
    private UiConfigurationSonde uiConfigurationSonde;
    private UiDecoupage uiDecoupage;
    private UiRepere uiRepere;
    private UiSabotGeometrie uiSabotGeometrie;

    private UiChoixTraducteur choixTraducteurPopUp;
    private ACVCalibrationButton btnZeroCalibration;
    /** The calibration the selected tab offers (the presenter's "anHeOrEq" synchro writes it). */
    private EnumAnHeOrEq anHeOrEq;
    private CancelTCGYesNoPopup cancelTCGYesNoPopup;

    public UiSonde() {
        // initComponents runs after the base constructor, so it can fill the bands, ribbons and
        // panels that the base class provides.
        super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.LBL_PROBE));
        initComponents();
    }

    public void closeDeleteInstructions() {
        // This hides the popup that showDeleteInstructions showed; both calls get the same cached
        // instance from getDeleteFilePopup.
        EventBus.publish("HidePanelOnModalLayer", getDeleteFilePopup());
    }

    public EnumAnHeOrEq getAnHeOrEq() {
        return anHeOrEq;
    }

    public void setAnHeOrEq(EnumAnHeOrEq anHeOrEq) {
        this.anHeOrEq = anHeOrEq;
    }

    public JButton getBtnAddTransducer() {
        if (btnAddTransducer == null) {
            btnAddTransducer = createLargeIconButton(IconResources.Equipment.Transducer.AddTransducer);
        }
        return btnAddTransducer;
    }

    public JButton getBtnChoisirAutreSonde() {
        // Forwarded from the configuration tab, which is created here if it does not exist yet.
        return getUiConfigurationSonde().getBtnChooseTransducer();
    }

    public AbstractButton getBtnConfiguration() {
        // Tab buttons exist only after panelParametre is built; getPanelParametre builds it on
        // demand, so this works before the panel is shown.
        return getPanelParametre().getButtonForKey(EnumTab.CONFIGURATION);
    }

    public AbstractButton getBtnDecoupe() {
        return getPanelParametre().getButtonForKey(EnumTab.DECOUPE);
    }

    public ACVCalibrationButton getBtnEquilibrage() {
        if (btnEquilibrage == null) {
            btnEquilibrage = createCalibrationButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.BTN_AMPLITUDE_BALANCING),
                    IconResources.CalibrationButton.AmplitudeBalancing);
        }
        return btnEquilibrage;
    }

    public AbstractButton getBtnRepereSabot() {
        return getPanelParametre().getButtonForKey(EnumTab.REPERE);
    }

    public AbstractButton getBtnSabotConfiguration() {
        return getPanelParametre().getButtonForKey(EnumTab.SABOTCONFIGURATION);
    }

    public ACVCalibrationButton getBtnSabotVerifAngleHeight() {
        if (btnSabotVerifAngleHeight == null) {
            btnSabotVerifAngleHeight = createCalibrationButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.BTN_ANGLE_HEIGHT),
                    IconResources.CalibrationButton.AngleHeight);
        }
        return btnSabotVerifAngleHeight;
    }

    /**
     * @wbp.factory
     */
    public ACVCalibrationButton getBtnZeroCalibration() {
        if (btnZeroCalibration == null) {
            btnZeroCalibration = createCalibrationButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.BTN_ZERO_CALIBRATION),
                    IconResources.CalibrationButton.ZeroCalibration);
        }
        return btnZeroCalibration;
    }

    public ACVCalibrationButton getBtnSabotVerifSpeed() {
        if (btnSabotVerifSpeed == null) {
            btnSabotVerifSpeed = createCalibrationButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.BTN_VELOCITY),
                    IconResources.CalibrationButton.WedgeVelocity);
        }
        return btnSabotVerifSpeed;
    }

    public JButton getBtnSaveTransducer() {
        return getUiConfigurationSonde().getBtnSaveTransducer();
    }

    public JLabel getLblMhz() {
        if (lblMhz == null) {
            lblMhz = new UnitLabel(EnumUnit.MEGAHERZ);
        }
        return lblMhz;
    }

    public EnumCVTabCardPanel<EnumTab> getPanelParametre() {
        if (panelParametre == null) {
            panelParametre = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
                    ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));
            // The add order sets the tab order: configuration, dicing, wedge, then reference.
            // CONFIGURATION is the default tab.
            panelParametre.addTab(getUiConfigurationSonde(), EnumTab.CONFIGURATION);
            panelParametre.addTab(getUiDecoupage(), EnumTab.DECOUPE);
            panelParametre.addTab(getUiSabotGeometrie(), EnumTab.SABOTCONFIGURATION);
            panelParametre.addTab(getUiRepere(), EnumTab.REPERE);
            panelParametre.setDefaultTab(EnumTab.CONFIGURATION);
        }
        return panelParametre;
    }

    public ICVButtonGroup<EnumTab> getPanelGrp() {
        return getPanelParametre().getButtonGroup();
    }

    public CVSelectorGroup<Integer> getPnlTransducersSelector() {
        if (pnlTransducers == null) {
            pnlTransducers = createSelectorGroup(Integer.class, IGui.ESize.FLEX, IGui.EAlignment.RIGHT, false);

            // The number of selector buttons is the larger of the two application limits; for
            // example, limits 4 and 8 give 8 buttons. It is computed once, so later changes to the
            // limits do not resize the selector.
            int transducerMax = Math.max(GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(),
                    GekkoUtil.getApplication().getAppProperties().getCountOfTransducerTfmMax());
            for (int i = 0; i < transducerMax; i++) {
                // Button values are zero-based indexes (0 to transducerMax - 1) with empty
                // captions, so a selection reads back as that index.
                pnlTransducers.addButton(i, _E.MPTY);
            }
        }
        return pnlTransducers;
    }

    public ICVButtonGroup<Integer> getPnlTransducers() {
        return getPnlTransducersSelector().getGroupButtons();
    }

    public CVMessagePopup getDeleteFilePopup() {
        if (deleteFilePopup == null) {
            // Both delete popups use the same message and the same 220 argument but are separate
            // instances.
            deleteFilePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DeletePopUp.LBL_DELETE_PROBE), 220);
        }
        return deleteFilePopup;
    }

    public CVMessagePopup getDeleteTransducerPopup() {
        if (deleteTransducerPopup == null) {
            deleteTransducerPopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DeletePopUp.LBL_DELETE_PROBE), 220);
        }
        return deleteTransducerPopup;
    }

    public UiConfigurationSonde getUiConfigurationSonde() {
        if (uiConfigurationSonde == null) {
            uiConfigurationSonde = new UiConfigurationSonde();
        }
        return uiConfigurationSonde;
    }

    public UiDecoupage getUiDecoupage() {
        if (uiDecoupage == null) {
            uiDecoupage = new UiDecoupage();
        }
        return uiDecoupage;
    }

    public UiSabotGeometrie getUiSabotGeometrie() {
        if (uiSabotGeometrie == null) {
            uiSabotGeometrie = new UiSabotGeometrie();
        }
        return uiSabotGeometrie;
    }

    private void initComponents() {
        fillButtonBandBottomLeft();
        fillCentralPanel();
    }

    public void showDeleteInstructions() {
        EventBus.publish("ShowPanelOnModalLayer", getDeleteFilePopup());
    }

    private void fillButtonBandBottomLeft() {
        // Half of the fourth-ribbon inset goes on every side; for example, an inset of 10 gives 5.
        int inset = getFourthRibbonInset() / 2;
        Insets insets = new Insets(inset, inset, inset, inset);
        getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
        getBottomLeftButtonBand().setDefaultInsets(insets);

        // Four columns hold the add button, the selector, an empty 20 px spacer and the delete
        // button. Only the spacer has weight 1, so it takes all extra width and pushes the delete
        // button to the right edge.
        int[] cols = new int[] { 0, 0, 20, 0 };
        int[] rows = new int[] { 0 };
        double[] cws = new double[] { 0, 0, 1, 0 };
        double[] rws = new double[] { 0 };

        getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);

        getBottomLeftButtonBand().addComponent(getBtnAddTransducer(), 0, 0, 1, 1, 17, 0);
        getBottomLeftButtonBand().addComponent(getPnlTransducersSelector(), 1, 0, 1, 1, 17, 3);
        getBottomLeftButtonBand().addComponent(getBtnDeleteTransducer(), 3, 0, 1, 1, 17, 0);
    }

    private void fillCentralPanel() {
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));

        // The scan pane is added first; the right tab panel is added afterwards as a fixed-width
        // page beside it.
        getPageLayeredPane().addPage(getScanLayeredPane3D());

        getRightPanel().setLayout(new GridLayout(1, 1, 0, 0));
        getRightPanel().add(getPanelParametre());
        // The empty border leaves 1 px on the left and 15 px at the bottom of the tab panel.
        getRightPanel().setBorder(new EmptyBorder(0, 1, 15, 0));

        getPageLayeredPane().addPageWidth(getRightPanel(), 1, getFixedWidth(), true);

        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

        fillButtonBandUpper();
    }

    private void fillButtonBandUpper() {
        CVMatrixPanel pnl = new CVMatrixPanel();

        // The horizontal gap between calibration buttons comes from the calibration-button
        // resources. The cast fails if that property is not an Integer, and unboxing fails if it
        // is null.
        int padding = (Integer) CalibrationButtonResourceManager.getSingleton().getPropertyValue(ICalibrationButtonResourceManager.CalibrationButtonProperty.Padding);

        // A right-aligned flow keeps the four buttons against the right edge in add order:
        // balancing, wedge velocity, angle/height, then zero calibration.
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT, padding, 0));
        pnl.setOpaque(true);

        pnl.add(getBtnEquilibrage());
        pnl.add(getBtnSabotVerifSpeed());
        pnl.add(getBtnSabotVerifAngleHeight());
        pnl.add(getBtnZeroCalibration());

        getThirdRibbon().addComponent(pnl, 1, 0, 2, 1, 13, 3, 0.0, 1.0);

        // setOpaque(true) above is what makes this background color actually paint.
        pnl.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
    }

    /**
     * @wbp.factory
     */
    public JButton getBtnDeleteTransducer() {
        if (btnDeleteTransducer == null) {
            btnDeleteTransducer = createLargeIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDeleteTransducer;
    }

    public UiRepere getUiRepere() {
        if (uiRepere == null) {
            uiRepere = new UiRepere();
        }
        return uiRepere;
    }

    public UiChoixTraducteur getUiChoixTraducteurPopUp() {
        if (choixTraducteurPopUp == null) {
            choixTraducteurPopUp = new UiChoixTraducteur();
        }
        return choixTraducteurPopUp;
    }

    public SaveFileFolderPopup getSaveFileFolderPopup() {

        // The popup belongs to the main frame and is shared, so its mode is set to TRANSDUCER on
        // every call, in case another screen has changed it.
        this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.TRANSDUCER);
        return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    /**
     * @wbp.factory
     */
    public ScanLayeredPane3DWithoutToolBar getScanLayeredPane3D() {
        if (formulaireImage3D == null) {
            // The factory's result is cast, which throws if it returns a different pane type.
            formulaireImage3D = (ScanLayeredPane3DWithoutToolBar) createEmptyScanPane3DwithoutToolBar();
        }
        return formulaireImage3D;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Lists the four tab sub-panels for the base class's lazy handling; calling this creates
        // any of them that do not exist yet.
        return new ILazyPanel[] { getUiConfigurationSonde(), getUiDecoupage(), getUiSabotGeometrie(), getUiRepere() };
    }

    public CancelTCGYesNoPopup getCancelTCGYesNoPopup() {
        if (cancelTCGYesNoPopup == null) {
            cancelTCGYesNoPopup = new CancelTCGYesNoPopup();

        }
        return cancelTCGYesNoPopup;
    }
}
