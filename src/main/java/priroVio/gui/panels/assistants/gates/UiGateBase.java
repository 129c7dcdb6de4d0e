package priroVio.gui.panels.assistants.gates;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBoxModel;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.sliders.ISliderPane;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Base gate-settings panel: gate selector, per-gate parameters and a page for scan displays
 * supplied by subclasses through getScanPanel.
 */
public abstract class UiGateBase extends LeftFixedParameterAssistantPanel {

    /** Button group to manage the gate selection. */
    private CVSliderSelectorGroup<Integer> bgGate;
    /** Button to add a new gate. */
    private JButton btnAddGate;
    /** Button to delete a gate. */
    private JButton btnDelete;
    /** Pop-up used to confirm gate deletion. */
    private CVMessagePopup deleteGatePopup;
    /** Message displayed when the maximum number of gates is reached. */
    private CVGateLimitReachedPopup gateLimitReachedPopup;

    /** Panel containing the start parameters. */
    private UnitDoubleFieldPanel startParameter;
    /** Panel containing the end parameters. */
    private UnitDoubleFieldPanel endParameter;
    /** Panel containing the threshold parameters. */
    private UnitDoubleFieldPanel thresholdParameter;
    /** Selection linearization parameter. */
    private CVBoolSelector<Boolean> linearizeParameter;
    /** Label type */
    private JLabel lblType;
    /** Button group to manage the type of gate. */
    private CVSelectorGroup<RangeNode.RangeType> rangeTypeSelector;
    /** Label detection mode. */
    private JLabel lblDetection;
    /** Combobox detection mode **/
    private ACVComboBox<EnumModeDetection> cbbDetection;
    /** Label synchronized. */
    private JLabel lblSynchronization;
    /** Combo Box synchronized. */
    private ACVComboBox<EnumSynchronization> cbbSynchronization;
    /** Detection phase mode label. */
    private JLabel lblPhase;
    /** Combobox for detection phase mode. */
    private ACVComboBox<EnumThresholdType> cbbPhase;
    /** Label color */
    private JLabel lblColor;
    /** Combo Box color*/
    private ACVComboBox<Integer> cbbColor;

    /** Property name for the visible gate types (soundpath or depth). */
    public static final String PN_VISIBLE_GATE_TYPES = "visibleGateTypes";

    /**
     * Plain two-value flag, distinct from EnumSynchronization, which carries display labels and
     * activation state.
     */
    public enum EnumSynchro {
        SYNCHRONIZED, NONE;
    }

    /**
     * Synchronization enumeration
     */
    public static enum EnumSynchronization implements IActivable, ILicenseInfo, ILocalizedString {

        /**
         * No synchronization
         */
        NONE(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE), _E.MPTY),

