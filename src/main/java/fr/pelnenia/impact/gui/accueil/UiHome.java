/*
 * Builds the home screen as a two-column panel. The left column holds a tabbed card panel with the
 * wizard, application and inspection trees, and below it a strip of icon buttons. The right column
 * holds a card panel that switches between the instruction, preview and merge views. Each
 * sub-component is created by its getter on first call and cached in a field, so getters can run
 * in any order and keep returning the same instance. The application and inspection trees get
 * callbacks that unload cached model data when their files change or are deleted. The protected
 * accessors at the end reach into those views for their inner widgets.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeContext;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeWatch;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.tools.ImageContainer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.IEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

public class UiHome extends CVPanel {

    /**
     * Fixed pixel height of the bottom button strip; its width comes from getFixedWidth() in
     * getApplicationInfoPanel.
     */
    private static final int HEIGHT_INFO_PANEL = 64;

    /**
     * Keys of the left tabs. Each constant wraps a localized label key and supplies the library
     * folder shown in its tab, read from the application properties at each call.
     */
    public static enum EnumHomeTab implements IResourcePropertyKey {
        APPLICATION(LocalizedResources.Specific.Home.LBL_APPLICATION) {
            @Override
            public String getLibraryPath() {
                // Application and inspection libraries use the repository's external path, while
                // WIZARD below uses its internal path.
                return GekkoUtil.getApplication().getAppProperties().getApplicationRepository().getExternalPath();
            }

        },
        CONTROL(LocalizedResources.Specific.Home.LBL_INSPECTION) {
            @Override
            public String getLibraryPath() {
                return GekkoUtil.getApplication().getAppProperties().getInspectionRepository().getExternalPath();
            }

        },
        WIZARD(LocalizedResources.Specific.Home.LBL_WIZARD) {
            @Override
            public String getLibraryPath() {
                return GekkoUtil.getApplication().getAppProperties().getWizardRepository().getInternalPath();
            }
        };

        /**
         * getResourceKey delegates to this key, so the enum constant itself can be passed wherever
         * a localized resource key is expected.
         */
        private final IResourcePropertyKey bundleKey;

        private EnumHomeTab(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }

        /**
         * Abstract, so every constant must override it; a new constant without a body will not
         * compile.
         */
        public abstract String getLibraryPath();
    }

    public UiHome() {
        // Initialize the panel
        initComponents();
    }

    /**
     * Calling getTabbedCardPanel here builds all three trees and scroll panes. Calling
     * getInstructionCardPanel builds the three right-hand views. After construction the lazy
     * getters therefore only return cached instances.
     */
    private void initComponents() {
        setOpaque(false);
        setLayout(new BorderLayout());
        setEmptyInsets();
        setBorder(null);
        // Two-column container: trees on the left, instructions on the right
        JPanel container = getUiFactory().getPanelFactory().createNonOpaquePanel();
        // One row and two columns, so the tree side and the instruction side always get equal
        // widths.
        container.setLayout(new GridLayout(1, 2));

        // Left panel: tabbed trees with the action buttons below
        JPanel leftPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(getTabbedCardPanel(), BorderLayout.CENTER);
        leftPanel.add(getApplicationInfoPanel(), BorderLayout.SOUTH);
        container.add(leftPanel);

        // Right panel: instruction card panel
        JPanel rightPanel = new CVResizablePanel(_E.MPTY, ACVPanel.EnumPanelState.BORDER_LEFT);
        // Leaves a one-pixel gap on the left, next to the BORDER_LEFT state given to this panel.
        rightPanel.setBorder(new EmptyBorder(0, 1, 0, 0));
        rightPanel.add(getInstructionCardPanel(), BorderLayout.NORTH);
        container.add(rightPanel);
        add(container, BorderLayout.CENTER);
    }

    /**
     * Ten buttons are placed in row 0, columns 0 to 9, in the order import, export, new folder,
     * remove, rename, cut, paste, multiple selection, selection with merge, cancel upload. The
     * size arrays have one entry per column. Only the eleventh, empty column has non-zero values
     * (50 and 1).
     */
    public CVMatrixPanel getApplicationInfoPanel() {
        if (applicationInfoPanel == null) {
            this.applicationInfoPanel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_UP);
            int[] cols = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50 };
            int[] rows = new int[] { 0 };
            double[] cws = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
            double[] rws = new double[] { 0 };
            this.applicationInfoPanel.setLayout(cols, rows, cws, rws);
            // The same 6-pixel insets serve as the outer border and as the default spacing around
            // each cell.
            Insets insets = new Insets(6, 6, 6, 6);
            this.applicationInfoPanel.setBorder(new EmptyBorder(insets));
            this.applicationInfoPanel.setDefaultInsets(insets);
            // The background and width come from the central-panel settings of the base class, so
            // the strip matches the rest of the screen.
            this.applicationInfoPanel.setBackground(getCentralBackground());
            this.applicationInfoPanel.setPreferredSize(new Dimension(getFixedWidth(), HEIGHT_INFO_PANEL));

            applicationInfoPanel.addComponent(getBtnImport(), 0, 0);
            applicationInfoPanel.addComponent(getBtnExport(), 1, 0);
            applicationInfoPanel.addComponent(getBtnNewFolder(), 2, 0);
            applicationInfoPanel.addComponent(getBtnRemove(), 3, 0);
            applicationInfoPanel.addComponent(getBtnRename(), 4, 0);
            applicationInfoPanel.addComponent(getBtnCut(), 5, 0);
            applicationInfoPanel.addComponent(getBtnPaste(), 6, 0);
            applicationInfoPanel.addComponent(getBtnMultipleSelection(), 7, 0);
            applicationInfoPanel.addComponent(getBtnMultipleSelectionWithMerge(), 8, 0);
            applicationInfoPanel.addComponent(getBtnCancelUpload(), 9, 0);
        }
        return applicationInfoPanel;
    }

    public UiPreview getUiPreview() {
        if (uiPreview == null) {
            this.uiPreview = new UiPreview();
        }
        return uiPreview;
    }

    public UiInstruction getUiInstruction() {
        if (uiInstruction == null) {
            this.uiInstruction = new UiInstruction();
        }
        return uiInstruction;
    }

    public UiMerge getUiMerge() {
        if (uiMerge == null) {
            this.uiMerge = new UiMerge();
        }
        return uiMerge;
    }

    /**
     * Maps EnumInstructionTab keys to views: HEADER shows UiInstruction, ROW shows UiPreview and
     * MERGE shows UiMerge. The two methods below read and switch the visible card through this
     * mapping.
     */
    private CVCardPanel<EnumInstructionTab> getInstructionCardPanel() {
        if (instructionCardPanel == null) {
            this.instructionCardPanel = new CVCardPanel<EnumInstructionTab>();
            instructionCardPanel.setBorder(null);
            instructionCardPanel.setEmptyInsets();
            this.instructionCardPanel.add(getUiInstruction(), EnumInstructionTab.HEADER);
            this.instructionCardPanel.add(getUiPreview(), EnumInstructionTab.ROW);
            this.instructionCardPanel.add(getUiMerge(), EnumInstructionTab.MERGE);
        }
        return instructionCardPanel;
    }

    public EnumInstructionTab getSelectedInstructionTab() {
        // Goes through the lazy getter, so it works even before initComponents has added the card
        // panel.
        return this.getInstructionCardPanel().getSelectedItem();

    }

    public void setSelectedInstructionTab(EnumInstructionTab key) {
        this.getInstructionCardPanel().setSelectedItem(key);
    }

    /**
     * Tabs are added in the order wizard, application, inspection, with buttons aligned right.
     * APPLICATION is selected at creation, so the application tree is the first one shown.
     */
    public EnumCVTabCardPanel<EnumHomeTab> getTabbedCardPanel() {
        if (tabbedCardPanel == null) {
            // create the cardpanel
            tabbedCardPanel = new EnumCVTabCardPanel<EnumHomeTab>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050));
            tabbedCardPanel.addTab(getWizardScrollPane(), EnumHomeTab.WIZARD);
            tabbedCardPanel.addTab(getApplicationsScrollPane(), EnumHomeTab.APPLICATION);
            tabbedCardPanel.addTab(getInspectionScrollPane(), EnumHomeTab.CONTROL);
            tabbedCardPanel.setSelectedItem(EnumHomeTab.APPLICATION);
        }
        return tabbedCardPanel;
    }

    /**
     * The group of tab buttons created by the card panel; callers use it to follow or drive tab
     * switches.
     */
    public ICVButtonGroup<EnumHomeTab> getTabBtnGroup() {
        return getTabbedCardPanel().getButtonGroup();
    }

    private CVScrollPane applicationScrollPane;

    /**
     * Building this pane also builds the application tree. The tree context is enhanced only after
     * the pane exists, because the pane is what it receives.
     */
    private CVScrollPane getApplicationsScrollPane() {
        if (applicationScrollPane == null) {
            applicationScrollPane = ScrollPaneFactory.getSingleton().createScrollPane(getApplicationsTree(),
                    getFrameImpact().getNumericPopup());
            applicationScrollPane.setOpaque(false);
            applicationScrollPane.setShowButton(true);
            getApplicationsTree().getImpactTreeContext().enhanceTreeContextUI(applicationScrollPane);
        }
        return applicationScrollPane;
    }

    private ImpactTree applicationTree;

    /**
     * The invalidation callback chooses how much cache to drop. A deleted node unloads everything
     * cached under its data file's root folder. Any other change unloads only the entry for the
     * data file's root XML entry.
     */
    public ImpactTree getApplicationsTree() {
        if (applicationTree == null) {
            applicationTree = ImpactTree.buildImpactTree(4,
                    new ImpactTreeWatch.InvalidationCache() {

                        @Override
                        public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
                            // The cast assumes the tree only reports data-file nodes; any other
                            // node type would raise ClassCastException here.
                            AImpactDataFileTreeNode<?> treeNode = (AImpactDataFileTreeNode<?>) impactTreeNode;
                            if (deleted) {
                                ModelImpactFileHelper.getSingleton().unloadImpactFromCacheRecursive(
                                        treeNode.getImpactDataFile().getRootFolder());
                            } else {
                                IEntry rootXmlEntry = treeNode.getImpactDataFile().getRootXmlEntry();
                                ModelImpactFileHelper.getSingleton().unloadImpactFromCache(rootXmlEntry);
                            }
                        }
                    });
        }
        return this.applicationTree;
    }

    public IImpactTreeContext getApplicationsTreeContext() {
        return getApplicationsTree().getImpactTreeContext();
    }

    private ACVIconButton btnCut;

    /**
     * Like every icon-button getter below, this one creates the button once through
     * createCentralIconButton and adds no listener. Actions must be attached by the code that
     * fetches the button.
     */
    public ACVIconButton getBtnCut() {
        if (btnCut == null) {
            btnCut = createCentralIconButton(IconResources.FileFolderPopup.Cut);
        }
        return btnCut;
    }

    private ACVIconButton btnCancelUpload;

    public ACVIconButton getBtnCancelUpload() {
        if (btnCancelUpload == null) {
            // Uses the OneDrive cancellation icon; its slot in the strip is column 9, the last
            // button.
            btnCancelUpload = createCentralIconButton(IconResources.OneDrive.CANCELLATION_UPLOADED);
        }
        return btnCancelUpload;
    }

    private ACVIconButton btnPaste;

    public ACVIconButton getBtnPaste() {
        if (btnPaste == null) {
            btnPaste = createCentralIconButton(IconResources.FileFolderPopup.Paste);
        }
        return btnPaste;
    }

    private ACVIconButton btnRename;

    public ACVIconButton getBtnRename() {
        if (btnRename == null) {
            btnRename = createCentralIconButton(IconResources.CentralPanel.Button.Edit);
        }
        return btnRename;
    }

    private ACVIconButton btnRemove;

    public ACVIconButton getBtnRemove() {
        if (btnRemove == null) {
            btnRemove = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnRemove;
    }

    private ACVIconButton btnImport;

    public ACVIconButton getBtnImport() {
        if (btnImport == null) {
            btnImport = createCentralIconButton(IconResources.FileFolderPopup.Import);

        }
        return btnImport;
    }

    private ACVIconButton btnMultipleSelection;

    public ACVIconButton getBtnMultipleSelection() {
        if (btnMultipleSelection == null) {
            // The icons chosen here and just below are the "On" variants of the multiple-selection
            // modes.
            btnMultipleSelection = createCentralIconButton(IconResources.FileFolderPopup.MultipleSelectionOn);

        }
        return btnMultipleSelection;
    }

    private ACVIconButton btnMultipleSelectionWithMerge;

    public ACVIconButton getBtnMultipleSelectionWithMerge() {
        if (btnMultipleSelectionWithMerge == null) {
            btnMultipleSelectionWithMerge = createCentralIconButton(
                    IconResources.FileFolderPopup.MultipleSelectionWithMergeOn);

        }
        return btnMultipleSelectionWithMerge;
    }

    private ACVCheckBox checkBoxMultipleSelection;

    /**
     * Created lazily with a localized label, like the other controls; getApplicationInfoPanel does
     * not place it.
     */
    public ACVCheckBox getCheckBoxMultipleSelection() {
        if (checkBoxMultipleSelection == null) {
            checkBoxMultipleSelection = createCheckBox(
                    createLS(LocalizedResources.Specific.Home.LBL_SELECTION_MULTIPLE), 200);
        }
        return checkBoxMultipleSelection;
    }

    private ACVIconButton btnExport;

    public ACVIconButton getBtnExport() {
        if (btnExport == null) {
            btnExport = createCentralIconButton(IconResources.FileFolderPopup.Export);
        }
        return btnExport;
    }

    private ACVIconButton btnNewFolder;

    public ACVIconButton getBtnNewFolder() {
        if (btnNewFolder == null) {
            btnNewFolder = createCentralIconButton(IconResources.FileFolderPopup.FolderPlus);
        }
        return btnNewFolder;
    }

    private CVScrollPane inspectionScrollPane;

    /**
     * Same construction as the application pane: it wraps the inspection tree, shares the frame's
     * numeric popup and lets the tree context enhance the pane.
     */
    private CVScrollPane getInspectionScrollPane() {
        if (inspectionScrollPane == null) {
            inspectionScrollPane = ScrollPaneFactory.getSingleton().createScrollPane(getInspectionTree(),
                    getFrameImpact().getNumericPopup());
            inspectionScrollPane.setOpaque(false);
            inspectionScrollPane.setShowButton(true);
            getInspectionTree().getImpactTreeContext().enhanceTreeContextUI(inspectionScrollPane);
        }
        return inspectionScrollPane;
    }

    private ImpactTree inspectionTree;

    /**
     * The inspection callback clears two caches. A deleted node unloads both impact and
     * application data cached under the root folder. Any other change resolves the root file and
     * the analyze file of that folder, then unloads the first from the impact cache and the second
     * from the application cache.
     */
    public ImpactTree getInspectionTree() {
        if (inspectionTree == null) {
            inspectionTree = ImpactTree.buildImpactTree(4, new ImpactTreeWatch.InvalidationCache() {

                @Override
                public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
                    AImpactDataFileTreeNode<?> treeNode = (AImpactDataFileTreeNode<?>) impactTreeNode;
                    if (deleted) {
                        ModelImpactFileHelper.getSingleton().unloadImpactFromCacheRecursive(
                                treeNode.getImpactDataFile().getRootFolder());
                        ModelImpactFileHelper.getSingleton().unloadApplicationFromCacheRecursive(
                                treeNode.getImpactDataFile().getRootFolder());
                    } else {
                        File rootFile = InspectionImpactDataFileController.getSingleton()
                                .getRootFile(treeNode.getImpactDataFile().getRootFolder());
                        ModelImpactFileHelper.getSingleton().unloadImpactFromCache(rootFile);
                        File analyzeFile = InspectionImpactDataFileController.getSingleton()
                                .getAnalyzeFile(treeNode.getImpactDataFile().getRootFolder());
                        ModelImpactFileHelper.getSingleton().unloadApplicationFromCache(analyzeFile);
                    }
                }
            });
            // Only logs the old and new lead selection paths; it does not change the selection or
            // any state.
            inspectionTree.addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent tse) {
                    LogSettings.printLn(String.format("InspectionTree - Selection changed: %s => %s",
                            tse.getOldLeadSelectionPath(), tse.getNewLeadSelectionPath()));
                }
            });
        }
        return this.inspectionTree;
    }

    public IImpactTreeContext getInspectionTreeContext() {
        return getInspectionTree().getImpactTreeContext();
    }

    private CVScrollPane wizardScrollPane;

    /**
     * Unlike the other two panes, the wizard pane is not passed to enhanceTreeContextUI.
     */
    private CVScrollPane getWizardScrollPane() {
        if (wizardScrollPane == null) {
            wizardScrollPane = ScrollPaneFactory.getSingleton().createScrollPane(getWizardTree(),
                    getFrameImpact().getNumericPopup());

            wizardScrollPane.setOpaque(false);
            wizardScrollPane.setShowButton(true);
        }
        return wizardScrollPane;
    }

    private ImpactTree wizardTree;

    public ImpactTree getWizardTree() {
        if (wizardTree == null) {
            // The no-argument builder is used here, so the wizard tree has no cache-invalidation
            // callback.
            wizardTree = ImpactTree.buildImpactTree();
        }
        return this.wizardTree;
    }

    // get a specific tab
    public ACVTabButton getBtnApplications() {
        // Each lookup goes through getTabbedCardPanel, so calling it before initComponents builds
        // the whole tabbed panel and its trees.
        return getTabbedCardPanel().getButtonForKey(EnumHomeTab.APPLICATION);
    }

    public ACVTabButton getBtnControls() {
        return getTabbedCardPanel().getButtonForKey(EnumHomeTab.CONTROL);
    }

    public ACVTabButton getBtnWizard() {
        return getTabbedCardPanel().getButtonForKey(EnumHomeTab.WIZARD);
    }

    /**
     * Keys of the preview/report choice inside UiPreview, read and set through the last two
     * methods of this class.
     */
    public static enum EnumPreviewTab {
        PREVIEW, REPORT;
    }

    /**
     * Keys of the right-hand card panel; each maps to exactly one view in getInstructionCardPanel.
     */
    public static enum EnumInstructionTab {
        HEADER, ROW, MERGE;
    }

    /**
     * Each of these fields stays null until its getter runs for the first time and is never
     * reassigned after that.
     */
    private EnumCVTabCardPanel<EnumHomeTab> tabbedCardPanel;
    private CVMatrixPanel applicationInfoPanel;

    private UiInstruction uiInstruction;
    private UiPreview uiPreview;
    private UiMerge uiMerge;
    private CVCardPanel<EnumInstructionTab> instructionCardPanel;

    /**********************************************************************************
     * Localized panels accessors
     **********************************************************************************/

    protected JTextComponent getInstructionTitleTextComponent() {
        // Like every accessor in this section, it goes through the lazy view getter, so the owning
        // view is created if it does not exist yet.
        return getUiInstruction().getTitleEditorPane();
    }

    protected JTextComponent getMergeTitleTextComponent() {
        return getUiMerge().getTitleEditorPane();
    }

    protected JTextComponent getMergeTextComponent() {
        return getUiMerge().getPreviewEditorPane();
    }

    protected ImageContainer getInstructionLogo() {
        return getUiInstruction().getLogo();
    }

    protected JLabel getPreviewTitleTextComponent() {
        return getUiPreview().getTitleLabel();
    }

    protected JTextComponent getPreviewTextComponent() {
        return getUiPreview().getPreviewEditorPane();
    }

    /**
     * The four preview actions (repair, clean-up, convert, reset) all live on UiPreview; this
     * class only hands them out.
     */
    protected ACVTextButton getRepairApplicationButton() {
        return getUiPreview().getRepairApplicationButton();
    }

    protected ACVTextButton getCleanUpInspectionButton() {
        return getUiPreview().getCleanUpInspectionButton();

    }

    protected ACVTextButton getConvertFileButton() {
        return getUiPreview().getConvertFileButton();

    }

    protected ACVIconButton getResetAnalysisButton() {
        return getUiPreview().getResetAnalysisButton();

    }

    /**
     * Image panel and chooser popup of the preview view, fetched separately so callers can wire
     * image selection to display.
     */
    protected CVImageSettablePanel getImpactImageSettablePanel() {
        return getUiPreview().getImagePanel();
    }

    protected ImageChooserPopup getImageChooserPopup() {
        return getUiPreview().getImageChooserPopup();
    }

    protected CVSelectorGroup<EnumPreviewTab> getPreviewChoiceSelector() {
        return getUiPreview().getPreviewChoiceSelector();
    }

    protected AbstractButton getPreviewButton() {
        return getUiPreview().getPreviewButton();
    }

    protected AbstractButton getReportButton() {
        return getUiPreview().getReportButton();

    }

    protected UiHomePreviewReport getUiHomePreviewReport() {
        return getUiPreview().getUiHomePreviewReport();

    }

    /**
     * Reads the choice held by UiPreview, not the right-hand card panel; it is separate from
     * getSelectedInstructionTab.
     */
    protected EnumPreviewTab getSelectedPreviewTab() {
        return getUiPreview().getSelectedPreviewTab();
    }

    /**
     * Forwards the key to UiPreview, which owns the preview/report selection.
     */
    protected void setSelectedPreviewTab(EnumPreviewTab key) {
        getUiPreview().setSelectedPreviewTab(key);
    }
}
