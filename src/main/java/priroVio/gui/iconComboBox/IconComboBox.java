package priroVio.gui.iconComboBox;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Combo box of icons: a button showing the selected choice's icon (its selection is its bean
 * property "selectedItem") and an arrow button; the choices open from either.
 */
public class IconComboBox<E> extends JPanel {

    private final IconButtonMultiFunction<E> iconCbbSelector;
    private final ACVIconComboBoxButton rightButton;

    public IconComboBox(final CVCbbListModel<E> listModel, final IIconComboBoxLocalizator<E> localizator,
            final IIconComboBoxButtonFactory<E> buttonFactory) {
        super(new BorderLayout());
        setOpaque(false);
        iconCbbSelector = buttonFactory.createSelector();
        rightButton = buttonFactory.createArrowButton();
        iconCbbSelector.setListModel(listModel);
        if (listModel.getSize() > 0) {
            iconCbbSelector.setSelectedItem(listModel.getElementAt(0));
        }
        add(iconCbbSelector, BorderLayout.CENTER);
        add(rightButton, BorderLayout.EAST);
    }

    public IconButtonMultiFunction<E> getIconCbbSelector() {
        return iconCbbSelector;
    }

    public ACVIconComboBoxButton getRightButton() {
        return rightButton;
    }

    public void setListModel(final CVCbbListModel<E> listModel) {
        iconCbbSelector.setListModel(listModel);
    }

    /**
     * Opens the list of choices.
     */
    public void showPopup() {
        iconCbbSelector.showChoices();
    }
}