        /**
         * Label is the gate prefix followed by the synchronization suffix.
         */
        GSYNC(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_PREFIX_GATE),
              new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO)),

        /**
         * Fixed gate references G1 to G4; the label is the gate prefix plus the literal digit.
         */
        G1(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_PREFIX_GATE), new _C("1")), G2(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_PREFIX_GATE), new _C("2")),
        G3(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_PREFIX_GATE), new _C("3")), G4(new LocalizedString(UiGateBase.getBundle(), LocalizedResources.General.LBL_PREFIX_GATE), new _C("4"));

        /**
         * Prefix and suffix are concatenated by getValue, so the displayed text depends on both
         * being non-null.
         */
        private EnumSynchronization(final ILocalizedString prefix, final ILocalizedString suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }

        /**
         * Whether or not this EnumSynchronization is active (available for the user).
         */
        private boolean active = true;

        /** Prefix string */
        private final ILocalizedString prefix;

        /** Suffix string */
        private final ILocalizedString suffix;

        @Override
        public boolean isActive() {
            return this.active;
        }

        @Override
        public boolean isLicenseAvailable() {
            return true;
        }

        @Override
        public void setActive(boolean requested) {
            this.active = requested;
        }

        @Override
        public String getValue() {
            return prefix.getValue() + suffix.getValue();
        }

    };

    /**
     * Builds the interface
     */
    public UiGateBase() {
        // initComponents builds the whole component tree here, so subclass fields are still unset
        // when getScanPanel is first called from it.
        super(createLS(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATES));
        initComponents();
    }

    public final CVMessagePopup getDeleteGatePopup() {
        // Built lazily and reused, so repeated deletions share one pop-up instance.
        if (deleteGatePopup == null) {
            deleteGatePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_DELETION), 200);
        }
        return deleteGatePopup;
    }

    /**
     * Getter for the gate selection button group.
     * 
     * @return bgGate
     */
    public CVSliderSelectorGroup<Integer> getBgGate() {
        if (bgGate == null) {
            int pw = getPaddingWidth();
            int btnW = getCentralPanelButtonWidth();
            // Leaves room for four buttons and their padding plus one trailing padding; with
            // button width 40, padding 5 and fixed width 400 this gives 400 - 180 - 5 = 215.
            int width = getFixedWidth() - 4 * (btnW + pw) - pw;
            this.bgGate = this.createSliderSelectorGroup(
                                                         ISelectorFactory.EnumDisplayType.SELECTOR, // EnumDisplayType displayType
                                                         Integer.class, // final Class<K> keyClass
                                                         IGui.EAlignment.RIGHT, // EAlignment align
                                                         width, // int preferredWidth
                                                         4, // int nbVisibleButtons
                                                         ISliderPane.EnumSliderButtonPosition.RIGHT, true);
            // Special gate entry (id 31) listed before the numbered gates
            bgGate.addButton(ModelConstants.SYNCHRO_GATE_ID, CVModelUtilities.getGateName(ModelConstants.SYNCHRO_GATE_ID));

            // Numbered gates follow entry 31, one button per gate up to the hardware maximum; the
            // order added here is the order shown.
            for (int gateId : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                bgGate.addButton(gateId, CVModelUtilities.getGateName(gateId));
            }
        }
        return bgGate;
    }

    /**
     * Getter of the button group linked to the gate selection.
     * 
     * @return the gate button group
     */
    public ICVButtonGroup<Integer> getBgGateGroup() {
        return getBgGate().getGroupButtons();
    }

    /**
     * Initializes the interface components
     */
    private void initComponents() {
        fillCentralPanel();
        fillBottomLeftContainer();
    }

    /**
     * Fills the panel containing the lower left buttons.
     */
    private void fillBottomLeftContainer() {
        // Eight columns where only column 6 has a fixed width of 260 and only column 7 stretches;
        // columns 0 and 1 stay empty.
        getBottomLeftButtonBand().setBorder(null);
        int cols[] = {0, 0, 0, 0, 0, 0, 0, 1};
        double cws[] = {0, 0, 0, 0, 0, 0, 260, 0};
        int rows[] = {0};
        double rws[] = {0};
        getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
        getBottomLeftButtonBand().setDefaultInsets(new Insets(0, 0, 0, 0));
        getBottomLeftButtonBand().addComponent(getStartParameter(), 2, 0, 1, 1, 10, 1);
        getBottomLeftButtonBand().addComponent(getEndParameter(), 3, 0, 1, 1, 10, 1);
        getBottomLeftButtonBand().addComponent(getThresholdParameter(), 4, 0, 1, 1, 10, 1);
        // Insets change after the three unit fields, so only the linearize label and selector get
        // the left gap.
        getBottomLeftButtonBand().setDefaultInsets(new Insets(0, 2 * getPw2(), 0, 0));
        getBottomLeftButtonBand().addComponent(getLinearizeSelector().getLbl(), 5, 0, 1, 1, 10, 1);
        getBottomLeftButtonBand().addComponent(getLinearizeSelector(), 6, 0, 1, 1, 10, 1);
    }

    /**
     * Fills the central panel.
     */
    private void fillCentralPanel() {
        getCentralPanel().setBorder(null);
        getCentralPanel().setLayout(new BorderLayout(0, 0));

        // The parameter page gets the fixed width; the scan page added next takes the remaining
        // space.
        getScrollPane().setViewportView(getParameterPanel());
        getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
        getPageLayeredPane().addPage(getScanPanel());
        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

    }

    private CVMatrixPanel parameterPanel;

    /** Panel containing the scan displays. */
    protected CVMatrixPanel pnlScanContainer;

    /**
     * Builds and returns the parameter panel.
     * 
     * @return the parameter panel
     */
    private CVMatrixPanel getParameterPanel() {
        if (parameterPanel == null) {
            int columnWidths[] = {0, 0, 0, 0, 0};
            // Six rows, matching the six row++ steps below; adding a row requires enlarging both
            // arrays.
            int rowHeights[] = toArrays(6, 0);
            double columnWeights[] = {0, 0, 0, 0, 0};
            double rowWeights[] = toArrays(6, 0.0);
            parameterPanel = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
            parameterPanel.setBorder(new EmptyBorder(getCentralInsets()));
            parameterPanel.setDefaultInsets(getCentralInsets());
            int row = 0;
            parameterPanel.addComponent(getBtnAddGate(), 0, row, 1, 1, GridBagConstraints.WEST);
            // The gate slider spans columns 1 to 3, between the add button in column 0 and the
            // delete button in column 4.
            parameterPanel.addComponent(getBgGate().getSliderSelector(), 1, row, 3, 1, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH);
            parameterPanel.addComponent(getBtnDelete(), 4, row, 1, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            row++;
            parameterPanel.addComponent(getLblType(), 0, row, 2, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH);
            parameterPanel.addComponent(getRangeTypeSelector(), 2, row, 3, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            row++;
            parameterPanel.addComponent(getLblSynchronization(), 0, row, 2, 1, GridBagConstraints.WEST);
            parameterPanel.addComponent(getCbbSynchronization(), 2, row, 3, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            row++;
            parameterPanel.addComponent(getLblDetection(), 0, row, 2, 1, GridBagConstraints.WEST);
            parameterPanel.addComponent(getCbbDetection(), 2, row, 3, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            row++;
            parameterPanel.addComponent(getLblPhase(), 0, row, 2, 1, GridBagConstraints.WEST);
            parameterPanel.addComponent(getCbbPhase(), 2, row, 3, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            row++;
            parameterPanel.addComponent(getLblColor(), 0, row, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
            // Unlike the other combo boxes, color starts at column 3 and spans two columns.
            parameterPanel.addComponent(getCbbColor(), 3, row, 2, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE);
            // Preferred and maximum size are fixed at 512 by 512, so the parameter panel does not
            // grow with the window.
            parameterPanel.setPreferredSize(new Dimension(512, 512));
            parameterPanel.setMaximumSize(new Dimension(512, 512));
        }
        return parameterPanel;
    }

    @Override
    protected int getCbbWidth() {
        int btnW = getCentralPanelButtonWidth();
        int pw = getPaddingWidth();
        // Width of four buttons, the unit label and five paddings, minus 4; with button 40,
        // padding 5 and unit label 30 it is -4 + 45 + 45 + 35 + 45 + 45 = 211.
        return -4 + (btnW + pw) + btnW + pw + unitLblW + pw + btnW + pw + btnW + pw;
    }

    /**
     * Returns the panel that will contain the vision displays.
     * 
     * @return scan panel
     */
    protected abstract CVMatrixPanel getScanPanel();

    /**
     * Getter for delete button.
     * 
     * @return btnDelete
     */

    public JButton getBtnDelete() {

        if (btnDelete == null) {
            btnDelete = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDelete;

    }

    /**
     * Getter for add Gate button.
     * 
     * @return btnAddGate
     */
    public JButton getBtnAddGate() {
        if (btnAddGate == null) {
            btnAddGate = createCentralIconButton(IconResources.CentralPanel.Button.Plus);
        }
        return btnAddGate;
    }

    /**
     * Getter for the {@link #gateLimitReachedPopup} pop-up.
     * 
     * @return gateLimitReachedPopup
     */
    public CVGateLimitReachedPopup getGateLimitReachedPopup() {
        if (gateLimitReachedPopup == null) {
            // Created cancellable so the user can dismiss the limit message.
            gateLimitReachedPopup = new CVGateLimitReachedPopup(true);
        }
        return gateLimitReachedPopup;
    }

    /**
     * Getter for {@link #startParameter}
     * 
     * @return startParameter
     */
    public UnitDoubleFieldPanel getStartParameter() {
        if (startParameter == null) {
            startParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_START), true);
        }
        return startParameter;
    }

    /**
     * Getter for {@link #endParameter}
     * 
     * @return endParameter
     */
    public UnitDoubleFieldPanel getEndParameter() {
        if (endParameter == null) {
            endParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_END), true);
        }
        return endParameter;
    }

    /**
     * Getter for {@link #thresholdParameter}
     * 
     * @return thresholdParameter
     */
    public UnitDoubleFieldPanel getThresholdParameter() {
        if (thresholdParameter == null) {
            thresholdParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD), true);
        }
        return thresholdParameter;
    }

    /**
     * Getter for {@link #linearizeParameter}.
     * 
     * @return linearizeParameter
     */
    public CVBoolSelector<Boolean> getLinearizeSelector() {
        // Selector keys run FALSE then TRUE; the bold label it creates is laid out separately in
        // the bottom band.
        if (linearizeParameter == null) {
            linearizeParameter = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_LINEARIZE)),
                                                           Boolean.FALSE, Boolean.TRUE);
        }
        return linearizeParameter;
    }

    /**
     * Getter for the button group of the linearize parameter.
     * 
     * @return the linearize button group
     */

    public ICVButtonGroup<Boolean> getLinearizeParameter() {
        return getLinearizeSelector().getGroupButtons();
    }

    /**
     * Getter for the start text field.
     * 
     * @return the start text field
     */
    public CVNumberTextField<Double> getFtfStart() {
        return getStartParameter().getMainComponent();
    }

    /**
     * Getter for the threshold text field.
     * 
     * @return the threshold text field
     */
    public CVNumberTextField<Double> getFtfThreshold() {
        return getThresholdParameter().getMainComponent();
    }

    /**
     * Getter for the end text field.
     * 
     * @return the end text field
     */
    public CVNumberTextField<Double> getFtfEnd() {
        return getEndParameter().getMainComponent();
    }

    /**
     * Getter for the start unit label.
     * 
     * @return the start unit label
     */
    public LabelMultiValue<EnumUnit> getLblUnitStart() {
        return getStartParameter().getLblUnit();
    }

    /**
     * Getter for the end unit label.
     * 
     * @return the end unit label
     */
    public LabelMultiValue<EnumUnit> getLblUnitEnd() {
        return getEndParameter().getLblUnit();
    }

    /**
     * Getter for the threshold unit label.
     * 
     * @return the threshold unit label
     */
    public LabelMultiValue<EnumUnit> getLblUnitThreshold() {
        return getThresholdParameter().getLblUnit();
    }

    /**
     * Getter for the linearize label.
     * 
     * @return the linearize label
     */
    public JLabel getLblLinearize() {
        return getLinearizeSelector().getLbl();
    }

    /**
     * Getter for {@link #lblType}.
     * 
     * @return lblType
     */

    public JLabel getLblType() {
        if (this.lblType == null) {
            this.lblType = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_TYPE));
        }
        return this.lblType;
    }

    /**
     * Getter for {@link #rangeTypeSelector} (type selection).
     * 
     * @return rangeTypeSelector
     */
    public CVSelectorGroup<RangeNode.RangeType> getRangeTypeSelector() {
        if (rangeTypeSelector == null) {
            rangeTypeSelector = createSelectorGroup(RangeNode.RangeType.class, IGui.EAlignment.RIGHT, false);
            rangeTypeSelector.addButton(RangeNode.RangeType.Soundpath, createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH));
            rangeTypeSelector.addButton(RangeNode.RangeType.Depth, createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH));
            // Both range types are visible at first; setVisibleGateTypes may hide them
            // individually.
            rangeTypeSelector.setNbVisibleButtons(2);
        }
        return rangeTypeSelector;
    }

    /**
     * Getter for the button group linked to the type selection of the gate.
     * 
     * @return the type button group
     */

    public ICVButtonGroup<RangeNode.RangeType> getBgType() {
        return getRangeTypeSelector().getGroupButtons();
    }

    /**
     * Getter for {@link #lblDetection} (detection mode label).
     * 
     * @return lblDetection
     */
    public JLabel getLblDetection() {
        if (this.lblDetection == null) {
            this.lblDetection = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
        }
        return lblDetection;
    }

    /**
     * Getter for {@link #lblPhase} (phase mode label).
     * 
     * @return lblPhase
     */
    public JLabel getLblPhase() {
        if (lblPhase == null) {
            lblPhase = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_ALTERNANCE));
        }
        return lblPhase;
    }

    /**
     * Getter for {@link #cbbSynchronization} (synchronized combobox).
     * 
     * @return cbbSynchronization
     */
    public ACVComboBox<EnumSynchronization> getCbbSynchronization() {
        if (cbbSynchronization == null) {
            cbbSynchronization = createEnumCombobox(EnumSynchronization.class, getCbbWidth());
            // The list model covers every EnumSynchronization constant; activation, not
            // membership, controls availability.
            cbbSynchronization.setListModel(new CVEnumComboBoxModel<EnumSynchronization>(EnumSynchronization.class));
        }

        return cbbSynchronization;

    }

    /**
     * Getter for {@link #lblSynchronization} (synchronized label).
     * 
     * @return lblSynchronization
     */
    public JLabel getLblSynchronization() {

        if (lblSynchronization == null) {
            lblSynchronization = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
        }

        return lblSynchronization;
    }

    /**
     * Getter for {@link #cbbDetection} (detection combobox)
     * 
     * @return cbbDetection
     */
    public ACVComboBox<EnumModeDetection> getCbbDetection() {
        if (cbbDetection == null) {
            cbbDetection = createComboBox(getCbbWidth());
            // Only these five detection modes are offered, in this order, rather than all
            // EnumModeDetection values.
            cbbDetection.setListModel(new CVCbbListModel<EnumModeDetection>(new EnumModeDetection[] {
                                                                             EnumModeDetection.PIC_MAX,
                                                                             EnumModeDetection.PREMIER_PIC,
                                                                             EnumModeDetection.DERNIER_PIC,
                                                                             EnumModeDetection.FRONT_MAX,
                                                                             EnumModeDetection.PREMIER_FRONT}));
        }
        return cbbDetection;
    }

    /**
     * Getter for {@link #cbbPhase} (phase combobox)
     * 
     * @return cbbPhase
     */
    public ACVComboBox<EnumThresholdType> getCbbPhase() {
        if (cbbPhase == null) {
            cbbPhase = createComboBox(getCbbWidth());
            cbbPhase.setListModel(new CVCbbListModel<EnumThresholdType>(EnumThresholdType.values()));
        }
        return cbbPhase;
    }

    /**
     * Getter for {@link #lblColor} (color label).
     * 
     * @return lblColor
     */
    public JLabel getLblColor() {
        if (lblColor == null) {
            lblColor = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_COLOR));
        }
        return lblColor;
    }

    /**
     * Getter for {@link #cbbColor} (color combobox).
     * 
     * @return cbbColor
     */
    public ACVComboBox<Integer> getCbbColor() {
        if (cbbColor == null) {
            cbbColor = buildCbbColor();
        }
        return cbbColor;
    }

    public String getNewGateName() {
        return getBundle().getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.NEW_GATE);
    }

    public String getShortGateName() {
        return getBundle().getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.SHORT_GATE_NAME);
    }

    public void setVisibleGateTypes(Set<RangeNode.RangeType> visibleGateTypes) {
        Set<RangeNode.RangeType> oldVisibleGateTypes = getVisibleGateTypes();
        // Compared by reference; getVisibleGateTypes builds a new set on each call, so this is
        // true even for equal contents and the property change fires each time.
        if (oldVisibleGateTypes != visibleGateTypes) {
            // The gate TYPE label must be hidden when all gates are hidden
            getLblType().setVisible(!visibleGateTypes.isEmpty());
            // Show / Hide gate TYPE options
            getRangeTypeSelector().getButtonForKey(RangeNode.RangeType.Soundpath).
                                                                                  setVisible(visibleGateTypes.contains(RangeNode.RangeType.Soundpath));
            getRangeTypeSelector().getButtonForKey(RangeNode.RangeType.Depth).
                                                                              setVisible(visibleGateTypes.contains(RangeNode.RangeType.Depth));
            // Listeners receive the freshly computed old set and the caller's set unchanged.
            firePropertyChange(PN_VISIBLE_GATE_TYPES, oldVisibleGateTypes, visibleGateTypes);
        }
    }

    public Set<RangeNode.RangeType> getVisibleGateTypes() {
        // Visibility is read back from the type buttons, so the buttons are the only store of this
        // state; the result is a new EnumSet.
        return Arrays.stream(new RangeNode.RangeType[] {RangeNode.RangeType.Soundpath, RangeNode.RangeType.Depth}).
        filter(k -> getRangeTypeSelector().getButtonForKey(k).isVisible()).
        collect(Collectors.toCollection(() -> EnumSet.noneOf(RangeNode.RangeType.class)));
    }

}
