/*
 * Builds a Swing system-information screen: a left column holding a single overview tab, with an
 * editor pane and a platform combobox, and a right column holding version, license and report
 * tabs. Nearly every widget and popup is built lazily by its getter, so the first call creates and
 * caches it and later calls return the same instance. Public getters expose these components so
 * outside code can attach behaviour and fill content. The version tab reads rows from the shared
 * versions list, whose selection methods repaint the table and push the list to the reboot model
 * when one is set. Activating a bootable version and showing a release note publish EventBus
 * topics instead of acting directly.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.ICheckboxStateFactory;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.panels.home.ReleaseNotePopupVersion;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.IconMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderUnitRenderer;
import priroVio.gui.table.ITableResourceManager;
import priroVio.gui.table.TableResourceManager;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflineManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflinePopup;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopupViewOnly;
import fr.pelnenia.impact.gui.tools.CVMessagePopupCancelRetry;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ExportErrorLogPreferencePopup;
import fr.pelnenia.impact.gui.userManager.UiEndPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.m2m.capture.versions.VersionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import m2m.capture.PlatformTools;

import org.bushe.swing.event.EventBus;

/**
 * The panel is assembled once in the constructor; its sub-panels, buttons and popups are created
 * on first access through their getters and cached.
 */
public class UiInfoSystem extends StepParameterPanel
{
    // <editor-fold defaultstate="collapsed" desc="Versions Panel">
    private ACVLabel searchCompatibleVersionLabel;
    private ACVIconButton btnDelete;
    private ACVIconButton btnPower;
    private ACVIconButton btnInfo;
    /**
     * Index of the checkbox column; it equals INDEX_SELECTED, and both names are used for column 0
     * throughout the table code.
     */
    private final static int columnActivated = 0;
    private CVSliderLayeredPane<CVSliderTable> sliderPane;
    private VersionTable table;
    private CVMatrixPanel versionsPanel;
    /**
     * Backing list for the version table: VersionTable.getValueAt reads every cell from it by row
     * index, so its contents and order decide what each row shows.
     */
    private final List<VersionManager.Version> versions = new ArrayList<>();
    private ACVIconButton btnUserEdit;
    private ACVIconButton btnLicenseManage;
    private ACVIconButton btnLicenseRefresh;
    private ACVIconButton btnTermsofUse;
    private ACVIconButton btnDeleteVersion;
    private ACVIconButton btnUpgrade;
    private CVMatrixPanel infoPanel;
    private CVEditorPane infoLicensePanel;
    private CVMatrixPanel infoReportPanel;
    private CVEditorPane infoSystemPanel;
    private CVMessagePopup deleteVersionPopup;
    private ReleaseNotePopupVersion releaseNotePopup;
    private UiUserContactPopupCreate uiUserContactPopupCreate;
    private UiUserContactPopupUpdate uiUserContactPopupUpdate;
    private UiUserContactPopupCreateOffline uiUserContactPopupCreateOffline;
    private UiLicenseManagerPopup uiLicenseManagerPopup;
    private UiLicenseOfflinePopup uiLicenseOfflinePopup;
    private UiLicenseOfflineManagerPopup uiLicenseOfflineManagerPopup;
    private CVMessagePopup bootablePopup;
    private LicenseAgreementPopupViewOnly licenseAgreementPopup;
    private EnumCVTabCardPanel<EnumTabMain> tabButton;
    private EnumCVTabCardPanel<EnumTabSecondary> tabButtonOverview;
    /**
     * Column order used by both setVersion and VersionTable: selected flag, name, release date,
     * status.
     */
    private final static int INDEX_SELECTED = 0;
    private final static int INDEX_VERSION = 1;
    private final static int INDEX_DATE = 2;
    private final static int INDEX_STATUS = 3;
    /**
     * Receives the versions list after each selection change and the version chosen for reboot;
     * stays null until setTableRebootModel is called, and every use checks for null first.
     */
    private transient ITableRebootModel reboot;
    /**
     * Resolved once per instance from the colour dictionary singleton when the object is
     * constructed.
     */
    final Color colorValid = ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green050);
    private ACVIconButton btnDoCheckUp;
    private ACVLabel instrumentTitle = null;
    private ACVLabel instrumentLabel = null;
    private ACVCheckBox chxHideItemWithoutLicense;
    private UiEndPopup uiEndPopup;
    private ACVLabel generateBugReportLabel;
    private ACVLabel generateAutoTestReport;
    private ACVLabel sendReports;
    private ACVLabel shutdownWindowsAccessLabel;
    private ACVLabel manageLicenceLabel;
    private ACVLabel refreshActivationInformationLabel;
    private ACVLabel editUserInfoLabel;
    private ACVLabel openEndUserLicenceAgreementLabel;
    private ACVIconButton btnShutDownReport;
    private ACVIconButton btnSendReport;
    private ACVIconButton btnShutdownWindowsAccess;
    private WarningMessagePopupCmdOk exportCloudPopupCompleted;
    private CVMessagePopupCancelRetry exportCloudPopupFailed;
    private ACVLabel platformChoiceLabel;
    private CVEnumComboBox<PlatformTools.EnumMuxSimul> cbbmuxUs;
    private ACVCheckBox cbShowHide;
    private CVMatrixPanel panelPlatformChoice;
    private WarningMessagePopupCmdOk errorLogExportMessagePopup;
    private JLabel lblUser;
    private IconMessagePopup exportCloudPopupEmail;
    // </editor-fold>

    ////////////////////////////////////////////////////////////////////////
    // Construction / IGus Interface
    ////////////////////////////////////////////////////////////////////////
    
    public UiInfoSystem()
    {
        // The title is localized through createLS before the parent panel is built; the component
        // tree is added afterwards in initComponents.
        super(createLS(LocalizedResources.Specific.Home.InfoSystem.TITLE));
        initComponents();
    }

    private void initComponents()
    {
        // Build tree
        setOpaque(false);
        // A one-row, two-column grid gives both tab panels equal width; the order of the two add
        // calls below decides that the overview sits on the left and the main tabs on the right.
        getCentralPanel().setLayout(new GridLayout(1, 2));
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().add(getTabButtonOverview());
        getCentralPanel().add(getTabButton());
    }
    
    /**
     * Tabs of the right-hand panel; each constant only forwards its localized title key, so adding
     * a tab means adding a constant here and a matching addTab call in getTabButton.
     */
    public enum EnumTabMain implements IResourcePropertyKey
    {
         VERSION_TAB(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_TITLE)
        ,LICENSE_TAB(LocalizedResources.Specific.Home.InfoSystem.LICENSE_TABLE_TITLE)
        ,REPORT_TAB(LocalizedResources.Specific.Home.InfoSystem.REPORT_TABLE_TITLE)
        ;
        private final IResourcePropertyKey bundleKey;

        EnumTabMain(IResourcePropertyKey bundleKey)
        {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey()
        {
            // Delegates to the wrapped key, so the enum can be passed wherever a resource key is
            // expected.
            return bundleKey.getResourceKey();
        }
    }

    /**
     * Single-tab enum for the left-hand overview panel, built the same way as EnumTabMain.
     */
    public enum EnumTabSecondary implements IResourcePropertyKey
    {
        OVERVIEW_TAB(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_OVERVIEW);

        private final IResourcePropertyKey bundleKey;

        EnumTabSecondary(IResourcePropertyKey bundleKey)
        {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey()
        {
            return bundleKey.getResourceKey();
        }
    }

    /**
     * Contract for whoever handles reboots: it receives the whole versions list after selection
     * changes and stores the version picked for activation until it is asked back for it.
     */
    public interface ITableRebootModel
    {
        void updateFromTable(List<VersionManager.Version> versions);

        void setVersionForReboot(VersionManager.Version version);

        VersionManager.Version getVersionToReboot();
    }

    // <editor-fold defaultstate="collapsed" desc="UI Creation">
    public EnumCVTabCardPanel<EnumTabMain> getTabButton()
    {
        // Built on first call; tabs are added in enum order, and the second ribbon's background is
        // reused so the tab strip matches it.
        if(tabButton == null)
        {
            tabButton = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT, getSecondRibbon().getBackground());

            tabButton.addTab(getVersionContainer(), EnumTabMain.VERSION_TAB);
            tabButton.addTab(getActivationContainer(), EnumTabMain.LICENSE_TAB);
            tabButton.addTab(getReportContainer(), EnumTabMain.REPORT_TAB);

            // The license tab, not the first tab, is the one shown when the screen first opens.
            tabButton.setSelectedItem(EnumTabMain.LICENSE_TAB);
        }
        return tabButton;
    }

    private EnumCVTabCardPanel<EnumTabSecondary> getTabButtonOverview()
    {
        if(tabButtonOverview == null)
        {
            tabButtonOverview = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.LEFT, getSecondRibbon().getBackground());
            // Caps the overview tab strip at 200 so the left column's tab buttons stay narrow.
            tabButtonOverview.setWidthMax(200);

            ACVPanel panel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDER_RIGHT);
            panel.setLayout(new BorderLayout());
            panel.add(getInfoSystemPanel(), BorderLayout.CENTER);
            // Editor pane fills the centre and the platform selection row is pinned under it.
            panel.add(getPanelPlatformChoice(), BorderLayout.SOUTH);

            tabButtonOverview.addTab(panel, EnumTabSecondary.OVERVIEW_TAB);
            tabButtonOverview.setSelectedItem(EnumTabSecondary.OVERVIEW_TAB);
        }
        return tabButtonOverview;
    }

    public ACVLabel getPlatformChoiceLabel()
    {
        if (platformChoiceLabel == null)
        {
            platformChoiceLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_LABEL));
        }
        return platformChoiceLabel;
    }

    public CVEnumComboBox<PlatformTools.EnumMuxSimul> getCbbMuxSimul()
    {
        if(cbbmuxUs == null )
        {
            // Combobox over every EnumMuxSimul constant, 250 wide, with a downward arrow.
            cbbmuxUs = factory.createEnumCombobox(PlatformTools.EnumMuxSimul.class, 250, ACVComboBox.ArrowDirection.DOWN);
        }
        return cbbmuxUs;
    }

    public ACVCheckBox getCbShowHide()
    {
        if ( cbShowHide == null )
        {
            cbShowHide = createCheckBox(createLS(LocalizedResources.Specific.Home.PopUpShowHide.LBL_SHOW_HIDE), 400);
            // Starts checked; nothing in this class changes it afterwards.
            cbShowHide.setSelected(true);
        }
        return cbShowHide;
    }


    public CVMatrixPanel getPanelPlatformChoice()
    {
        if (panelPlatformChoice == null)
        {
            panelPlatformChoice = new CVMatrixPanel();
            // Three columns: label, a 10-wide spacer that takes all extra width (weight 1.0), then
            // the combobox, so the label stays west and the combobox east.
            int[] cols = {0, 10, 0};
            int[] rows = toArrays(1, 0);
            double[] cws = {0.0, 1.0, 0.0};
            double[] rws = toArrays(1, 0.0);
            panelPlatformChoice.setLayout(cols, rows, cws, rws);
            panelPlatformChoice.setBackground(getCentralBackground());

            panelPlatformChoice.setDefaultInsets(getCentralInsets());
            panelPlatformChoice.addComponent(getPlatformChoiceLabel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
            panelPlatformChoice.addComponent(getCbbMuxSimul(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        }
        return panelPlatformChoice;
    }


    public ICVButtonGroup<EnumTabMain> getTabMainButtonGrp()
    {
        // Exposes the tab buttons so callers can listen for tab switches; calling it also builds
        // the tab panel if needed.
        return getTabButton().getButtonGroup();
    }

    public ICVButtonGroup<EnumTabSecondary> getTabSecondaryButtonGrp()
    {
        return getTabButtonOverview().getButtonGroup();
    }
    // </editor-fold>

    public void setTableRebootModel(ITableRebootModel reboot)
    {
        // Must be called before selection or activation for those calls to reach the reboot
        // handler; passing null turns that forwarding off.
        this.reboot = reboot;
    }

    public void selectAllVersions(boolean selected)
    {
        // The active version is skipped, so after select-all or unselect-all it keeps whatever
        // selection it had.
        for (int i = 0; i < versions.size(); i++)
        {
            VersionManager.Version version = versions.get(i);
            if (!version.isActiveVersion())
            {
                version.setSelected(selected);
            }
        }
        // The header is repainted too because its column-0 checkbox reflects the combined state of
        // all rows.
        table.getTableHeader().invalidate();
        table.getTableHeader().repaint();
        table.invalidate();
        table.repaint();
        // The full list is passed each time, not only the changed rows.
        if (reboot != null)
        {
            reboot.updateFromTable(versions);
        }
    }

    public void selectVersion(VersionManager.Version version)
    {
        // Flips the selection of one version unless it is the active one; an active version is
        // left as is but the table is still repainted and the reboot model still notified.
        if (!version.isActiveVersion())
        {
            version.setSelected(!version.isSelected());
        }
        table.getTableHeader().invalidate();
        table.getTableHeader().repaint();
        table.invalidate();
        table.repaint();
        if (reboot != null)
        {
            reboot.updateFromTable(versions);
        }
    }

    public void activateVersion(VersionManager.Version version)
    {
        // Only a Bootable version with a registered reboot model is stored and announced through
        // the reboot topic; any other status, or a missing model, does nothing.
        if (version.getVersionStatus() == VersionManager.VersionStatus.Bootable && reboot != null)
        {
            reboot.setVersionForReboot(version);
            EventBus.publish("Home_SystemInformation_Reboot", null);
        }
    }

    public ReleaseNotePopupVersion getReleaseNotePopup()
    {
        if (releaseNotePopup == null)
        {
            releaseNotePopup = new ReleaseNotePopupVersion(createLS(LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), null);
        }
        return releaseNotePopup;
    }

    public void displayReleaseNoteVersion(VersionManager.Version version)
    {
        // Versions without a release note are ignored; otherwise the PDF path is the version's
        // absolute path followed by the fixed Docs/releasenote.pdf suffix, and the display is
        // triggered through the EventBus.
        if (version.hasReleaseNote())
        {
            getReleaseNotePopup().setPDFfile(version.getAbsolutePath() + "/Docs/releasenote.pdf");
            EventBus.publish("Home_SystemInformation_ReleaseNoteDisplay", null);
        }
    }

    public List<VersionManager.Version> getListVersion()
    {
        // Returns the live backing list, so changes made through it show up in the table at its
        // next repaint.
        return versions;
    }

    public void updateVersionTableModel(List<VersionManager.Version> vers)
    {
        // Replaces contents in place so the list instance held by the table stays the same; no
        // repaint happens here.
        versions.clear();
        versions.addAll(vers);
    }

    /////////////////////////////////////////////////////////
    // Binding Upgrade Version
    /////////////////////////////////////////////////////////
    private CVMatrixPanel getVersionContainer()
    {
        if (versionsPanel == null)
        {

            // Five columns and four rows: row 0 is the table (row weight 1.0 gives it all extra
            // height), row 1 a separator, row 2 the action buttons, row 3 the search label and
            // upgrade button.
            int[] columnWidths =
            {
                    0, 100, 0, 0, 0
            };
            int[] rowHeights =
            {
                    200, 0, 0, 0
            };
            double[] cws =
            { 0.0, 1.0, 0.0, 0.0, 0.0 };
            double[] rws =
            { 1.0, 0.0, 0.0, 0.0 };
            versionsPanel = new CVMatrixPanel(columnWidths, rowHeights, cws, rws);
            // The slider pane and separator span all five columns; column 1 with weight 1.0 pushes
            // the buttons in columns 2 to 4 to the right edge.
            versionsPanel.addComponent(getVersionSliderPane(), 0, 0, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            versionsPanel.addHSeparator(0, 1, columnWidths.length);
            versionsPanel.setDefaultInsets(getCentralInsets());

            // Activate, delete and release-note buttons sit side by side on row 2, in columns 2, 3
            // and 4.
            versionsPanel.addComponent(getBtnActivate(), 2, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            versionsPanel.addComponent(getBtnDelete(), 3, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            versionsPanel.addComponent(getBtnReleaseNote(), 4, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            versionsPanel.addComponent(getSearchCompatibleVersionLabel(), 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            versionsPanel.addComponent(getBtnUpgrade(), 4, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
        }
        return versionsPanel;
    }

    public ACVIconButton getBtnDelete()
    {
        if (btnDelete == null)
        {
            btnDelete = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.SMALL, IconResources.CentralPanel.Button.Delete);
        }
        return btnDelete;
    }

    public ACVIconButton getBtnActivate()
    {
        if (btnPower == null)
        {
            btnPower = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.SMALL, IconResources.Versioning.Activate);
        }
        return btnPower;
    }

    public final ACVIconButton getBtnReleaseNote()
    {
        if (btnInfo == null)
        {
            btnInfo = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.SMALL, IconResources.Versioning.ReleaseNote);
        }
        return btnInfo;
    }

    public void setVersion(VersionManager.VersionGroup currentVersionGroup)
    {
        // A null group gives a zero-length array and so an empty table; otherwise one row per
        // version in the group's order.
        Object[][] dataTable = new Object[currentVersionGroup != null ? currentVersionGroup.getVersions().size() : 0][];
        for (int i = 0; i < dataTable.length; i++)
        {
            VersionManager.Version currentVer = currentVersionGroup.getVersions().get(i);
            // Cells are filled in the INDEX_SELECTED..INDEX_STATUS order; the date is stored raw
            // here, while VersionTable.getValueAt formats it.
            dataTable[i] = new Object[]{currentVer.isSelected(), currentVer.getVersionName(), currentVer.getVersionReleaseDate(), currentVer.getVersionStatus()};
        }
        getVersionTable().setDataTable(dataTable);
        repaint();
    }

    public ACVLabel getSearchCompatibleVersionLabel()
    {
        if (searchCompatibleVersionLabel == null)
        {
            searchCompatibleVersionLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.VersionManager.LBL_VERSION_SEARCH_COMPATIBLE_VERSION));
        }
        return searchCompatibleVersionLabel;
    }

    public VersionTable getVersionTable()
    {
        if (table == null)
        {
            // The empty first header is the select-all checkbox column; the other three headers
            // are localized.
            String[] columNames =
            {
                    // Selection column
                    "", getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_NAME), getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_DATE),
                    getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_STATUS)
            };

            // Initial placeholder row
            Object[][] dataTable =
            {
                    {false, "", "", VersionManager.VersionStatus.Obsolete}
            };

            // The one placeholder row lets the table be built with the right column types before
            // any version data arrives.
            table = new VersionTable(getVersionSliderPane(), dataTable, columNames);
            getVersionSliderPane().setView(table);
            table.setRowSelectionAllowed(false);
            table.setColumnSelectionAllowed(false);

            // A press anywhere on the column-0 header toggles all rows: if the combined state is
            // UNSELECTED_DEFAULT every non-active version is selected, in every other state all
            // are unselected.
            table.getTableHeader().addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    int col = table.columnAtPoint(e.getPoint());
                    ICheckboxStateFactory.EnumCheckboxState currentState = table.getAllCheckboxState();
                    if (col == columnActivated)
                    {
                        if (currentState == ICheckboxStateFactory.EnumCheckboxState.UNSELECTED_DEFAULT)
                        {
                            selectAllVersions(true);
                            Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_SelectAll TIME " + System.currentTimeMillis());
                        }
                        else
                        {
                            selectAllVersions(false);
                            Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_UnselectAll TIME " + System.currentTimeMillis());
                        }
                    }
                }
            });

            table.adjustColumnsSize();
            repaint();
        }
        return table;
    }

    public CVSliderLayeredPane<CVSliderTable> getVersionSliderPane()
    {
        if (sliderPane == null)
        {
            // Created once and shared by the table, which sets itself as the pane's view.
            sliderPane = new CVSliderLayeredPane();

            // Registers the main frame's numeric popup as the scroll pane's priority component;
            // borders are removed so the table sits flush in its tab.
            sliderPane.getScrollPane().setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
            sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
            sliderPane.getScrollPane().setViewportBorder(null);
        }
        return sliderPane;
    }

    public void onCheckboxClick()
    {
        // If every row is already checked, all are switched off; otherwise all are switched on.
        getVersionTable().switchAllActivations(!isAllActivated(getVersionTable().getModel()));
    }

    public boolean isAllActivated(TableModel tableModel)
    {
        // Scans every row's column 0 and returns false if any is unchecked; an empty model returns
        // true. Each column-0 value must be a non-null Boolean, since it is cast and unboxed.
        boolean isAllActivated = true;
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            Boolean isSelected = (Boolean) tableModel.getValueAt(i, 0);
            if (!isSelected)
            {
                isAllActivated = false;
            }
        }
        return isAllActivated;
    }

    public void setActivatedElement(int index, boolean isActivated)
    {
        VersionTable myTable = getVersionTable();
        // Writes straight to column 0 of the given row; index must be a valid row of the table.
        myTable.setValueAt(isActivated, index, 0);
    }

    /**
     * Inner class so it can read the outer versions list and call selectVersion; rows are served
     * from that list rather than from the data array passed at construction.
     */
    public class VersionTable extends CVSliderTable
    {
        /**
         * Together these detect a full click on one row: currSRow remembers the row of the last
         * left press, and pressed is true only while handling a release.
         */
        boolean pressed;
        int currSRow = -1;

        public VersionTable(CVSliderLayeredPane<?> sliderPane)
        {
            // The wildcard pane is cast to the exact type the parent constructor expects.
            super((CVSliderLayeredPane<CVSliderTable>) sliderPane, false, true);
        }

        public VersionTable(CVSliderLayeredPane<?> sliderPane, Object[][] dataTable, String[] columnNames)
        {
            super((CVSliderLayeredPane<CVSliderTable>) sliderPane, dataTable, columnNames, false, true);
        }

        public void adjustColumnsSize()
        {
            // AUTO_RESIZE_LAST_COLUMN lets only the status column absorb width changes; the other
            // three get fixed minimum and preferred widths from resources.
            setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            TableColumnModel columnModel = getColumnModel();
            columnModel.getColumn(columnActivated).setMinWidth(getColumnWidth0());
            columnModel.getColumn(columnActivated).setPreferredWidth(getColumnWidth0());

            columnModel.getColumn(INDEX_VERSION).setMinWidth(getColumnWidth1());
            columnModel.getColumn(INDEX_VERSION).setPreferredWidth(getColumnWidth1());

            columnModel.getColumn(INDEX_DATE).setMinWidth(getColumnWidth2());
            columnModel.getColumn(INDEX_DATE).setPreferredWidth(getColumnWidth2());

            // Status only gets a minimum width, since it is the column that stretches.
            columnModel.getColumn(INDEX_STATUS).setMinWidth(getColumnWidth3());
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // Returning Boolean for column 0 makes the standard JTable renderer draw a checkbox
            // there; any index beyond 3 throws.
            if (columnIndex == INDEX_SELECTED)
            {
                return Boolean.class;
            }
            else if (columnIndex == INDEX_VERSION)
            {
                return String.class;
            }
            else if (columnIndex == INDEX_DATE)
            {
                return String.class;
            }
            else if (columnIndex == INDEX_STATUS)
            {
                return VersionManager.VersionStatus.class;
            }
            else
            {
                throw new RuntimeException();
            }
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            // Each cell is read live from the versions list, so a row index past the list's size
            // fails inside List.get.
            if (column == INDEX_SELECTED)
            {
                return versions.get(row).isSelected();
            }
            else if (column == INDEX_VERSION)
            {
                return versions.get(row).getVersionName();
            }
            else if (column == INDEX_DATE)
            {
                // A new formatter is built on each call and gives a four-digit year, then
                // two-digit month and day, separated by dashes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                return simpleDateFormat.format(versions.get(row).getVersionReleaseDate());
            }
            else if (column == INDEX_STATUS)
            {
                return versions.get(row).getVersionStatus();
            }
            else
            {
                throw new RuntimeException();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // No cell can be edited through the JTable editor; checkbox changes come only from
            // processMouseEvent and the header listener.
            return false;
        }

        protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer()
        {
            // Header cells get a unit renderer with no unit for either argument.
            return new CVTableHeaderUnitRenderer(EnumUnit.NONE, EnumUnit.NONE);
        }

        @Override
        protected void processMouseEvent(MouseEvent e)
        {
            // Get the table selection
            int row = rowAtPoint(e.getPoint());
            int col = columnAtPoint(e.getPoint());
            // Every mouse event, whatever its type, is handed to the scroll pane's custom listener
            // through mousePressed before the table logic runs.
            getSliderPane().getScrollPane().getCustomMouseListener().mousePressed(e);
            if (SwingUtilities.isLeftMouseButton(e) && row != -1)
            {
                // Only left-button events on a real row count; a point outside all rows gives -1
                // and is skipped.
                pressed = e.getID() == MouseEvent.MOUSE_RELEASED;
                if (e.getID() == MouseEvent.MOUSE_PRESSED)
                {
                    currSRow = row;
                }
                // Example: press on row 2 sets currSRow to 2; release on row 2 in column 0 toggles
                // that version. Press on row 2 then release on row 3 toggles nothing.
                if (col == columnActivated && pressed && row == currSRow)
                {
                    // The old value is read before selectVersion changes the version, and the
                    // model is then set to its negation.
                    Boolean isSelected = (Boolean) super.getModel().getValueAt(row, col);
                    VersionManager.Version version = versions.get(row);
                    selectVersion(version);
                    Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_Selection " + String.class.getName() + " " + version.getVersionName() + " TIME " + System.currentTimeMillis());
                    super.getModel().setValueAt(!isSelected, row, col);
                }
            }

            // Let the table handle the event
            super.processMouseEvent(e);
        }

        @Override
        public void setTableModel(Object[][] rowData)
        {
            // The column widths are applied again after the model is replaced, since replacing a
            // model can rebuild the columns.
            super.setTableModel(rowData);
            adjustColumnsSize();
        }
    }

    private Integer getColumnWidth0()
    {
        // Each width property must hold an Integer: the cast here and the unboxing in setMinWidth
        // both depend on it.
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.InformationSystemVersion.ColWidth0);
    }

    private Integer getColumnWidth1()
    {
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.InformationSystemVersion.ColWidth1);
    }

    private Integer getColumnWidth2()
    {
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.InformationSystemVersion.ColWidth2);
    }

    private Integer getColumnWidth3()
    {
        return (Integer) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.InformationSystemVersion.ColWidth3);
    }

    public ACVLabel getGenerateBugReportLabel()
    {
        if (generateBugReportLabel == null)
        {
            generateBugReportLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.ReportManager.LBL_REPORT_GENERATE_BUG_REPORT));
        }
        return generateBugReportLabel;
    }

    public ACVLabel getGenerateAutoTestReportLabel()
    {
        if (generateAutoTestReport == null)
        {
            generateAutoTestReport = createLabelParameter(createLS(LocalizedResources.Specific.Home.ReportManager.LBL_REPORT_GENERATE_AUTOTEST_REPORT));
        }
        return generateAutoTestReport;
    }

    public ACVLabel getSendReportsLabel()
    {
        if (sendReports == null)
        {
            // Example: with 3 error log files, every "0" character in the localized text becomes
            // "3". The count is taken once, when the label is first built, and is not refreshed
            // later by this class.
            sendReports = createLabelParameter(createLS(LocalizedResources.Specific.Home.ReportManager.LBL_REPORT_SEND_REPORTS));
            // The 0 in the label is replaced by the number of available logs
            sendReports.setText(sendReports.getText().replace("0", String.valueOf(getErrLogFilesCount())));
        }
        return sendReports;
    }

    public ACVLabel getShutdownWindowsAccessLabel()
    {
        if (shutdownWindowsAccessLabel == null)
        {
            shutdownWindowsAccessLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.ReportManager.LBL_SHUTDOWN_WINDOWS_ACCESS));
        }
        return shutdownWindowsAccessLabel;
    }

    private int getErrLogFilesCount()
    {
        // Counts the error log files listed by the presenter's static helper at the moment of the
        // call.
        return UiInfoSystemPr.getErrLogFiles().size();
    }

    public ACVLabel getManageLicenceLabel()
    {
        if (manageLicenceLabel == null)
        {
            manageLicenceLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_MANAGE_LICENCE));
        }
        return manageLicenceLabel;
    }

    public ACVLabel getRefreshActivationInformationLabel()
    {
        if (refreshActivationInformationLabel == null)
        {
            refreshActivationInformationLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_REFRESH_ACTIVATION_INFORMATION));
        }
        return refreshActivationInformationLabel;
    }

    public ACVLabel getEditUserInfoLabel()
    {
        if (editUserInfoLabel == null)
        {
            editUserInfoLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_EDIT_USER_INFO));
        }
        return editUserInfoLabel;
    }

    public ACVLabel getOpenEndUserLicenceAgreementLabel()
    {
        if (openEndUserLicenceAgreementLabel == null)
        {
            openEndUserLicenceAgreementLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_OPENEND_USER_LICENCE_AGREEMENT));
        }
        return openEndUserLicenceAgreementLabel;
    }

    public CVEditorPane getInfoLicensePanel()
    {
        if (infoLicensePanel == null)
        {
            // The factory result is cast to CVEditorPane, so it must create that type.
            infoLicensePanel = (CVEditorPane) getUiFactory().getPanelFactory().createEditorPane();
        }
        return infoLicensePanel;
    }

    public CVMatrixPanel getActivationContainer()
    {
        if (infoPanel == null)
        {
            // License tab: a text pane fills the centre and four label/button rows sit below it.
            infoPanel = new CVMatrixPanel();
            int[] cols = {0, 10, 0};
            int[] rows = toArrays(4, 0);
            double[] cws = {0.0, 1.0, 0.0};
            double[] rws = toArrays(4, 0.0);

            ACVPanel btnPanel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDER_UP);
            btnPanel.setTopView(true);
            btnPanel.setLayout(cols, rows, cws, rws);

            btnPanel.setDefaultInsets(getCentralInsets());
            // Each pair puts its label in column 0 and its button in column 2, with the 10-wide
            // stretch column between them.
            int row = 0;
            btnPanel.addComponent(getManageLicenceLabel(), 0, row);
            btnPanel.addComponent(getBtnLicenseManage(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;

            btnPanel.addComponent(getRefreshActivationInformationLabel(), 0, row);
            btnPanel.addComponent(getBtnLicenseRefresh(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;

            btnPanel.addComponent(getEditUserInfoLabel(), 0, row);
            btnPanel.addComponent(getBtnUserEdit(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;

            btnPanel.addComponent(getOpenEndUserLicenceAgreementLabel(), 0, row);
            btnPanel.addComponent(getBtnTermsOfUse(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

            // The 15-pixel gaps separate the license text from the button block.
            infoPanel.setLayout(new BorderLayout(15, 15));
            infoPanel.add(getInfoLicensePanel(), BorderLayout.CENTER);
            infoPanel.add(btnPanel, BorderLayout.SOUTH);
        }
        return infoPanel;
    }

    public CVMatrixPanel getReportContainer()
    {
        if (infoReportPanel == null)
        {
            infoReportPanel = new CVMatrixPanel();
            // This local panel is a separate object from the infoPanel field and is used only as
            // the empty centre of the report tab.
            CVMatrixPanel infoPanel = new CVMatrixPanel();

            int[] cols = {0, 10, 0};
            int[] rows = toArrays(3, 0);
            double[] cws = {0.0, 1.0, 0.0};
            double[] rws = toArrays(3, 0.0);
            // Same three-column label, spacer and button layout as the license tab, with four
            // label/button pairs.
            CVMatrixPanel btnPanel = new CVMatrixPanel(cols, rows, cws, rws);
            btnPanel.setTopView(true);
            btnPanel.setDefaultInsets(getCentralInsets());

            int row = 0;
            btnPanel.addComponent(getGenerateBugReportLabel(), 0, row);
            btnPanel.addComponent(getBtnShutDownReport(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;
            btnPanel.addComponent(getGenerateAutoTestReportLabel(), 0, row);
            btnPanel.addComponent(getBtnCheckUp(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;
            btnPanel.addComponent(getSendReportsLabel(), 0, row);
            btnPanel.addComponent(getBtnSendReport(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
            row++;
            btnPanel.addComponent(getShutdownWindowsAccessLabel(), 0, row);
            btnPanel.addComponent(getBtnShutdownWindowsAccess(), 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

            // Report actions are pinned to the top, with the empty panel taking the remaining
            // space.
            infoReportPanel.setLayout(new BorderLayout(15, 15));
            infoReportPanel.add(btnPanel, BorderLayout.NORTH);
            infoReportPanel.add(infoPanel, BorderLayout.CENTER);
        }
        return infoReportPanel;
    }

    public ACVIconButton getBtnCheckUp()
    {
        if (btnDoCheckUp == null)
        {
            // Report and license buttons go through createCentralIconButton, unlike the
            // version-table buttons made with the small-size icon factory.
            btnDoCheckUp = createCentralIconButton(IconResources.Reporting.GenerateAutoTestReport);
        }
        return btnDoCheckUp;
    }

    public ACVIconButton getBtnShutDownReport()
    {
        if (btnShutDownReport == null)
        {
            btnShutDownReport = createCentralIconButton(IconResources.Reporting.GenerateBugReport);
        }
        return btnShutDownReport;
    }

    public ACVIconButton getBtnSendReport()
    {
        if (btnSendReport == null)
        {
            btnSendReport = createCentralIconButton(IconResources.Reporting.SendReport);
        }
        return btnSendReport;
    }

    public ACVIconButton getBtnShutdownWindowsAccess()
    {
        if (btnShutdownWindowsAccess == null)
        {
            btnShutdownWindowsAccess = createCentralIconButton(IconResources.Reporting.WindowsAccess);
        }
        return btnShutdownWindowsAccess;
    }

    public ACVLabel getInstrumentTitle()
    {
        if (instrumentTitle == null)
        {
            // Bold title and plain label both reuse localized platform-selection texts; the plain
            // label shares its key with getPlatformChoiceLabel but is a separate instance.
            instrumentTitle = createLabelParameterBold(createLS(LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_TITLE));
        }
        return instrumentTitle;
    }

    public ACVLabel getInstrumentLabel()
    {
        if (instrumentLabel == null)
        {
            instrumentLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_LABEL));
        }
        return instrumentLabel;
    }

    public CVEditorPane getInfoSystemPanel()
    {
        if (infoSystemPanel == null)
        {
            infoSystemPanel = getUiFactory().getPanelFactory().createEditorPane();
        }
        return infoSystemPanel;
    }

    public ACVCheckBox getChxHideItemWithoutLicense()
    {
        if (chxHideItemWithoutLicense == null)
        {
            // Checkbox 200 wide for hiding items without a license.
            chxHideItemWithoutLicense = createCheckBox(createLS(LocalizedResources.Specific.Home.InfoSystem.CHK_HIDE_ITEM_WITHOUT_LICENSE), 200);
        }
        return chxHideItemWithoutLicense;
    }

    public ACVIconButton getBtnUserEdit()
    {
        if (btnUserEdit == null)
        {
            btnUserEdit = createCentralIconButton(IconResources.Activation.Edit);
        }
        return btnUserEdit;
    }

    public ACVIconButton getBtnLicenseManage()
    {
        if (btnLicenseManage == null)
        {
            btnLicenseManage = createCentralIconButton(IconResources.Activation.ManageLicence);
        }
        return btnLicenseManage;
    }

    public ACVIconButton getBtnTermsOfUse()
    {
        if (btnTermsofUse == null)
        {
            btnTermsofUse = createCentralIconButton(IconResources.Activation.OpenEndUserLicenceAgreement);
        }
        return btnTermsofUse;
    }

    public ACVIconButton getBtnLicenseRefresh()
    {
        if (btnLicenseRefresh == null)
        {
            btnLicenseRefresh = createCentralIconButton(IconResources.Activation.Refresh);
        }
        return btnLicenseRefresh;
    }

    public ACVIconButton getBtnDeleteVersion()
    {
        if (btnDeleteVersion == null)
        {
            // Uses the same delete icon as getBtnDelete but is a distinct button created through
            // createCentralIconButton.
            btnDeleteVersion = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDeleteVersion;
    }

    public CVMessagePopup getDeleteVersionPopup()
    {
        if (deleteVersionPopup == null)
        {
            // Title and message are fixed at creation; 220 is passed as the popup's size argument.
            deleteVersionPopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Home.InfoSystem.VERSION_DELETE_VERSION_TITLE), 220);
            deleteVersionPopup.setMessage(createLS(LocalizedResources.Specific.Home.InfoSystem.VERSION_DELETE_VERSION_MESSAGE));
        }
        return deleteVersionPopup;
    }

    public CVMessagePopup getBootablePopup()
    {
        if (bootablePopup == null)
        {
            bootablePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Home.InfoSystem.VERSION_BOOT_TITLE), 220);
        }
        return bootablePopup;
    }

    public UiLicenseManagerPopup getUiLicenseManagerPopup()
    {
        if (uiLicenseManagerPopup == null)
        {
            uiLicenseManagerPopup = new UiLicenseManagerPopup();
        }
        return uiLicenseManagerPopup;
    }

    public UiLicenseOfflineManagerPopup getUiLicenseOfflineManagerPopup()
    {
        if (uiLicenseOfflineManagerPopup == null)
        {
            uiLicenseOfflineManagerPopup = new UiLicenseOfflineManagerPopup();
        }
        return uiLicenseOfflineManagerPopup;
    }

    public UiUserContactPopupCreate getUiUserContactPopupCreate()
    {
        if (uiUserContactPopupCreate == null)
        {
            uiUserContactPopupCreate = new UiUserContactPopupCreate();
        }
        return uiUserContactPopupCreate;
    }

    public UiUserContactPopupUpdate getUiUserContactPopupUpdate()
    {
        if (uiUserContactPopupUpdate == null)
        {
            uiUserContactPopupUpdate = new UiUserContactPopupUpdate();
        }
        return uiUserContactPopupUpdate;
    }

    public UiUserContactPopupCreateOffline getUiUserContactPopupCreateOffline()
    {
        if (uiUserContactPopupCreateOffline == null)
        {
            uiUserContactPopupCreateOffline = new UiUserContactPopupCreateOffline();
        }
        return uiUserContactPopupCreateOffline;
    }

    public UiLicenseOfflinePopup getUiLicenseOfflinePopup()
    {
        if (uiLicenseOfflinePopup == null)
        {
            uiLicenseOfflinePopup = new UiLicenseOfflinePopup();
        }
        return uiLicenseOfflinePopup;
    }

    public ACVIconButton getBtnUpgrade()
    {
        if (btnUpgrade == null)
        {
            btnUpgrade = createCentralIconButton(IconResources.Versioning.Wrench);
        }
        return btnUpgrade;
    }

    public LicenseAgreementPopupViewOnly getLicenseAgreementPopupViewOnly()
    {
        if (licenseAgreementPopup == null)
        {
            licenseAgreementPopup = new LicenseAgreementPopupViewOnly();
        }
        return licenseAgreementPopup;
    }

    public UiEndPopup getUiEndPopup()
    {
        if( uiEndPopup == null )
        {
            uiEndPopup = new UiEndPopup();
        }
        return uiEndPopup;
    }

    public WarningMessagePopupCmdOk getErrorLogExportMessagePopup()
    {
        if( errorLogExportMessagePopup == null )
        {
            // The first argument is the command name of the OK button; the other two are the
            // localized disk-full title and text.
            errorLogExportMessagePopup = new WarningMessagePopupCmdOk("Home_ExportDiskFull_PopupOK", LocalizedResources.Specific.Home.LBL_DISK_FULL, LocalizedResources.Specific.Home.TXT_DISK_FULL);
        }
        return errorLogExportMessagePopup;
    }
    
    public WarningMessagePopupCmdOk getExportCloudPopupCompleted()
    {
        if( exportCloudPopupCompleted == null )
        {
            // The completion message is set once, when the popup is first built.
            exportCloudPopupCompleted = new WarningMessagePopupCmdOk("Home_ExportCloudErrorLogsPopupCompleted_Ok", LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE);
            exportCloudPopupCompleted.setMessage(createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_COMPLETED));
        }
        return exportCloudPopupCompleted;
    }
    public CVMessagePopupCancelRetry getExportCloudPopupFailed()
    {
        if( exportCloudPopupFailed == null )
        {
            // The two strings are the command names of the cancel and retry buttons; the last two
            // arguments are passed as null.
            exportCloudPopupFailed = new CVMessagePopupCancelRetry(createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE), "Home_ExportCloudErrorLogsPopupFailed_Cancel", "Home_ExportCloudErrorLogsPopupFailed_Retry", null, null);
            exportCloudPopupFailed.setMessage(createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_FAILED));
        }
        return exportCloudPopupFailed;
    }

    public JLabel getLblUser()
    {
        if( lblUser == null )
        {
            // Bold label created with no initial text; callers fill it in.
            lblUser = createLabelParameterBold();
        }
        return lblUser;
    }
    
    public IconMessagePopup getExportCloudPopupEmail()
    {
        if( exportCloudPopupEmail == null )
        {
            // The text field is prefilled with the stored user email only if the preferences file
            // exists and an email is set, and only on the first call since the popup is then
            // cached.
            Preferences pref = null;
            File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
            if (preferencesFile.exists())
            {
                // The email is taken from the preferences node held in the global context; the
                // file is only checked for existence.
                pref = getGlobalContext().getPreferencesNode().getValue();
                String userEmail = pref.getUserEmail();
                if( userEmail != null )
                {
                    getUserName().setText(pref.getUserEmail());
                }
            }
            // An anonymous subclass whose instance initializer adds the shared user-name field and
            // the cancel handling to the popup.
            exportCloudPopupEmail = new IconMessagePopup(null, createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_TITLE), IconResources.Reporting.SendReport, 320, true)
            {
                {
                    // The same userName field instance is placed at cell (1, 1), so text typed
                    // there can be read through getUserName.
                    getCentralPanel().addComponent(UiInfoSystem.this.getUserName(), 1, 1);
                    
                    getBtnCancel().addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            // Cancel removes this popup from the frame; the field is assigned when
                            // the constructor returns, before any click can happen.
                            getFrameImpact().removePanel(UiInfoSystem.this.exportCloudPopupEmail);
                        }
                    });
                }
            };
            exportCloudPopupEmail.setMessage(createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_INFORMATION));
        }
        return exportCloudPopupEmail;
    }

    /**
     * Shared with the email popup and filled from preferences there; created on first use by
     * getUserName.
     */
    private JTextField userName = null;
    private MessageWaitingPopup errorLogExportWaitingPopup;
    private ExportErrorLogBrowsePopup errorLogExportBrowsePopup;
    private ExportErrorLogPreferencePopup errorLogExportPreferencePopup;
    private MessageWaitingPopup errorLogExportCloudWaitingPopup;

    public JTextField getUserName()
    {
        if (userName == null)
        {
            // Text field 400 wide and 45 high.
            userName = createTextField(400, 45);
        }
        return userName;
    }

    public MessageWaitingPopup getErrorLogExportWaitingPopup()
    {
        if (errorLogExportWaitingPopup == null)
        {
            // The local export and cloud export each get their own waiting popup instance, so the
            // two can be shown and hidden independently.
            errorLogExportWaitingPopup = new MessageWaitingPopup();
        }
        return errorLogExportWaitingPopup;
    }

    public ExportErrorLogBrowsePopup getErrorLogExportBrowsePopup()
    {
        if (errorLogExportBrowsePopup == null)
        {
            errorLogExportBrowsePopup = new ExportErrorLogBrowsePopup();
        }
        return errorLogExportBrowsePopup;
    }

    public ExportErrorLogPreferencePopup getErrorLogExportPreferencePopup()
    {
        if (errorLogExportPreferencePopup == null)
        {
            errorLogExportPreferencePopup = new ExportErrorLogPreferencePopup();
        }
        return errorLogExportPreferencePopup;
    }

    public MessageWaitingPopup getErrorLogExportCloudWaitingPopup()
    {
        if (errorLogExportCloudWaitingPopup == null)
        {
            errorLogExportCloudWaitingPopup = new MessageWaitingPopup();
        }
        return errorLogExportCloudWaitingPopup;
    }
    // </editor-fold>

}
