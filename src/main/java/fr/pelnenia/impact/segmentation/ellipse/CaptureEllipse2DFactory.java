/*
 * Fits an oriented ellipse to the points of a segment group in a plane whose horizontal coordinate
 * is each point's X mapped through WCLPositionning and whose vertical coordinate is its Z.
 * buildEllipse2D gathers the points and takes the eigenvectors of their sample covariance matrix
 * as the two axis directions. computeExtension2D then projects every point onto each axis through
 * the centroid to find the two extreme projections. The spans between those extremes give the axis
 * lengths, their midpoints give the center, and angle() turns the longer span into a
 * counterclockwise tilt from +x. The 3D factory reuses WCLPositionning and Decomposisition.
 */
package fr.pelnenia.impact.segmentation.ellipse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DAlgo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.exception.MathArithmeticException;
import org.apache.commons.math3.geometry.euclidean.twod.Line;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;
import org.apache.commons.math3.linear.BlockRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.Covariance;
import org.apache.commons.math3.stat.descriptive.moment.Variance;

/**
 * Allow the creation of ellipse
 */
public final class CaptureEllipse2DFactory {

    private CaptureEllipse2DFactory() {
    }


    /**
     * Reference direction (+x) from which the tilt of the long axis is measured.
     */
    private static final Vector2D PLUS_I = new Vector2D(1, 0);

    /**
     * Build an ellipse from list of point
     * @param segGroupe points of the segment to find the ellipse
     * @return An ellipse
     */
    public static CaptureEllipse2D buildEllipse2D (CaptureSeg3DAlgo.SegGroupe segGroupe) {
        List<Vector2D> v2d = buildPoints(segGroupe);
        // Fewer than two points skip the covariance fit: no points give the shared EMPTY constant,
        // and one point gives a degenerate ellipse centred on it.
        if (v2d.size() == 0)
            return CaptureEllipse2D.EMPTY;
        if (v2d.size() == 1) {
            Vector2D center = v2d.get(0);
            return new CaptureEllipse2D(center,0,0, 0);
        }
        Vector2D centroid = computeCenter(v2d);
        int pointCount = v2d.size();
        double[] xArray = new double[pointCount];
        double[] yArray = new double[pointCount];
        for (int i = 0; i < pointCount; ++i) {
            Vector2D point = v2d.get(i);
            xArray[i] = point.getX();
            yArray[i] = point.getY();
        }
        // Both the variance and the covariance are bias-corrected (divide by n-1), so the matrix
        // entries stay on a consistent scale.
        Variance var = new Variance(true);
        Covariance cov = new Covariance();
        RealMatrix matrix = new BlockRealMatrix(new double[][] {
                { var.evaluate(xArray), cov.covariance(xArray, yArray, true) },
                { cov.covariance(yArray, xArray, true), var.evaluate(yArray) },
        });
        // The covariance matrix is symmetric, so its two eigenvectors are perpendicular and serve
        // as the ellipse's axis directions.
        EigenDecomposition eigenDecomposition = new EigenDecomposition(matrix);
        RealMatrix eigenVectors = eigenDecomposition.getV();
        double[] realEigenvalues = eigenDecomposition.getRealEigenvalues();
        List<Decomposisition> decompositionVectorAndValues = new ArrayList<>();
        for (int i = 0; i < eigenVectors.getColumnDimension(); i++) {
            decompositionVectorAndValues.add(new Decomposisition(eigenVectors.getColumn(i), realEigenvalues[i]));
        }
        // Sorts by ascending eigenvalue, so vector1 is the direction of least spread. Which axis
        // ends up as the long one is decided later by measured extent, not by this order.
        Collections.sort(decompositionVectorAndValues, (v1,v2) -> Double.compare(v1.getValue(),v2.getValue()));
        Vector2D vector1 = new Vector2D(decompositionVectorAndValues.get(0).getVector());
        Vector2D vector2 = new Vector2D(decompositionVectorAndValues.get(1).getVector());
        Vector2D centroidVect = new Vector2D(centroid.getX(), centroid.getY());
        Extension2D ext1 = computeExtension2D(v2d,centroidVect, vector1);
        Extension2D ext2 = computeExtension2D(v2d,centroidVect, vector2);

        Vector2D newVector1 = ext1.getVector2().subtract(ext1.getVector1());
        Vector2D newVector2 = ext2.getVector2().subtract(ext2.getVector1());
        Vector2D center1 = center(ext1.getVector1(), ext1.getVector2());
        Vector2D center2 = center(ext2.getVector1(), ext2.getVector2());
        // Each span midpoint is the centroid plus an offset along its own axis (center_k =
        // centroid + d_k). Adding center2 - centroid to center1 gives centroid + d1 + d2. For
        // example, centroid (0,0), center1 (1,0) and center2 (0,2) give (1,2).
        Vector2D newCenter = center1.add(center2.subtract(centroid));
        // Axis lengths are the full distances between the two extreme projections, not
        // half-lengths.
        double axisLength1 = newVector1.getNorm();
        double axisLength2 = newVector2.getNorm();
        double longAxisLength;
        double shortAxisLength;
        Vector2D longVector;
        double angle;
        if (axisLength1 > axisLength2) {
            longAxisLength = axisLength1;
            shortAxisLength = axisLength2;
            longVector = newVector1;
            angle(PLUS_I, newVector1);
        } else {
            longAxisLength = axisLength2;
            shortAxisLength = axisLength1;
            longVector = newVector2;
            angle = angle(PLUS_I, newVector2);
        }
        // The angle is taken from the chosen long vector, replacing the value set in the branch
        // above. A zero long axis means every point coincides with the centroid, and the tilt is
        // then 0.
        if ( longAxisLength != 0.0)
            angle = angle(PLUS_I, longVector);
        else
            angle = 0.0;
        return new CaptureEllipse2D(newCenter,longAxisLength,shortAxisLength, angle);
    }

