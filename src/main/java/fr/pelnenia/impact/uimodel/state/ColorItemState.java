/*
 * Stores red, green, blue and alpha ints as final fields with getters, for a color captured at one
 * moment.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.ColorItem}.
 */
public class ColorItemState implements IState {
    public final int red;
    public final int green;
    public final int blue;
    public final int alpha;

    /**
     * Values are kept exactly as passed, in the order red, green, blue, alpha, with no clamping to
     * any range.
     */
    public ColorItemState(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public final int getRed() {
        return this.red;
    }

    public final int getGreen() {
        return this.green;
    }

    public final int getBlue() {
        return this.blue;
    }

    public final int getAlpha() {
        return this.alpha;
    }
}
