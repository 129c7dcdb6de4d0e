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

/**
 * Selector group browsed with arrows: its slider selector shows the selected value (its text, or
 * its selector button) between the arrows, which select the previous or next value.
 */
public class CVSliderSelectorGroup<E> extends CVSelectorGroup<E> {

    private final ISelectorFactory.EnumDisplayType displayType;
    private final CVSliderPane sliderSelector;
    private final List<E> keys = new ArrayList<>();

    public CVSliderSelectorGroup(final ISelectorFactory.EnumDisplayType displayType, final IGui.EAlignment alignment,
            final int fixedPageWidth, final int nbPageVisible,
            final ISliderPane.EnumSliderButtonPosition navigationButtonPosition, final boolean smallMargin,
            final boolean log) {
        super(null, IGui.ESize.SMALL, alignment, smallMargin, log);
        this.displayType = displayType;
        this.sliderSelector = new CVSliderPane(alignment, nbPageVisible, fixedPageWidth, navigationButtonPosition);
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
        keys.add(key);
        if (displayType == ISelectorFactory.EnumDisplayType.LABEL) {
            final ACVLabel label = new AutoResizableLabel(localizedString, IGui.EAlignment.CENTER, 0,
                    ICVFontBundle.EnumFontStyleProperty.Regular, getButtonForKey(key).getFont().getSize());
            sliderSelector.addItem(label);
        } else {
            sliderSelector.addItem(getButtonForKey(key));
        }
    }

    /**
     * Selects the value before the selected one (the last after the first).
     */
    protected void previousAction() {
        if (!keys.isEmpty()) {
            final int index = keys.indexOf(getSelectedItem());
            setSelectedItem(keys.get(index <= 0 ? keys.size() - 1 : index - 1));
        }
    }

    /**
     * Selects the value after the selected one (the first after the last).
     */
    protected void nextAction() {
        if (!keys.isEmpty()) {
            final int index = keys.indexOf(getSelectedItem());
            setSelectedItem(keys.get((index + 1) % keys.size()));
        }
    }
}
