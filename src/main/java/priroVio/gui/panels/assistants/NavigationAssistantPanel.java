package priroVio.gui.panels.assistants;

import priroVio.gui.groupComponents.BulbDoubleFieldPanel;
import priroVio.gui.groupComponents.ComboboxParameterPanel;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.iconButtons.IIconButtonResourceManager;
import priroVio.gui.iconButtons.IconButtonResourceManager;
import priroVio.gui.inspection.CVNavigationRibbon;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.tabs.CVTabbedCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.resources.SizeResources;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * A CV panel with navigation bars (top and bottom) and parameters in top bar.
 */
public abstract class NavigationAssistantPanel extends CVPanelWithRibbon {

     // region attributes 

    /**
     * The display of the delay field.
     */
    private Boolean delayVisibility;

    /**
     * The display of the depth field.
     */
    private Boolean depthVisibility;

    /**
     * The display of the gain ref field.
     */
    private Boolean gainRefVisibility;

    /**
     * Enabling of the gain ref field.
     */
    private Boolean gainRefEnabled;

    /**
     * The display of the gain adj field.
     */
    private Boolean gainAdjVisibility;

    /**
     * Enabling of the gain adj field.
     */
    private Boolean gainAdjEnabled;

    /**
     * The display of the analyse gain field.
     */
    private Boolean gainAnalysisVisibility;

    /**
     * Enabling of the analyse gain field.
     */
    private Boolean gainAnalysisEnabled;

    /**
     * The display of the number of gains field or not.
     */
    private Boolean gainNumVisibility;

    /**
     * The display of the depth lamp field.
     */
    private Boolean depthLampVisibility;

    /**
     * The display of the dynamic parameter.
     */
    private Boolean dynamicVisibility;

    /**
     * Enabling of the dynamic parameter.
     */
    private Boolean dynamicEnabled;

    /**
     * The display of the config button.
     */
    private Boolean configVisibility;

    /**
     * Enabling of the config button.
     */
    private Boolean configEnabled;

    /**
     * Visibility of the switch-mode button; null until first set, and a null value is stored and
     * fired but never pushed to the button.
     */
    private Boolean switchVisibility;
    // endregion

    // region property names
    public static final String PN_DELAY_VISIBILITY = "delayVisibility", PN_DEPTH_VISIBILITY = "depthVisibility", PN_GAIN_REF_ENABLED = "gainRefEnabled", PN_GAIN_REF_VISIBILITY = "gainRefVisibility",
                    PN_GAIN_ADJ_VISIBILITY = "gainAdjVisibility", PN_GAIN_ADJ_ENABLED = "gainAdjEnabled", PN_GAIN_ANALYSIS_VISIBILITY = "gainAnalysisVisibility", PN_GAIN_ANALYSIS_ENABLED = "gainAnalysisEnabled",
                    PN_GAIN_NUM_VISIBILITY = "gainNumVisibility", PN_DEPTH_LAMP_VISIBILITY = "depthLampVisibility", PN_DYNAMIC_VISIBILITY = "dynamicVisibility", PN_DYNAMIC_ENABLED = "dynamicEnabled",
                    PN_CONFIG_VISIBILITY = "configVisibility", PN_CONFIG_ENABLED = "configEnabled", PN_SWITCH_VISIBILITY = "switchVisibility";
    // endregion

    // region Constructors
    private boolean hasBars = true;

    /**
     * Create a new NavigationAssistantPanel without title with navigation bar.
     */
    public NavigationAssistantPanel() {
        // Delegates so that the untitled panel gets navigation bars by default.
        this(true);
    }

    /**
     * Untitled panel, with or without bars. This constructor does not install the mouse-blocking
     * adapter that the titled constructor adds.
     */
    public NavigationAssistantPanel(boolean hasBars) {
        super(LocalizedStringEmpty.INSTANCE);
        this.hasBars = hasBars;
        // Runs during construction, so overridden ribbon-height and ribbon getters are called
        // before subclass fields are initialized.
        initBars();
    }

    /**
     * Create a new NavigationAssistantPanel with a title and navigation bar.
     * 
     * @param localizedString
     *            The title of the panel.
     */
    public NavigationAssistantPanel(ILocalizedString localizedString) {
        this(localizedString, true);
    }

