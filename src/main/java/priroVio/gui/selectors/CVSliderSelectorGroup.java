package priroVio.gui.selectors;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.sliderButtons.CVSliderPane;
import priroVio.gui.sliders.ISliderPane;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Selector group browsed with arrows: its slider selector shows the selected value (its text, or
 * its selector button) between the arrows, which select the previous or next value.
 */
public class CVSliderSelectorGroup<E> extends CVSelectorGroup<E> {

    private final ISelectorFactory.EnumDisplayType displayType;
    private final CVSliderPane sliderSelector;
    /**
     * Keys in order of addition. Index i here is item i of the slider selector, since the same
     * addButton fills both.
     */
    private final List<E> keys = new ArrayList<>();
    /** Keys whose buttons show (all when null); the arrows go over these only. */
    private Set<E> visibleKeys;

    public CVSliderSelectorGroup(final ISelectorFactory.EnumDisplayType displayType, final IGui.EAlignment alignment,
            final int fixedPageWidth, final int nbPageVisible,
            final ISliderPane.EnumSliderButtonPosition navigationButtonPosition, final boolean smallMargin,
            final boolean log) {
        // The item class passed up is null, so getItemClass returns null; the small button height
        // and font size are always used.
        super(null, IGui.ESize.SMALL, alignment, smallMargin, log);
        this.displayType = displayType;
        this.sliderSelector = new CVSliderPane(alignment, nbPageVisible, fixedPageWidth, navigationButtonPosition);
        // The arrows step through the shown keys. The listener below shows the selected key's
        // item; a key that was never added gives -1, which setSelected ignores.
        sliderSelector.setPreviousAction(this::previousAction);
        sliderSelector.setNextAction(this::nextAction);
        ((org.jdesktop.beans.AbstractBean) getGroupButtons()).addPropertyChangeListener("selectedItem",
                e -> sliderSelector.setSelected(keys.indexOf(e.getNewValue())));
    }

    /**
     * The arrows and the selected value, to lay out in place of the buttons.
     */
    public CVSliderPane getSliderSelector() {
        return sliderSelector;
    }

    @Override
    public void addButton(final E key, final ILocalizedString localizedString) {
        super.addButton(key, localizedString);
        // Added after super and before the slider item, so keys and slider items keep matching
        // indices.
        keys.add(key);
        if (displayType == ISelectorFactory.EnumDisplayType.LABEL) {
            // LABEL builds a separate label with the button's text and font size. Otherwise the
            // button itself is added to the slider, which takes it out of the buttons row, since a
            // component has only one parent.
            final ACVLabel label = new AutoResizableLabel(localizedString, IGui.EAlignment.CENTER, 0,
                    ICVFontBundle.EnumFontStyleProperty.Regular, getButtonForKey(key).getFont().getSize());
            sliderSelector.addItem(label);
        } else {
            sliderSelector.addItem(getButtonForKey(key));
        }
    }

    public Set<E> getVisibleKeys() {
        return visibleKeys;
    }

    /**
     * Shows the buttons of these keys only (the gates a salvo has, for instance).
     */
    public void setVisibleKeys(final Set<E> visibleKeys) {
        this.visibleKeys = visibleKeys;
        for (final E key : keys) {
            // A null set shows every button.
            getButtonForKey(key).setVisible(visibleKeys == null || visibleKeys.contains(key));
        }
    }

    private List<E> getShownKeys() {
        // Filters a copy in order of addition, so keys itself is never changed.
        final List<E> shown = new ArrayList<>(keys);
        if (visibleKeys != null) {
            shown.retainAll(visibleKeys);
        }
        return shown;
    }

    /**
     * Selects the value before the selected one (the last after the first).
     */
    protected void previousAction() {
        final List<E> shown = getShownKeys();
        // With no shown keys the arrows do nothing.
        if (!shown.isEmpty()) {
            // -1 when the selection is null or not among the shown keys. With shown [A, B, C]:
            // previous from A gives C, previous from -1 gives C, and next from C or from -1 gives
            // A.
            final int index = shown.indexOf(getSelectedItem());
            setSelectedItem(shown.get(index <= 0 ? shown.size() - 1 : index - 1));
        }
    }

    /**
     * Selects the value after the selected one (the first after the last).
     */
    protected void nextAction() {
        final List<E> shown = getShownKeys();
        if (!shown.isEmpty()) {
            final int index = shown.indexOf(getSelectedItem());
            setSelectedItem(shown.get((index + 1) % shown.size()));
        }
    }
}
