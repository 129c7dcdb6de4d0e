package fr.pelnenia.impact.gui.controle.relecture;

import priroVio.gui.analysis.UiNavigationSwitcherRelecture;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.inspection.navigation.UiNavigationSwitcher;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbons.CVCentralPanel;
import priroVio.gui.tabs.CVPanel4CardLayout;
import priroVio.gui.tabs.IndexedTabbedCardPanel;
import priroVio.gui.textFields.ACVTextField;

import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.gui.controle.measurements.CVRelIndicatorMeasurementPopup;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupWithCheckbox;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel used in the relecture control.
 * This panel allows to select scans used with the navigation assistant.
 */
public final class UiRelecture extends NavigationAssistantPanel {

    /**
     * The tabbed card panel for the scans layouts.
     */
    private IndexedTabbedCardPanel tabbedCardPanel;

    /**
     * Always 0, because only one collection is displayed at a time.
     */
    private final int activeView = 0; // To handle classic view with one collection

    /**
     * Map for the scans layouts.
     */
    private final Map<Layout, JPanel> layouts = new HashMap<>();

    // --- Indicator + Measurement --- //
    private JPanel panelIndication;
    private ACVTextField ftfIndication;

    // --- Popup --- //
    private CVMessagePopup screenshotSaveAsOverridePopup;
    private UiRelectureEndPopup uiRelectureEndPopup;
    private MessagePopupWithCheckbox uiRelectureSaveOptionPopup;
    private CVMessagePopup overwritePopup;
    private CVRelIndicatorMeasurementPopup measurePopup;
    private UiSegSettingsPopup segSettingsPopup;

    // --- Scan --- //
    private ScanLayeredPane3D scanLayeredPane3D;

    /**
     * Constructor of the panel
     */
    public UiRelecture() {
        // Init the components of the panel
        initComponents();
    } // UiRelecture (constructor)

    /**
     * Builds an image showing that no signal was recorded.
     */
    public static BufferedImage getNoSignalRecordedImage(int width, int height) {
        // ARGB is used so the image can carry transparency, although the whole area is then filled
        // with opaque black.
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = result.createGraphics();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Background
        g2d.setColor(Color.BLACK);
        g2d.fillRect(0, 0, width, height);

        // Text
        final String text = getBundle().getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_NO_SIGNAL);

