package priroVio.gui.bases;

import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.comboBox.ComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.labels.IconLabelFactory;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.selectableButtons.SelectableButtonFactory;
import priroVio.gui.textFields.TextFieldFactory;

/**
 * The application's gui toolkit factory.
 */
public class UiFactory implements IUiFactory {

    private static final UiFactory SINGLETON = new UiFactory();

    public static UiFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public CheckBoxFactory getCheckBoxFactory() {
        return CheckBoxFactory.getSingleton();
    }

    @Override
    public IComboBoxFactory getComboBoxFactory() {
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
    public SelectableButtonFactory getSelectableButtonFactory() {
        return SelectableButtonFactory.getSingleton();
    }

    @Override
    public TextFieldFactory getTextFieldFactory() {
        return TextFieldFactory.getSingleton();
    }
}
