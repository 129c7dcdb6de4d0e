/*
 * Holds a camera direction and view-up pair and tests it against three natural axes. Static tables
 * map each axis to its forward and backward viewing direction, its view-up and its predefined view
 * name. The instance tests compare the stored pair with those tables. The exact checks need both
 * vectors to be equal, while the loose forward check looks only at the direction's component along
 * the axis.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Direction3D;

public class V3DCameraOrientation {

    /**
     * Fixed once in the constructor; every instance test reads only these two values.
     */
    private final Direction3D direction, viewUp;

    public enum ENaturalAxis {

        FRONT_TO_BACK, TOP_TO_BOTTOM, RIGHT_TO_LEFT
    };

    public V3DCameraOrientation(Direction3D dir, Direction3D vu) {
        this.direction = dir;
        this.viewUp = vu;
    }

    /**
     * Requires exact equality of both the direction and the view-up with the forward table values,
     * so any rounding left by rotations makes it false; isDirectedForward is the tolerant test.
     */
    public boolean isPerfectlyDirectedForward(ENaturalAxis axis) {
        return this.direction.equals(getForwardDirection(axis))
            && this.viewUp.equals(getForwardViewUp(axis));
    }

    /**
     * Same exact test against the backward tables, so a pair can fail both this test and the
     * forward one.
     */
    public boolean isPerfectlyDirectedBackward(ENaturalAxis axis) {
        return this.direction.equals(getBackwardDirection(axis))
            && this.viewUp.equals(getBackwardViewUp(axis));
    }

    /**
     * Loose test: with unit directions it is true unless the direction points noticeably against
     * the forward axis; a perpendicular view (dot 0) or one just past it (dot -0.0005) counts as
     * forward, while dot -0.01 does not.
     */
    public boolean isDirectedForward(ENaturalAxis axis) {
        return this.direction.dot(getForwardDirection(axis)) > -0.001;
    }

    /**
     * FRONT_TO_BACK looks along -Y, TOP_TO_BOTTOM along +Z and RIGHT_TO_LEFT along -X; the default
     * branch throws IllegalArgumentException for any value not listed.
     */
    public static Direction3D getForwardDirection(ENaturalAxis axis) {
        switch (axis) {
            case FRONT_TO_BACK:
                return Direction3D.DY.inv();
            case TOP_TO_BOTTOM:
                return Direction3D.DZ;
            case RIGHT_TO_LEFT:
                return Direction3D.DX.inv();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Backward is the inverse of forward for every axis, e.g. FRONT_TO_BACK gives +Y.
     */
    public static Direction3D getBackwardDirection(ENaturalAxis axis) {
        return getForwardDirection(axis).inv();
    }

    public static Direction3D getForwardViewUp(ENaturalAxis axis) {
        switch (axis) {
            case FRONT_TO_BACK:
                return Direction3D.DZ.inv();
            case RIGHT_TO_LEFT:
                return Direction3D.DZ.inv();
            case TOP_TO_BOTTOM:
                return Direction3D.DY.inv();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Only TOP_TO_BOTTOM changes its view-up between forward (-Y) and backward (+Y); the other two
     * axes keep -Z on both sides.
     */
    public static Direction3D getBackwardViewUp(ENaturalAxis axis) {
        switch (axis) {
            case FRONT_TO_BACK:
                return Direction3D.DZ.inv();
            case RIGHT_TO_LEFT:
                return Direction3D.DZ.inv();
            case TOP_TO_BOTTOM:
                return Direction3D.DY;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Forward gives VUE_AVANT, VUE_DESSUS and VUE_DROITE, and the backward method below gives
     * VUE_ARRIERE, VUE_DESSOUS and VUE_GAUCHE for the same axes.
     */
    public static V3DEnumOrientationVue getForwardPredefinedOrientation(ENaturalAxis axis) {
        switch (axis) {
            case FRONT_TO_BACK:
                return V3DEnumOrientationVue.VUE_AVANT;
            case TOP_TO_BOTTOM:
                return V3DEnumOrientationVue.VUE_DESSUS;
            case RIGHT_TO_LEFT:
                return V3DEnumOrientationVue.VUE_DROITE;
            default:
                throw new IllegalArgumentException();
        }
    }

    public static V3DEnumOrientationVue getBackwardPredefinedOrientation(ENaturalAxis axis) {
        switch (axis) {
            case FRONT_TO_BACK:
                return V3DEnumOrientationVue.VUE_ARRIERE;
            case TOP_TO_BOTTOM:
                return V3DEnumOrientationVue.VUE_DESSOUS;
            case RIGHT_TO_LEFT:
                return V3DEnumOrientationVue.VUE_GAUCHE;
            default:
                throw new IllegalArgumentException();
        }
    }
}
