package priroVio.gui.bases;

import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.labels.IconLabelFactory;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.selectableButtons.SelectableButtonFactory;
import priroVio.gui.textFields.TextFieldFactory;

/**
 * Gives the factories of the gui toolkit components.
 */
public interface IUiFactory {

    CheckBoxFactory getCheckBoxFactory();

    IComboBoxFactory getComboBoxFactory();

    IconButtonFactory getIconButtonFactory();

    IconLabelFactory getIconLabelFactory();

    LabelFactory getLabelFactory();

    SelectableButtonFactory getSelectableButtonFactory();

    TextFieldFactory getTextFieldFactory();
}
