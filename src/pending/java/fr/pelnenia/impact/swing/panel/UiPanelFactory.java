/*
 * Static factory that builds the application's panels, scan panes, form panels, selectors and
 * instruction views in one place, applying shared styling such as gradient backgrounds, border
 * lines, preferred heights and the undefined-scan background. It holds no state and cannot be
 * instantiated. Most methods are single constructor calls, and the short overloads delegate with
 * defaults: a null highlight node, loadActive false, forceWidthEqual true, or an empty second
 * title. StepPanel and TitlePanel get their central, gradient and title panels from here.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiInstructions;
import fr.pelnenia.impact.presenter.tools.navigation.NavigationPanel;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

public class UiPanelFactory {

    /**
     * Two one-pixel matte lines, stacked at the top and at the bottom in two colours, give a
     * two-tone 2-pixel edge; the sides have no border.
     */
    public static JPanel createCentralPanel() {
        final JPanel panel = createGradientPanel();
        panel.setBorder(new CompoundBorder(
                new MatteBorder(1, 0, 1, 0, UiColorFactory.BORDER1_CENTRAL_PANEL),
                new MatteBorder(1, 0, 1, 0, UiColorFactory.BORDER2_CENTRAL_PANEL)));
        return panel;
    }

    /**
     * The three 2D scan-pane variants differ only in constructor arguments. Each gets the
     * undefined-scan background, so an unloaded scan shows a neutral colour.
     */
    public static ScanLayeredPane createEmptyScanPane() {
        final ScanLayeredPane pane = new ScanLayeredPane();
        pane.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        return pane;
    }

    /**
     * Built exactly like the no-argument createEmptyScanPane.
     */
    public static ScanLayeredPane createEmptyScanPaneWithoutButton() {
        final ScanLayeredPane pane = new ScanLayeredPane();
        pane.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        return pane;
    }

    public static ScanLayeredPane createEmptyScanPane(final ScanSelectedNode highlightNode, final boolean needShowButton) {
        // The 2D scan pane has no tool bar, so there is no button to show or hide.
        final ScanLayeredPane pane = new ScanLayeredPane(highlightNode);
        pane.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        return pane;
    }

    public static IScanLayeredPane createEmptyScanPane3D() {
        // Delegates with a null highlight node.
        return createEmptyScanPane3D(null);
    }

    public static IScanLayeredPane createEmptyScanPane3D(final ScanSelectedNode highlightNode) {
        final ScanLayeredPane3D pane = new ScanLayeredPane3D(highlightNode);
        pane.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        return pane;
    }

    /**
     * Unlike the other two 3D methods, this builds the variant without a tool bar; all three
     * return the interface type.
     */
    public static IScanLayeredPane createEmptyScanPane3DwithoutToolBar() {
        final ScanLayeredPane3DWithoutToolBar pane = new ScanLayeredPane3DWithoutToolBar();
        pane.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        return pane;
    }

    public static ImpactToolBar createEmptyToolBar() {
        final ImpactToolBar toolBar = new ImpactToolBar();
        // The tool bar's content panel is non-opaque, so whatever is painted behind it shows
        // through.
        toolBar.setContentPanel(UiPanelFactoryUtils.createNonOpaquePanel());
        return toolBar;
    }

    public static FormulairePanelDoubleVisuel3D createFormulairePanelDoubleVisuel3D(
            final ILocalizedString lsTitle1, final ILocalizedString lsTitle2) {
        return new FormulairePanelDoubleVisuel3D(lsTitle1, lsTitle2);
    }

    public static FormulairePanelImage3d createFormulairePanelImage3D(final ILocalizedString lsTitle) {
        return new FormulairePanelImage3d(lsTitle, LocalizedStringEmpty.INSTANCE);
    }

    public static <T> FormulairePanelList<T> createFormulairePanelList(
            final ILocalizedString lsTitle1,
            final ILocalizedString lsTitle2,
            final ADefaultSliderCellRenderer<T> renderer) {
        return new FormulairePanelList<T>(lsTitle1, lsTitle2, renderer);
    }

    public static FormulairePanelParametre createFormulairePanelParametre(
            final ILocalizedString lsTitle1, final ILocalizedString lsTitle2) {
        // The anonymous subclass overrides initIHM with an empty body, so calling initIHM on the
        // result runs none of FormulairePanelParametre's own setup.
        return new FormulairePanelParametre(lsTitle1, lsTitle2) {
            @Override
            public void initIHM() {
            }
        };
    }

    public static FormulairePanelVisuel createFormulairePanelVisuel(
            final ILocalizedString lsTitle1, final ILocalizedString lsTitle2) {
        return new FormulairePanelVisuel(lsTitle1, lsTitle2);
    }

    public static JPanel createGradientPanel() {
        return new GradientPanel();
    }

    public static I18nEditorPane createI18nInstructionsEditorPane(final ILocalizedString localizedString) {
        return new I18nEditorPane(localizedString);
    }

    /**
     * The checked IOException is rethrown wrapped in a RuntimeException, so callers need no try
     * block, but a bad path fails when the pane is created.
     */
    public static I18nEditorPane createI18nInstructionsEditorPane(final String instructions_path) {
        try {
            return new I18nEditorPane(instructions_path);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static NavigationPanel createNavigationPanel() {
        return new NavigationPanel();
    }

    /**
     * Each slot gets its own gradient panel; a length of 0 gives an empty array, and a negative
     * length throws NegativeArraySizeException.
     */
    public static JPanel[] createPanelArray(final int length) {
        final JPanel[] panels = new JPanel[length];
        for (int i = 0; i < length; i++) {
            panels[i] = createGradientPanel();
        }
        return panels;
    }

    public static JPanel createPanelVue() {
        return createGradientPanel();
    }

    public static ResumePanel createResumePanel(final ILocalizedString localizedString) {
        return createResumePanel(localizedString, false);
    }

    public static ResumePanel createResumePanel(final ILocalizedString localizedString, final boolean loadActive) {
        return new ResumePanel(localizedString, loadActive);
    }

    public static <T> OneChoiceSelector<T> createSelectOneButton() {
        return new OneChoiceSelector<T>();
    }

    public static OneChoiceSelector<Integer> createIntegerSelectOneButton() {
        return new OneChoiceSelector<Integer>();
    }

    public static OneChoiceSelector<Integer> createIntegerSelectOneButton(final int hauteur, final Insets insets) {
        return new OneChoiceSelector<Integer>(hauteur, true, insets);
    }

    public static OneChoiceSelector<Integer> createIntegerSelectOneButton(final int hauteur, final Insets insets, final boolean forceWidthEqual) {
        return new OneChoiceSelector<Integer>(hauteur, forceWidthEqual, insets);
    }

    public static JPanel createTopTabTitlePanel() {
        final JPanel result = new GradientPanel(EnumGradientType.TOP_TAB_TITLE_PANEL) {
        	
        	// Replaces the normal border with a single one-pixel line along the bottom edge, drawn
        	// on a copy of the Graphics that is then disposed so the colour change does not affect
        	// later painting.
        	@Override
        	protected void paintBorder(Graphics g) {
        		final Graphics g2d = g.create();
        		g2d.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
        		g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        		g2d.dispose();
        	}
        };
        result.setOpaque(false);
        return result;
    }

    public static JPanel createTopTitleDarkHoverPanel() {
        final JPanel panel = new GradientPanel(EnumGradientType.TOP_DARK_HOVER_PANEL);
        // Only the preferred height is fixed, at 35 pixels; the width is whatever the freshly
        // built panel reports.
        panel.setPreferredSize(new Dimension(panel.getWidth(), 35));
        return panel;
    }

    public static JPanel createTopTitlePanel() {
        final JPanel panel = new GradientPanel(EnumGradientType.TOP_TITLE_PANEL);
        // Same as above with a 46-pixel height; TitlePanel uses it as its default header.
        panel.setPreferredSize(new Dimension(panel.getWidth(), 46));
        return panel;
    }

    public static UiConfiguration createUiConfiguration(final ILocalizedString title) {
        return new UiConfiguration(title);
    }

    public static UiConfiguration createUiConfiguration() {
        return new UiConfiguration();
    }

    public static UiInstructions createUiInstructions(final String page) {
        return new UiInstructions(page);
    }

    /**
     * Private, so the factory is used only through its static methods.
     */
    private UiPanelFactory() {
        super();
    }

}
