package fr.pelnenia.impact.segmentation.ellipse;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

/**
 * Define an Ellipse 3D
 */
public class CaptureEllipse3D {

    /**
     * Shared result for an empty point set, centered at the origin.
     */
    public static final CaptureEllipse3D EMPTY = new CaptureEllipse3D(new Vector3D(0,0,0));

    /**
     * Central pos of the ellipse
     */
    private final Vector3D center;


    /**
     * Only the center is kept; axes and orientation are not stored.
     */
    public CaptureEllipse3D(Vector3D center) {
        this.center = center;
    }

    /**
     * Central pos of the ellipse
     * @return Central pos of the ellipse
     */
    public Vector3D getCenter() {
        return center;
    }
}
