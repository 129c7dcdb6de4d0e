/*
 * Builds the home step on top of StepParameterPanel. The constructor lays out one UiHome in the
 * central panel, a quit button in the bottom-left band and the inherited OK button relabelled as
 * start, and initFourthRibbon adds a merge button. Most public getters forward to that single
 * UiHome, which getUiHome creates once and then reuses, so every forwarded widget belongs to the
 * same home view. The remaining getters hand out popups that are built on first request and kept
 * in fields, except a few that are fetched from the frame's UiImpact or its info-system panel on
 * every call. Resizing the panel also repaints the frame's background panel.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources.General;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.popups.CVMessageOKCancelPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeContext;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumInstructionTab;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumPreviewTab;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopup;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.ImportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportApplicationBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportInspectionBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportApplicationBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportInspectionBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.gui.tools.popup.saveas.ApplicationNamePopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.gui.userManager.UiEndPopup;
import fr.pelnenia.impact.gui.userManager.UiLoginPopup;
import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.tools.ImageContainer;
import fr.pelnenia.impact.util.VersionTools;
import fr.privenex.capture.onedrive.UiOneDriveEndPopup;
import fr.privenex.capture.onedrive.UiOneDriveOldFormatPopup;
import fr.m2m.capture.review.CaptureReviewInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class UiAccueil extends StepParameterPanel {

    // ///////////////////////////////// CONSTRUCTORS
    public UiAccueil() {
        // The title comes from the inspection-end home label; initComponents then arranges the
        // panels and buttons reached through the inherited getters.
        super(createLS(Specific.Inspection.End.LBL_HOME));
        initComponents();
    }

    @Override
    public void setSize(final Dimension d) {
        // The new size is applied first and the frame's background panel is repainted afterwards
        // so it is redrawn for that size; this goes through getFrameImpact, so the frame must be
        // reachable whenever the size is set.
        super.setSize(d);
        refreshBackground();
    }

    public final EnumHomeTab getAccueilMode() {
        // The home mode lives in the presenter, not in this view; the cast assumes the attached
        // presenter is a UiAccueilPr and throws ClassCastException for any other presenter.
        final UiAccueilPr pr = (UiAccueilPr) getPresenter();
        return pr.getAccueilMode();
    }

    // ///////////////////////////////// ACCESSORS

    public MessageWaitingPopup getMessageWaitingPopup() {
        // Built on the first call and returned unchanged afterwards; most popup getters below
        // follow the same lazy pattern, so their fields stay null until the getter has run once.
        if (messageWaitingPopup == null) {
            messageWaitingPopup = new MessageWaitingPopup();
        }
        return messageWaitingPopup;
    }

    public RenameFilePopup getRenameFilePopup() {
        if (renameFilePopup == null) {
            renameFilePopup = new RenameFilePopup();
            // The root path is read from the application repository only when the popup is first
            // built and is kept from then on; the extension is set to an empty string here,
            // whereas getApplicationNamePopup uses the data-file controller's default extension.
            renameFilePopup.setRootPath(GekkoUtil.getApplication().getAppProperties().getApplicationRepository()
                    .getExternalPath());
            renameFilePopup.setFileExtension("");
        }
        return renameFilePopup;
    }

    public NewFolderPopup getNewFolderPopup() {
        if (newFolderPopup == null) {
            newFolderPopup = new NewFolderPopup();
        }
        return newFolderPopup;
    }

    /**
     * The popup fields below are filled lazily by their getters, so code should reach them through
     * the getter because the field itself may still be null.
     */
    private CVMessagePopup deletePopup;

    private CVMessagePopup overwritePopup;

    private CVMessagePopup convertOverwritePopup;

    private RenameFilePopup renameFilePopup;

    private CVMessagePopup copyControlPopup;

    private MessageWaitingPopup messageWaitingPopup;

    private NewFolderPopup newFolderPopup;

    private ImportApplicationBrowsePopup importApplicationBrowsePopup;

    private LicenseAgreementPopup licenseAgreementPopup;

    private ImportInspectionBrowsePopup importInspectionBrowsePopup;

    private ExportApplicationBrowsePopup exportApplicationBrowsePopup;

    private ExportInspectionBrowsePopup exportInspectionBrowsePopup;

    private ApplicationNamePopup applicationNamePopup;

    private ExportOverridePopup exportOverridePopup;

    private ImportOverridePopup importOverridePopup;

    private CVMessagePopup logOffPopup;

    private CVMessagePopup confirmRepairApplicationPopup;

    private CVMessageOKCancelPopup confirmRestartAnalysisPopup;
    private CVMessagePopup confirmResetAnalysisPopup;
    private CVMessagePopup confirmCleanUpInspectionPopup;
    private CVMessagePopup informationCleanUpExceptionPopup;
    private CVMessagePopup confirmConvertFilePopup;

    private UiUserManagerAccess uiUserManagerAccess;

    private UiLoginPopup loginPopup;

    private UiEndPopup uiEndPopup;

    private CVMessagePopup gpuFoundPopup;

    private UiPlatformSelectionPopup platformSelectionPopup;

    private UiOneDriveEndPopup oneDrivePopup;
    private UiOneDriveOldFormatPopup oneDriveOldFormatPopup;

    /**
     * These fields have package visibility, so other classes in this package can read them
     * directly, bypassing the lazy getter, and they then see null until the getter has been
     * called.
     */
    WarningMessagePopupCmdOk importErrorVersionPopup;

    CVMessagePopup validMuxSimuPopup;

    UIPantherConnectionPopup pantherConnectionPopup;
    UIPantherUsbConnectionPopup pantherUsbConnectionPopup;
    CVMessagePopup pantherFwErrorPopup;
    CVMessagePopup pantherUsbConnectionValidPopup;
    UIPantherFiberConnectionPopup pantherFiberConnectionPopup;
    CVMessagePopup pantherFiberConnectionValidPopup;
    // ///////////////////////////////// METHODS

    public CVMessagePopup getDeletePopup() {
        if (deletePopup == null) {
            // Only the title is set at creation; the body is supplied per use by
            // setDeletePopupMessage, which picks the text from the kind of item being deleted.
            deletePopup = new CVMessagePopup(createLS(Specific.Home.PopUpDelete.LBL_DELETE), 220);
        }
        return deletePopup;
    }

    public CVMessagePopup getOverwritePopup() {
        if (overwritePopup == null) {
            // Same title and message as getConvertOverwritePopup, but held in a separate field, so
            // each getter returns its own instance and changing one leaves the other as it is.
            overwritePopup = new CVMessagePopup(createLS(General.PopUp.Generic.LBL_OVERWRITE), 220);
            overwritePopup.setMessage(createLS(General.PopUp.Generic.MSG_OVERWRITE_APPLICATION));
        }
        return overwritePopup;
    }

    public CVMessagePopup getConvertOverwritePopup() {
        if (convertOverwritePopup == null) {
            convertOverwritePopup = new CVMessagePopup(createLS(General.PopUp.Generic.LBL_OVERWRITE), 220);
            convertOverwritePopup.setMessage(createLS(General.PopUp.Generic.MSG_OVERWRITE_APPLICATION));
        }
        return convertOverwritePopup;
    }

    /**
     * Kinds of deletion the delete popup can describe: one file, several files or a folder, for
     * either applications or controls; the CONTROL constants map to the inspection text keys.
     */
    public enum EnumDeletePopupMessage {
        DELETE_APP_FILE,
        DELETE_APP_MULTI_FILE,
        DELETE_APP_FOLDER,
        DELETE_CONTROL_FILE,
        DELETE_CONTROL_MULTI_FILE,
        DELETE_CONTROL_FOLDER
    }

    public void setDeletePopupMessage(final EnumDeletePopupMessage deletePopupMessage, final String informationToDisplay) {
        final IResourcePropertyKey bundleKey;
        // Maps each constant to its bundle key, e.g. DELETE_CONTROL_MULTI_FILE selects
        // TXT_DELETE_INSPECTION_MULTI_FILE; a null argument fails in the switch itself with
        // NullPointerException, so the default branch is reached only by a constant that has no
        // case here.
        switch (deletePopupMessage) {
        case DELETE_APP_FILE:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_APP_FILE;
            break;
        case DELETE_APP_MULTI_FILE:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_APP_MULTI_FILE;
            break;
        case DELETE_APP_FOLDER:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_APP_FOLDER;
            break;
        case DELETE_CONTROL_FILE:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_INSPECTION_FILE;
            break;
        case DELETE_CONTROL_MULTI_FILE:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_INSPECTION_MULTI_FILE;
            break;
        case DELETE_CONTROL_FOLDER:
            bundleKey = Specific.Home.PopUpDelete.TXT_DELETE_INSPECTION_FOLDER;
            break;
        default:
            throw new RuntimeException("Invalid EnumDeletePopupMessage <" + deletePopupMessage + ">");
        }
        // Goes through getDeletePopup so the popup is created if needed; informationToDisplay
        // becomes the format argument of the chosen text, and each call replaces the message left
        // by the previous one.
        getDeletePopup().setMessage(createLSFCA(bundleKey, informationToDisplay));
    }

    public CVMessagePopup getCopyControlPopup() {
        if (copyControlPopup == null) {
            // Title and message are set only on the first call and never changed here afterwards.
            copyControlPopup = new CVMessagePopup(createLS(Specific.Home.PopUpCopy.LBL_FILE_DUPLICATE), 220);
            copyControlPopup.setMessage(createLS(Specific.Home.PopUpCopy.LBL_ERASE_COPY_CONTROL));
        }
        return copyControlPopup;
    }

    public ImpactTree getApplicationTree() {
        // Forwarding getters from here on all reach the shared UiHome through getUiHome, so they
        // return widgets of the same home view.
        return getUiHome().getApplicationsTree();
    }

    public IImpactTreeContext getApplicationTreeContext() {
        return getUiHome().getApplicationsTreeContext();
    }

    public ImpactTree getWizardTree() {
        return getUiHome().getWizardTree();
    }

    public ACVIconButton getBtnImport() {
        return getUiHome().getBtnImport();
    }

    public ACVIconButton getBtnExport() {
        return getUiHome().getBtnExport();
    }

    public ACVIconButton getBtnNewFolder() {
        return getUiHome().getBtnNewFolder();
    }

    public ACVIconButton getBtnRemove() {
        return getUiHome().getBtnRemove();
    }

    public ACVIconButton getBtnCancelUpload() {
        return getUiHome().getBtnCancelUpload();
    }

    public ACVIconButton getBtnCut() {
        return getUiHome().getBtnCut();
    }

    public ACVIconButton getBtnPaste() {
        return getUiHome().getBtnPaste();
    }

    public ACVIconButton getBtnMultipleSelection() {
        return getUiHome().getBtnMultipleSelection();
    }

    public ACVIconButton getBtnMultipleSelectionWithMerge() {
        return getUiHome().getBtnMultipleSelectionWithMerge();
    }

    public ACVCheckBox getCheckBoxMultipleSelection() {
        return getUiHome().getCheckBoxMultipleSelection();
    }

    public ACVIconButton getBtnRename() {
        return getUiHome().getBtnRename();
    }

    public JPanel getToolButtonsPanel() {
        // Returns the same panel as getApplicationInfoPanel, typed as a plain JPanel.
        return getUiHome().getApplicationInfoPanel();
    }

    private ACVTextButton btnQuit;

    public ACVTextButton getBtnQuit() {
        if (btnQuit == null) {
            // Built as a flex button without border; initComponents places it alone in the
            // bottom-left band.
            btnQuit = createFlexButton(createLS(Specific.Home.BTN_QUIT));
            btnQuit.setHasBorder(false);
        }
        return btnQuit;
    }

    public ImpactTree getInspectionTree() {
        return getUiHome().getInspectionTree();
    }

    public IImpactTreeContext getInspectionTreeContext() {
        return getUiHome().getInspectionTreeContext();
    }

    private UiHome uiHome;

    private UiHome getUiHome() {
        // The field is private and assigned only here, so this panel holds a single UiHome;
        // initComponents calls this during construction, so the instance already exists once the
        // constructor has returned.
        if (uiHome == null) {
            uiHome = new UiHome();
        }
        return uiHome;
    }

    public ICVButtonGroup<EnumHomeTab> getTabBtnGroup() {
        return getUiHome().getTabBtnGroup();
    }

    public ACVTabButton getBtnApplications() {
        return getUiHome().getBtnApplications();
    }

    public ACVTabButton getBtnControls() {
        return getUiHome().getBtnControls();
    }

    public ACVTabButton getBtnWizard() {
        return getUiHome().getBtnWizard();
    }

    public EnumCVTabCardPanel<EnumHomeTab> getTabbedCardPanel() {
        return getUiHome().getTabbedCardPanel();
    }

    public CVMatrixPanel getApplicationInfoPanel() {
        return getUiHome().getApplicationInfoPanel();
    }

    public JTextComponent getInstructionTitleTextComponent() {
        return getUiHome().getInstructionTitleTextComponent();
    }

    public JTextComponent getMergeTitleTextComponent() {
        return getUiHome().getMergeTitleTextComponent();
    }

    public JTextComponent getMergeTextComponent() {
        return getUiHome().getMergeTextComponent();
    }

    public ImageContainer getInstructionLogo() {
        return getUiHome().getInstructionLogo();
    }

    public JLabel getPreviewTitleTextComponent() {
        return getUiHome().getPreviewTitleTextComponent();
    }

    public JTextComponent getPreviewTextComponent() {
        return getUiHome().getPreviewTextComponent();
    }

    public ACVTextButton getRepairApplicationButton() {
        return getUiHome().getRepairApplicationButton();
    }

    public ACVTextButton getCleanUpInspectionButton() {
        return getUiHome().getCleanUpInspectionButton();
    }

    public ACVTextButton getConvertFileButton() {
        return getUiHome().getConvertFileButton();
    }

    public ACVIconButton getResetAnalysisButton() {
        return getUiHome().getResetAnalysisButton();
    }

    public CVImageSettablePanel getImpactImageSettablePanel() {
        return getUiHome().getImpactImageSettablePanel();
    }

    public ImageChooserPopup getImageChooserPopup() {
        return getUiHome().getImageChooserPopup();
    }

    public CVSelectorGroup<EnumPreviewTab> getPreviewChoiceSelector() {
        return getUiHome().getPreviewChoiceSelector();
    }

    public AbstractButton getPreviewButton() {
        return getUiHome().getPreviewButton();
    }

    public AbstractButton getReportButton() {
        return getUiHome().getReportButton();
    }

    public UiHomePreviewReport getUiHomePreviewReport() {
        return getUiHome().getUiHomePreviewReport();
    }

    public EnumPreviewTab getSelectedPreviewTab() {
        return getUiHome().getSelectedPreviewTab();
    }

    public void setSelectedPreviewTab(final EnumPreviewTab key) {
        getUiHome().setSelectedPreviewTab(key);
    }

    public EnumInstructionTab getSelectedInstructionTab() {
        return getUiHome().getSelectedInstructionTab();
    }

    public void setSelectedInstructionTab(final EnumInstructionTab key) {
        getUiHome().setSelectedInstructionTab(key);
    }

    private void initComponents() {

        getCentralPanel().setLayout(new BorderLayout(0, 0));
        // RIGHT SIDE - MAIN AND BOTTOM PANELS
        final int[] cols = { 0, 0, 0, 0 };
        final int[] rows = { 0, 0, 0 };
        // Only column 2 and row 0 carry weight 1.0, so they absorb all extra width and height
        // while the columns and rows with weight 0.0 keep their content size.
        final double[] columnWeights = { 0.0, 0.0, 1.0, 0.0 };
        final double[] rowWeights = { 1.0, 0.0, 0.0 };
        getCentralPanel().setLayout(cols, rows, columnWeights, rowWeights);
        // centralPanel
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        // UiHome sits at column 0, row 0, spans all 4 columns and 1 row and fills both directions,
        // so with row 0 weighted it takes the height the central panel gets.
        getCentralPanel().addComponent(getUiHome(), 0, 0, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        getBottomLeftButtonBand().setEmptyInsets();
        getBottomLeftButtonBand().setBorder(null);
        // A left-aligned flow with zero horizontal and vertical gaps keeps the quit button flush
        // against the band's left edge.
        getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        getBottomLeftButtonBand().add(getBtnQuit());

        // The inherited OK button serves as the start button, reachable also through
        // getBtnReadBegin, and the inherited cancel button is hidden.
        getBtnReadBegin().setLocalizedString(createLS(Specific.Home.BTN_START));
        getBtnCancel().setVisible(false);
    }

    private void refreshBackground() {
        getFrameImpact().getBackgroundPanel().repaint();
    }

    public ACVTextButton getBtnReadBegin() {
        // Alias for the inherited OK button, which initComponents relabels with the start text.
        return getBtnOk();
    }

    @Override
    protected void initFourthRibbon() {
        // The base ribbon is built first; the merge button is then added at column 2, row 1,
        // occupying one cell, anchored east and filling both directions.
        super.initFourthRibbon();
        getFourthRibbon().addComponent(getBtnMerge(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
    }

    private ACVTextButton btnMerge;

    public ACVTextButton getBtnMerge() {
        if (btnMerge == null) {
            // Width and height are read from the fourth-ribbon properties named for the OK/cancel
            // buttons, so the merge button is sized like them; both casts assume the properties
            // are stored as Integer and throw ClassCastException otherwise.
            final int widthOk = ((Integer) getRibbonResourceManager().getPropertyValue(
                    IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthOk)).intValue();

            final int buttonHeight = ((Integer) getRibbonResourceManager().getPropertyValue(
                    IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight)).intValue();

            btnMerge = createFixedButton(createLS(Specific.Home.BTN_MERGE), widthOk, buttonHeight);
            // The preferred size repeats the width and height given to createFixedButton, so any
            // layout that asks for the preferred size gets the same values.
            btnMerge.setPreferredSize(new Dimension(widthOk, buttonHeight));
            btnMerge.setHasBorder(false);

            btnMerge.setTodo(true);
        }
        return btnMerge;
    }

    public ImportApplicationBrowsePopup getImportApplicationPopup() {
        if (importApplicationBrowsePopup == null) {
            importApplicationBrowsePopup = new ImportApplicationBrowsePopup();
        }
        return importApplicationBrowsePopup;
    }

    public LicenseAgreementPopup getLicenseAgreementPopup() {
        if (licenseAgreementPopup == null) {
            licenseAgreementPopup = new LicenseAgreementPopup();
        }
        return licenseAgreementPopup;
    }

    public ImportDataFileBrowsePopup getImportInspectionPopup() {
        if (importInspectionBrowsePopup == null) {
            // Stored as an ImportInspectionBrowsePopup but returned as its
            // ImportDataFileBrowsePopup supertype; getExportInspectionPopup likewise returns its
            // popup as a DataFileBrowsePopup.
            importInspectionBrowsePopup = new ImportInspectionBrowsePopup();
        }
        return importInspectionBrowsePopup;
    }

    public ExportApplicationBrowsePopup getExportApplicationPopup() {
        if (exportApplicationBrowsePopup == null) {
            exportApplicationBrowsePopup = new ExportApplicationBrowsePopup();
        }
        return exportApplicationBrowsePopup;
    }

    public DataFileBrowsePopup getExportInspectionPopup() {
        if (exportInspectionBrowsePopup == null) {
            exportInspectionBrowsePopup = new ExportInspectionBrowsePopup();
        }
        return exportInspectionBrowsePopup;
    }

    public SaveFileFolderPopup getSaveFileFolderPopup() {
        // One save popup owned by the frame's UiImpact serves both this getter and
        // getSaveFileMergeFolderPopup; each sets its own mode before returning, so the mode is
        // whatever the last getter set, and the caller should show the popup right after getting
        // it.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(EnumSaveFileMode.WIZARD);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    public SaveFileFolderPopup getSaveFileMergeFolderPopup() {
        // Same shared instance as getSaveFileFolderPopup, switched to MERGE mode before it is
        // returned.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(EnumSaveFileMode.MERGE);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    public ApplicationNamePopup getApplicationNamePopup() {
        if (applicationNamePopup == null) {
            applicationNamePopup = new ApplicationNamePopup();
            // Root path and extension are read once, at first creation; the extension is the
            // default one reported by the application data-file controller singleton.
            applicationNamePopup.setRootPath(GekkoUtil.getApplication().getAppProperties().getApplicationRepository()
                    .getExternalPath());
            applicationNamePopup.setFileExtension(ApplicationImpactDataFileController.getSingleton().getDefaultExtension());
        }
        return applicationNamePopup;
    }

    public ExportOverridePopup getExportOverridePopup() {
        if (exportOverridePopup == null) {
            exportOverridePopup = new ExportOverridePopup();
        }
        return exportOverridePopup;
    }

    public ImportOverridePopup getImportOverridePopup() {
        if (importOverridePopup == null) {
            importOverridePopup = new ImportOverridePopup();
        }
        return importOverridePopup;
    }

    public WarningMessagePopupCmdOk getImportErrorVersionPopup() {
        if (importErrorVersionPopup == null) {
            // Built from an identifier string and the generic error label; no message is set here.
            importErrorVersionPopup = new WarningMessagePopupCmdOk("Home_ImportErrorVersion_PopupOk", General.PopUp.Display.LBL_ERROR);
        }
        return importErrorVersionPopup;
    }

    public CVMessagePopup getLogOffPopup() {
        if (logOffPopup == null) {
            logOffPopup = new CVMessagePopup(createLS(Specific.Home.PopUpLogOff.LBL_LOGOFF_POPUP), 220);
            logOffPopup.setMessage(createLS(Specific.Home.PopUpLogOff.TXT_LOGOFF_POPUP));
        }
        return logOffPopup;
    }

    public UiUserContactPopupCreate getUiUserContactPopupCreate() {
        // Not cached in this class: each call fetches the popup from the info-system panel of the
        // frame's UiImpact; the three getters below do the same for their popups.
        return GekkoUtil.getFrame().getUiImpact().getUiInfoSystem().getUiUserContactPopupCreate();
    }

    public UiUserContactPopupUpdate getUiUserContactPopupUpdate() {
        return GekkoUtil.getFrame().getUiImpact().getUiInfoSystem().getUiUserContactPopupUpdate();
    }

    public UiUserContactPopupCreateOffline getUiUserContactPopupCreateOffline() {
        return GekkoUtil.getFrame().getUiImpact().getUiInfoSystem().getUiUserContactPopupCreateOffline();
    }

    public UiLicenseManagerPopup getUiLicenseManagerPopup() {
        return GekkoUtil.getFrame().getUiImpact().getUiInfoSystem().getUiLicenseManagerPopup();
    }

    public UiUserManagerAccess getUiUserManagerAccess() {
        if (uiUserManagerAccess == null) {
            uiUserManagerAccess = new UiUserManagerAccess();
        }
        return uiUserManagerAccess;
    }

    public UiLoginPopup getLoginPopup() {
        if (loginPopup == null) {
            loginPopup = new UiLoginPopup();
        }

        return loginPopup;
    }

    public UiEndPopup getUiEndPopup() {
        if (uiEndPopup == null) {
            uiEndPopup = new UiEndPopup();
        }
        return uiEndPopup;
    }

    public CVMessagePopup getConfirmRepairApplicationPopup() {
        if (confirmRepairApplicationPopup == null) {
            // Title and confirmation text are both fixed at first creation.
            confirmRepairApplicationPopup = new CVMessagePopup(createLS(Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                    220);
            confirmRepairApplicationPopup.setMessage(createLS(Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_CONFIRM));
        }
        return confirmRepairApplicationPopup;
    }

    public CVMessageOKCancelPopup getConfirmRestartAnalysisPopup(final String currentSoftwareVersion, final String analysisLastModificationSoftwareVersion,
            final Runnable okCallback) {
        if (confirmRestartAnalysisPopup == null) {
            // okCallback is bound only when the popup is first built; later calls reuse it and
            // ignore their own okCallback. For example, a call with versions A and B followed by a
            // call with C and D shows C and D but still runs the first call's callback.
            confirmRestartAnalysisPopup = new CVMessageOKCancelPopup(createLS(Specific.Home.PopUpConfirmRestartAnalysis.TITLE), "_ConfirmRestartAnalysisPopup_OK",
                    "_ConfirmRestartAnalysisPopup_Cancel", okCallback);
        }
        // The message is rebuilt on every call, with currentSoftwareVersion as the first format
        // argument and analysisLastModificationSoftwareVersion as the second.
        confirmRestartAnalysisPopup.setMessage(createLSFCA(Specific.Home.PopUpConfirmRestartAnalysis.MSG, currentSoftwareVersion,
                analysisLastModificationSoftwareVersion));
        return confirmRestartAnalysisPopup;
    }

    public CVMessagePopup getConfirmResetAnalysisPopup() {
        if (confirmResetAnalysisPopup == null) {
            confirmResetAnalysisPopup = new CVMessagePopup(createLS(Specific.Home.PopUpConfirmResetAnalysis.TITLE), 220);
        }
        // Unlike most popups here, the message is set again on every call, although it is the same
        // text each time.
        confirmResetAnalysisPopup.setMessage(createLS(Specific.Home.PopUpConfirmResetAnalysis.MSG));
        return confirmResetAnalysisPopup;
    }

    public CVMessagePopup getConfirmCleanUpInspectionPopup() {
        if (confirmCleanUpInspectionPopup == null) {
            confirmCleanUpInspectionPopup = new CVMessagePopup(createLS(Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION),
                    220);
            confirmCleanUpInspectionPopup.setMessage(createLS(Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_CONFIRM));
        }
        return confirmCleanUpInspectionPopup;
    }

    public CVMessagePopup getConfirmConvertFilePopup() {
        if (confirmConvertFilePopup == null) {
            confirmConvertFilePopup = new CVMessagePopup(createLS(Specific.Home.PopupConvertFile.LBL_CONVERT_FILE),
                    220);

            // The capture software version is read and formatted only on the first call, so later
            // changes in CaptureReviewInformation do not reach the message;
            // CaptureReviewInformation.get() must already be usable at that first call.
            final long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
            final String version = VersionTools.getSoftwareVersionStr(softwareVersionId);

            final ILocalizedString msgBase = createLSFCA(Specific.Home.PopupConvertFile.LBL_CONVERT_FILE_CONFIRM, version);
            confirmConvertFilePopup.setMessage(msgBase);
        }
        return confirmConvertFilePopup;
    }

    public CVMessagePopup getInformationCleanUpExceptionPopup() {
        if (informationCleanUpExceptionPopup == null) {
            // Created with an identifier string, the exception label as its title text and a false
            // flag; no message is set here.
            informationCleanUpExceptionPopup = new CVMessagePopup("Home_Cleanup_Inspection_Exception_Valid",
                    createLS(Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_EXCEPTION), 220, false);
        }
        return informationCleanUpExceptionPopup;
    }

    public CVMessagePopup getGpuFoundPopup() {
        if (gpuFoundPopup == null) {
            gpuFoundPopup = new CVMessagePopup(createLS(Specific.Home.PopUpPanther.LBL_GPU_PANTHER_TITLE), 220);
            gpuFoundPopup.setMessage(createLS(Specific.Home.PopUpPanther.LBL_GPU_PANTHER_MESSAGE));
            // The cancel button is relabelled with its own text key instead of keeping the label
            // it was built with.
            gpuFoundPopup.getBtnCancel().setLocalizedString(createLS(Specific.Home.PopUpPanther.LBL_GPU_PANTHER_CANCEL));
        }

        return gpuFoundPopup;
    }

    public UiPlatformSelectionPopup getPlatformSelectionPopup() {
        if (platformSelectionPopup == null) {
            platformSelectionPopup = new UiPlatformSelectionPopup(createLS(Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_TITLE));
        }
        return platformSelectionPopup;
    }

    public CVMessagePopup getPlatformSelectionValidMuxSimuPopup() {
        if (validMuxSimuPopup == null) {
            // Only the title, taken from the boot-version text key, is set here.
            validMuxSimuPopup = new CVMessagePopup(createLS(Specific.Home.InfoSystem.VERSION_BOOT_TITLE), 220);
        }
        return validMuxSimuPopup;
    }

    public UIPantherConnectionPopup getPantherConnectionPopup() {
        if (pantherConnectionPopup == null) {
            // Title and message are both fixed at creation; the USB connection popup below uses
            // the same title key but sets no message.
            pantherConnectionPopup = new UIPantherConnectionPopup(createLS(Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_TITLE));
            pantherConnectionPopup.setMessage(createLS(Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_MESSAGE));
        }

        return pantherConnectionPopup;
    }

    public UIPantherUsbConnectionPopup getPantherUsbConnectionPopup() {
        if (pantherUsbConnectionPopup == null) {
            pantherUsbConnectionPopup = new UIPantherUsbConnectionPopup(createLS(Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_TITLE));
        }

        return pantherUsbConnectionPopup;
    }

    public CVMessagePopup getPantherFwErrorPopup() {
        if (pantherFwErrorPopup == null) {
            // Built in the same form as the clean-up exception popup: an identifier string, the
            // connection title, then a false flag.
            pantherFwErrorPopup = new CVMessagePopup("Home_PantherConnection_FWError_Valid", createLS(Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_TITLE),
                    220, false);
        }

        return pantherFwErrorPopup;
    }

    public CVMessagePopup getPantherUsbConnectionValidPopup() {
        if (pantherUsbConnectionValidPopup == null) {
            pantherUsbConnectionValidPopup = new CVMessagePopup(createLS(Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_TITLE),
                    220);
            // The cancel button is hidden at creation; the fiber-connection popup below does the
            // same.
            pantherUsbConnectionValidPopup.getBtnCancel().setVisible(false);
        }

        return pantherUsbConnectionValidPopup;
    }

    public UIPantherFiberConnectionPopup getPantherFiberConnectionPopup() {
        if (pantherFiberConnectionPopup == null) {
            // Uses the main fiber title key, while getPantherFiberConnectionValidPopup below uses
            // the plain fiber title key.
            pantherFiberConnectionPopup = new UIPantherFiberConnectionPopup(createLS(Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_TITLE_MAIN));
        }

        return pantherFiberConnectionPopup;
    }

    public CVMessagePopup getPantherFiberConnectionValidPopup() {
        if (pantherFiberConnectionValidPopup == null) {
            pantherFiberConnectionValidPopup = new CVMessagePopup(createLS(Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_TITLE),
                    220);
            pantherFiberConnectionValidPopup.getBtnCancel().setVisible(false);
        }

        return pantherFiberConnectionValidPopup;
    }

    public UiOneDriveEndPopup getOneDriveEndPopup() {
        if (oneDrivePopup == null) {
            oneDrivePopup = new UiOneDriveEndPopup();
            // The quit message is fixed at creation and the cancel button is left as built,
            // whereas the old-format popup below hides its cancel button.
            oneDrivePopup.setMessage(createLS(Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUPEND_MESSAGE_QUIT));
        }

        return oneDrivePopup;
    }

    public UiOneDriveOldFormatPopup getOneDriveOldFormatPopup() {
        if (oneDriveOldFormatPopup == null) {
            oneDriveOldFormatPopup = new UiOneDriveOldFormatPopup();
            oneDriveOldFormatPopup.setMessage(createLS(Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_OLDFORMAT_MESSAGE));
            // The message is set once and the cancel button is hidden at creation.
            oneDriveOldFormatPopup.getBtnCancel().setVisible(false);
        }

        return oneDriveOldFormatPopup;
    }

}
