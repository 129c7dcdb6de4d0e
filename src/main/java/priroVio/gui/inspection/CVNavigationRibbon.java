/*
 * Builds the second ribbon of the navigation view as a Swing panel: a left strip of labelled
 * numeric fields with units, a fixed-size reference button and a dynamic-range combo box, and a
 * right strip holding a configuration icon button. The constructor calls initComponents, which
 * asks for the two strips. Each strip getter then calls the lazy getters of its children, so every
 * child is created on first request and cached in its field. Several children start hidden and
 * appear only when a caller sets them visible. All sizes come from the ribbon, panel and button
 * resource-manager singletons.
 */
package priroVio.gui.inspection;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ButtonResourceManager;
import priroVio.gui.buttons.IButtonResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBoxModel;
import priroVio.gui.comboBox.ComboBox;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.groupComponents.BulbDoubleFieldPanel;
import priroVio.gui.groupComponents.ComboboxParameterPanel;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.Converter;

/**
 * Subclasses change the layout by overriding initComponents or the strip getters. Because the
 * constructor calls initComponents, those overrides run during construction, before any subclass
 * field initialiser or constructor body.
 */
public class CVNavigationRibbon extends CVPanel implements ILazyPanel {

    /**
     * Static, so one factory serves every ribbon; it builds the configuration and switch-mode icon
     * buttons.
     */
    protected static ComponentFactory factory = ComponentFactory.getSingleton();

    private UnitDoubleFieldPanel delayParameters;
    private UnitDoubleFieldPanel depthParameters;
    private UnitDoubleFieldPanel gainRefParameters;
    private UnitDoubleFieldPanel gainAdjParameters;
    private UnitDoubleFieldPanel gainAnalysisParameters;
    private UnitDoubleFieldPanel gainNumParameter;

    private ComboboxParameterPanel<EnumDynamic> uiDynamic;
    private JButton btnPercent;
    private JButton btnConfig;
    private JButton btnSwitchMode;

    protected CVMatrixPanel leftPanel;
    protected CVMatrixPanel rightPanel;

    private BulbDoubleFieldPanel depthLampParameters;

    /**
     * Zoom factors offered by the dynamic combo box. The active flag is stored on the enum
     * constant itself, so changing it affects every place that uses that constant, not one combo
     * box.
     */
    public enum EnumDynamic implements IActivable, ILicenseInfo, ILocalizedString {
        EDynamic_100percent(1.0) ,
        EDynamic_200percent(2.0) ,
        EDynamic_400percent(4.0) ,
        EDynamic_800percent(8.0),
        ;

        private final double value;
        private boolean active = true;

        EnumDynamic(double value) {
            this.value = value;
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
            // Every constant reports its licence as available.
            return true;
        }

        @Override
        public String getValue() {
            // Label text is the factor times 100, truncated to an int and followed by a percent
            // sign. For example, 4.0 gives "400%".
            return (int)(value * 100) + "%";
        }

        public Double getDoubleValue() {
            return value;
        }
    }

    /**
     * Forward conversion matches the stored factor by exact comparison, so only 1, 2, 4 and 8
     * convert. Any other value, such as 1.5, throws UnsupportedOperationException, and a null
     * Double fails with a NullPointerException when it is unboxed for the first comparison.
     */
    public static class ECVDynamicConverter extends Converter<Double, EnumDynamic> {

        @Override
        public EnumDynamic convertForward(Double value) {
            if (value == 1) {
                return EnumDynamic.EDynamic_100percent;
            }
            else if (value == 2) {
                return EnumDynamic.EDynamic_200percent;
            }
            else if (value == 4) {
                return EnumDynamic.EDynamic_400percent;
            }
            else if (value == 8) {
                return EnumDynamic.EDynamic_800percent;
            }
            else {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public Double convertReverse(EnumDynamic value) {
            // The reverse direction returns the factor held by the constant; for example,
            // EDynamic_800percent gives 8.0.
            return value.getDoubleValue();
        }
    }

    /**
     * The mouse listener is attached before any child exists. The children are built only when
     * hasNavigationRibbon returns true.
     */
    public CVNavigationRibbon() {
        addMouseListener(getBlockMouseAdapter());
        if(hasNavigationRibbon()) {
            initComponents();
        }
    }

    /**
     * Always true here. An override returning false makes the constructor skip initComponents,
     * leaving the panel with no layout or children.
     */
    public boolean hasNavigationRibbon() {
        return true;
    }

    /**
     * The resource value is cast, so it must be stored as an Integer; otherwise a
     * ClassCastException is thrown.
     */
    protected int getPadding() {
        return (Integer)RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Padding);
    }

