/*
 * Two-value switch built as a panel of two selector buttons bound to the left and right keys in a
 * CVButtonGroup, with an optional text beside each. The selection lives in the group, and the
 * panel re-fires the group's "selectedItem" changes as its own, so listeners can register on the
 * panel. Button and font sizes come from the combo box small-button properties. The left key is
 * selected when construction ends.
 */
package priroVio.gui.toggleButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.selectors.ACVSelector;
import priroVio.gui.selectors.CVSelector;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Two-state toggle: a switch of two halves, one per value (left and right), of which one is
 * selected, with an optional text on each side.
 */
public class CVBoolToggleButtonGroup<E> extends JPanel implements IGui<E> {

    private final CVButtonGroup<E> group = new CVButtonGroup<>();
    private final ACVSelector leftButton;
    private final ACVSelector rightButton;
    private final boolean log;

    public CVBoolToggleButtonGroup(final E left, final ILocalizedString leftText, final E right,
            final ILocalizedString rightText, final boolean log) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.log = log;
        setOpaque(false);
        // Added before the first selection below, so no change the group reports is missed.
        group.addPropertyChangeListener("selectedItem", e -> firePropertyChange("selectedItem", e.getOldValue(), e.getNewValue()));
        // Both values are cast straight to Integer: a property holding another type fails here
        // with a ClassCastException, and a null value with a NullPointerException on unboxing.
        final int height = (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height);
        final int fontSize = (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);
        // Each button is square, height by height, with no text of its own; the side texts are
        // separate labels.
        leftButton = new CVSelector(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.CENTER, height, height,
                ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
        rightButton = new CVSelector(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.CENTER, height, height,
                ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
        group.addButtonForKey(left, leftButton);
        group.addButtonForKey(right, rightButton);
        // FlowLayout places children in the order they are added: left text, left button, right
        // button, right text. A null text adds no label.
        if (leftText != null) {
            add(createText(leftText, fontSize));
        }
        add(leftButton);
        add(rightButton);
        if (rightText != null) {
            add(createText(rightText, fontSize));
        }
        group.setSelectedItem(left);
    }

    private static ACVLabel createText(final ILocalizedString text, final int fontSize) {
        return new AutoResizableLabel(text, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
    }

    public boolean isLog() {
        return log;
    }

    public ICVButtonGroup<E> getGroupButtons() {
        return group;
    }

    /**
     * The cast holds for the two keys added in the constructor, whose buttons are selectors.
     */
    public ACVSelector getButtonForKey(final E key) {
        return (ACVSelector) group.getButtonForKey(key);
    }

    /**
     * Selects the value.
     */
    public void setSelected(final E key) {
        // Does the same as setSelectedItem.
        group.setSelectedItem(key);
    }

    public E getSelectedItem() {
        return group.getSelectedItem();
    }

    public void setSelectedItem(final E key) {
        group.setSelectedItem(key);
    }

    public ACVSelector getLeftButton() {
        return leftButton;
    }

    public ACVSelector getRightButton() {
        return rightButton;
    }

    /**
     * Space between the switch and its texts.
     */
    public void setGap(final int gap) {
        ((FlowLayout) getLayout()).setHgap(gap);
        // Changing the gap does not lay the panel out again by itself; revalidate asks for a new
        // layout so the spacing shows.
        revalidate();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // JPanel.setEnabled does not change the panel's children, so the state is also passed to
        // the group.
        group.setEnabled(enabled);
    }
}
