/*
 * Lays out a title label and a flow row of selector buttons, tied to a CVButtonGroup keyed by
 * values of E. Button height and font size come from the combo box resources for the chosen size.
 * Widths either fit each text or share one common width. The group holds the selection, and its
 * selectedItem changes are re-fired by this panel.
 */
package priroVio.gui.selectors;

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
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Selector group: a title label and a row of selector buttons, one per value of E, of which one
 * is selected (a click selects it).
 */
public class CVSelectorGroup<E> extends ACVPanel implements ICVSelectorGroup<E> {

    private final Class<E> itemClass;
    private final IGui.EAlignment alignment;
    private final int buttonHeight;
    private final int fontSize;
    private final boolean log;
    private final CVButtonGroup<E> group;
    /**
     * Keeps the buttons in insertion order, which getButtonAtIndex and the visible-count rule
     * depend on. A repeated key replaces the map entry, while the earlier button stays in the row.
     */
    private final Map<E, ACVSelector> buttons = new LinkedHashMap<>();
    private final ACVLabel lbl;
    private final JPanel buttonsPanel = new JPanel();
    /**
     * Stays 0 until setButtonWidth is called. Zero or less means each new button is fitted to its
     * text; a positive value is the common width.
     */
    private int buttonWidth;
    private int nbVisibleButtons;

    public CVSelectorGroup(final Class<E> itemClass, final IGui.ESize size, final IGui.EAlignment alignment,
            final boolean smallMargin, final boolean log) {
        super(EnumPanelState.BORDERLESS);
        this.itemClass = itemClass;
        this.alignment = alignment;
        this.log = log;
        this.group = new CVButtonGroup<>(itemClass);
        // Listeners can watch this panel instead of the group; the old and new values are passed
        // through as the group gives them.
        group.addPropertyChangeListener("selectedItem", e -> firePropertyChange("selectedItem", e.getOldValue(), e.getNewValue()));
        final IResourcePropertyKey heightKey;
        final IResourcePropertyKey fontSizeKey;
        switch (size) {
            case LARGE:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.FontSize;
                break;
            case SMALL:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize;
                break;
            // Any size other than LARGE or SMALL uses the medium height and font size.
            default:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.FontSize;
        }
        this.buttonHeight = (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(heightKey);
        this.fontSize = (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(fontSizeKey);
        this.lbl = new AutoResizableLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0,
                ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
        // The gap, 2 or 8 pixels, separates the buttons in the row and the label from the row.
        final int gap = smallMargin ? 2 : 8;
        buttonsPanel.setOpaque(false);
        buttonsPanel.setLayout(new FlowLayout(toFlowAlignment(alignment), gap, 0));
        setLayout(new int[] { 0, 0 }, new int[] { 0 }, new double[] { 0, 1 }, new double[] { 0 });
        setEmptyInsets();
        addComponent(lbl, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, gap));
        addComponent(buttonsPanel, 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    }

    /**
     * CENTER and any alignment other than LEFT or RIGHT centre the row.
     */
    private static int toFlowAlignment(final IGui.EAlignment alignment) {
        switch (alignment) {
            case LEFT:
                return FlowLayout.LEFT;
            case RIGHT:
                return FlowLayout.RIGHT;
            default:
                return FlowLayout.CENTER;
        }
    }

    public Class<E> getItemClass() {
        return itemClass;
    }

    public boolean isLog() {
        return log;
    }

    public ACVLabel getLbl() {
        return lbl;
    }

    /**
     * Title shown before the buttons.
     */
    public void setLocalizedString(final ILocalizedString localizedString) {
        lbl.setLocalizedString(localizedString);
    }

    @Override
    public void addButton(final E key, final ILocalizedString localizedString) {
        // The button is created at the current common width. When no common width is set,
        // fitToText then replaces its preferred size.
        final ACVSelector button = new CVSelector(localizedString, alignment, buttonWidth, buttonHeight,
                ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
        fitToText(button);
        buttons.put(key, button);
        group.addButtonForKey(key, button);
        buttonsPanel.add(button);
        // Reapplies the visible-count rule so that a button added past the limit is hidden at
        // once.
        updateButtonsLayout();
    }

    @Override
    public ACVSelector getButtonForKey(final E key) {
        return buttons.get(key);
    }

    /**
     * The button at the index, in the order the buttons were added.
     */
    public ACVSelector getButtonAtIndex(final int index) {
        // The values are copied into a new list on each call. An index outside 0 to count minus 1
        // throws IndexOutOfBoundsException.
        return new java.util.ArrayList<>(buttons.values()).get(index);
    }

    /**
     * Text of the button at the index.
     */
    public void setLocalizedString(final ILocalizedString localizedString, final int index) {
        getButtonAtIndex(index).setLocalizedString(localizedString);
        // Refitting after the text change keeps a text-sized button wide enough for its new text;
        // with a common width set, it does nothing.
        fitToText(getButtonAtIndex(index));
    }

    /**
     * Without a common button width, a button is as wide as its text and a margin.
     */
    private void fitToText(final ACVSelector button) {
        // Clearing the preferred size first makes getPreferredSize compute it from the current
        // text instead of returning the last fixed size. Then 16 pixels are added. For example,
        // text measuring 60 pixels gives a 76 by buttonHeight button, which also becomes its
        // minimum size.
        if (buttonWidth <= 0) {
            button.setPreferredSize(null);
            button.setPreferredSize(new Dimension(button.getPreferredSize().width + 16, buttonHeight));
            button.setMinimumSize(button.getPreferredSize());
        }
    }

    @Override
    public ICVButtonGroup<E> getGroupButtons() {
        return group;
    }

    /**
     * Gives every button the same width.
     */
    public void setButtonWidth(final int buttonWidth) {
        // Only the preferred sizes of existing buttons change here. While the value is positive,
        // later buttons are created at this width and skip fitToText.
        this.buttonWidth = buttonWidth;
        for (final ACVSelector button : buttons.values()) {
            button.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        }
        revalidate();
    }

    /**
     * Shows the first nbVisibleButtons buttons, in their row, and hides the others (0 shows them all).
     */
    public void setNbVisibleButtons(final int nbVisibleButtons) {
        this.nbVisibleButtons = nbVisibleButtons;
        updateButtonsLayout();
    }

    private void updateButtonsLayout() {
        // A count of 0 or less leaves each button's visibility untouched. For example, a count of
        // 2 with buttons A, B and C shows A and B and hides C.
        if (nbVisibleButtons > 0) {
            int index = 0;
            for (final ACVSelector button : buttons.values()) {
                button.setVisible(index++ < nbVisibleButtons);
            }
        }
        buttonsPanel.revalidate();
    }

    @Override
    public E getSelectedItem() {
        return group.getSelectedItem();
    }

    @Override
    public void setSelectedItem(final E key) {
        group.setSelectedItem(key);
    }

    public Integer getSelectedIndex() {
        return group.getSelectedIndex();
    }

    public int getNbVisibleButtons() {
        return nbVisibleButtons;
    }

    public void setSelectedIndex(final int index) {
        group.setSelectedIndex(index);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Applies the state to the panel itself and forwards it to the button group.
        super.setEnabled(enabled);
        group.setEnabled(enabled);
    }
}
