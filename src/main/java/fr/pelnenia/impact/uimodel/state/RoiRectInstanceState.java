/*
 * Immutable geometry of one rectangle instance: half extents, a center point, an origin point and
 * an angle. All are set once in the constructor and exposed both as public final fields and
 * through getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class RoiRectInstanceState implements IState {
    /**
     * Half sizes are stored, so the full extent is twice this value; for example, 5.0 here means
     * 10.0 across. Nothing rejects negative values.
     */
    public final double halfWidth;
    public final double halfHeight;
    public final double posCenterX;
    public final double posCenterY;
    public final double posOriginX;
    public final double posOriginY;
    public final double angle;

    /**
     * Center and origin are separate arguments; the constructor derives neither one from the other
     * nor from the half sizes.
     */
    public RoiRectInstanceState(double halfWidth,
            double halfHeight,
            double posCenterX,
            double posCenterY,
            double posOriginX,
            double posOriginY,
            double angle) {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.posCenterX = posCenterX;
        this.posCenterY = posCenterY;
        this.posOriginX = posOriginX;
        this.posOriginY = posOriginY;
        this.angle = angle;
    }

    public final double getHalfWidth() {
        return this.halfWidth;
    }
    
    public final double getHalfHeight() {
        return this.halfHeight;
    }
    
    public final double getPosCenterX() {
        return this.posCenterX;
    }
    
    public final double getPosCenterY() {
        return this.posCenterY;
    }

    public final double getPosOriginX() {
        return this.posOriginX;
    }
    
    public final double getPosOriginY() {
        return this.posOriginY;
    }

    public final double getAngle() {
        return this.angle;
    }
}
