/*
 * Keeps x, y and z coordinates as final doubles with getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Point}.
 */
public class PointState implements IState {
    public final double x;
    public final double y;
    public final double z;

    /**
     * Coordinates are stored as given; NaN or infinite values pass through unchecked.
     */
    public PointState(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final double getZ() {
        return this.z;
    }
}
