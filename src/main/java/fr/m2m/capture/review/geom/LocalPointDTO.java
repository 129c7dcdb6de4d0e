/*
 * Stores the three coordinates given to the constructor in final fields and returns them
 * unchanged, so a point cannot change after it is built.
 */
package fr.m2m.capture.review.geom;

import fr.m2m.capture.review.geometry.ILocalPoint;

/**
 * Immutable point of the local frame (mm).
 */
public class LocalPointDTO implements ILocalPoint {

    private final double x;
    private final double y;
    private final double z;

    public LocalPointDTO(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }
}