    /**
     * Create a new NavigationAssistantPanel with a title, with or without
     * navigation bars.
     * 
     * @param localizedString
     *            The title of the panel.
     * @param hasBars
     *            Whether the navigation bars are created.
     */
    public NavigationAssistantPanel(ILocalizedString localizedString, boolean hasBars) {
        super(localizedString);
        this.hasBars = hasBars;
        initBars();

        // Added after initBars so the listener is on the fully laid-out panel; only titled panels
        // get it.
        addMouseListener(getBlockMouseAdapter());
    }

    public boolean isHasBars() {
        return hasBars;
    }

    // endregion

    // region Initialization of components
    /**
     * Initialize ribbons (top and bottom). If this panel should not create
     * infobar & ribbon, do nothing.
     */
    protected void initBars() {
        // With hasBars false, no layout is set and no ribbon, placeholder or central panel is
        // added here.
        if (hasBars) {

            // Single column of zero base width; with column weight 1 it takes all horizontal
            // space.
            final int[] cols = new int[] { 0 };
            final int firstRibbonHeight = getFirstRibbonHeight();
            final int secondRibbonHeight = getSecondRibbonHeight();
            final int thirdRibbonHeight = getThirdRibbonHeight();
            final int fourthRibbonHeight = getFourthRibbonHeight();

            // The fourth row gets whatever is left of the minimum frame height after the three top
            // ribbons and the bottom ribbon. For example, with a minimum height of 800 and ribbons
            // of 40, 50, 60 and 50, the central row is 800 - 40 - 50 - 60 - 50 = 600. It goes
            // negative if the ribbons exceed the minimum height.
            final int[] rows = new int[] { firstRibbonHeight, secondRibbonHeight, thirdRibbonHeight, SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT - firstRibbonHeight - secondRibbonHeight - thirdRibbonHeight - fourthRibbonHeight, fourthRibbonHeight };
            final double[] colWeights = new double[] { 1 };
            // Weight 1000 on the central row gives nearly all extra height to the central panel,
            // so the ribbons stay close to their base heights.
            final double[] rowWeights = new double[] { 1, 1, 1, 1000, 1 };

            setLayout(cols, rows, colWeights, rowWeights);
            setEmptyInsets();

            // Empty placeholder in the first row.
            addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

            // Row 1 holds the navigation ribbon created by getSecondRibbon, which every typed
            // getter below casts to CVNavigationRibbon.
            addComponent(getSecondRibbon(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            addComponent(getThirdRibbon(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            addComponent(getCentralPanel(), 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            addComponent(getFourthRibbon(), 0, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        }
    }

    // endregion

    // region Navigation bar
    public CVNavigationRibbon getNavigationRibbon() {
        // Fails with ClassCastException if a subclass overrides getSecondRibbon to return another
        // ribbon type.
        return (CVNavigationRibbon) getSecondRibbon();
    }

    @Override
    public CVMatrixPanel getSecondRibbon() {
        // Created lazily on first request, so the typed parameter getters can be used even before
        // initBars adds it to the layout.
        if (secondRibbon == null) {
            secondRibbon    = new CVNavigationRibbon();
        }
        return secondRibbon;
    }


    // Parameters.
    public UnitDoubleFieldPanel getDelayParameters() {
        // Each parameter getter forces creation of the navigation ribbon and assumes the second
        // ribbon is a CVNavigationRibbon.
        return ((CVNavigationRibbon) getSecondRibbon()).getDelayParameters();
    }

    public UnitDoubleFieldPanel getDepthParameters() {
        return ((CVNavigationRibbon) getSecondRibbon()).getDepthParameters();
    }

    public UnitDoubleFieldPanel getGainRefParameters() {
        return ((CVNavigationRibbon) getSecondRibbon()).getGainRefParameters();
    }

    public UnitDoubleFieldPanel getGainAdjParameters() {
        return ((CVNavigationRibbon) getSecondRibbon()).getGainAdjParameters();
    }

    public UnitDoubleFieldPanel getGainAnalysisParameters() {
        return ((CVNavigationRibbon) getSecondRibbon()).getGainAnalysisParameters();
    }

    public UnitDoubleFieldPanel getGainNumParameter() {
        return ((CVNavigationRibbon) getSecondRibbon()).getGainNumParameter();
    }

    public JButton getBtnConfig() {
        return ((CVNavigationRibbon) getSecondRibbon()).getBtnConfig();
    }
    
    public JButton getBtnPercent() {
        return ((CVNavigationRibbon) getSecondRibbon()).getBtnPercent();
    }
    
    public JButton getBtnSwitchMode() {
        return ((CVNavigationRibbon) getSecondRibbon()).getBtnSwitchMode();
    }

    public ComboboxParameterPanel<CVNavigationRibbon.EnumDynamic> getDynamicParameter() {
        return ((CVNavigationRibbon) getSecondRibbon()).getDynamicParameter();
    }

    public CVNumberTextField<Double> getDelayField() {
        return getDelayParameters().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getDelayUnitLabel() {
        return getDelayParameters().getLblUnit();
    }

    public CVNumberTextField<Double> getDepthField() {
        return getDepthParameters().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getDepthUnitLabel() {
        return getDepthParameters().getLblUnit();
    }

    public CVNumberTextField<Double> getGainRefField() {
        return getGainRefParameters().getMainComponent();
    }

    public CVNumberTextField<Double> getGainAdjField() {
        return getGainAdjParameters().getMainComponent();
    }

    public CVNumberTextField<Double> getGainNumField() {
        return getGainNumParameter().getMainComponent();
    }
    
    public CVNumberTextField<Double> getGainAnalysisField() {
        return getGainAnalysisParameters().getMainComponent();
    }
    // endregion

    // region Getters and setters of ui properties
    /**
     * Gets the delay's display.
     * 
     * @see #delayVisibility
     * @return the delay visibility.
     */
    public Boolean getDelayVisibility() {
        return delayVisibility;
    }

    /**
     * Sets the display of the delay.
     * 
     * @param delayVisibility
     *            the delay visibility to set.
     * @see #delayVisibility
     * @see #PN_DELAY_VISIBILITY
     */
    public void setDelayVisibility(Boolean delayVisibility) {
        // Compared by reference, not equals. Boolean.valueOf values match, but a Boolean made with
        // new Boolean would pass the check and fire even when the value is unchanged.
        if (delayVisibility != this.delayVisibility) {
            Boolean oldDelayVisibility = this.delayVisibility;
            this.delayVisibility = delayVisibility;
            // Null is kept as "unset": it is stored and fired, but the component keeps its current
            // visibility.
            if (delayVisibility != null) {
                getDelayParameters().setVisible(delayVisibility);
            }
            // Fired after the component is updated, so listeners see the new state already
            // applied.
            firePropertyChange(PN_DELAY_VISIBILITY, oldDelayVisibility, delayVisibility);
        }
    }

    /**
     * Gets the depth's display.
     * 
     * @see #depthVisibility
     * @return the depth visibility.
     */
    public Boolean getDepthVisibility() {
        return depthVisibility;
    }

    /**
     * Sets the depth's display.
     * 
     * @param depthVisibility
     *            the depth visibility to set.
     * @see #depthVisibility
     * @see #PN_DEPTH_VISIBILITY
     */
    public void setDepthVisibility(Boolean depthVisibility) {
        if (depthVisibility != this.depthVisibility) {
            Boolean oldDepthVisibility = this.depthVisibility;
            this.depthVisibility = depthVisibility;
            if (depthVisibility != null) {
                getDepthParameters().setVisible(depthVisibility);
            }
            firePropertyChange(PN_DEPTH_VISIBILITY, oldDepthVisibility, depthVisibility);
        }
    }

    /**
     * Gets the gain ref's display.
     * 
     * @see #gainRefVisibility
     * @return the gain ref visibility.
     */
    public Boolean getGainRefVisibility() {
        return gainRefVisibility;
    }

    /**
     * Sets the gain ref's display.
     * 
     * @param gainRefVisibility
     *            the gain ref visibility to set.
     * @see #gainRefVisibility
     * @see #PN_GAIN_REF_VISIBILITY
     */
    public void setGainRefVisibility(Boolean gainRefVisibility) {
        if (gainRefVisibility != this.gainRefVisibility) {
            Boolean oldGainRefVisibility = this.gainRefVisibility;
            this.gainRefVisibility = gainRefVisibility;
            if (gainRefVisibility != null) {
                getGainRefParameters().setVisible(gainRefVisibility);
            }
            firePropertyChange(PN_GAIN_REF_VISIBILITY, oldGainRefVisibility, gainRefVisibility);
        }
    }

    /**
     * Gets the gain ref's enabled.
     * 
     * @see #gainRefEnabled
     * @return the gain ref enabled.
     */
    public Boolean getGainRefEnabled() {
        return gainRefEnabled;
    }

    /**
     * Sets the gain ref's enabled.
     * 
     * @param gainRefEnabled
     *            the gain ref enabled to set.
     * @see #gainRefEnabled
     * @see #PN_GAIN_REF_ENABLED
     */
    public void setGainRefEnabled(Boolean gainRefEnabled) {
        if (gainRefEnabled != this.gainRefEnabled) {
            Boolean oldGainRefEnabled = this.gainRefEnabled;
            this.gainRefEnabled = gainRefEnabled;
            if (gainRefEnabled != null) {
                getGainRefParameters().setEnabled(gainRefEnabled);
            }
            firePropertyChange(PN_GAIN_REF_ENABLED, oldGainRefEnabled, gainRefEnabled);
        }
    }

    /**
     * Gets the gain adj's display.
     * 
     * @see #gainAdjVisibility
     * @return the gain adj visibility.
     */
    public Boolean getGainAdjVisibility() {
        return gainAdjVisibility;
    }

    /**
     * Sets the gain adj's display.
     * 
     * @param gainAdjVisibility
     *            the gain adj visibility to set.
     * @see #gainAdjVisibility
     * @see #PN_GAIN_ADJ_VISIBILITY
     */
    public void setGainAdjVisibility(Boolean gainAdjVisibility) {
        if (gainAdjVisibility != this.gainAdjVisibility) {
            Boolean oldGainAdjVisibility = this.gainAdjVisibility;
            this.gainAdjVisibility = gainAdjVisibility;
            if (gainAdjVisibility != null) {
                getGainAdjParameters().setVisible(gainAdjVisibility);
            }
            firePropertyChange(PN_GAIN_ADJ_VISIBILITY, oldGainAdjVisibility, gainAdjVisibility);
        }
    }

    /**
     * Gets the number of gains's display.
     * 
     * @see #gainNumVisibility
     * @return the number of gains visibility.
     */
    public Boolean getGainNumVisibility() {
        return gainNumVisibility;
    }

    /**
     * Sets the number of gains's display.
     * 
     * @param gainNumVisibility
     *            the number of gains visibility to set.
     * @see #gainNumVisibility
     * @see #PN_GAIN_NUM_VISIBILITY
     */
    public void setGainNumVisibility(Boolean gainNumVisibility) {
        if (gainNumVisibility != this.gainNumVisibility) {
            Boolean oldGainNumVisibility = this.gainNumVisibility;
            this.gainNumVisibility = gainNumVisibility;
            if (gainNumVisibility != null) {
                getGainNumParameter().setVisible(gainNumVisibility);
            }
            firePropertyChange(PN_GAIN_NUM_VISIBILITY, oldGainNumVisibility, gainNumVisibility);
        }
    }

    /**
     * Get the visibility of the depth lamp parameters.
     * 
     * @see #depthLampVisibility
     * @return the visibility of the depth lamp parameters.
     */
    public Boolean getDepthLampVisibility() {
        return depthLampVisibility;
    }

    /**
     * Sets whether the depth lamp parameters should be shown or not.
     * 
     * @see #depthLampVisibility
     * @param visibility
     *            New value of the property visibility.
     * @see #PN_DEPTH_LAMP_VISIBILITY
     */
    public void setDepthLampVisibility(Boolean visibility) {
        // Same reference comparison and null handling as the other visibility setters.
        if (visibility != this.depthLampVisibility) {
            Boolean oldVisibility = this.depthLampVisibility;
            this.depthLampVisibility = visibility;
            if (visibility != null) {
                getDepthLampParameters().setVisible(visibility);
            }
            firePropertyChange(PN_DEPTH_LAMP_VISIBILITY, oldVisibility, visibility);
        }
    }

    /**
     * Gets the parameter panel depth lamp.
     * 
     * @return the parameter panel depth lamp.
     */
    public BulbDoubleFieldPanel getDepthLampParameters() {
        return ((CVNavigationRibbon) getSecondRibbon()).getDepthLampParameters();
    }

    /**
     * Gets the field depth lamp.
     * 
     * @return the field depth lamp.
     */
    public CVNumberTextField<Double> getDepthLampField() {
        return getDepthLampParameters().getTextField();
    }

    /**
     * Gets the unit label of the depth lamp.
     * 
     * @return the unit label of the depth lamp.
     */
    public LabelMultiValue<EnumUnit> getDepthLampUnitLabel() {
        return getDepthLampParameters().getLblUnit();
    }

    /**
     * Gets the button depth lamp.
     * 
     * @return the button depth lamp.
     */
    public JButton getDepthLampButton() {
        return getDepthLampParameters().getBtnBulb();
    }

    /**
     * Gets the enabled trait of the gain adj parameters.
     * 
     * @see #gainAdjEnabled
     * @return the enabled trait of the gain adj parameters.
     */
    public Boolean getGainAdjEnabled() {
        return gainAdjEnabled;
    }

    /**
     * Sets whether the gain adj parameters should be enabled or not.
     * 
     * @see #gainAdjEnabled
     * @param gainAdjEnabled
     *            New value of the property gainAdjEnabled.
     * @see #PN_GAIN_ADJ_ENABLED
     */
    public void setGainAdjEnabled(Boolean gainAdjEnabled) {
        if (gainAdjEnabled != this.gainAdjEnabled) {
            Boolean oldGainAdjEnabled = this.gainAdjEnabled;
            this.gainAdjEnabled = gainAdjEnabled;
            if (gainAdjEnabled != null) {
                getGainAdjParameters().setEnabled(gainAdjEnabled);
            }
            firePropertyChange(PN_GAIN_ADJ_ENABLED, oldGainAdjEnabled, gainAdjEnabled);
        }
    }

    /**
     * Gets the evaluate gain's display.
     * 
     * @see #gainAnalysisVisibility
     * @return the evaluate gain visibility.
     */
    public Boolean getGainAnalysisVisibility() {
        return gainAnalysisVisibility;
    }

    /**
     * Sets the evaluate gain's display.
     * 
     * @param gainAnalysisVisibility
     *            the evaluate gain visibility to set.
     * @see #gainAnalysisVisibility
     * @see #PN_GAIN_ANALYSIS_VISIBILITY
     */
    public void setGainAnalysisVisibility(Boolean gainAnalysisVisibility) {
        if (gainAnalysisVisibility != this.gainAnalysisVisibility) {
            Boolean oldGainAnalysisVisibility = this.gainAnalysisVisibility;
            this.gainAnalysisVisibility = gainAnalysisVisibility;
            if (gainAnalysisVisibility != null) {
                getGainAnalysisParameters().setVisible(gainAnalysisVisibility);
            }
            firePropertyChange(PN_GAIN_ANALYSIS_VISIBILITY, oldGainAnalysisVisibility, gainAnalysisVisibility);
        }
    }

    /**
     * Gets the evaluate gain's enabled.
     * 
     * @see #gainAnalysisEnabled
     * @return the evaluate gain enabled.
     */
    public Boolean getGainAnalysisEnabled() {
        return gainAnalysisEnabled;
    }

    /**
     * Sets the evaluate gain's enabled.
     * 
     * @param gainAnalysisEnabled
     *            the evaluate gain enabled to set.
     * @see #gainAnalysisEnabled
     * @see #PN_GAIN_ANALYSIS_ENABLED
     */
    public void setGainAnalysisEnabled(Boolean gainAnalysisEnabled) {
        if (gainAnalysisEnabled != this.gainAnalysisEnabled) {
            Boolean oldGainAnalysisEnabled = this.gainAnalysisEnabled;
            this.gainAnalysisEnabled = gainAnalysisEnabled;
            if (gainAnalysisEnabled != null) {
                getGainAnalysisParameters().setEnabled(gainAnalysisEnabled);
            }
            firePropertyChange(PN_GAIN_ANALYSIS_ENABLED, oldGainAnalysisEnabled, gainAnalysisEnabled);
        }
    }

    /**
     * Gets the dynamic display.
     * 
     * @see #dynamicVisibility
     * @return the dynamic visibility.
     */
    public Boolean getDynamicVisibility() {
        return dynamicVisibility;
    }

    /**
     * Sets the dynamic display.
     * 
     * @param dynamicVisibility
     *            the dynamic visibility to set.
     * @see #dynamicVisibility
     * @see #PN_DYNAMIC_VISIBILITY
     */
    public void setDynamicVisibility(Boolean dynamicVisibility) {
        if (dynamicVisibility != this.dynamicVisibility) {
            Boolean oldDynamicVisibility = this.dynamicVisibility;
            this.dynamicVisibility = dynamicVisibility;
            if (dynamicVisibility != null) {
                getDynamicParameter().setVisible(dynamicVisibility);
            }
            firePropertyChange(PN_DYNAMIC_VISIBILITY, oldDynamicVisibility, dynamicVisibility);
        }
    }

    /**
     * Gets the dynamic enabled.
     * 
     * @see #dynamicEnabled
     * @return the dynamic enabled.
     */
    public Boolean getDynamicEnabled() {
        return dynamicEnabled;
    }

    /**
     * Sets the dynamic enabled.
     * 
     * @param dynamicEnabled
     *            the dynamic enabled to set.
     * @see #dynamicEnabled
     * @see #PN_DYNAMIC_ENABLED
     */
    public void setDynamicEnabled(Boolean dynamicEnabled) {
        if (dynamicEnabled != this.dynamicEnabled) {
            Boolean oldDynamicEnabled = this.dynamicEnabled;
            this.dynamicEnabled = dynamicEnabled;
            if (dynamicEnabled != null) {
                getDynamicParameter().setEnabled(dynamicEnabled);
            }
            firePropertyChange(PN_DYNAMIC_ENABLED, oldDynamicEnabled, dynamicEnabled);
        }
    }

    /**
     * Gets the config display.
     * 
     * @see #configVisibility
     * @return the Config visibility.
     */
    public Boolean getConfigVisibility() {
        return configVisibility;
    }

    /**
     * Sets the config's display.
     * 
     * @param configVisibility
     *            the config visibility to set.
     * @see #configVisibility
     * @see #PN_CONFIG_VISIBILITY
     */
    public void setConfigVisibility(Boolean configVisibility) {
        if (configVisibility != this.configVisibility) {
            Boolean oldConfigVisibility = this.configVisibility;
            this.configVisibility = configVisibility;
            if (configVisibility != null) {
                // Config visibility and config enabled both act on the same config button.
                getBtnConfig().setVisible(configVisibility);
            }
            firePropertyChange(PN_CONFIG_VISIBILITY, oldConfigVisibility, configVisibility);
        }
    }
    
    /**
     * Gets the switch display.
     * 
     * @see #switchVisibility
     * @return the switch visibility.
     */
    public Boolean getSwitchVisibility() {
        return switchVisibility;
    }

    /**
     * Sets the switch's display.
     * 
     * @param switchVisibility
     *            the switch visibility to set.
     * @see #switchVisibility
     * @see #PN_SWITCH_VISIBILITY
     */
    public void setSwitchVisibility(Boolean switchVisibility) {
        if (switchVisibility != this.switchVisibility) {
            Boolean oldswitchVisibility = this.switchVisibility;
            this.switchVisibility = switchVisibility;
            if (switchVisibility != null) {
                // Acts only on the switch-mode button; the percent button is never controlled by a
                // property here.
                getBtnSwitchMode().setVisible(switchVisibility);
            }
            firePropertyChange(PN_SWITCH_VISIBILITY, oldswitchVisibility, switchVisibility);
        }
    }

    /**
     * Gets the config enabled.
     * 
     * @see #configEnabled
     * @return the config enabled.
     */
    public Boolean getConfigEnabled() {
        return configEnabled;
    }

    /**
     * Sets the config enabled.
     * 
     * @param configEnabled
     *            the config enabled to set.
     * @see #configEnabled
     * @see #PN_CONFIG_ENABLED
     */
    public void setConfigEnabled(Boolean configEnabled) {
        if (configEnabled != this.configEnabled) {
            Boolean oldConfigEnabled = this.configEnabled;
            this.configEnabled = configEnabled;
            if (configEnabled != null) {
                getBtnConfig().setEnabled(configEnabled);
            }
            firePropertyChange(PN_CONFIG_ENABLED, oldConfigEnabled, configEnabled);
        }
    }
    // endregion

    // region help
    /**
     * Gets the button height, using the resource manager.
     * 
     * @return the button height.
     */
    protected int getButtonHeight() {
        // Unboxes the resource value; throws if the property is missing or not an Integer.
        return (Integer) IconButtonResourceManager.getSingleton().getPropertyValue(IIconButtonResourceManager.IconButtonProperty.Medium.Height);
    }

    /**
     * Indicates if the panel implements a CVNavigationRibbon as secondRibbon
     * and that ribbon has a navigation ribbon.
     * 
     * @return whether a navigation ribbon is present.
     */
    public boolean hasNavigationRibbon() {
        // Guards against a subclass that supplies a different second ribbon; false is returned
        // instead of a ClassCastException.
        if (getSecondRibbon() instanceof CVNavigationRibbon) {
            return ((CVNavigationRibbon) getSecondRibbon()).hasNavigationRibbon();
        } else {
            return false;
        }
    }
    // endregion

    public void updateSize() {
        // Requires the frame's content pane to be laid out already; before that its size is zero.
        int frameWidth      = getFrameImpact().getContentPane().getWidth();
        int frameHeight     = getFrameImpact().getContentPane().getHeight();
        
        // Bounds, preferred, minimum and maximum are all pinned to the content pane size so
        // layouts cannot resize the panel.
        setBounds(          new Rectangle(frameWidth, frameHeight));
        setPreferredSize(   new Dimension(frameWidth, frameHeight));
        setMinimumSize(     new Dimension(frameWidth, frameHeight));
        setMaximumSize(     new Dimension(frameWidth, frameHeight));
        this.repaint();
    }

    /**
     * Set by enterInSubUi and read only by the next doShow, which clears it.
     */
    private boolean inSubUi = false;
    private List<CVTabbedCardPanel<?>> cardPanelAssociations;

    /**
     * Indicates that this panel will enter in sub UI : on the next
     * {@link #doShow()}, the associated card panels keep their current
     * selection instead of being reset to their default item. The flag
     * {@link #inSubUi} is reset at the end of {@link #doShow()}.
     */
    public void enterInSubUi() {
        inSubUi = true;
    }

    /**
     * Created lazily; starts empty, and card panels are added only through setAutoTabDisplay.
     */
    private List<CVTabbedCardPanel<?>> getCardPanelAssociations() {
        if (cardPanelAssociations == null) {
            cardPanelAssociations = new ArrayList<CVTabbedCardPanel<?>>();

        }
        return cardPanelAssociations;
    }

    @Override
    public void doShow() {
        // Disable event dispatching of the associated card panels that are not
        // on their default item. Skipped when showing a sub UI (see
        // #enterInSubUi()).
        if (!inSubUi) {
            // Events are muted only on panels not already on their default item, so resetting them
            // below does not fire selection events.
            for (CVTabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
                if (!cardPanel.isDefaultItemSelected()) {
                    cardPanel.setDispatchEventsEnabled(false);
                }
            }
        }

        // The parent show runs between muting and resetting, so card panels are reset while the
        // panel becomes visible.
        super.doShow();

        // Re-enable event dispatching and select the default item.
        if (!inSubUi) {
            // Dispatching is re-enabled before the default item is selected, so this selection
            // does dispatch events.
            for (CVTabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
                cardPanel.setDispatchEventsEnabled(true);
                cardPanel.setSelectedItemByDefault();
            }
        }
        // Re-initialize the boolean.
        inSubUi = false;

    }

    /**
     * Registers a card panel to be reset to its default item on each normal doShow. There is no
     * duplicate check, so a panel added twice is handled twice.
     */
    protected void setAutoTabDisplay(CVTabbedCardPanel<?> cardPanel) {
        getCardPanelAssociations().add(cardPanel);
    }

}
