/*
 * Turns a combo box into an icon button by wrapping its list renderer. The closed box's face
 * (index -1) is one reused JLabel whose icon is looked up from the current key on every paint,
 * while popup rows go to the renderer the superclass installed. Choosing an item asks the choice
 * renderer for that item's key and makes it the face icon, then any change of item is reported to
 * property listeners.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.images.IconFactory;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Component;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box drawn as an icon button: its face shows its icon (the selected icon while the popup
 * is open); its list of choices opens below it, or beside it for HORIZONTAL. The selection is also
 * fired as the bean property "selectedItem".
 */
public class IconButtonMultiFunction<E> extends ACVComboBox<E> {

    private final IComboBoxListCellRenderer<E> choiceRenderer;
    private final JLabel face = new JLabel();
    /**
     * Both keys are read each time the face is painted; either may be null, which gives a face
     * with no icon.
     */
    private IResourcePropertyKey iconName;
    private IResourcePropertyKey selectedIconName;

    public IconButtonMultiFunction(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final IIconButtonMultiFunctionFactory.DropDirection dropDirection) {
        super(renderer, width, height, 14, false, ArrowDirection.DOWN);
        this.choiceRenderer = renderer;
        face.setHorizontalAlignment(SwingConstants.CENTER);
        // Captured before setRenderer replaces it, because calling getRenderer() inside the lambda
        // would return the lambda itself and recurse.
        final ListCellRenderer<? super E> listRenderer = getRenderer();
        setRenderer((list, value, index, isSelected, cellHasFocus) -> index < 0 ? getFace()
                : listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus));
        if (dropDirection == IIconButtonMultiFunctionFactory.DropDirection.HORIZONTAL) {
            // In BasicComboBoxUI, accessible child 0 is the popup. If the UI returns anything
            // other than a ComboPopup, the list keeps its default vertical layout.
            final Accessible popup = getUI().getAccessibleChild(this, 0);
            if (popup instanceof ComboPopup) {
                final JList<?> list = ((ComboPopup) popup).getList();
                list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
                // Horizontal wrap with a single visible row lays all choices side by side.
                list.setVisibleRowCount(1);
            }
        }
    }

    protected IComboBoxListCellRenderer<E> getChoiceRenderer() {
        return choiceRenderer;
    }

    private Component getFace() {
        final IResourcePropertyKey key = isPopupVisible() && selectedIconName != null ? selectedIconName : iconName;
        face.setIcon(key == null ? null : new ImageIcon(IconFactory.getSingleton().getIcon(key).getImg()));
        return face;
    }

    public IResourcePropertyKey getIconName() {
        return iconName;
    }

    public void setIconName(final IResourcePropertyKey iconName) {
        this.iconName = iconName;
        repaint();
    }

    public void setIconNameUnselected(final IResourcePropertyKey iconName) {
        setIconName(iconName);
    }

    public void setIconNameSelected(final IResourcePropertyKey selectedIconName) {
        this.selectedIconName = selectedIconName;
        repaint();
    }

    @Override
    public void setSelectedItem(final Object item) {
        // Read before the super call, which replaces the selection; comparing afterwards would
        // always see no change.
        final Object old = getSelectedItem();
        super.setSelectedItem(item);
        if (item != null) {
            @SuppressWarnings("unchecked")
            final IResourcePropertyKey icon = choiceRenderer.getIconNameForSelector((E) item);
            // A choice with no key keeps the previous face icon.
            if (icon != null) {
                setIconName(icon);
            }
        }
        if (!Objects.equals(old, item)) {
            firePropertyChange("selectedItem", old, item);
        }
    }
}