    /**
     * Returns the counterclockwise angle from v1 to v2 in [0, 2π]. Vector2D.angle only gives the
     * unsigned angle in [0, π], so the sign of the turn picks the side. For example, v1 (1,0) and
     * v2 (0,-1): absAngle is π/2, the turn is clockwise, and the result is 3π/2.
     */
    private static double angle(Vector2D v1, Vector2D v2) throws MathArithmeticException {
        double normProduct = v1.getNorm() * v2.getNorm();
        // Guards Vector2D.angle, which cannot work on a zero-length vector.
        if ( normProduct == 0.0 )
            return 0.0d;
        double absAngle = Vector2D.angle(v1, v2);
        Vector2D ptO =  new Vector2D(0,0);
        Vector2D ptA = ptO.add(v1);
        Vector2D ptB = ptO.add(v2);
        double res;
        // A collinear v2 (zero cross product) also takes the else branch, so v2 along +v1 yields
        // 2π rather than 0.
        if (isDirect( ptO, ptA, ptB) )
            res = absAngle;
        else
            res = 2*Math.PI - absAngle ;
        return res;
    }

    /**
     * True when A, B, C turn counterclockwise. The rotated AB dotted with AC equals the 2D cross
     * product AB.x*AC.y - AB.y*AC.x.
     */
    private static boolean isDirect(Vector2D ptA, Vector2D ptB, Vector2D ptC) {
        Vector2D vectAB = ptB.subtract(ptA);
        Vector2D vectAC = ptC.subtract(ptA);
        Vector2D vectOrthoAB = orthogonal(vectAB);
        double prodScal = vectOrthoAB.dotProduct(vectAC);
        return prodScal > 0;
    }

    /**
     * Rotates the vector a quarter turn counterclockwise: (x, y) becomes (-y, x).
     */
    private static Vector2D orthogonal (Vector2D vector) {
        return new Vector2D(-vector.getY(), vector.getX());
    }

    private static Vector2D center(Vector2D pt1, Vector2D pt2) {
        double x = (pt1.getX() + pt2.getX()) / 2;
        double y = (pt1.getY() + pt2.getY()) / 2;
        return new Vector2D(x,y);
    }

