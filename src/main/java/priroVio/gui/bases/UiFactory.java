/*
 * Implements the toolkit factory by forwarding each getter to the getSingleton of the matching
 * factory class; it keeps no state of its own, so any instance gives the same answers.
 * IGui.getUiFactory hands out the shared instance below.
 */
package priroVio.gui.bases;

import priroVio.gui.buttons.ButtonFactory;
import priroVio.gui.calibrationButton.CalibrationButtonFactory;
import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.comboBox.ComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.labels.IconLabelFactory;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.licenseLabel.LicenseLabelFactory;
import priroVio.gui.panels.PanelFactory;
import priroVio.gui.selectableButtons.SelectableButtonFactory;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.selectors.SelectorFactory;
import priroVio.gui.stepWizards.StepWizardFactory;
import priroVio.gui.tabButtons.ITabButtonFactory;
import priroVio.gui.tabButtons.TabButtonFactory;
import priroVio.gui.textFields.TextFieldFactory;
import priroVio.gui.toggleButtons.ToggleButtonFactory;

/**
 * The application's gui toolkit factory.
 */
public class UiFactory implements IUiFactory {

    /**
     * Created eagerly when the class initializes; the JVM's class-initialization rules make this
     * one instance visible to every thread without locking.
     */
    private static final UiFactory SINGLETON = new UiFactory();

    public static UiFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public ButtonFactory getButtonFactory() {
        // Each getter looks the factory up at call time rather than caching it in a field.
        return ButtonFactory.getSingleton();
    }

    @Override
    public CalibrationButtonFactory getCalibrationButtonFactory() {
        return CalibrationButtonFactory.getSingleton();
    }

    @Override
    public CheckBoxFactory getCheckBoxFactory() {
        return CheckBoxFactory.getSingleton();
    }

    @Override
    public IComboBoxFactory getComboBoxFactory() {
        // The interface type is returned while ComboBoxFactory serves it, so swapping the combo
        // box implementation only changes this line.
        return ComboBoxFactory.getSingleton();
    }

    @Override
    public IconButtonFactory getIconButtonFactory() {
        return IconButtonFactory.getSingleton();
    }

    @Override
    public IconLabelFactory getIconLabelFactory() {
        return IconLabelFactory.getSingleton();
    }

    @Override
    public LabelFactory getLabelFactory() {
        return LabelFactory.getSingleton();
    }

    @Override
    public LicenseLabelFactory getLicenseLabelFactory() {
        return LicenseLabelFactory.getSingleton();
    }

    @Override
    public PanelFactory getPanelFactory() {
        return PanelFactory.getSingleton();
    }

    @Override
    public SelectableButtonFactory getSelectableButtonFactory() {
        return SelectableButtonFactory.getSingleton();
    }

    @Override
    public ISelectorFactory getSelectorFactory() {
        // Same pattern as the combo boxes: callers see ISelectorFactory while SelectorFactory does
        // the work.
        return SelectorFactory.getSingleton();
    }

    @Override
    public StepWizardFactory getStepWizardFactory() {
        return StepWizardFactory.getSingleton();
    }

    @Override
    public ITabButtonFactory getTabButtonFactory() {
        // Callers get ITabButtonFactory; TabButtonFactory is the implementation behind it.
        return TabButtonFactory.getSingleton();
    }

    @Override
    public TextFieldFactory getTextFieldFactory() {
        return TextFieldFactory.getSingleton();
    }

    @Override
    public ToggleButtonFactory getToggleButtonFactory() {
        return ToggleButtonFactory.getSingleton();
    }
}
