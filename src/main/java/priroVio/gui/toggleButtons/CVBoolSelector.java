package priroVio.gui.toggleButtons;

import priroVio.gui.labels.ACVLabel;

/**
 * Two-state switch with its title label (laid out by the owner, see {@link #getLbl()}).
 */
public class CVBoolSelector<E> extends CVBoolToggleButtonGroup<E> {

    private final ACVLabel lbl;

    public CVBoolSelector(final ACVLabel lbl, final E left, final E right, final boolean log) {
        // No side texts: the title is the separate label.
        super(left, null, right, null, log);
        this.lbl = lbl;
    }

    public ACVLabel getLbl() {
        return lbl;
    }

    public E getSelectedItem() {
        return getGroupButtons().getSelectedItem();
    }

    public void setSelectedItem(final E key) {
        getGroupButtons().setSelectedItem(key);
    }
}
