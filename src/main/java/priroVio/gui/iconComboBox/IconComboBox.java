package priroVio.gui.iconComboBox;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.images.IconFactory;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.BorderLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Combo box of icons: a button showing the selected choice's icon (a click applies it) and an
 * arrow button; the list of choices opens above them, and picking one selects it.
 */
public class IconComboBox<E> extends JPanel {

    private final IIconComboBoxLocalizator<E> localizator;
    private final CVIconComboBoxSelector<E> iconCbbSelector;
    private final ACVIconComboBoxButton rightButton;
    private CVCbbListModel<E> listModel;

    public IconComboBox(final CVCbbListModel<E> listModel, final IIconComboBoxLocalizator<E> localizator,
            final IIconComboBoxButtonFactory<E> buttonFactory) {
        super(new BorderLayout());
        this.localizator = localizator;
        setOpaque(false);
        iconCbbSelector = buttonFactory.createSelector();
        rightButton = buttonFactory.createArrowButton();
        // Stored first so that showPopup has a model; a null listModel throws on getSize below.
        setListModel(listModel);
        // An empty model leaves the selector with no item and no icon.
        if (listModel.getSize() > 0) {
            iconCbbSelector.setSelectedItem(listModel.getElementAt(0));
        }
        // The selector takes the spare width; the arrow keeps its preferred width on the east
        // side.
        add(iconCbbSelector, BorderLayout.CENTER);
        add(rightButton, BorderLayout.EAST);
    }

    public CVIconComboBoxSelector<E> getIconCbbSelector() {
        return iconCbbSelector;
    }

    public ACVIconComboBoxButton getRightButton() {
        return rightButton;
    }

    public CVCbbListModel<E> getListModel() {
        return listModel;
    }

    /**
     * The choices the list offers; the selection is kept (the callers' lists leave out the
     * selected choice, and they bring the selection back themselves).
     */
    public void setListModel(final CVCbbListModel<E> listModel) {
        this.listModel = listModel;
    }

    /**
     * Opens the list of choices above the combo box.
     */
    public void showPopup() {
        // A new list and renderer are built on each opening, so the popup shows the model's
        // current contents.
        final JList<E> list = new JList<>(listModel);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @SuppressWarnings("unchecked")
            @Override
            public java.awt.Component getListCellRendererComponent(final JList<?> l, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                // Renders empty text, so each row shows only its icon.
                final JLabel label = (JLabel) super.getListCellRendererComponent(l, "", index, isSelected, cellHasFocus);
                final IResourcePropertyKey icon = localizator.getIconNameFor((E) value);
                // IconFactory keeps no cache of its own, so each painted row calls getIcon again.
                label.setIcon(icon == null ? null : new ImageIcon(IconFactory.getSingleton().getIcon(icon).getImg()));
                return label;
            }
        });
        final JPopupMenu popup = new JPopupMenu();
        popup.add(list);
        list.addListSelectionListener(e -> {
            // Skips the intermediate events of a drag and the deselection event, so each final
            // pick acts once.
            if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
                iconCbbSelector.setSelectedItem(list.getSelectedValue());
                popup.setVisible(false);
            }
        });
        // A negative y puts the popup's top one popup height above the combo box, so it opens
        // upward.
        popup.show(this, 0, -popup.getPreferredSize().height);
    }
}
