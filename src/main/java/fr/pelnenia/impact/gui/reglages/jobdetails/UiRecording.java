/*
 * Builds the recording step panel. The central area holds a layered pane with an image-settable
 * job information page and, in a fixed-width right column, a tab card panel with a data file tab
 * and a test report tab. Child panels and the image popup are created on the first getter call and
 * cached, so later calls return the same instance. The constructor fills the central panel, which
 * builds the tab panel and both tab contents. The two tab button getters read the tab panel field
 * directly and rely on that having happened.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.assistants.RightFixedStepAssistantPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.LogoChooserPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;

public class UiRecording extends RightFixedStepAssistantPanel {
    private EnumCVTabCardPanel<EnumTab> tabbedCardPanel;
    /**
     * Enumeration of tab keys
     */

    public enum EnumTab implements IResourcePropertyKey {
        /**
         * Each constant wraps a localized label key and hands its resource key on, so the tab card
         * panel can resolve a label per tab.
         */
        DATA_FILE(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FILE),
        TEST_REPORT(LocalizedResources.Specific.Configuration.JobDetails.LBL_TEST_REPORT);
        private final IResourcePropertyKey bundleKey;
        EnumTab(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }

    }

    private UiTestReport uiTestReport;

    private UiDataFile uiDataFile;

    private CVImageSettablePanel visualJobInformation;

    /**
     * image popup
     */
    private ImageChooserPopup imageChooserPopup;

    /**
     * Created on the first call as a LogoChooserPopup set to LOGO mode; later calls return the
     * cached popup.
     */
    public ImageChooserPopup getImageChooserPopup() {
        if (imageChooserPopup == null) {
            imageChooserPopup = new LogoChooserPopup();
            imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.LOGO);
        }
        return imageChooserPopup;
    }

    /**
     * Constructor.
     */
    public UiRecording() {
        // The title goes to the superclass first, because fillCentralPanel uses the central panel,
        // right panel and page pane that the superclass supplies.
        super(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING));
        fillCentralPanel();
    }

    /**
     * Getter for visual job information panel
     */
    public CVImageSettablePanel getIPJobInformation() {
        if (visualJobInformation == null) {
            visualJobInformation = new CVImageSettablePanel();
        }
        return visualJobInformation;
    }

    /**
     * Getter for TabbedCardPanel
     */
    public EnumCVTabCardPanel<EnumTab> getEnumTabbedCardPanel() {

        if (tabbedCardPanel == null) {
            // Tabs are added data file first, then test report. Their contents come from the
            // cached getters, so the same UiDataFile and UiTestReport instances appear here and in
            // the lazy registration list.
            tabbedCardPanel = new EnumCVTabCardPanel<>(
                    getUiFactory().getTabButtonFactory(),
                    IGui.EAlignment.RIGHT,
                    ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));
            tabbedCardPanel.addTab(getUiDataFile(), EnumTab.DATA_FILE);
            tabbedCardPanel.addTab(getUiTestReport(), EnumTab.TEST_REPORT);
        }

        return tabbedCardPanel;
    }

    public ICVButtonGroup<EnumTab> getTabbedCardPanel() {
        return getEnumTabbedCardPanel().getButtonGroup();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Registers the tab panel, the job information panel nested inside the test report, and
        // the data file panel; the test report panel itself is not listed, only its inner job
        // information panel.
        return new ILazyPanel[]{ getEnumTabbedCardPanel(),
                getUiTestReport().getUiJobInformation(),
                getUiDataFile()
        };
    }

    /**
     * Getter of CardPanel
     */
    public UiTestReport getUiTestReport() {
        if (uiTestReport == null) {
            uiTestReport = new UiTestReport();
        }
        return uiTestReport;
    }

    /**
     * Getter for CardPanel
     */
    public UiDataFile getUiDataFile() {
        if (uiDataFile == null) {
            uiDataFile = new UiDataFile();
        }
        return uiDataFile;
    }

    /**
     * Fill the central panel
     */
    private void fillCentralPanel() {
        // Insets and border are cleared so the layered pane added at the end fills the central
        // area edge to edge.
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));

        /* left */
        getPageLayeredPane().addPage(getIPJobInformation());

        /* right */
        getRightPanel().setLayout(new GridLayout(1, 1, 0, 0));
        getRightPanel().add(getEnumTabbedCardPanel());
        getRightPanel().setBorder(new EmptyBorder(0, 1, 15, 0));
        getPageLayeredPane().addPageWidth(getRightPanel(), 1, getFixedWidth(), true);

        /* central */
        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
    }

    public AbstractButton getBtnInformation() {
        // Reads the field directly instead of calling getEnumTabbedCardPanel, so it depends on the
        // constructor having built the tab panel. The information button is the test report tab,
        // while getBtnRecording below returns the data file tab.
        return tabbedCardPanel.getButtonForKey(EnumTab.TEST_REPORT);
    }

    public AbstractButton getBtnRecording() {
        return tabbedCardPanel.getButtonForKey(EnumTab.DATA_FILE);
    }
}
