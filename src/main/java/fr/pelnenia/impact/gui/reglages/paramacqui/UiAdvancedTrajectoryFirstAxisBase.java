/*
 * Builds the settings panel for the first trajectory axis as four stacked rows: a preset position
 * row with a reset button, a number field and a unit label; an inverted-direction selector; an
 * auto-stop selector; and a choice of trigger type between Axis and Continuous. Each widget and
 * row panel is created by its getter on first call and cached in a private field. The constructor
 * lays out the four rows, which pulls every widget through those getters. Callers use the same
 * getters later, and several of them return the button group inside a selector rather than the
 * selector itself.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class UiAdvancedTrajectoryFirstAxisBase extends CVPanel {
    /**
     * Icon key for the preset reset button; it is public static so the second-axis panel reuses
     * the same icon.
     */
    public static final IResourcePropertyKey PRESET_RESET_ICON = IconResources.AdvancedTrajectory.Preset;

    private CVMatrixPanel encodedPresetPanel;
    private CVMatrixPanel triggerTypePanel;
    private ACVLabel encodedPresetLabel;
    private JButton encodedPresetResetButton;
    private CVNumberTextField<Double> encodedPresetField;
    private UnitLabel encodedPresetUnitLabel;
    private CVBoolSelector<Boolean> axisDirectionField;
    private CVBoolSelector<Boolean> autoStopCheckBox;
    private JLabel triggerTypeLabel;
    private CVSelectorGroup<MotionTriggerNode.TriggerType> triggerTypeSelector;
    private CVMatrixPanel directionPanel;
    private CVMatrixPanel autoStopPanel;

    public UiAdvancedTrajectoryFirstAxisBase() {
        super();
        // Layout runs in the constructor, so every getter it reaches has built its widget before
        // any outside caller gets the panel.
        initComponents();
    }

    private void initComponents() {
        // One column of rows, top to bottom: preset, direction, auto stop, trigger type; the first
        // three rows are added with the trailing pair 1.0, 0.0.
        CVMatrixPanel mainPanel = new CVMatrixPanel();
        mainPanel.setTopView(true);
        mainPanel.setBackground(this.getCentralBackground());
        mainPanel.setLayout(1, 4);
        mainPanel.setEmptyInsets();
        mainPanel.addComponent(this.getEncodedPresetPanel(), 0, 0, 1, 1, 17, 1, 1.0, 0.0);
        mainPanel.addComponent(this.getDirectionPanel(), 0, 1, 1, 1, 17, 1, 1.0, 0.0);
        mainPanel.addComponent(this.getAutoStopPanel(), 0, 2, 1, 1, 17, 1, 1.0, 0.0);
        // The trigger-type row uses the shorter addComponent call, without the trailing 1.0, 0.0
        // pair given to the other three rows.
        mainPanel.addComponent(this.getTriggerTypePanel(), 0, 3, 1, 1, 17, 1);

        this.setLayout(new BorderLayout(0, 0));
        this.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the bold-labelled auto-stop selector once through createCentralLeftSelector with the
     * arguments false and true; later calls return the same instance, which the auto-stop panel
     * and getAutoStopChexBox both rely on.
     */
    public CVBoolSelector<Boolean> getAutoStopSelector(){
        if (autoStopCheckBox == null) {
            autoStopCheckBox = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.CHKBX_AUTO_STOP)), false, true);
        }
        return autoStopCheckBox;
    }

    /**
     * Exposes the button group of the cached auto-stop selector, so listeners or values set
     * through it act on the widget shown in the auto-stop row.
     */
    public ICVButtonGroup<Boolean> getAutoStopChexBox(){
        return getAutoStopSelector().getGroupButtons();
    }

    public JLabel getTriggerTypeLabel(){
        if(this.triggerTypeLabel==null) {
            this.triggerTypeLabel = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TRIGGER));
        }
        return this.triggerTypeLabel;
    }

    /**
     * Builds the trigger-type selector once with two buttons keyed TriggerType.Axis, captioned
     * with the scanner key, and TriggerType.Continuous; only these two keys can be selected or
     * looked up with getButtonForKey.
     */
    public CVSelectorGroup<MotionTriggerNode.TriggerType> getTriggerTypeSelectorGroup() {
        if (this.triggerTypeSelector == null) {
            this.triggerTypeSelector = this.createSelectorGroup(MotionTriggerNode.TriggerType.class, IGui.EAlignment.RIGHT, false);
            this.triggerTypeSelector.addButton(MotionTriggerNode.TriggerType.Axis, this.createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_SCANNER));
            this.triggerTypeSelector.addButton(MotionTriggerNode.TriggerType.Continuous, this.createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_CONTINUOUS));
        }
        return this.triggerTypeSelector;
    }

    /**
     * Returns the group of the cached selector, so reading it reports the key of whichever of the
     * two buttons is selected.
     */
    public ICVButtonGroup<MotionTriggerNode.TriggerType> getTriggerTypeSelector() {
        return this.getTriggerTypeSelectorGroup().getGroupButtons();
    }

    /**
     * Looks the button up by its Axis key, which only works because getTriggerTypeSelectorGroup
     * added a button under that key.
     */
    public AbstractButton getTriggerTypeSelectorBtnAxis() {
        return this.getTriggerTypeSelectorGroup().getButtonForKey(MotionTriggerNode.TriggerType.Axis);
    }

    public AbstractButton getTriggerTypeSelectorBtnContinuous() {
        return this.getTriggerTypeSelectorGroup().getButtonForKey(MotionTriggerNode.TriggerType.Continuous);
    }

    /**
     * Label on the left and selector on the right of row 0; both come from cached getters, so the
     * panel shows the same objects that callers receive.
     */
    public JPanel getTriggerTypePanel() {
        if (this.triggerTypePanel == null) {
            this.triggerTypePanel = new CVMatrixPanel();
            this.triggerTypePanel.setBackground(this.getCentralBackground());
            this.triggerTypePanel.setDefaultInsets(this.getCentralInsets());
            this.triggerTypePanel.getRow(0).addLeft(this.getTriggerTypeLabel());
            this.triggerTypePanel.getRow(0).addRight(this.getTriggerTypeSelectorGroup());
        }
        return this.triggerTypePanel;
    }

    /**
     * Calls getDirectionSelector twice; because the selector is cached, the label on the left and
     * the control on the right come from one selector object.
     */
    public JPanel getDirectionPanel() {
        if (this.directionPanel == null) {
            this.directionPanel = new CVMatrixPanel();
            this.directionPanel.setBackground(this.getCentralBackground());
            this.directionPanel.setDefaultInsets(this.getCentralInsets());
            this.directionPanel.getRow(0).addLeft(this.getDirectionSelector().getLbl());
            this.directionPanel.getRow(0).addRight(this.getDirectionSelector());
        }
        return this.directionPanel;
    }

    /**
     * Same row pattern as the direction panel, using the auto-stop selector's own label and the
     * selector itself.
     */
    public JPanel getAutoStopPanel() {
        if (this.autoStopPanel == null) {
            this.autoStopPanel = new CVMatrixPanel();
            this.autoStopPanel.setBackground(this.getCentralBackground());
            this.autoStopPanel.setDefaultInsets(this.getCentralInsets());
            this.autoStopPanel.getRow(0).addLeft(this.getAutoStopSelector().getLbl());
            this.autoStopPanel.getRow(0).addRight(this.getAutoStopSelector());
        }
        return this.autoStopPanel;
    }

    /**
     * Captioned with the scanner INVERTED key and built the same way as the auto-stop selector,
     * with the arguments false and true.
     */
    public CVBoolSelector<Boolean> getDirectionSelector() {
        if (axisDirectionField == null) {
            axisDirectionField = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED)), false, true);
        }
        return axisDirectionField;
    }

    public ICVButtonGroup<Boolean> getDirectionField() {
        return getDirectionSelector().getGroupButtons();
    }

    /**
     * Row 0 holds the label on the left, then the reset button, the number field and the unit
     * label added on the right in that order.
     */
    public JPanel getEncodedPresetPanel() {
        if(encodedPresetPanel == null) {
            encodedPresetPanel = new CVMatrixPanel();
            encodedPresetPanel.setBackground(this.getCentralBackground());
            encodedPresetPanel.setDefaultInsets(this.getCentralInsets());
            encodedPresetPanel.getRow(0).addLeft(this.getEncodedPresetLabel());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetResetButton());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetField());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetUnitLabel());
        }
        return encodedPresetPanel;
    }

    /**
     * The label takes the scan-axis colour from the 2D view tools; the second-axis panel colours
     * its preset labels with the index-axis colour instead.
     */
    public JLabel getEncodedPresetLabel() {
        if(encodedPresetLabel == null) {
            encodedPresetLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_PRESET_POSITION));
            encodedPresetLabel.setTextColor(ImpactView2DTools.getScanAxisColor());
        }
        return encodedPresetLabel;
    }

    /**
     * The button shows PRESET_RESET_ICON; no listener is attached to it in this class.
     */
    public JButton getEncodedPresetResetButton() {
        if(encodedPresetResetButton == null) {
            encodedPresetResetButton = createCentralIconButton(PRESET_RESET_ICON);
        }
        return encodedPresetResetButton;
    }

    /**
     * Double-valued field from createDoubleField; no initial value or listener is set here.
     */
    public CVNumberTextField<Double> getEncodedPresetField() {
        if(encodedPresetField == null) {
            encodedPresetField = createDoubleField();
        }
        return encodedPresetField;
    }

    /**
     * The unit label is constructed with millimetre, inch and degree units.
     */
    public UnitLabel getEncodedPresetUnitLabel() {
        if (this.encodedPresetUnitLabel == null) {
            this.encodedPresetUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE);
        }
        return this.encodedPresetUnitLabel;
    }
}
