/*
 * Builds the toolkit's two-value selectors and toggle groups through one shared instance. Each
 * method passes its arguments, the log flag included, straight to a constructor. The left, right
 * and two-sided toggles all build the same group type and differ only in which text slot they
 * leave null.
 */
package priroVio.gui.toggleButtons;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the two-state toggles.
 */
public class ToggleButtonFactory {

    /**
     * Created eagerly when the class loads; the factory holds no state, so every caller can share
     * it.
     */
    private static final ToggleButtonFactory SINGLETON = new ToggleButtonFactory();

    public static ToggleButtonFactory getSingleton() {
        return SINGLETON;
    }

    public <E> CVBoolSelector<E> createBoolSelector(final ACVLabel label, final E left, final E right, final boolean log) {
        return new CVBoolSelector<>(label, left, right, log);
    }

    /**
     * Toggle with a text on each side.
     */
    public <E> CVBoolToggleButtonGroup<E> createLeftRightToggle(final E left, final ILocalizedString leftText,
            final E right, final ILocalizedString rightText, final boolean log) {
        return new CVBoolToggleButtonGroup<>(left, leftText, right, rightText, log);
    }

    /**
     * Toggle with its text on its left.
     */
    public <E> CVBoolToggleButtonGroup<E> createLeftToggle(final ILocalizedString text, final E left, final E right,
            final boolean log) {
        // Passing null as the right text leaves only the left side labelled.
        return new CVBoolToggleButtonGroup<>(left, text, right, null, log);
    }

    /**
     * Toggle with its text on its right.
     */
    public <E> CVBoolToggleButtonGroup<E> createRightToggle(final ILocalizedString text, final E left, final E right,
            final boolean log) {
        return new CVBoolToggleButtonGroup<>(left, null, right, text, log);
    }
}
