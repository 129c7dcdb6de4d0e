/*
 * Builds a transparent display settings panel with a bold heading, a brightness row and a
 * touchscreen row. The brightness row has a label, a slider and a percentage label; the
 * touchscreen row holds test, calibration and linearization buttons. initIHM hands off to
 * initComponent, which asks each lazily creating getter for its component and places it in a
 * three-column GridBagLayout. Every getter is public and returns the same instance on each call,
 * so callers can reach the slider, the value label and the buttons whether or not the panel has
 * been laid out. An empty, weighted fourth row keeps the content at the top.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiPrefScreen extends APanelEx {

    /**
     * Resolved once at class load, so ResourceService must be ready before this class is first
     * used.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactLabel screenLabel                 = null; // 0; 15; 10; 0
    private ImpactLabel brightnessLabel             = null; // 0; 0; 5; 15

    private ImpactSlider brightnessSlider           = null; // 0; 0; 5; 5

    private ImpactLabel brightnessValueLabel        = null; // 0; 0; 5; 15
    private ImpactLabel touchscreenLabel            = null; // 0; 0; 5; 15

    private JPanelWithConstraint touchscreenButtonsPanel = null;

    private JShapedButton touchscreenTestButton     = null;
    private JShapedButton touchscreenCalibrationButton     = null;
    private JShapedButton touchscreenLinearizationButton     = null;

    @Override
    public void initIHM() {
        initComponent();
    }   /* Methode : initIHM */


    private void initComponent() {
        this.setOpaque(false);

        GridBagLayout screenPanelLayout = new GridBagLayout();
        // Columns need at least 120 and 60 pixels on the sides; the middle column alone has
        // weight, so it absorbs all extra width, which the slider fills.
        screenPanelLayout.columnWidths = new int[] {120, 0, 60};
        screenPanelLayout.columnWeights = new double[] {0.0, 1.0, 0.0};
        // Four rows are declared, though components go only into rows 0 to 2. Row 3 stays empty
        // with height 0 and is the only weighted row, so it takes all spare height and the content
        // rows stay packed at the top.
        screenPanelLayout.rowHeights = new int[] {0, 0, 0, 0};
        screenPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};
        this.setLayout(screenPanelLayout);

        GridBagConstraints screenLabelConstraints = new GridBagConstraints();
        screenLabelConstraints.anchor = GridBagConstraints.WEST;
        screenLabelConstraints.insets = new Insets(0, 15, 10, 0);
        screenLabelConstraints.gridx = 0;
        screenLabelConstraints.gridy = 0;
        // Spanning all three columns stops the heading's width from widening column 0 alone.
        screenLabelConstraints.gridwidth = 3;
        this.add(getScreenLabel(), screenLabelConstraints);

        GridBagConstraints brightnessLabelConstraints = new GridBagConstraints();
        brightnessLabelConstraints.anchor = GridBagConstraints.EAST;
        brightnessLabelConstraints.insets = new Insets(0, 0, 5, 15);
        brightnessLabelConstraints.gridx = 0;
        brightnessLabelConstraints.gridy = 1;
        this.add(getBrightnessLabel(), brightnessLabelConstraints);

        GridBagConstraints brightnessSliderConstraints = new GridBagConstraints();
        // HORIZONTAL fill stretches the slider across the weighted middle column instead of
        // keeping its preferred width; with no anchor set, it stays centred vertically in its
        // cell.
        brightnessSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
        brightnessSliderConstraints.insets = new Insets(0, 0, 5, 5);
        brightnessSliderConstraints.gridx = 1;
        brightnessSliderConstraints.gridy = 1;
        this.add(getBrightnessSlider(), brightnessSliderConstraints);

        GridBagConstraints brightnessValueLabelConstraints = new GridBagConstraints();
        // Right alignment in the narrow third column keeps the percentage text flush with the
        // right edge, 15 pixels in from the border.
        brightnessValueLabelConstraints.anchor = GridBagConstraints.EAST;
        brightnessValueLabelConstraints.insets = new Insets(0, 0, 5, 15);
        brightnessValueLabelConstraints.gridx = 2;
        brightnessValueLabelConstraints.gridy = 1;
        this.add(getBrightnessValueLabel(), brightnessValueLabelConstraints);

        GridBagConstraints touchscreenLabelConstraints = new GridBagConstraints();
        touchscreenLabelConstraints.anchor = GridBagConstraints.EAST;
        touchscreenLabelConstraints.insets = new Insets(0, 0, 5, 15);
        touchscreenLabelConstraints.gridx = 0;
        touchscreenLabelConstraints.gridy = 2;
        this.add(getTouchscreenLabel(), touchscreenLabelConstraints);

        // This local constraints variable has the same name as the field. From here to the end of
        // the method the bare name means the constraints; the panel itself is reached only through
        // getTouchscreenButtonsPanel().
        GridBagConstraints touchscreenButtonsPanel = new GridBagConstraints();
        touchscreenButtonsPanel.anchor = GridBagConstraints.WEST;
        touchscreenButtonsPanel.insets = new Insets(0, 0, 5, 0);
        touchscreenButtonsPanel.gridx = 1;
        touchscreenButtonsPanel.gridy = 2;
        touchscreenButtonsPanel.gridwidth = 2;
        this.add(getTouchscreenButtonsPanel(), touchscreenButtonsPanel);
        // FlowLayout with a 5 pixel gap puts gaps between the buttons and also at both outer ends.
        getTouchscreenButtonsPanel().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        // The -5 side insets cancel the outer gaps: three buttons 80 pixels wide give 3*80 + 4*5 -
        // 5 - 5 = 250 pixels.
        getTouchscreenButtonsPanel().setBorder(new EmptyBorder(0, -5, 0, -5));
        // The order of these add calls is the left-to-right order of the buttons: test,
        // calibration, then linearization.
        getTouchscreenButtonsPanel().add(getTouchscreenTestButton());
        getTouchscreenButtonsPanel().add(getTouchscreenCalibrationButton());
        getTouchscreenButtonsPanel().add(getTouchscreenLinearizationButton());
    }   /* Methode : initComponent */


    public ImpactLabel getScreenLabel() {
        if(screenLabel == null) {
            screenLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString (resourceBundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_SCREEN));
        }
        return screenLabel;
    }   /* Methode : getScreenLabel */


    public ImpactLabel getBrightnessLabel() {
        if(brightnessLabel == null) {
            brightnessLabel = UiLabelFactory.createLabelParametre(new LocalizedString (resourceBundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.LBL_BRIGHTNESS));
        }
        return brightnessLabel;
    }   /* Methode : getBrightnessLabel */


    /**
     * Built with ImpactSlider's defaults; it is made non-opaque so the panel's background shows
     * through.
     */
    public ImpactSlider getBrightnessSlider() {
        if (brightnessSlider == null) {
            brightnessSlider = new ImpactSlider();
            brightnessSlider.setOpaque(false);
        }
        return brightnessSlider;
    }   /* Methode : getBrightnessSlider */


    public ImpactLabel getBrightnessValueLabel() {
        if(brightnessValueLabel == null) {
            // Starts with the literal text 50%, passed unlocalized, so it is not looked up in the
            // bundle and is not affected by a language change.
            brightnessValueLabel = UiLabelFactory.createUnlocalizedLabelParametre("50%");
        }
        return brightnessValueLabel;
    }   /* Methode : getBrightnessValueLabel */


    public ImpactLabel getTouchscreenLabel() {
        if(touchscreenLabel == null) {
            touchscreenLabel = UiLabelFactory.createLabelParametre(new LocalizedString (resourceBundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.LBL_TOUCHSCREEN));
        }
        return touchscreenLabel;
    }   /* Methode : getTouchscreenLabel */


    public JPanelWithConstraint getTouchscreenButtonsPanel() {
        if (touchscreenButtonsPanel == null) {
            touchscreenButtonsPanel = new JPanelWithConstraint();
            touchscreenButtonsPanel.setOpaque(false);
        }
        return touchscreenButtonsPanel;
    }   /* Methode : getTouchscreenButtonsPanel */


    /**
     * The bundle is fetched from ResourceService when the button is first created rather than
     * taken from the static field; the calibration and linearization buttons do the same.
     */
    public JShapedButton getTouchscreenTestButton() {
        if (touchscreenTestButton == null) {
            touchscreenTestButton = UiButtonFactory.createImpactButton(new LocalizedString (ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_TEST));
        }
        return touchscreenTestButton;
    }   /* Methode : getTouchscreenTestButton */


    public JShapedButton getTouchscreenCalibrationButton() {
        if (touchscreenCalibrationButton == null) {
            touchscreenCalibrationButton = UiButtonFactory.createImpactButton(new LocalizedString (ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_CALIBRATION));
        }
        return touchscreenCalibrationButton;
    }   /* Methode : getTouchscreenCalibrationButton */


    public JShapedButton getTouchscreenLinearizationButton() {
        if (touchscreenLinearizationButton == null) {
            touchscreenLinearizationButton = UiButtonFactory.createImpactButton(new LocalizedString (ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_LINEARIZATION));
        }
        return touchscreenLinearizationButton;
    }   /* Methode : getTouchscreenLinearizationButton */

}
