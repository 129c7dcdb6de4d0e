/*
 * Builds a Swing edition bar with a mode selector and three settings panels. The pulser panel
 * holds voltage, pulse width and PRF. The receiver panel holds filter, averaging and signal form.
 * The data panel holds sampling frequency and compression. initIHM places the selector and all
 * three panels in one left-hand grid, and setMode then leaves exactly one panel visible. Every
 * component comes from a lazy getter that builds it on the first call and returns that same
 * instance afterwards, so callers wiring listeners get the objects initIHM placed.
 * setDataCompressionVisible shows or hides the compression controls together and reports the
 * change as a bound property.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.prepverif.sonde.UiUtFirPopup;
import fr.pelnenia.impact.gui.tools.navigation.UiPrfConfigBasePopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxColorizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiUTEditionBar extends AEditionBar {
    
    /**
     * Filter choices listed in the filter-type combo box; each constant wraps the resource key
     * used to localize its label.
     */
    public enum EnumUTFilter implements IActivable, ILicenseInfo, IResourceBundleKey {
        AUTO(LocalizedResources.General.LBL_AUTO),
        MANUAL(LocalizedResources.General.LBL_MANUAL),
        NONE(LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE);
        
        /**
         * Mutable state on an enum constant: since each constant is a single shared instance,
         * setActive changes the value seen by every holder of that constant. It starts true for
         * all three.
         */
        boolean active = true;
        private final IResourceBundleKey key;
        
        private EnumUTFilter(IResourceBundleKey key) {
            this.key = key;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /**
         * Returns true for every constant, so no filter choice is ever reported as lacking a
         * license.
         */
        @Override
        public boolean isLicenseAvailable() {
            return true;
        }        

        /**
         * Delegates to the wrapped key, so the constant localizes exactly as the key given in its
         * constructor would.
         */
        @Override
        public String getKey() {
            return key.getKey();
        }

        /**
         * Gives the wrapped key object itself, for callers that need an IResourceBundleKey rather
         * than its string.
         */
        public IResourceBundleKey getBundleKey() {
            return key;
        }
        
    }
      
    
    /**
     * Fetched once when the class loads and shared by all instances. Several getters below instead
     * call ResourceService.getDefault().getBundle() on each first build.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private static final int BTN_WIDTH = 40;

    /**
     * Lazily built by getCbbModeSelector; initIHM places it in the left panel.
     */
    private ImpactComboSelector<EditionMode> cbbModeSelector;
    private UiUtFirPopup firPopup;
    private ImpactMatrixPanel pulserPanel;
    private ImpactMatrixPanel receiverPanel;
    private ImpactMatrixPanel dataPanel;

    /**
     * Last value passed to setMode, or null before any call; getEditionMode does not read it.
     */
    private EditionMode mode;
    /**
     * Public property name for the mode; the shown setMode does not fire it.
     */
    public static final String PN_MODE = "mode";
    private JShapedButton btnSamplingBulb; 
        
    
    // Settings: prf
    private JShapedButton btnPrfBulb; 
    private JShapedButton btnPulserBulb; 
    private ImpactLabel lblCentralFrequency;
    private ImpactLabel lblPulseWidth; 
    private NumberImpactTextField<Integer> ftfPulseWidth;
    private ImpactUnitLabel widthUnitLabel;
    private ImpactLabel voltageLabel;
    private NumberImpactTextField<Integer> voltageField;
    private ImpactUnitLabel voltageUnitLabel;
    private ImpactLabel prfLabel;
    private NumberImpactTextField<Double> ftfPrf;
    private ImpactUnitLabel prfUnitLabel;
    private ImpactLabel lblPrfNoLicense;
    private JLabel lblAveraging;
    private JComboBox<EnumMoyennage> cbbAveraging;
    private ImpactLabel lblScanSpeed;
    private ImpactLabel lblSpeedUnit;
    private NumberImpactTextField<Double> ftfSpeed;
    private ImpactLabel lblValueScanSpeedMax;
    private JShapedButton btnPrfSettings;
    
    // Settings: capteur
    private ImpactLabel lblFilterType;
    private JShapedButton btnConfigFilter;
    private JShapedButton btnFilterTypeBulb; 
    private ImpactComboBox<EnumUTFilter> cbbFilterType;
    private ImpactLabel lblSignalForm;
    private ImpactComboBox<EnumSignalForm> cbbSignalForm;
    private ImpactLabel lblFilterInfo;
    
    // Settings: traitement
    private ImpactComboBox<EnumSampleFrequency> cbbFreqEch;    
    private JLabel lblFreqEch;
    private NumberImpactTextField<Double> ftfCompressionFactor;
    private ImpactLabel lblDataCompression; 
    private ImpactLabel lblDataCompressionInfo; 
    private ImpactComboBox<EnumCompressionMode> cbbDataCompression; 
    private JShapedButton btnCompressionBulb; 
           
   
    private ImpactLabel lblSpeedResolution;
    private ImpactLabel lblDataSize;
    private ImpactLabel lblMaxAScan;
    
    
    /**
     * Builds the selector once, at 100 by 48 preferred size. The localizator uses each EditionMode
     * itself as the resource key for its text, and the colorizator paints every item white
     * regardless of which one it is.
     */
    public ImpactComboSelector<EditionMode> getCbbModeSelector() {
        if (cbbModeSelector == null) {
            cbbModeSelector = new ImpactComboSelector<>();
            cbbModeSelector.setPreferredSize(new Dimension(100, 48));
            cbbModeSelector.setLocalizator(new IComboBoxLocalizator<EditionMode>() {
                @Override
                public ILocalizedString getTextFor(EditionMode mode) {
                    return new LocalizedString(UiUTEditionBar.resourceBundle, mode);
                }
            });
            cbbModeSelector.setColorizator(new IComboBoxColorizator<EditionMode>() {
                @Override
                public Color getColorFor(EditionMode item) {
                    return Color.WHITE;
                }                
            });
        }
        return cbbModeSelector;
    }

    /**
     * Calls the base setup first so that getCenterPanel and getCancelButton refer to the base
     * components before this bar fills and adjusts them.
     */
    @Override
    public void initIHM() {
        super.initIHM();
        
        // Main panel
        int[] cols = {5, 48, 565};
        int[] rows = {0, 0, 0};
        double[] cWs = {1.0, 1.0, 1.0};
        double[] rWs = {0.0, 0.0, 0.0};
        final ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows, cWs, rWs);
        // The padded default insets are set just before adding the mode selector and reset to zero
        // right after, so only the selector gets that padding. The three edition panels below are
        // added with no inset.
        leftPanel.setDefaultInsets(new Insets(12, 5, 8, 5));
        leftPanel.addComponent(createLeftBox(null, getCbbModeSelector()), 1, 0, 1, 3, 10);
        leftPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
        // All three panels get the same first coordinate and second coordinates 0, 1 and 2. They
        // are all present at once, and setMode decides which one is visible.
        leftPanel.addComponent(getPulserPanel(), 2, 0, 17);
        leftPanel.addComponent(getReceiverPanel(), 2, 1, 17);
        leftPanel.addComponent(getDataPanel(), 2, 2, 17);

        // BorderLayout.WEST keeps the grid at its preferred width on the left instead of
        // stretching it across the center panel.
        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(leftPanel, BorderLayout.WEST);
        
        // This bar offers no cancel action, so the inherited cancel button is hidden once the base
        // UI exists.
        getCancelButton().setVisible(false);
    }
   
    /**
     * Stores the mode before the switch, so an unsupported mode is still recorded when the
     * exception is thrown. Each handled case shows exactly one panel and hides the other two. For
     * example, UT_Receiver leaves only the filter, averaging and signal-form controls on screen.
     */
    public void setMode(EditionMode mode) {
        this.mode = mode;
        switch (mode) {
            case UT_Pulser:
                getPulserPanel().setVisible(true);
                getReceiverPanel().setVisible(false);
                getDataPanel().setVisible(false);
                break;
            case UT_Receiver:
                getPulserPanel().setVisible(false);
                getReceiverPanel().setVisible(true);
                getDataPanel().setVisible(false);
                break;
            case UT_Data:
                getPulserPanel().setVisible(false);
                getReceiverPanel().setVisible(false);
                getDataPanel().setVisible(true);
                break;
            // Any EditionMode other than the three UT_ cases is rejected. A null mode already
            // fails at the switch with a NullPointerException, as Java does for switches on null
            // enums.
            default:
                throw new UnsupportedOperationException();
        }
    }

    public EditionMode getMode() {
        return mode;
    }

    /**
     * Built once with twelve column entries. Labels sit on the first row with the TOP value, while
     * fields, bulbs and unit labels span two rows starting at the second row with the BOTTOM
     * value. The voltage, pulse-width and PRF groups fill successive column ranges from left to
     * right.
     */
    public ImpactMatrixPanel getPulserPanel() {
        if (pulserPanel == null) {
            final int TOP = 15;
            final int BOTTOM = 10;

            int[] cols = {30, 65, 50, 40, 65, 10, 30, 40, 60, 30, 42, 90};
            pulserPanel = new ImpactMatrixPanel(cols, rows);
            pulserPanel.setDefaultInsets(new Insets(0, 0, 0, 1));
            pulserPanel.addComponent(getLblVoltage(), 1, 0, 1, 1, TOP);
            pulserPanel.addComponent(getFtfVoltage(), 1, 1, 1, 2, BOTTOM);
            pulserPanel.addComponent(getLblVoltageUnit(), 2, 1, 1, 2, BOTTOM); 
            pulserPanel.addComponent(getLblPulseWidth(), 4, 0, 1, 1, TOP);
            pulserPanel.addComponent(getBtnPulserBulb(), 3, 1, 1, 2, BOTTOM);
            pulserPanel.addComponent(getFtfPulseWidth(), 4, 1, 1, 2, BOTTOM);
            pulserPanel.addComponent(getLblPulseWidthUnit(), 5, 1, 1, 2, BOTTOM); 
            

            // This is the only call here that passes a seventh argument; the label spans two cells
            // starting under the pulse-width group.
            pulserPanel.addComponent(getLblCentralFrequency(), 4, 3, 2, 1, 10, 1);
            pulserPanel.addComponent(getLblPrf(), 8, 0, 1, 1, TOP);
            pulserPanel.addComponent(getBtnPrfBulb(), 7, 1, 1, 2, BOTTOM);
            pulserPanel.addComponent(getFtfPrf(), 8, 1, 1, 2, BOTTOM);
            pulserPanel.addComponent(getLblPrfUnit(), 9, 1, 1, 2, BOTTOM); 
            // The no-license notice spans three cells under the PRF group; it is created hidden,
            // so it takes no visible space until shown.
            pulserPanel.addComponent(getLblPrfNoLicense(), 7, 3, 3, 1, 10);
            pulserPanel.addComponent(getBtnConfigPrf(), 10, 1, 1, 2, BOTTOM);
            
            

        }
        return pulserPanel;
    }

    /**
     * Bold title for the scan speed, centered. It is built here but not placed by any of the panel
     * builders shown.
     */
    public ImpactLabel getLblScanSpeed() {
        if (lblScanSpeed == null) {
            lblScanSpeed = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Configuration.Summary.LBL_SCAN_SPEED));
            lblScanSpeed.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblScanSpeed.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblScanSpeed;
    }

    /**
     * Two units are supplied, millimetres and inches per second, unlike the single-unit labels
     * used elsewhere in this bar.
     */
    public ImpactLabel getLblSpeedUnit() {
        if (lblSpeedUnit == null) {
            lblSpeedUnit = new ImpactUnitLabel(EnumUnit.MILIMETER_PER_SECOND, EnumUnit.INCH_PER_SECOND);            
        }
        return lblSpeedUnit;
    }

    /**
     * Three columns wide and not editable, so it only shows a value set from code.
     */
    public NumberImpactTextField<Double> getFtfSpeed() {
        if (ftfSpeed == null) {
            ftfSpeed = UiFactory.createDoubleTextField();
            ftfSpeed.setColumns(3);
            ftfSpeed.setHorizontalAlignment(ImpactTextField.CENTER);
            ftfSpeed.setEditable(false);
        }

        return ftfSpeed;

    }

    /**
     * Uses the maximum-speed color declared by UiPrfConfigBasePopup, so this label matches that
     * popup's coloring.
     */
    public ImpactLabel getLblValueScanSpeedMax() {
        if (lblValueScanSpeedMax == null) {
            lblValueScanSpeedMax = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                                                              LocalizedResources.Specific.Configuration.Summary.LBL_SPEED_MAX));
            lblValueScanSpeedMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblValueScanSpeedMax.setForeground(UiPrfConfigBasePopup.MAX_SPEED_COLOR);
            lblValueScanSpeedMax.setHorizontalAlignment(ImpactLabel.CENTER);

        }
        return lblValueScanSpeedMax;
    }

    /**
     * Each bulb getter below asks the factory for a fresh ampoule button, so the four bulbs are
     * separate components even though they are built the same way.
     */
    public JShapedButton getBtnPrfBulb() {
        if (btnPrfBulb == null) {
            btnPrfBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return btnPrfBulb;
    }

    public JShapedButton getBtnPulserBulb() { 
        if (btnPulserBulb == null) {
            btnPulserBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return btnPulserBulb;
    }

    /**
     * Centered parameter label placed under the pulse-width group by getPulserPanel.
     */
    public ImpactLabel getLblCentralFrequency() { 
        if (lblCentralFrequency == null) {
            lblCentralFrequency = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.General.Measurements.LBL_MEAS_WIDTH));
            lblCentralFrequency.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblCentralFrequency;
    }

    public ImpactLabel getLblPulseWidth() { 
        if (lblPulseWidth == null) {
            lblPulseWidth = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.General.Measurements.LBL_MEAS_WIDTH));
            lblPulseWidth.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblPulseWidth;
    }

    /**
     * setColumns runs before getPreferredSize because a Swing text field's preferred width follows
     * its column count. Pinning the maximum to that size keeps layouts that honor maximum size
     * from stretching the field.
     */
    public NumberImpactTextField<Integer> getFtfPulseWidth() {  
        if (ftfPulseWidth == null) {
            ftfPulseWidth = UiFactory.createIntegerTextField();
            ftfPulseWidth.setColumns(4);
            ftfPulseWidth.setHorizontalAlignment(ImpactTextField.CENTER);
            ftfPulseWidth.setMaximumSize(ftfPulseWidth.getPreferredSize());
        }
        return ftfPulseWidth;
    }
    /**
     * Nanosecond unit label shown next to the pulse-width field.
     */
    public ImpactUnitLabel getLblPulseWidthUnit() {
        if (widthUnitLabel == null) {
            widthUnitLabel = new ImpactUnitLabel(EnumUnit.NANOSECONDS);
        }
        return widthUnitLabel;
    }
    
    public ImpactLabel getLblVoltage() { 
        if (voltageLabel == null) {
            voltageLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_VOLTAGE));
            voltageLabel.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return voltageLabel;
    }
    
    /**
     * Same sizing as the pulse-width field: four columns, with the maximum size pinned to the
     * resulting preferred size.
     */
    public NumberImpactTextField<Integer> getFtfVoltage() { 
        if (voltageField == null) {
            voltageField = UiFactory.createIntegerTextField();
            voltageField.setColumns(4);
            voltageField.setHorizontalAlignment(ImpactTextField.CENTER);
            voltageField.setMaximumSize(voltageField.getPreferredSize());
        }
        return voltageField;
    }
    
    public ImpactUnitLabel getLblVoltageUnit() {
        if (voltageUnitLabel == null) {
            voltageUnitLabel = new ImpactUnitLabel(EnumUnit.VOLT);
        }
        return voltageUnitLabel;
    }
    
    public ImpactLabel getLblPrf() {
        if (prfLabel == null) {
            prfLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Navigation.LBL_PRF));
            prfLabel.setHorizontalAlignment(ImpactLabel.CENTER);
        }

        return prfLabel;
    }

    /**
     * Puts the field in global editor mode under the "GEM_PRF" identifier at precision P01, and
     * selects the slider as its editor.
     */
    public NumberImpactTextField<Double> getFtfPrf() {
        if (ftfPrf == null) {
            ftfPrf = UiFactory.createDoubleTextField();
            ftfPrf.setGlobalEditorMode(true, "GEM_PRF", SliderPiedACoulissePrecision.P01);
            ftfPrf.setHorizontalAlignment(ImpactTextField.CENTER);
            ftfPrf.setEditor(ImpactTextField.EnumEditor.SLIDER);   
        }
        return ftfPrf;
    }

    /**
     * Kilohertz unit label shown next to the PRF field.
     */
    public ImpactUnitLabel getLblPrfUnit() {
        if (prfUnitLabel == null) {
            prfUnitLabel = new ImpactUnitLabel(EnumUnit.KILOHERZ);            
        }
        return prfUnitLabel;
    }

    /**
     * Text is built from three parts, " (", the localized no-license message and ")", so the
     * message shows in parentheses. It starts hidden and uses the no-license foreground and
     * background colors.
     */
    public ImpactLabel getLblPrfNoLicense() {
        if (lblPrfNoLicense == null) {
            lblPrfNoLicense = UiLabelFactory.createLabelParametre(
                    new LocalizedStringConcat(
                            new ILocalizedString[]{new LocalizedStringConstant(" ("), 
                                                   new LocalizedString(ResourceService.getDefault().getBundle(), 
                                                                       LocalizedResources.Specific.Navigation.MSG_NO_LICENSE_AVAILABLE),
                                                   new LocalizedStringConstant(")")
                            }));
            lblPrfNoLicense.setForeground(UiColorFactory.General.Validation.NoLicense.FOREGROUND);
            lblPrfNoLicense.setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND);
            lblPrfNoLicense.setVisible(false);
        }
        return lblPrfNoLicense;
    }

    /**
     * Declared to return JButton although the field is a JShapedButton; this compiles only because
     * JShapedButton is a JButton type. The button is fixed at 42 by 42 preferred size.
     */
    public JButton getBtnConfigPrf() {
        if (btnPrfSettings == null) {
            btnPrfSettings = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png");
            btnPrfSettings.setPreferredSize(new Dimension(42, 42));
        }
        return btnPrfSettings;
    }

    public JLabel getLblAveraging() {
        if (lblAveraging == null) {
            lblAveraging = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_AVERAGING));
            lblAveraging.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblAveraging;
    }

    /**
     * The model holds every EnumMoyennage value in declaration order. At most six rows show in the
     * popup before it scrolls.
     */
    public JComboBox<EnumMoyennage> getCbbAveraging() {
        if (cbbAveraging == null) {
            cbbAveraging = UiFactory.createComboBox();
            cbbAveraging.setMaximumRowCount(6);
            cbbAveraging.setModel(new DefaultComboBoxModel<EnumMoyennage>(EnumMoyennage.values()));
        }
        return cbbAveraging;
    }

    /**
     * Built once with nine column entries. setTopView(true) is applied before any component is
     * added. Labels use TOP on the first row, and the controls span two rows with BOTTOM, except
     * the filter config button, which uses BOTTOM_RIGHT.
     */
    public ImpactMatrixPanel getReceiverPanel() {
        if (receiverPanel == null) {
            final int TOP = 15;
            final int BOTTOM = 10;
            final int BOTTOM_RIGHT = 17;

            int[] cols = {30, 40, 100, 40, 50, 60, 50, 100, 50};
            receiverPanel = new ImpactMatrixPanel(cols, rows);
            receiverPanel.setTopView(true);
            receiverPanel.setDefaultInsets(new Insets(0, 0, 0, 1));
            receiverPanel.addComponent(getLblFilterType(), 2, 0, 1, 1, TOP);
            receiverPanel.addComponent(getBtnFilterTypeBulb(), 1, 1, 1, 2, BOTTOM);
            receiverPanel.addComponent(getCbbFilterType(), 2, 1, 1, 2, BOTTOM);
            receiverPanel.addComponent(getBtnConfigFilter(), 3, 1, 1, 2, BOTTOM_RIGHT);
            
            // The filter info label spans three cells on the fourth row, under the filter group.
            receiverPanel.addComponent(getLblFilterInfo(), 1, 3, 3, 1, 11); 

            receiverPanel.addComponent(getLblAveraging(), 5, 0, 1, 1, TOP);
            receiverPanel.addComponent(getCbbAveraging(), 5, 1, 1, 2, BOTTOM);
            receiverPanel.addComponent(getLblSignalForm(), 7, 0, 1, 1, TOP);
            receiverPanel.addComponent(getCbbSignalForm(), 7, 1, 1, 2, BOTTOM);
            
        }
        return receiverPanel;
    }

    /**
     * Starts with empty text.
     */
    public ImpactLabel getLblFilterInfo() {
        if (lblFilterInfo == null) {
            lblFilterInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);
        }
        return lblFilterInfo;
    }

    /**
     * Same icon and 42 by 42 preferred size as the PRF config button.
     */
    public JShapedButton getBtnConfigFilter() {
        if (btnConfigFilter == null) {
            btnConfigFilter = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png");
            btnConfigFilter.setPreferredSize(new Dimension(42, 42));
        }
        return btnConfigFilter;
    }

    public JShapedButton getBtnFilterTypeBulb() {
        if (btnFilterTypeBulb == null) {
            btnFilterTypeBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return btnFilterTypeBulb;
    }

    public ImpactLabel getLblFilterType() {
        if (lblFilterType == null) {
            lblFilterType = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER));
            lblFilterType.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblFilterType;
    }

    /**
     * The model takes all EnumUTFilter constants, including any whose active flag is false. At
     * most six rows show in the popup, and the preferred size is 110 by 40.
     */
    public ImpactComboBox<EnumUTFilter> getCbbFilterType() {
        if (cbbFilterType == null) {
            cbbFilterType = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            cbbFilterType.setMaximumRowCount(6);
            cbbFilterType.setModel(new DefaultComboBoxModel<EnumUTFilter>(EnumUTFilter.values()));            
            cbbFilterType.setPreferredSize(new Dimension(110, 40));
        }
        return cbbFilterType;
    }

    public ImpactLabel getLblSignalForm() {
        if (lblSignalForm == null) {
            lblSignalForm = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_SIGNAL));
            lblSignalForm.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblSignalForm;
    }

    /**
     * Fills a fresh model by adding each EnumSignalForm value in declaration order, which yields
     * the same order as passing values() to the model constructor.
     */
    public ImpactComboBox<EnumSignalForm> getCbbSignalForm() {
        if (cbbSignalForm == null) {
            ImpactComboBoxCellRenderer<EnumSignalForm> cell = new ImpactComboBoxCellRenderer<EnumSignalForm>();
            cbbSignalForm = UiFactory.createComboBox(cell);
            final DefaultComboBoxModel<EnumSignalForm> model = new DefaultComboBoxModel<EnumSignalForm>();
            for (final EnumSignalForm elem : EnumSignalForm.values()) {
                model.addElement(elem);
            }
            cbbSignalForm.setModel(model);
        }
        return cbbSignalForm;
    }

    /**
     * Built once with ten column entries. The sampling-frequency group comes first, then the
     * compression group and the compression factor field. The speed-resolution and data-size
     * labels stack in one column at the right.
     */
    public ImpactMatrixPanel getDataPanel() {
        if (dataPanel == null) {
            int[] cols = {1, 40, 110, 10, 40, 130, 42, 20, 120, 10};
            dataPanel = new ImpactMatrixPanel(cols, rows);
            dataPanel.setDefaultInsets(new Insets(0, 0, 0, 1));
            
            dataPanel.addComponent(getLblFreqEch(), 1, 0, 2, 1, 15);
            dataPanel.addComponent(getBtnSamplingBulb(), 1, 1, 1, 2, 10);
            dataPanel.addComponent(getCbbFreqEch(), 2, 1, 1, 2, 10);

            dataPanel.addComponent(getLblDataCompression(), 4, 0, 3, 1, 15);
            dataPanel.addComponent(getBtnCompressionBulb(), 4, 1, 1, 2, 10);
            dataPanel.addComponent(getCbbCompressionMode(), 5, 1, 1, 2, 10);
            
            dataPanel.addComponent(getFtfCompressionFactor(), 6, 1, 1, 2, 17);
            
            dataPanel.addComponent(getLblSpeedResolution(), 8, 1, 1, 1, 17);
            dataPanel.addComponent(getLblDataSize(), 8, 2, 1, 1, 17);
            
        }
        return dataPanel;
    }
    
    /**
     * Starts true to match the compression controls, which are visible when created.
     * setDataCompressionVisible compares against this value, so it must stay in step with what is
     * on screen.
     */
    private boolean dataCompressionVisible = true;
    /**
     * Property name fired by setDataCompressionVisible when the value changes.
     */
    public static final String PN_DATACOMPRESSIONVISIBLE = "dataCompressionVisible";

    public JLabel getLblFreqEch() {
        if (lblFreqEch == null) {
            lblFreqEch = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_SAMPLING_FREQUENCY));
            lblFreqEch.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblFreqEch;
    }

    /**
     * The model holds every EnumSampleFrequency value. Up to nine rows show before the popup
     * scrolls.
     */
    public ImpactComboBox<EnumSampleFrequency> getCbbFreqEch() {
        if (cbbFreqEch == null) {
            cbbFreqEch = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            cbbFreqEch.setMaximumRowCount(9);
            cbbFreqEch.setModel(new DefaultComboBoxModel<EnumSampleFrequency>(EnumSampleFrequency.values()));
        }
        return cbbFreqEch;
    }
    
    public ImpactLabel getLblDataCompression() {
        if (lblDataCompression == null) {
            lblDataCompression = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION));
            lblDataCompression.setHorizontalAlignment(ImpactLabel.CENTER);
        }
        return lblDataCompression;
    }

    /**
     * Right-aligned through SwingConstants.TRAILING, unlike the centered labels above. It is
     * created with the static bundle.
     */
    public ImpactLabel getLblDataCompressionInfo() {
        if (lblDataCompressionInfo == null) {
            lblDataCompressionInfo = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_INFO));
            lblDataCompressionInfo.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblDataCompressionInfo;
    }
 
    /**
     * The model holds every EnumCompressionMode value in declaration order, drawn by an
     * ImpactComboBoxCellRenderer.
     */
    public ImpactComboBox<EnumCompressionMode> getCbbCompressionMode() {
        if (cbbDataCompression == null) {
            ImpactComboBoxCellRenderer<EnumCompressionMode> cell = new ImpactComboBoxCellRenderer<EnumCompressionMode>();
            cbbDataCompression = UiFactory.createComboBox(cell);
            cbbDataCompression.setModel(new DefaultComboBoxModel<EnumCompressionMode>(EnumCompressionMode.values()));
        }
        return cbbDataCompression;
    }

    public JShapedButton getBtnCompressionBulb() {
        if (btnCompressionBulb == null) {
            btnCompressionBulb = UiButtonFactory.createImpactAmpouleButton();
    
        }
        return btnCompressionBulb;
    }    

    /**
     * Plain double field with default settings, placed after the compression mode combo and hidden
     * with it.
     */
    public NumberImpactTextField<Double> getFtfCompressionFactor() {
        if (ftfCompressionFactor == null) {
            ftfCompressionFactor = UiFactory.createDoubleTextField();
        }
        return ftfCompressionFactor;
    }

    public JShapedButton getBtnSamplingBulb() {
        if (btnSamplingBulb == null) {
            btnSamplingBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return btnSamplingBulb;
    }

    /**
     * Foreground is set twice, and the later Color.GRAY is the one that remains. setOpaque(false)
     * lets the parent background show behind the text.
     */
    public ImpactLabel getLblAScanSamples() {
        if (lblMaxAScan == null) {
            lblMaxAScan = new ImpactLabel(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_MAX_ASCAN_SAMPLES), IFontFactory.FontType.FONT_IMPACT_TEXT);
            lblMaxAScan.setForeground(UiColorFactory.LABEL_TITLE_1);
            lblMaxAScan.setOpaque(false);
            lblMaxAScan.setForeground(Color.GRAY);
        }
        return lblMaxAScan;
    }
    
    /**
     * As with the other gray labels, LABEL_TITLE_1 is replaced by Color.GRAY, and the text is
     * left-aligned.
     */
    public ImpactLabel getLblSpeedResolution() {
        if (lblSpeedResolution == null) {
            lblSpeedResolution = new ImpactLabel(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_SW_RESOLUTION), IFontFactory.FontType.FONT_IMPACT_TEXT);
            lblSpeedResolution.setForeground(UiColorFactory.LABEL_TITLE_1);
            lblSpeedResolution.setOpaque(false);
            lblSpeedResolution.setHorizontalAlignment(SwingConstants.LEFT);
            lblSpeedResolution.setForeground(Color.GRAY);
        }
        return lblSpeedResolution;
    }

    /**
     * Built like the speed-resolution label: transparent, left-aligned and gray.
     */
    public ImpactLabel getLblDataSize() {
        if (lblDataSize == null) {
            lblDataSize = new ImpactLabel(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE), IFontFactory.FontType.FONT_IMPACT_TEXT);
            lblDataSize.setForeground(UiColorFactory.LABEL_TITLE_1);
            lblDataSize.setOpaque(false);
            lblDataSize.setHorizontalAlignment(SwingConstants.LEFT);
            lblDataSize.setForeground(Color.GRAY);
        }
        return lblDataSize;
    }

    public boolean isDataCompressionVisible() {
        return dataCompressionVisible;
    }

    /**
     * Acts only when the value differs, so a repeated call changes nothing and fires no event.
     * Each getter builds its component if needed, so the call works even before the data panel
     * exists. For example, going from true to false hides the six compression-related components
     * and fires with old value true and new value false.
     */
    public void setDataCompressionVisible(boolean dataCompressionVisible) {
        if (dataCompressionVisible != this.dataCompressionVisible) {
            this.dataCompressionVisible = dataCompressionVisible;
            this.getLblDataCompression().setVisible(dataCompressionVisible);        
            this.getLblDataCompressionInfo().setVisible(dataCompressionVisible);     
            this.getCbbCompressionMode().setVisible(dataCompressionVisible);
            this.getBtnCompressionBulb().setVisible(dataCompressionVisible);
            this.getLblAScanSamples().setVisible(dataCompressionVisible);            
            this.getFtfCompressionFactor().setVisible(dataCompressionVisible);
            // The guard above makes the old value exactly the opposite of the new one, so
            // !dataCompressionVisible is the prior state.
            firePropertyChange(PN_DATACOMPRESSIONVISIBLE, !dataCompressionVisible, dataCompressionVisible);
        }
    }

    /**
     * Built once through UiFactory.createUi on the first request, and the same popup is returned
     * afterwards.
     */
    public UiUtFirPopup getFirPopup() {
        if (this.firPopup == null) {
            this.firPopup = UiFactory.createUi(UiUtFirPopup.class);
        }
        return this.firPopup;
    }

    /**
     * Always reports UTSettings, whichever panel mode setMode last chose.
     */
    @Override
    public EditionMode getEditionMode() {
        return EditionMode.UTSettings;
    }
        
    
}
