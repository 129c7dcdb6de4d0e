/*
 * Checks the order in which GTransform.mult composes two transforms, and the parameter at which a
 * ray meets a plane.
 */
package fr.m2m.capture.geom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GTransformTest {

    @Test
    public void multAppliesTheGivenTransformFirst() {
        // A quarter turn sends (1, 0) to (0, 1) and the shift then gives (10, 1); shifting first
        // would give (0, 11).
        final GTransform rotateThenShift = GTransform.translation(GVector.X.mult(10)).mult(GTransform.rotationAroundZ(Math.PI / 2));

        final GPoint p = new GPoint(1, 0).apply(rotateThenShift);

        assertEquals(10, p.getX(), 1e-9);
        assertEquals(1, p.getY(), 1e-9);
    }

    @Test
    public void rayMeetsPlaneAtItsDistance() {
        final GRay ray = new GRay(new GPoint(0, 0, -4), new GVector(0, 0, 2));

        // The expected 2 counts steps of the direction (0, 0, 2) from z = -4, not the length 4.
        assertEquals(2, ray.intersect(GPlane.OXY), 1e-9);
    }
}