        // Font
        final Font font = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);
        // Metrics come from a helper rather than from g2d, so the width used for centring is
        // measured independently of this graphics context.
        final FontMetrics fm = ALoadThread.createFontMetrics(font);
        final Color orangeColor = new Color(0xFF, 0xA2, 0x00);
        g2d.setColor(orangeColor);
        g2d.setFont(font);

        // Centres the text: x subtracts half the string width, and y adds half the ascent so the
        // glyphs sit around the vertical middle. For a 400x300 image and a 100 pixel wide string,
        // x is 200 - 50 = 150.
        g2d.drawString(text, width / 2 - fm.stringWidth(text) / 2, height / 2 + fm.getAscent() / 2);
        // Releases the graphics context; the image stays valid and is returned fully drawn.
        g2d.dispose();

        return result;
    } // getNoSignalRecordedImage


    /**
     * Gets the active view.
     *
     * @return The index of the active view.
     */
    public int getActiveView() {
        return activeView;
    } // getActiveView

    /**
     * Adds a new tab to the relecture, associated with
     * a local variable layout.
     *
     * @param layout The layout to be added.
     * @param localizedString The localized text to be displayed.
     * @return The index added tab.
     */
    public int addTab(final Layout layout, final ILocalizedString localizedString) {
        final JPanel panel = new CVPanel4CardLayout();
        // A null layout means scans added later must carry their own bounds to be visible.
        panel.setLayout(null);
        // A second call with an equal layout replaces the panel in the map, but the earlier tab
        // stays in the tabbed panel.
        layouts.put(layout, panel);
        return getTabbedCardPanelScans().addTab(panel, localizedString);
    } // addTab

    /**
     * Deletes all the tabs and their scans.
     */
    public void removeAllTabs() {
        // Avoid concurrent modification list exceptions.
        final List<Layout> tmp = new ArrayList<>(layouts.keySet());
        // Iterates over a copy of the keys so the map is never walked while it could change.
        for (final Layout layout : tmp) {
            removeScans(layout);
        }
        // Scans are removed before the map is cleared, because removeScans looks the panels up in
        // it.
        layouts.clear();
        // The tabs themselves go only after the map is emptied, so no layout keeps pointing at a
        // removed card.
        getTabbedCardPanelScans().removeAllTabs();
    } // removeAllTabs

    /**
     * Adds a scan to the panel, associated with a local variable layout.
     *
     * @param layout The layout to which the scan needs to be added.
     * @param pnlScan The panel representing a scan.
     */
    public void addScan(final Layout layout, final JComponent pnlScan) {
        // Throws a NullPointerException when the layout was never registered through addTab or was
        // cleared by removeAllTabs.
        layouts.get(layout).add(pnlScan);
    } // addScan

    /**
     * Removes the scans on a given layout.
     *
     * @param layout The layout which displays the scans that need to be removed.
     */
    public void removeScans(final Layout layout) {
        // Layouts that are unknown or already empty are ignored, so this can be called repeatedly.
        if (layouts.containsKey(layout) && layouts.get(layout).getComponentCount() > 0) {
            layouts.get(layout).removeAll();
        }
    } // removeScans

    /**
     * Init the components of the panel
     */
    private void initComponents() {
        // --- Central Panel --- //
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));
        ((CVCentralPanel) getCentralPanel()).setWithoutEffect(true);
        // --- Third Ribbon --- //
        getThirdRibbon().setTransparent(false);
        // Tab buttons go in the third ribbon while the matching cards fill the centre, so both
        // parts of the same tabbed panel must be built first.
        getThirdRibbon().addComponent(getTabbedCardPanelScans().getPanelButton(), 1, 0);

        // --- Ribbon Assembly --- //
        getCentralPanel().add(getTabbedCardPanelScans().getPanelCard(), BorderLayout.CENTER);

                // Hide validation button of navigation assistant
                getBtnOk().setVisible(false);
                // The navigation assistant's OK and Cancel buttons are hidden because this panel
                // gives no confirmation step.
                getBtnCancel().setVisible(false);
    } // initComponents

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        final List<ILazyPanel> list = new ArrayList<>();
        list.add(getUiNavigationAcquisition());
        fillIndicatorDisplay(list);

        // The order is the acquisition switcher first, then the switcher 2 indicators, then the
        // switcher 3 indicators.
        return list.toArray(new ILazyPanel[list.size()]);
    } // getRegisteredLazyComponents

    @Override
    public CVMatrixPanel getSecondRibbon() {
        // Created lazily and always as a UiNavigationSwitcherRelecture; getUiNavigationAcquisition
        // depends on that type for its cast.
        if (secondRibbon == null) {
            secondRibbon = new UiNavigationSwitcherRelecture();
        }
        return secondRibbon;
    } // getSecondRibbon

    public UiNavigationSwitcher getUiNavigationAcquisition() {
        // The cast holds only while getSecondRibbon returns a UiNavigationSwitcher.
        return (UiNavigationSwitcher) getSecondRibbon();
    } // getUiNavigationAcquisition

    private void fillIndicatorDisplay(final List<ILazyPanel> list) {
        // The counts come from the indicator resources as boxed Integers; a null value would throw
        // on unboxing. A count of 0 adds no indicator for that switcher.
        final int nbIndicator2 = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher2.NbIndicator);
        final int nbIndicator3 = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher3.NbIndicator);

        for (int i = 0; i < nbIndicator2; i++) {
            list.add(getUiNavigationAcquisition().getAcq2().getIndicator(i));
        }

        for (int i = 0; i < nbIndicator3; i++) {
            list.add(getUiNavigationAcquisition().getAcq3().getIndicator(i));
        }
    } // fillIndicatorDisplay

    /**
     * Gets the tabbed card panel for the scans.
     *
     * @return The tabbed card panel for the scans.
     */
    public IndexedTabbedCardPanel getTabbedCardPanelScans() {
        if (tabbedCardPanel == null) {
            tabbedCardPanel = new IndexedTabbedCardPanel(getUiFactory().getTabButtonFactory(), true,
                    ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
            // Tab buttons are limited to a width of 200.
            tabbedCardPanel.setWidthMax(200);
        }
        return tabbedCardPanel;
    } // getTabbedCardPanelScans

    /**
     * Gets the button group for tab in the number panel.
     *
     * @return button group for tab in the number panel.
     */
    public ICVButtonGroup<Integer> getTabBtnGroup() {
        // Returns the same group as getIndexedTabbedCardPanel.
        return getTabbedCardPanelScans().getButtonGroup();
    } // getTabBtnGroup

    public JPanel getPanelIndication() {
        if (panelIndication == null) {
            panelIndication = createNonOpaquePanel();
        }
        return panelIndication;
    } // getPanelIndication

    public ACVTextField getFtfIndication() {
        if (ftfIndication == null) {
            ftfIndication = createTextField();
            // Read only, so it only displays indication text.
            ftfIndication.setEditable(false);
        }
        return ftfIndication;
    } // getFtfIndication

    public CVMessagePopup getScreenshotSaveAsOverridePopup() {
        if (screenshotSaveAsOverridePopup == null) {
            // 220 is passed as the popup's size argument, the same value the overwrite popup uses.
            screenshotSaveAsOverridePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT), 220);
            screenshotSaveAsOverridePopup.setMessage(createLS(LocalizedResources.General.PopUp.ImportExport.MSG_SCREENSHOT));
        }
        return screenshotSaveAsOverridePopup;
    } // getScreenshotSaveAsOverridePopup

    public CVMessagePopup getOverwritePopup() {
        if (overwritePopup == null) {
            overwritePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE), 220);
        }
        return overwritePopup;
    } // getOverwritePopup

    public UiRelectureEndPopup getUiRelectureEndPopup() {
        if (uiRelectureEndPopup == null) {
            uiRelectureEndPopup = new UiRelectureEndPopup();
        }
        return uiRelectureEndPopup;
    } // getUiRelectureEndPopup

    public MessagePopupWithCheckbox getUiRelectureSaveOptionPopup() {
        if (uiRelectureSaveOptionPopup == null) {
            uiRelectureSaveOptionPopup = new MessagePopupWithCheckbox(createLS(LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS));
            uiRelectureSaveOptionPopup.setMessage(createLS(LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS_MESSAGE));
        }
        return uiRelectureSaveOptionPopup;
    } // getUiRelectureSaveOptionPopup

    public CVRelIndicatorMeasurementPopup getCVRelIndicatorMeasurementPopup() {
        if (measurePopup == null) {
            measurePopup = new CVRelIndicatorMeasurementPopup();
        }
        return measurePopup;
    } // getCVRelIndicatorMeasurementPopup

    public UiSegSettingsPopup getSegSettingsPopup() {
        if (segSettingsPopup == null) {
            segSettingsPopup = new UiSegSettingsPopup();
        }
        return segSettingsPopup;
    } // getSegSettingsPopup

    public ScanLayeredPane3D getScanLayeredPane3D() {
        if (scanLayeredPane3D == null) {
            scanLayeredPane3D = createEmptyScanPane3D();
        }
        return scanLayeredPane3D;
    } // getScanLayeredPane3D

    public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction() {
        // Calling this creates the empty 3D scan pane if it does not exist yet.
        return getScanLayeredPane3D().getToolBar().getIconButtonMultiFunction();
    } // getIconButtonMultiFunction

    public ICVButtonGroup<Integer> getIndexedTabbedCardPanel() {
        return getTabbedCardPanelScans().getButtonGroup();
    } // getIndexedTabbedCardPanel

} // UiRelecture