    protected int getRibbonHeight() {
        return (Integer)RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height);
    }

    /**
     * The west and east slots of a BorderLayout pin the two strips to opposite edges and leave the
     * centre empty.
     */
    protected void initComponents(){
        setLayout(new BorderLayout());
        add(getLeftPanel(), BorderLayout.WEST);
        add(getRightPanel(), BorderLayout.EAST);
    }

    public JPanel getLeftPanel(){
        if (leftPanel == null) {
            // Half the spare height between the ribbon and a button. For example, a 60-pixel
            // ribbon with 30-pixel buttons gives (60 - 30) / 2 = 15 pixels of horizontal gap.
            int leftPadding = (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height) - getButtonHeight();
            leftPadding /= 2;

            leftPanel = new CVMatrixPanel();
            // Zero gaps place the fields edge to edge in the order they are added. FlowLayout lays
            // out only visible components, so the hidden fields take no room until they are shown.
            leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            leftPanel.add(getDelayParameters());
            leftPanel.add(getDepthParameters());
            leftPanel.add(getGainRefParameters());
            leftPanel.add(getGainAdjParameters());
            leftPanel.add(getGainAnalysisParameters());
            leftPanel.add(getGainNumParameter());
            leftPanel.add(getDepthLampParameters());

            //Adding some space before the percent button and the dynamic parameter
            leftPanel.add(Box.createHorizontalStrut(leftPadding));
            leftPanel.add(getBtnPercent());
            leftPanel.add(getDynamicParameter());
        }
        return leftPanel;
    }

    public JPanel getRightPanel(){
        if (rightPanel == null) {
            int top = (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Top);
            rightPanel = new CVMatrixPanel();
            // The same top value serves as both the horizontal and the vertical gap around the
            // configuration button.
            rightPanel.setLayout(new FlowLayout(FlowLayout.CENTER, top, top));
            rightPanel.add(getBtnConfig());
        }
        return rightPanel;
    }

