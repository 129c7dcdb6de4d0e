package fr.m2m.capture.geom;

/**
 * Immutable affine transform of the 3D space: a 3x3 linear part and a translation, written as the
 * three rows of a 3x4 matrix.
 */
public final class GTransform {

    /**
     * The array never leaves this class, which keeps instances immutable.
     */
    private final double[][] m;

    /**
     * 3D transform given row by row.
     */
    public GTransform(double m00, double m01, double m02, double m03,
            double m10, double m11, double m12, double m13,
            double m20, double m21, double m22, double m23) {
        this.m = new double[][] { { m00, m01, m02, m03 }, { m10, m11, m12, m13 }, { m20, m21, m22, m23 } };
    }

    /**
     * 2D transform of the XY plane (as java.awt.geom.AffineTransform rows); Z is kept.
     */
    public GTransform(double m00, double m01, double m02, double m10, double m11, double m12) {
        // The 2D translation moves to column 3, and the Z row stays identity.
        this(m00, m01, 0, m02, m10, m11, 0, m12, 0, 0, 1, 0);
    }

    public static GTransform identity() {
        return new GTransform(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
    }

    public static GTransform translation(GVector v) {
        return new GTransform(1, 0, 0, v.getX(), 0, 1, 0, v.getY(), 0, 0, 1, v.getZ());
    }

    /** Rotation of the given angle (radians) around the Z axis, from X towards Y. */
    public static GTransform rotationAroundZ(double angle) {
        final double c = Math.cos(angle);
        final double s = Math.sin(angle);
        // For example, an angle of pi / 2 gives c = 0 and s = 1, which maps X (1, 0, 0) to (0, 1,
        // 0).
        return new GTransform(c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0);
    }

    public double get(int row, int column) {
        return m[row][column];
    }

    /**
     * Composition: the result applies the given transform first, then this one.
     */
    public GTransform mult(GTransform t) {
        final double[] r = new double[12];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                // The implicit last row of t is 0 0 0 1, so this transform's own translation is
                // added once, in column 3 only.
                double v = (j == 3) ? m[i][3] : 0;
                for (int k = 0; k < 3; k++) {
                    // For example, translation(a).mult(translation(b)) gives translation(a + b).
                    v += m[i][k] * t.m[k][j];
                }
                r[4 * i + j] = v;
            }
        }
        return new GTransform(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11]);
    }
}
