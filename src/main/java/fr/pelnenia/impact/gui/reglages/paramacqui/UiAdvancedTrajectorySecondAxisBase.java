/*
 * Builds the settings panel for the second trajectory axis as four stacked rows: an encoded preset
 * row, an increment preset row, an inverted-direction selector and an increment-reset selector.
 * Each preset row pairs a label in the index-axis colour with a reset button, a double field and a
 * unit label, built by separate getters and cached in separate private fields, so the two rows
 * never share widgets. The constructor builds the layout, which pulls every widget through its
 * getter. Callers later use the same getters to read values and attach listeners.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class UiAdvancedTrajectorySecondAxisBase extends CVPanel {

    /**
     * Each widget is null until its getter first runs and is then reused; the encoded and
     * increment rows keep parallel sets of fields.
     */
    private CVMatrixPanel encodedPresetPanel;
    private ACVLabel encodedPresetLabel;
    private JButton encodedPresetResetButton;
    private CVNumberTextField<Double> encodedPresetField;
    private UnitLabel encodedPresetUnitLabel;
    private CVMatrixPanel incrementPresetPanel;
    private ACVLabel incrementPresetLabel;
    private JButton incrementPresetResetButton;
    private CVNumberTextField<Double> incrementPresetField;
    private UnitLabel incrementPresetUnitLabel;
    private CVBoolSelector<Boolean> axisDirectionField;
    private CVBoolSelector<Boolean> incrementResetCheckBox;
    private CVMatrixPanel directionPanel;
    private CVMatrixPanel resetPanel;

    public UiAdvancedTrajectorySecondAxisBase() {
        super();
        // Layout is built in the constructor, so every getter below has created its widget by the
        // time the panel is returned.
        initComponents();
    }

    private void initComponents() {
        // One column of four rows: encoded preset, increment preset, direction, reset; each row is
        // added with the trailing pair 1.0, 0.0.
        CVMatrixPanel mainPanel = new CVMatrixPanel();

        mainPanel.setBackground(this.getCentralBackground());
        mainPanel.setTopView(true);
        mainPanel.setLayout(1, 4);
        mainPanel.setEmptyInsets();
        mainPanel.addComponent(this.getEncodedPresetPanel(), 0, 0, 1, 1, 17, 1, 1.0, 0.0);
        mainPanel.addComponent(this.getIncrementPresetPanel(), 0, 1, 1, 1, 17, 1, 1.0, 0.0);
        mainPanel.addComponent(this.getDirectionPanel(), 0, 2, 1, 1, 17, 1, 1.0, 0.0);
        mainPanel.addComponent(this.getResetPanel(), 0, 3, 1, 1, 17, 1, 1.0, 0.0);

        this.setLayout(new BorderLayout(0, 0));
        this.add(mainPanel, BorderLayout.CENTER);

    }

    /**
     * Reads getDirectionSelector twice; because the selector is cached, the label placed on the
     * left belongs to the control placed on the right.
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
     * Same row pattern for the increment-reset selector, whose bold label comes from the
     * CHKBX_RESET key.
     */
    public JPanel getResetPanel() {
        if (this.resetPanel == null) {
            this.resetPanel = new CVMatrixPanel();
            this.resetPanel.setBackground(this.getCentralBackground());
            this.resetPanel.setDefaultInsets(this.getCentralInsets());
            this.resetPanel.getRow(0).addLeft(this.getIncrementResetSelector().getLbl());
            this.resetPanel.getRow(0).addRight(this.getIncrementResetSelector());
        }
        return this.resetPanel;
    }

    /**
     * Created once through createCentralLeftSelector with the arguments false and true and the
     * scanner INVERTED caption, the same as the first-axis direction selector.
     */
    public CVBoolSelector<Boolean> getDirectionSelector() {
        if (axisDirectionField == null) {
            axisDirectionField = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED)), false, true);
        }
        return axisDirectionField;
    }

    /**
     * Returns the button group of the cached direction selector, so changes made through it show
     * in the direction row.
     */
    public ICVButtonGroup<Boolean> getDirectionField() {
        return getDirectionSelector().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getIncrementResetSelector(){
        if (incrementResetCheckBox == null) {
            incrementResetCheckBox = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.CHKBX_RESET)), false, true);
        }
        return incrementResetCheckBox;
    }

    /**
     * Returns the group of the cached increment-reset selector rather than the selector component
     * itself.
     */
    public ICVButtonGroup<Boolean> getIncrementResetCheckBox(){
        return getIncrementResetSelector().getGroupButtons();
    }

    /**
     * Unlike the first-axis preset panel, this one sets a 1 by 4 layout before filling row 0: the
     * label on the left, then the reset button, the field and the unit label added on the right in
     * that order.
     */
    public JPanel getEncodedPresetPanel() {
        if(encodedPresetPanel == null) {
            encodedPresetPanel = new CVMatrixPanel();
            encodedPresetPanel.setLayout(1, 4);
            encodedPresetPanel.setDefaultInsets(this.getCentralInsets());
            encodedPresetPanel.setBackground(this.getCentralBackground());
            encodedPresetPanel.getRow(0).addLeft(this.getEncodedPresetLabel());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetResetButton());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetField());
            encodedPresetPanel.getRow(0).addRight(this.getEncodedPresetUnitLabel());
        }
        return encodedPresetPanel;
    }

    /**
     * Mirrors the encoded preset panel with its own label, button, field and unit label, so each
     * row holds and resets its value through separate widgets.
     */
    public JPanel getIncrementPresetPanel() {
        if(incrementPresetPanel == null) {
            incrementPresetPanel = new CVMatrixPanel();
            incrementPresetPanel.setLayout(1, 4);
            incrementPresetPanel.setDefaultInsets(this.getCentralInsets());
            incrementPresetPanel.setBackground(this.getCentralBackground());
            incrementPresetPanel.getRow(0).addLeft(this.getIncrementPresetLabel());
            incrementPresetPanel.getRow(0).addRight(this.getIncrementPresetResetButton());
            incrementPresetPanel.getRow(0).addRight(this.getIncrementPresetField());
            incrementPresetPanel.getRow(0).addRight(this.getIncrementPresetUnitLabel());
        }
        return incrementPresetPanel;
    }


    /**
     * Both preset labels use the same LBL_PRESET_POSITION caption and the index-axis colour, so
     * only their row position tells them apart on screen.
     */
    public ACVLabel getEncodedPresetLabel() {
        if(encodedPresetLabel == null) {
            encodedPresetLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_PRESET_POSITION));
            encodedPresetLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
        }
        return encodedPresetLabel;
    }
    public ACVLabel getIncrementPresetLabel() {
        if(incrementPresetLabel == null) {
            incrementPresetLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_PRESET_POSITION));
            incrementPresetLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
        }
        return incrementPresetLabel;
    }

    /**
     * Both reset buttons reuse the first-axis PRESET_RESET_ICON key; no listener is attached to
     * them in this class.
     */
    public JButton getEncodedPresetResetButton() {
        if(encodedPresetResetButton == null) {
            encodedPresetResetButton = createCentralIconButton(UiAdvancedTrajectoryFirstAxisBase.PRESET_RESET_ICON);
        }
        return encodedPresetResetButton;
    }

    public JButton getIncrementPresetResetButton() {
        if(incrementPresetResetButton == null) {
            incrementPresetResetButton = createCentralIconButton(UiAdvancedTrajectoryFirstAxisBase.PRESET_RESET_ICON);
        }
        return incrementPresetResetButton;
    }

    /**
     * Double-valued fields from createDoubleField, one per preset row; no initial value or
     * listener is set here.
     */
    public CVNumberTextField<Double> getEncodedPresetField() {
        if(encodedPresetField == null) {
            encodedPresetField = createDoubleField();
        }
        return encodedPresetField;
    }

    public CVNumberTextField<Double> getIncrementPresetField() {
        if(incrementPresetField == null) {
            incrementPresetField = createDoubleField();
        }
        return incrementPresetField;
    }

    /**
     * Each unit label offers millimetre, inch and degree, the same set as the first-axis preset
     * row.
     */
    public UnitLabel getEncodedPresetUnitLabel() {
        if (this.encodedPresetUnitLabel == null) {
            this.encodedPresetUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE);
        }
        return this.encodedPresetUnitLabel;
    }

    public UnitLabel getIncrementPresetUnitLabel() {
        if (this.incrementPresetUnitLabel == null) {
            this.incrementPresetUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE);
        }
        return this.incrementPresetUnitLabel;
    }

}
