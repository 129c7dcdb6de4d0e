package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.properties.IResourcePropertyKey;

import java.util.Objects;

import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * Icon button showing the icon of its selected choice; a click opens the list of choices (below
 * it, or beside it for HORIZONTAL), and picking one selects it. The selection is the bean
 * property "selectedItem".
 */
public class IconButtonMultiFunction<E> extends ACVIconButton {

    private final IIconButtonMultiFunctionFactory.DropDirection dropDirection;
    private CVCbbListModel<E> model = new CVCbbListModel<>();
    private final IComboBoxListCellRenderer<E> renderer;
    private E selectedItem;

    public IconButtonMultiFunction(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final IIconButtonMultiFunctionFactory.DropDirection dropDirection) {
        super(width, height, 0, 0, null, null);
        this.renderer = renderer;
        this.dropDirection = dropDirection;
        addActionListener(e -> showChoices());
    }

    public CVCbbListModel<E> getListModel() {
        return model;
    }

    public void setListModel(final CVCbbListModel<E> listModel) {
        final CVCbbListModel<E> old = this.model;
        this.model = listModel;
        firePropertyChange("listModel", old, listModel);
    }

    public E getSelectedItem() {
        return selectedItem;
    }

    /**
     * Selects the choice and shows its icon (when its renderer gives one).
     */
    public void setSelectedItem(final E item) {
        final E old = selectedItem;
        selectedItem = item;
        if (item != null) {
            final IResourcePropertyKey icon = renderer.getIconNameFor(item);
            if (icon != null) {
                setIconName(icon);
            }
        }
        repaint();
        if (!Objects.equals(old, item)) {
            firePropertyChange("selectedItem", old, item);
        }
    }

    /**
     * Opens the list of choices.
     */
    public void showChoices() {
        final JList<E> list = new JList<>(model);
        list.setCellRenderer(renderer);
        if (dropDirection == IIconButtonMultiFunctionFactory.DropDirection.HORIZONTAL) {
            list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
            list.setVisibleRowCount(1);
        }
        list.setSelectedValue(selectedItem, true);
        final JPopupMenu popup = new JPopupMenu();
        popup.add(list);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
                setSelectedItem(list.getSelectedValue());
                popup.setVisible(false);
            }
        });
        if (dropDirection == IIconButtonMultiFunctionFactory.DropDirection.HORIZONTAL) {
            popup.show(this, getWidth(), 0);
        } else {
            popup.show(this, 0, getHeight());
        }
    }
}
