/*
 * Builds the BART calibration screen as a navigation assistant panel. The third ribbon holds the
 * tab buttons, the central panel shows the matching card for each test page, and a bottom-left
 * band holds the CSV, layout and IIR/FIR filter controls. Each sub-panel, button, selector and
 * popup is created on the first call to its getter and cached in a field, so initComponents and
 * outside callers share the same instances. The tab card panel is the hub: getTabbedPanel builds
 * all five test pages at once, and the tab-button getters look buttons up in it by EnumBartTab
 * key. The file popups are shared across the frame and are switched into BART mode on every
 * request.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.CVCentralPanel;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.tabs.EnumCVTabCardPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class UiCalibrationBart extends NavigationAssistantPanel {

    /**
     * Keys the five test tabs. Each constant wraps a localized label key and forwards
     * getResourceKey to it, so the tab text comes from the resource bundle rather than from the
     * constant name.
     */
    public enum EnumBartTab implements IResourcePropertyKey {
        TEST_PA(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA),
        TEST_CONV(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_CONV),
        TEST_IO(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_IO),
        TEST_AUTO(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_AUTO),
        TEST_EXRY(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_EXRY);

        private final IResourcePropertyKey bundleKey;

        private EnumBartTab(IResourcePropertyKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getResourceKey() {
            return bundleKey.getResourceKey();
        }
    }

    /**
     * Built on the first getTabbedPanel call; it supplies both the tab buttons and the card pages.
     */
    private EnumCVTabCardPanel<EnumBartTab> tabbedPanel;
    private UiTestPA uiTestPA;
    private UiTestConv uiTestConv;
    private UiTestExRy uiTestExRy;
    private UiTestIO uiTestIO;
    private UiTestAuto uiTestAuto;
    private UiBartLayoutPaPopup uiBartLayoutPaPopup;
    private UiBartLayoutConvPopup uiBartLayoutConvPopup;
    private UiBartLayoutExRyPopup uiBartLayoutExRyPopup;
    /**
     * Created on first use as a two-state selector keyed by Boolean.FALSE and Boolean.TRUE; the
     * On/Off getters below look up its buttons by those keys.
     */
    private CVBoolSelector<Boolean> btnIirFilter;
    private CVBoolSelector<Boolean> btnFirFilter;
    private JButton btnLayouts;
    private JButton btnNewCsv;
    private JButton btnAddToCsv;

    public CVBoolSelector<Boolean> getBtnIirFilterSelector() {
        if (btnIirFilter == null) {
            // fillButtonBand_BottomLeft places this bold label, fetched through getLbl, in its own
            // column just left of the selector.
            btnIirFilter = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_IIRFILTER)), Boolean.FALSE, Boolean.TRUE);
        }
        return this.btnIirFilter;
    }

    public ICVButtonGroup<Boolean> getBtnIirFilter() {
        return getBtnIirFilterSelector().getGroupButtons();
    }

    public AbstractButton getBtnIirFilterOn() {
        return getBtnIirFilterSelector().getButtonForKey(Boolean.TRUE);
    }

    public AbstractButton getBtnIirFilterOff() {
        return getBtnIirFilterSelector().getButtonForKey(Boolean.FALSE);
    }

    public CVBoolSelector<Boolean> getBtnFirFilterSelector() {
        if (btnFirFilter == null) {
            btnFirFilter = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_FIRFILTER)), Boolean.FALSE, Boolean.TRUE);
        }
        return this.btnFirFilter;
    }

    public ICVButtonGroup<Boolean> getBtnFirFilter() {
        return getBtnFirFilterSelector().getGroupButtons();
    }

    public AbstractButton getBtnFirFilterOn() {
        return getBtnFirFilterSelector().getButtonForKey(Boolean.TRUE);
    }

    public AbstractButton getBtnFirFilterOff() {
        return getBtnFirFilterSelector().getButtonForKey(Boolean.FALSE);
    }


    /**
     * Creates new form UiCalibrationBart
     */
    public UiCalibrationBart() {
        super(createLS(LocalizedResources.Specific.Settings.LBL_BART));
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        getCentralPanel().setBorder(null);

        getCentralPanel().setLayout(new java.awt.BorderLayout(0, 0));
        ((CVCentralPanel) (Object) getCentralPanel()).setWithoutEffect(true);

        getThirdRibbon().setTransparent(false);
        // The tab buttons go into the third ribbon and the cards go into the central panel. Both
        // come from the same tabbedPanel, so the first call here also creates all five test pages.
        this.getThirdRibbon().addComponent(getTabbedPanel().getPanelButton(), 1, 0);

        getCentralPanel().setLayout(new java.awt.BorderLayout(0, 0));
        // This local page pane holds the tab card panel as its single page. It is a separate
        // object from the one returned by getPageLayeredPane.
        JPageLayeredPane pageLayeredPane = createPageLayeredPane(1, false, 0);
        pageLayeredPane.addPage(getTabbedPanel().getPanelCard());
        getCentralPanel().add(pageLayeredPane);

        fillButtonBand_BottomLeft();
    }

    private void fillButtonBand_BottomLeft() {
        // Nine grid columns: the first eight have weight 0 and the last has weight 1. Any extra
        // width therefore goes to the empty ninth column, and the seven controls in columns 0 to 6
        // stay packed to the left.
        int[] cols = new int[]{0,0,0,0,0,0,0,0,100};
        int[] rows = new int[]{0};
        double[] cws = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 1 };
        double[] rws = new double[] { 0 };

        getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
        // Half of the fourth ribbon inset serves as both the band border and the default gap
        // around each cell; with an inset of 10, every side gets 5.
        int inset = getFourthRibbonInset() / 2;
        Insets insets = new Insets(inset, inset, inset, inset);
        getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
        getBottomLeftButtonBand().setDefaultInsets(insets);

        // Only the first button is given an explicit anchor and fill; the others are added with
        // just their grid cell.
        getBottomLeftButtonBand().addComponent(getBtnNewCsv(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        getBottomLeftButtonBand().addComponent(getBtnAddToCsv(), 1, 0);
        getBottomLeftButtonBand().addComponent(getBtnLayouts(), 2, 0);

        getBottomLeftButtonBand().addComponent(getBtnIirFilterSelector().getLbl(), 3, 0);
        getBottomLeftButtonBand().addComponent(getBtnIirFilterSelector(), 4, 0);

        getBottomLeftButtonBand().addComponent(getBtnFirFilterSelector().getLbl(), 5, 0);
        getBottomLeftButtonBand().addComponent(getBtnFirFilterSelector(), 6, 0);
    }


    public EnumCVTabCardPanel<EnumBartTab> getTabbedPanel() {
        if(tabbedPanel == null) {
            // Tabs are aligned right, and the panel uses the third ribbon's background color.
            tabbedPanel = new EnumCVTabCardPanel<>(this.getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT, ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
            // The tab order here is PA, CONV, EXRY, IO, AUTO, which differs from the enum's
            // declaration order. Adding a constant to the enum does not add a tab here.
            tabbedPanel.addTab(getUiTestPA(), EnumBartTab.TEST_PA);
            tabbedPanel.addTab(getUiTestConv(), EnumBartTab.TEST_CONV);
            tabbedPanel.addTab(getUiTestExRy(), EnumBartTab.TEST_EXRY);
            tabbedPanel.addTab(getUiTestIO(), EnumBartTab.TEST_IO);
            tabbedPanel.addTab(getUiTestAuto(), EnumBartTab.TEST_AUTO);
        }
        return tabbedPanel;
    }

    public ICVButtonGroup<EnumBartTab> getTabButtonGrp() {
        return getTabbedPanel().getButtonGroup();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Reports the tab card panel to the base class as this screen's lazy component.
        return new ILazyPanel[]{getTabbedPanel()};
    }

    @Override
    protected CVPageLayeredPane getPageLayeredPane() {
        // The inherited page pane field is created once through createPageLayeredPane(3, false)
        // and then reused.
        if (pageLayeredPane == null) {
            pageLayeredPane = createPageLayeredPane(3, false);
        }
        return pageLayeredPane;
    }

    public UiTestPA getUiTestPA() {
        if(uiTestPA==null) {
            uiTestPA = new UiTestPA();
        }
        return uiTestPA;
    }

    public UiTestConv getUiTestConv() {
        if(uiTestConv==null) {
            uiTestConv = new UiTestConv();
        }
        return uiTestConv;
    }

    public UiTestExRy getUiTestExRy() {
        if(uiTestExRy==null) {
            uiTestExRy = new UiTestExRy();
        }
        return uiTestExRy;
    }

    /**
     * Private, unlike the getters for the other three test pages.
     */
    private UiTestIO getUiTestIO() {
        if(uiTestIO==null) {
            uiTestIO = new UiTestIO();
        }
        return uiTestIO;
    }

    private UiTestAuto getUiTestAuto() {
        if(uiTestAuto ==null) {
            uiTestAuto = new UiTestAuto();
        }
        return uiTestAuto;
    }

    public JButton getTabBtnConv() {
        // Looks the button up by key, which builds the tab panel first if it does not exist yet.
        return getTabbedPanel().getButtonForKey(UiCalibrationBart.EnumBartTab.TEST_CONV);
    }

    public JButton getTabBtnPA() {
        return getTabbedPanel().getButtonForKey(UiCalibrationBart.EnumBartTab.TEST_PA);
    }

    public JButton getTabBtnExRy() {
        return getTabbedPanel().getButtonForKey(UiCalibrationBart.EnumBartTab.TEST_EXRY);
    }

    public JButton getTabBtnIO() {
        return getTabbedPanel().getButtonForKey(UiCalibrationBart.EnumBartTab.TEST_IO);
    }

    public JButton getTabBtnAutoTest() {
        return getTabbedPanel().getButtonForKey(UiCalibrationBart.EnumBartTab.TEST_AUTO);
    }

    public JButton getBtnLayouts() {
        if(btnLayouts == null) {
            btnLayouts = createLargeIconButton(IconResources.AnalysisEditionBar.Layouts);
        }
        return this.btnLayouts;
    }

    /**
     * The three layout popups are built only when first requested; initComponents creates none of
     * them.
     */
    public UiBartLayoutPaPopup getUiBartLayoutPaPopup() {
        if(uiBartLayoutPaPopup==null) {
            uiBartLayoutPaPopup = new UiBartLayoutPaPopup();
        }
        return uiBartLayoutPaPopup;
    }

    public UiBartLayoutConvPopup getUiBartLayoutConvPopup() {
        if(uiBartLayoutConvPopup==null) {
            uiBartLayoutConvPopup = new UiBartLayoutConvPopup();
        }
        return uiBartLayoutConvPopup;
    }

    public UiBartLayoutExRyPopup getUiBartLayoutExRyPopup() {
        if(uiBartLayoutExRyPopup==null) {
            uiBartLayoutExRyPopup = new UiBartLayoutExRyPopup();
        }
        return uiBartLayoutExRyPopup;
    }

    public JButton getBtnNewCsv() {
        if(btnNewCsv == null) {
            btnNewCsv = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_NEWCSV));
        }
        return btnNewCsv;
    }

    public JButton getBtnAddToCsv() {
        if(btnAddToCsv == null) {
            btnAddToCsv = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_ADDTOCSV));
        }
        return btnAddToCsv;
    }

    public SaveFileFolderPopup getSaveFileFolderPopup() {
        // The save popup is shared through the frame's main UI. Its mode is therefore set to BART
        // on every call, replacing whatever mode another screen left in it.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.BART);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    public LoadFileFolderPopup getLoadFileFolderPopup() {
        // Same pattern as the save popup: the shared load popup is switched to BART mode before it
        // is returned.
        getFrameImpact().getUiImpact().getLoadFileFolderPopup().setLoadFileMode(LoadFileFolderPopup.EnumLoadFileMode.BART);
        return getFrameImpact().getUiImpact().getLoadFileFolderPopup();
    }

    @Override
    public Dimension getPreferredSize () {
        // Sizes this screen to the preferred size of the frame's content pane rather than to what
        // its own children would request.
        return getFrameImpact().getContentPane().getPreferredSize();
    }
}
