/*
 * Builds the delay-law settings page: a fixed-width left column holding three tabs (configuration,
 * focusing, TFM options) beside a 3D scan view, a bottom-left band with the law-computation button
 * and on/off selectors, and a grid-verification button on the third ribbon. Almost every widget
 * and popup is created on the first call to its getter and cached, so repeated calls return the
 * same instance. The constructor runs initComponents, which builds the layout through those
 * getters, so most widgets exist once construction ends. Popups are built only when first
 * requested. Nested enums map scan types, law-computation modes and tab keys to localized resource
 * keys.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.CVMultiLabelButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVMessageOKCancelPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;

public class UiCalibrationBalayage extends LeftFixedParameterAssistantPanel {

    /**
     * Right-hand 3D view; it is added as a page of the page layered pane in fillCentralPanel.
     */
    private ScanLayeredPane3D formulaireImage3D;
    /**
     * Tab panel keyed by EnumLawsTab; it fills the left panel and is the lazy component reported
     * to the base class.
     */
    private EnumCVTabCardPanel<EnumLawsTab> panelParametre;
    /**
     * Law-computation button that shows one label per EnumTypeRafale value.
     */
    private CVMultiLabelButton<EnumTypeRafale> btnCalcLois;
    /**
     * Envelope, PCI and PCI-filter selectors, each an on/off pair keyed by Boolean.TRUE and
     * Boolean.FALSE.
     */
    private CVBoolSelector<Boolean> btnEnvelope;
    private CVBoolSelector<Boolean> pciParameter;
    private CVBoolSelector<Boolean> pciFilterParameter;
    private CancelTCGYesNoPopup cancelTCGYesNoPopup;

    private ChooseInspectionFacePopup chooseInspectionFacePopup;

    // Balayage
    private UiScanConfiguration uiScanConfiguration;
    private UiScanFocusing uiScanFocusing;
    private UiFTPOptions uiFTPOptions;

    /**
     * Both compute-error popups are built by createComputeErrorMsgPopup and differ only in their
     * message.
     */
    private WarningMessagePopupCmdOk computeErrorPopupOk;
    private WarningMessagePopupCmdOk tooManySamplesPopupOk;
    private CVMessagePopup cancelPciTcgYesNoPopup;
    private ACVCalibrationButton btnGridVerification;

    /**
     * initComponents uses ribbons and panels inherited from the superclass, so it runs only after
     * super has been given the page title.
     */
    public UiCalibrationBalayage() {
        super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DELAY_LAWS));
        this.initComponents();
    }

    /*
     * Panel paramètre balayage
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Calling the getter here also creates the tab panel if fillCentralPanel has not already
        // done so, so both places hold the same instance.
        return new ILazyPanel[] { getPanelParametreBalayage() };
    }

    public EnumCVTabCardPanel<EnumLawsTab> getPanelParametreBalayage() {
        if (panelParametre == null) {
            // Tabs are aligned to the right and use the standard tab-button background colour.
            panelParametre = new EnumCVTabCardPanel<>(this.getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
                    ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));
            // Tab order follows these addTab calls. Each sub-panel comes from its own cached
            // getter, so these calls and outside callers of those getters share one instance.
            this.panelParametre.addTab(this.getUiScanConfiguration(), EnumLawsTab.CONFIGURATION);
            this.panelParametre.addTab(this.getUiScanFocusing(), EnumLawsTab.FOCUSING);
            this.panelParametre.addTab(this.getUiFTPOptions(), EnumLawsTab.TFM_OPTIONS);
        }
        return panelParametre;
    }

    public ICVButtonGroup<EnumLawsTab> getPnlButtonGroup() {
        // The button group, and the per-tab buttons below, are looked up in the tab panel by the
        // same EnumLawsTab keys used in addTab.
        return getPanelParametreBalayage().getButtonGroup();
    }

    public AbstractButton getBtnFocusing() {
        return this.getPanelParametreBalayage().getButtonForKey(EnumLawsTab.FOCUSING);
    }

    public AbstractButton getBtnConfiguration() {
        return this.getPanelParametreBalayage().getButtonForKey(EnumLawsTab.CONFIGURATION);
    }

    public AbstractButton getBtnFTPOptions() {
        return this.getPanelParametreBalayage().getButtonForKey(EnumLawsTab.TFM_OPTIONS);
    }

    public UiScanConfiguration getUiScanConfiguration() {
        if (uiScanConfiguration == null) {
            uiScanConfiguration = new UiScanConfiguration();
        }
        return uiScanConfiguration;
    }

    public UiScanFocusing getUiScanFocusing() {
        if (uiScanFocusing == null) {
            uiScanFocusing = new UiScanFocusing();
        }
        return uiScanFocusing;
    }

    public UiFTPOptions getUiFTPOptions() {
        if (uiFTPOptions == null) {
            uiFTPOptions = new UiFTPOptions();
        }
        return uiFTPOptions;
    }

    public ScanLayeredPane3D getFormulaireImage3D() {
        if (formulaireImage3D == null) {
            formulaireImage3D = createEmptyScanPane3D();
        }
        return formulaireImage3D;
    }

    public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction() {
        // Reaches the orientation selector through the 3D pane's toolbar, and creates the pane
        // first if needed.
        return getFormulaireImage3D().getToolBar().getIconButtonMultiFunction();
    }

    private void fillButtonBandBottomLeft() {
        // Nine columns, one per slot in these arrays. Only the last column has weight 1, so it
        // takes all spare width and the components in columns 0 to 6 stay packed to the left.
        int[] cols = { 0, 0, 0, 0, 0, 0, 0, 0, 100 };
        int[] rows = { 0 };
        double[] cws = { 0, 0, 0, 0, 0, 0, 0, 0, 1 };
        double[] rws = { 0 };
        this.getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
        // Integer division: a fourth-ribbon inset of 7 gives 3 on every side. The same Insets
        // serve as the band's empty border and as the default gap around each component.
        int inset = this.getFourthRibbonInset() / 2;
        Insets insets = new Insets(inset, inset, inset, inset);
        this.getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
        this.getBottomLeftButtonBand().setDefaultInsets(insets);

        // Column 0 holds the compute button. Columns 1-2 hold the envelope label and selector, and
        // columns 3-4 the PCI label and selector.
        this.getBottomLeftButtonBand().addComponent(this.getBtnCalcLois(), 0, 0, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL);
        this.getBottomLeftButtonBand().addComponent(this.getEnvelopeParameter().getLbl(), 1, 0);
        this.getBottomLeftButtonBand().addComponent(this.getEnvelopeParameter(), 2, 0, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL);
        this.getBottomLeftButtonBand().addComponent(this.getBtnPCI().getLbl(), 3, 0);
        this.getBottomLeftButtonBand().addComponent(this.getBtnPCI(), 4, 0, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL);
        // The PCI filter pair (columns 5-6) is added only when the application property enables
        // it. Otherwise those columns stay empty, but its selector is still created if its getter
        // is called elsewhere.
        if (GekkoUtil.getApplication().getAppProperties().isShowPCIFilter()) {
            this.getBottomLeftButtonBand().addComponent(this.getBtnPCIFilter().getLbl(), 5, 0);
            this.getBottomLeftButtonBand().addComponent(this.getBtnPCIFilter(), 6, 0, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL);
        }
    }

    private void fillCentralPanel() {
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));
        // Places the left panel at offset 0 with the fixed width, so the tab column keeps its size
        // while the 3D page gets the rest.
        getPageLayeredPane().addPageWidth(this.getLeftPanel(), 0, this.getFixedWidth(), false);
        // A 1x1 GridLayout stretches the tab panel over the whole left panel. The border leaves 15
        // pixels below it and 1 pixel on its right.
        this.getLeftPanel().setLayout(new GridLayout(1, 1, 0, 0));
        this.getLeftPanel().setBorder(new EmptyBorder(0, 0, 15, 1));
        this.getLeftPanel().add(this.getPanelParametreBalayage());

        getPageLayeredPane().addPage(this.getFormulaireImage3D());

        // Put in CENTER of a BorderLayout with no other regions, the layered pane takes all of the
        // central panel.
        getCentralPanel().add(this.getPageLayeredPane(), BorderLayout.CENTER);
    }

    /*
     * Getters autre bouton
     */

    public CVMultiLabelButton<EnumTypeRafale> getBtnCalcLois() {
        if (btnCalcLois == null) {
            btnCalcLois = createFourthRibbonMultiLabelButton(EnumTypeRafale.class);
            // The value keys use the same resource keys that EnumTypeRafale holds for each
            // constant, so each mode's label matches its enum.
            btnCalcLois.addValue(EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE,
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS));

            btnCalcLois.addValue(EnumTypeRafale.FTP,
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_TFM));

        }
        return btnCalcLois;
    }

    /*
     * Init composants
     */

    private void initComponents() {
        // Default insets leave a 3-pixel gap to the right of each third-ribbon component. The
        // verification button sits in column 2, anchored east, with no fill.
        this.getThirdRibbon().setDefaultInsets(new Insets(0, 0, 0, 3));
        this.getThirdRibbon().addComponent(this.getBtnGridVerification(), 2, 0, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, 0.0, 1.0);
        // The central panel is filled before the bottom band. Between them, these two calls create
        // the tab panel, the 3D view, the compute button and the selectors.
        fillCentralPanel();
        this.fillButtonBandBottomLeft();
    }

    public WarningMessagePopupCmdOk getComputeErrorMsgPopup() {
        if (computeErrorPopupOk == null) {
            // Created once and reused; it shows the generic compute-error message.
            computeErrorPopupOk = this.createComputeErrorMsgPopup(
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.MSG_POPUP_COMPUTE_ERROR);

        }
        return computeErrorPopupOk;
    }

    public WarningMessagePopupCmdOk getTooManySamplesPopupOk() {
        if (tooManySamplesPopupOk == null) {
            // Same title and popup name as the compute-error popup; only the too-many-samples
            // message differs.
            tooManySamplesPopupOk = this.createComputeErrorMsgPopup(
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);

        }
        return tooManySamplesPopupOk;
    }

    private WarningMessagePopupCmdOk createComputeErrorMsgPopup(IResourcePropertyKey msgKey) {
        // Every popup from this factory gets this same name string and the same error title.
        WarningMessagePopupCmdOk msg = new WarningMessagePopupCmdOk("Settings_FocalLaws_ComputeLaws_ErrorPopupOK",
                LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE);
        msg.setMessage(createLS(msgKey));
        return msg;
    }

    @SuppressWarnings("serial")
    public CVMessagePopup createCancelGridVerifYesNoPopup(final Runnable callbackYes, final Runnable callbackNo) {
        // A new popup is built on each call, not cached, because the yes and no callbacks differ
        // from caller to caller; they are handed straight to the OK/Cancel popup.
        CVMessagePopup cancelGridVerifYesNoPopup = new CVMessageOKCancelPopup(
                createLS(LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF),
                "Settings_CancelGridVerifPopup_Yes", "Settings_CancelGridVerifPopup_No", callbackYes, callbackNo);
        cancelGridVerifYesNoPopup
                .setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF));
        return cancelGridVerifYesNoPopup;
    }

    /**
     * Retourne la popup d'avertissement et d'annulation de PCI/TCG
     */
    public CVMessagePopup getCancelPciTcgYesNoPopup() {
        if (cancelPciTcgYesNoPopup == null) {
            // Cached after the first call. Unlike the grid-verification popup, it is a plain
            // message popup created without callbacks.
            cancelPciTcgYesNoPopup = new CVMessagePopup(
                    createLS(LocalizedResources.General.PopUp.Generic.LBL_PCI_TCG_POPUP), 220);
            cancelPciTcgYesNoPopup
                    .setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_PCI_TCG_POPUP));
        }
        return cancelPciTcgYesNoPopup;
    }

    protected TransducerNode getTransducerNode() {
        // Follows the global context to the current rafale node's reception transducer. Nothing in
        // this chain is null-checked here, so a current node must exist when this is called.
        return this.getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
    }

    public ChooseInspectionFacePopup getChooseInspectionFacePopup() {
        if (chooseInspectionFacePopup == null) {
            chooseInspectionFacePopup = new ChooseInspectionFacePopup();
        }
        return chooseInspectionFacePopup;
    }

    public ACVCalibrationButton getBtnGridVerification() {
        if (btnGridVerification == null) {
            btnGridVerification = this.createCalibrationButton(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_GRID_VERIFICATION),
                    IconResources.CalibrationButton.GridVerification);
        }

        return btnGridVerification;
    }

    /**
     * The five scan types selectable for focal laws, each carrying the resource key of its label.
     */
    public static enum EnumTypeBalayage implements IActivable, ILicenseInfo, IResourcePropertyKey {
        ELECTRONIQUE(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_LINEAR_SCAN),
        SECTORIEL(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SECTOR_SCAN),
        FTP(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_TFM),
        CIVA_LAWS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CIVA_LAWS),
        COMPOUND(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_COMPOUND_SCAN);

        private final IResourcePropertyKey bundleKey;
        /**
         * Enum constants are single shared instances, so setActive on a constant changes it for
         * every user of that constant across the application. It starts as true.
         */
        private boolean active = true;

        private EnumTypeBalayage(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public boolean isLicenseAvailable() {
            // Every scan type reports its licence as available, whatever its active flag.
            return true;
        }
    }

    /**
     * Computation modes used as the keys of the law-computation button. The sector/linear mode and
     * TFM each reuse the matching button label key.
     */
    public static enum EnumTypeRafale implements IResourcePropertyKey {
        BALAYAGE_SECTORIEL_ELECTRONIQUE(
                LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS),
        FTP(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_TFM);

        private final IResourcePropertyKey bundleKey;

        private EnumTypeRafale(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }

    }

    /**
     * Tab keys for the parameter panel. The display order comes from the addTab calls, not from
     * this declaration order.
     */
    public enum EnumLawsTab implements IResourcePropertyKey {
        CONFIGURATION(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CONFIGURATION_TAB),
        FOCUSING(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_FOCUSING_TAB), 
        TFM_OPTIONS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_TFM_OPTIONS_TAB);

        private final IResourcePropertyKey bundleKey;

        private EnumLawsTab(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }
    }


    public CVBoolSelector<Boolean> getEnvelopeParameter() {
        if (btnEnvelope == null) {
            // Built the same way as the PCI and PCI-filter selectors: a bold label from a
            // localized key, plus the same two flags.
            btnEnvelope = createCentralLeftSelector(
                    createLabelParameterBold(
                            createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE)),
                    false, true);
        }
        return btnEnvelope;
    }

    public ICVButtonGroup<Boolean> getBtnEnvelope() {
        // The group returned here, like those of the PCI selectors, holds two buttons keyed by
        // Boolean.TRUE and Boolean.FALSE; the On/Off getters fetch them by those keys.
        return getEnvelopeParameter().getGroupButtons();
    }

    public AbstractButton getBtnEnvelopeOn() {
        return this.getBtnEnvelope().getButtonForKey(Boolean.TRUE);
    }

    public AbstractButton getBtnEnvelopeOff() {
        return this.getBtnEnvelope().getButtonForKey(Boolean.FALSE);
    }

    public CVBoolSelector<Boolean> getBtnPCI() {
        if (pciParameter == null) {
            pciParameter = createCentralLeftSelector(
                    createLabelParameterBold(
                            createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI)),
                    false, true);
        }
        return pciParameter;
    }

    public ICVButtonGroup<Boolean> getPCIParameterGrp() {
        return getBtnPCI().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getBtnPCIFilter() {
        if (pciFilterParameter == null) {
            pciFilterParameter = createCentralLeftSelector(
                    createLabelParameterBold(
                            createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI_FILTER)),
                    false, true);
        }
        return pciFilterParameter;
    }

    public ICVButtonGroup<Boolean> getPCIFilterParameterGrp() {
        return getBtnPCIFilter().getGroupButtons();
    }

    public AbstractButton getBtnPCIOn() {
        // Each call looks the button up again in the selector's group, so it always returns the
        // button of the cached selector.
        return this.getBtnPCI().getButtonForKey(Boolean.TRUE);
    }

    public AbstractButton getBtnPCIOff() {
        return this.getBtnPCI().getButtonForKey(Boolean.FALSE);
    }

    public AbstractButton getBtnPCIFilterOn() {
        return this.getBtnPCIFilter().getButtonForKey(Boolean.TRUE);
    }

    public AbstractButton getBtnPCIFilterOff() {
        return this.getBtnPCIFilter().getButtonForKey(Boolean.FALSE);
    }

    public CancelTCGYesNoPopup getCancelTCGYesNoPopup() {
        // Created on first request and reused for the rest of this panel's lifetime.
        if (cancelTCGYesNoPopup == null) {
            cancelTCGYesNoPopup = new CancelTCGYesNoPopup();
        }
        return cancelTCGYesNoPopup;
    }

}