    /**
     * The delay and range panels both show microseconds. Each is built once, and its unit label is
     * set right after creation.
     */
    public UnitDoubleFieldPanel getDelayParameters() {
        if (delayParameters == null) {
            delayParameters = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_DELAY), true);
            delayParameters.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return delayParameters;
    }

    public UnitDoubleFieldPanel getDepthParameters() {
        if (depthParameters == null) {
            depthParameters = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_RANGE), true);
            depthParameters.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return depthParameters;
    }

    public BulbDoubleFieldPanel getDepthLampParameters() {
        if (depthLampParameters == null) {
            // The field width and height are both the common button height, so the field is
            // square. The panel starts hidden.
            depthLampParameters = new BulbDoubleFieldPanel(
                    createLS(LocalizedResources.Specific.Navigation.LBL_RANGE),
                    true,
                    true,
                    getButtonHeight(),
                    getButtonHeight());
            depthLampParameters.setVisible(false);
        }
        return depthLampParameters;
    }

    /**
     * These three accessors go through getDepthLampParameters, so calling any one of them builds
     * the lamp panel if it does not exist yet.
     */
    public CVNumberTextField<Double> getDepthLampField () {
        return getDepthLampParameters().<Double>getTextField();
    }

    public LabelMultiValue<EnumUnit> getDepthLampUnitLabel () {
        return getDepthLampParameters().<EnumUnit>getLblUnit();
    }

    public JButton getDepthLampButton () {
        return getDepthLampParameters().getBtnBulb();
    }

    public UnitDoubleFieldPanel getGainRefParameters(){
        if (gainRefParameters == null) {
            gainRefParameters = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN), true);
            gainRefParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
        }
        return gainRefParameters;
    }

    public UnitDoubleFieldPanel getGainAdjParameters() {
        // We don't display by default this parameter.
        if (gainAdjParameters == null) {
            // Like the analysis and digital gain fields, this one uses decibels and stays hidden
            // until a caller shows it.
            gainAdjParameters = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_ADJUSTMENT), true);
            gainAdjParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
            gainAdjParameters.setVisible(false);
        }
        return gainAdjParameters;
    }

    public UnitDoubleFieldPanel getGainNumParameter() {
        if (gainNumParameter == null) {
            gainNumParameter = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL), true);
            gainNumParameter.getLblUnit().setValue(EnumUnit.DECIBEL);
            gainNumParameter.setVisible(false);
        }
        return gainNumParameter;
    }

    public UnitDoubleFieldPanel getGainAnalysisParameters() {
        if (gainAnalysisParameters == null) {
            gainAnalysisParameters = this.createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_ANALYSIS), true);
            gainAnalysisParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
            gainAnalysisParameters.setVisible(false);
        }
        return gainAnalysisParameters;
    }

    public JButton getBtnPercent() {
        if (btnPercent == null) {
            // We set this button's size non dynamic
            btnPercent = createFixedButton(createLS(LocalizedResources.Specific.Navigation.BTN_REF), getButtonHeight(), getButtonHeight());
        }
        return btnPercent;
    }

    /**
     * Text field height from the panel resource manager. It is the shared size for the percent
     * button, the lamp field and the combo box, so they line up with the fields.
     */
    protected int getButtonHeight() {
        return (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Height);
    }

    public JButton getBtnConfig() {
        if (btnConfig == null) {
            btnConfig = factory.createMediumIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return btnConfig;
    }

    public JButton getBtnSwitchMode() {
        if (btnSwitchMode == null) {
            btnSwitchMode = factory.createMediumIconButton(IconResources.SecondRibbon.Button.SwitchMode);
            // Hidden from creation; it appears only where a strip adds it and a caller makes it
            // visible.
            btnSwitchMode.setVisible(false);
        }
        return btnSwitchMode;
    }

    @Override
    protected Integer getFourthRibbonButtonHeight() {
        return (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonHeight);
    }

    @Override
    protected Integer getFourthRibbonButtonWidth() {
        return (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonWidth);
    }

    @Override
    protected ACVTextButton createFourthRibbonButton(ILocalizedString localizedString) {
        // Delegates to createRibbonButton with the configured fourth-ribbon height.
        return createRibbonButton(localizedString, getFourthRibbonButtonHeight());
    }

    protected ACVTextButton createRibbonButton(ILocalizedString localizedString, int height) {
        // Every ribbon button built here uses the large button font size, regular style and
        // centred text.
        int fontSize = (Integer)ButtonResourceManager.getSingleton().getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Size);
        return getUiFactory()
                .getButtonFactory()
                .createAutoResizableButton(
                        localizedString,
                        IGui.EAlignment.CENTER,
                        0,
                        height,
                        ICVFontBundle.EnumFontStyleProperty.Regular,
                        fontSize,
                        false
                );
    }

    public ComboboxParameterPanel<EnumDynamic> getDynamicParameter () {
        if (uiDynamic == null) {
            // Fixed width of 94, the common button height, and a combo arrow pointing down.
            uiDynamic = new ComboboxParameterPanel<>(createLS(LocalizedResources.Specific.Navigation.LBL_DYNAMIC), EnumDynamic.class, 94, getButtonHeight(), ACVComboBox.ArrowDirection.DOWN);
            CVCbbListModel<EnumDynamic> model = new CVCbbListModel<EnumDynamic>();
            for (EnumDynamic elem : EnumDynamic.values()) {
                model.addElement(elem);
            }
            // The combo box lists the constants through a model built from the enum class.
            uiDynamic.getMainComponent().setListModel(new CVEnumComboBoxModel<EnumDynamic> (EnumDynamic.class));
            // The unit label is hidden and the combo box cannot take keyboard focus. The whole
            // panel starts hidden.
            uiDynamic.getLblUnit().setVisible(false);
            uiDynamic.getMainComponent().setFocusable(false);
            uiDynamic.setVisible(false);
        }
        return uiDynamic;
    }

    public ComboBox<EnumDynamic> getCbbDynamic () {
        return getDynamicParameter().getMainComponent();
    }

    /**
     * Instance initialisers run before the constructor body, so both managers are already set when
     * initComponents runs.
     */
    final IRibbonResourceManager guiResourceManager = RibbonResourceManager.getSingleton();
    final ILangManager langManager = LocalizationResourceManager.getSingleton().getLangManager();

    public Integer getFontSize() {
        return (Integer) guiResourceManager.getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.FontSize);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // GUI
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public Rectangle getDrawShape() {
        // Uses the ribbon height and the parent's current width, at origin 0,0. getParent returns
        // null until the ribbon is added to a container, so this must only be called after that.
        int height = (Integer)guiResourceManager.getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height);
        int width = getParent().getWidth();
        return new Rectangle(width, height);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Painting
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void paint(Graphics g) {
        // The background is reset from the current GUI state on every paint, so a state change
        // shows on the next repaint.
        setBackground(getCVGuiState().getBackGroundColor());
        super.paint(g);
    }
}
