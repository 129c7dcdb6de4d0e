/*
 * Declares one getter per component factory of the gui toolkit, so code that reaches the toolkit
 * through IGui.getUiFactory builds buttons, labels, panels, selectors, wizards and the other
 * components without naming the implementing classes.
 */
package priroVio.gui.bases;

import priroVio.gui.buttons.ButtonFactory;
import priroVio.gui.calibrationButton.CalibrationButtonFactory;
import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.labels.IconLabelFactory;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.licenseLabel.LicenseLabelFactory;
import priroVio.gui.panels.PanelFactory;
import priroVio.gui.selectableButtons.SelectableButtonFactory;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.stepWizards.StepWizardFactory;
import priroVio.gui.tabButtons.ITabButtonFactory;
import priroVio.gui.textFields.TextFieldFactory;
import priroVio.gui.toggleButtons.ToggleButtonFactory;

/**
 * Gives the factories of the gui toolkit components.
 */
public interface IUiFactory {

    ButtonFactory getButtonFactory();

    CalibrationButtonFactory getCalibrationButtonFactory();

    CheckBoxFactory getCheckBoxFactory();

    /**
     * Typed by an interface, like the selector and tab button getters, so the implementation
     * decides which concrete factory serves combo boxes; the other getters fix the concrete
     * factory class.
     */
    IComboBoxFactory getComboBoxFactory();

    IconButtonFactory getIconButtonFactory();

    IconLabelFactory getIconLabelFactory();

    LabelFactory getLabelFactory();

    LicenseLabelFactory getLicenseLabelFactory();

    PanelFactory getPanelFactory();

    SelectableButtonFactory getSelectableButtonFactory();

    ISelectorFactory getSelectorFactory();

    StepWizardFactory getStepWizardFactory();

    ITabButtonFactory getTabButtonFactory();

    TextFieldFactory getTextFieldFactory();

    ToggleButtonFactory getToggleButtonFactory();
}
