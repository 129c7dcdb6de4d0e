package priroVio.gui.comboBox;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Base of the gui toolkit combo boxes: items drawn by an {@link IComboBoxListCellRenderer},
 * optionally separated by lines, the list opening below or above the box. Its list model is the
 * bean property "listModel".
 */
public abstract class ACVComboBox<E> extends JComboBox<E> implements IGui<E>, IValidityStateSupport {

    public static final String PN_LIST_MODEL = "listModel";

    /**
     * Side of the box the list opens on.
     */
    public enum ArrowDirection {
        UP, DOWN
    }

    private final ArrowDirection arrowDirection;
    private IValidityStateSupport.EnumValidityState validityState = IValidityStateSupport.EnumValidityState.UNKNOWN;

    protected ACVComboBox(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final int fontSize, final boolean bSeparator, final ArrowDirection arrowDirection) {
        // The model starts as a CVCbbListModel. getListModel casts to that class, so after
        // setModel with another model type it throws ClassCastException.
        super(new CVCbbListModel<E>());
        this.arrowDirection = arrowDirection;
        setUI(new BasicComboBoxUI() {
            @Override
            protected ComboPopup createPopup() {
                return new BasicComboPopup(comboBox) {
                    // The popup y is relative to the invoker. For UP, y = -popup height: a
                    // 120-pixel list starts at -120, so its bottom meets the top of the box.
                    @Override
                    public void show(final Component invoker, final int x, final int y) {
                        // An UP box opens its list above itself.
                        super.show(invoker, x, ACVComboBox.this.arrowDirection == ArrowDirection.UP
                                ? -getPreferredSize().height : y);
                    }
                };
            }
        });
        // The font size is set once on the given renderer, before any cell is drawn.
        renderer.setFontSize(fontSize);
        setRenderer((list, value, index, isSelected, cellHasFocus) -> {
            final Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Index is -1 when the box draws its selected value, so this branch borders only the
            // rows of the open list.
            if (bSeparator && index >= 0 && c instanceof JComponent) {
                ((JComponent) c).setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 0, 1, 0,
                                ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100)),
                        BorderFactory.createEmptyBorder(0, 8, 0, 8)));
            }
            return c;
        });
        // Starts with the same light gray that UNKNOWN validity gives, so resetting to UNKNOWN
        // looks unchanged.
        setBackground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050));
        // Both must be above 0; otherwise no size is set here.
        if (width > 0 && height > 0) {
            setPreferredSize(new Dimension(width, height));
            // A fixed size, also where a layout falls back to minimum sizes.
            setMinimumSize(new Dimension(width, height));
        }
    }

    @Override
    public IValidityStateSupport.EnumValidityState getEnumValidityState() {
        return validityState;
    }

    /**
     * Shows the validity of the selected value: red background when invalid, orange when a
     * warning.
     */
    @Override
    public void setEnumValidityState(final IValidityStateSupport.EnumValidityState validityState) {
        final IValidityStateSupport.EnumValidityState old = this.validityState;
        this.validityState = validityState;
        // Null is painted like UNKNOWN but stored and fired as null.
        setBackground(ColorDictionaryManager.getSingleton().getValidityBackground(validityState));
        // Fired after the background changes, so listeners already see the new colour.
        firePropertyChange(PN_VALIDITY_STATE, old, validityState);
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @SuppressWarnings("unchecked")
    public CVCbbListModel<E> getListModel() {
        return (CVCbbListModel<E>) getModel();
    }

    /**
     * Replaces the list, keeping the selection (a screen that shows a bar before its mode's list
     * is in place keeps the bar's mode).
     */
    public void setListModel(final CVCbbListModel<E> listModel) {
        final CVCbbListModel<E> old = getListModel();
        // Read before setModel, since afterwards getSelectedItem answers from the new model.
        final Object selected = getSelectedItem();
        // With no current selection, the new model keeps its own selection.
        if (listModel != null && selected != null) {
            listModel.setSelectedItem(selected);
        }
        setModel(listModel);
        // JComboBox.setModel has already fired "model"; this fires "listModel" too, with the
        // previous model as the old value.
        firePropertyChange(PN_LIST_MODEL, old, listModel);
    }

    /**
     * Replaces the items of the list, keeping the selection when the new items hold it.
     */
    public void setAvailableValues(final Collection<E> values) {
        final Object selected = getSelectedItem();
        final CVCbbListModel<E> model = new CVCbbListModel<>(values);
        if (values.contains(selected)) {
            model.setSelectedItem(selected);
        }
        setListModel(model);
    }

    /**
     * The items of the list.
     */
    public Set<E> getAvailableValues() {
        final CVCbbListModel<E> model = getListModel();
        final Set<E> values = new LinkedHashSet<>();
        // Equal items in the model collapse into one entry; the set keeps list order.
        for (int i = 0; i < model.getSize(); i++) {
            values.add(model.getElementAt(i));
        }
        return values;
    }
}