    /** Projects the points on the axis and keeps the farthest projection on each side of the centroid */
    private static Extension2D computeExtension2D(List<Vector2D> points, Vector2D centroid, Vector2D axisVector) {
        // Both extremes start at the centroid, so a side with no point beyond it keeps the
        // centroid as its end.
        Line line = new Line(centroid, centroid.add(axisVector),0);
        double distMax1 = 0;
        Vector2D ptMax1 = centroid;
        double distMax2 = 0;
        Vector2D ptMax2 = centroid;
        for (int i = 0 ; i < points.size() ; ++i ) {
            Vector2D pt = points.get(i);
            // Vector2D.dotProduct is not used for the projection here. Line.project drops the
            // point perpendicularly onto the axis line.
            Vector2D projection = (Vector2D) line.project(pt);
            Vector2D sub = projection.subtract(centroid);
            double dist = sub.getNorm();
            double dotProduct = sub.dotProduct(axisVector);
            // The sign of the offset along axisVector picks the side. A projection at the centroid
            // (dot 0) goes to the positive side but cannot beat a distance of 0. For example,
            // projections at -3 and +5 along a unit axis give ends at centroid-3a and centroid+5a.
            if (dotProduct < 0) {
                if (dist > distMax1) {
                    distMax1 = dist;
                    ptMax1 = projection;
                }
            } else {
                if (dist > distMax2) {
                    distMax2 = dist;
                    ptMax2 = projection;
                }
            }
        }
        return new Extension2D(ptMax1,ptMax2);
    }

    /** Class for containing coordinates of a 2D projection */
    private static class Extension2D {
        private final Vector2D vector1; // First vector defining the extension
        private final Vector2D vector2; // Second vector defining the extension

        public Extension2D(Vector2D vector1, Vector2D vector2) {
            this.vector1 = vector1;
            this.vector2 = vector2;
        }

        public Vector2D getVector1() {
            return vector1;
        }

        public Vector2D getVector2() {
            return vector2;
        }
    }

    /** Class for containing eigenvector and its eigenvalue */
    public static class Decomposisition {
        private final double[] vector; // The eigenvector
        private final double value;    // The associated eigenvalue

        public Decomposisition(double[] vector, double value) {
            this.vector = vector;
            this.value = value;
        }

        public double[] getVector() {
            return vector;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * Arithmetic mean of the points. An empty list would give NaN, but callers only reach this
     * with two or more points.
     */
    private static Vector2D computeCenter(List<Vector2D> v2d ) {
        double xSum = 0;
        double ySum = 0;
        int pointCount = v2d.size();
        for (int i = 0 ; i < pointCount ; ++i ) {
            Vector2D point = v2d.get(i);
            xSum += point.getX();
            ySum += point.getY();
        }
        return new Vector2D(xSum / pointCount, ySum / pointCount);
    }

    /**
     * Return the list of points (X in width, Y in height)
     * @param segGroupe segment group
     * @return list of points
     */
    private static List<Vector2D> buildPoints(CaptureSeg3DAlgo.SegGroupe segGroupe) {
        // The X-to-WCL offset depends on the group's salvo, so it is built once per group.
        WCLPositionning positionning = WCLPositionning.build(segGroupe.getSalvoId());
        List<Vector2D> list = new ArrayList<>();
        for (SegmentationAlgo.Element smp : segGroupe) {
            Point3d[] p3d = smp.getSegmentMultiPoints().getPositionPointsRepereControl();
            for (Point3d p : p3d) {
                // The point's Y coordinate is dropped: the plane is (mapped X, Z).
                list.add(new Vector2D(positionning.getWCL(p.getX()),p.getZ()));
            }
        }
        return list;
    }

    /**
     * Converts X values to and from WCL coordinates using an offset taken from the global
     * context's impact node and a salvo.
     */
    public static class WCLPositionning {
        public static WCLPositionning build(int salvo) {
            return new WCLPositionning(ImpactTools.computeAnalysisIndexOffset(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvo));
        }

        private final double offset;

        public WCLPositionning(double offset) {
            this.offset = offset;
        }

        /**
         * A negative offset shifts the value down by |offset|, while a zero or positive offset
         * mirrors it about the offset. For example, offset 100 maps 30 to 70, and offset -20 maps
         * 30 to 10.
         */
        public double getWCL(double value) {
            if (offset < 0 )
                return value - Math.abs(offset);
            else
                return offset - value;
        }

        /**
         * Inverse of getWCL in both branches: offset 100 maps 70 back to 30, and offset -20 maps
         * 10 back to 30.
         */
        public double fromWCL(double value) {
            if (offset < 0 )
                return value + Math.abs(offset);
            else
                return offset - value;
        }
    }


}
