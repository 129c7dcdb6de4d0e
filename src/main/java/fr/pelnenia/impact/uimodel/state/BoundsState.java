/*
 * Fixes one set of integer position and size values in public final fields, with matching getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Bounds}.
 */
public class BoundsState implements IState {
    public final int x;
    public final int y;
    public final int height;
    public final int width;

    /**
     * Takes height before width; both are int, so a call passing them swapped still compiles.
     */
    public BoundsState(int x, int y, int height, int width) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }
}
