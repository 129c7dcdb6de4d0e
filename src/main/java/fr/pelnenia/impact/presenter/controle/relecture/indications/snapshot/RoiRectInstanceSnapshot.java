/*
 * Holds the seven doubles of a rectangular ROI's geometry (angle, half sizes, center and origin)
 * so a saved state can be compared with a later one. Equality is exact: any change of any field,
 * however small, makes two snapshots unequal, and no tolerance is applied.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot;

import java.util.Objects;

/**
 * Saved geometry of a rectangular ROI, compared by value so a change of the indication is seen.
 */
public class RoiRectInstanceSnapshot {
    private double angle;
    private double halfHeight;
    private double halfWidth;
    private double posCenterX;
    private double posCenterY;
    private double posOriginX;
    private double posOriginY;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getHalfHeight() {
        return halfHeight;
    }

    public void setHalfHeight(double halfHeight) {
        this.halfHeight = halfHeight;
    }

    public double getHalfWidth() {
        return halfWidth;
    }

    public void setHalfWidth(double halfWidth) {
        this.halfWidth = halfWidth;
    }

    public double getPosCenterX() {
        return posCenterX;
    }

    public void setPosCenterX(double posCenterX) {
        this.posCenterX = posCenterX;
    }

    public double getPosCenterY() {
        return posCenterY;
    }

    public void setPosCenterY(double posCenterY) {
        this.posCenterY = posCenterY;
    }

    public double getPosOriginX() {
        return posOriginX;
    }

    public void setPosOriginX(double posOriginX) {
        this.posOriginX = posOriginX;
    }

    public double getPosOriginY() {
        return posOriginY;
    }

    public void setPosOriginY(double posOriginY) {
        this.posOriginY = posOriginY;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        RoiRectInstanceSnapshot other = (RoiRectInstanceSnapshot) obj;
        // Each field uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0; for
        // example, a snapshot with angle 0.0 is not equal to one with angle -0.0.
        return Double.compare(angle, other.angle) == 0 && Double.compare(halfHeight, other.halfHeight) == 0
            && Double.compare(halfWidth, other.halfWidth) == 0 && Double.compare(posCenterX, other.posCenterX) == 0
            && Double.compare(posCenterY, other.posCenterY) == 0 && Double.compare(posOriginX, other.posOriginX) == 0
            && Double.compare(posOriginY, other.posOriginY) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each double and uses Double.hashCode, which agrees with the
        // Double.compare equality above, so equal snapshots hash alike.
        return Objects.hash(angle, halfHeight, halfWidth, posCenterX, posCenterY, posOriginX, posOriginY);
    }

    /**
     * All fields are primitives, so the copy is fully independent: later setter calls on either
     * object leave the other unchanged.
     */
    public RoiRectInstanceSnapshot copy() {
        RoiRectInstanceSnapshot copy = new RoiRectInstanceSnapshot();
        copy.angle = angle;
        copy.halfHeight = halfHeight;
        copy.halfWidth = halfWidth;
        copy.posCenterX = posCenterX;
        copy.posCenterY = posCenterY;
        copy.posOriginX = posOriginX;
        copy.posOriginY = posOriginY;
        return copy;
    }
}
