/*
 * Estimates the center of a segment group's points in 3D, with X mapped through
 * CaptureEllipse2DFactory.WCLPositionning and Y and Z kept unchanged. buildEllipse3D follows the
 * same steps as the 2D factory. It computes the sample covariance of the points and uses its three
 * eigenvectors, sorted by ascending eigenvalue, as axes. On each axis through the centroid it
 * finds the two extreme projections of the points, then combines the midpoints of those spans into
 * one center. Only that center is stored in the returned CaptureEllipse3D; axis lengths and
 * orientation are computed only as far as the center needs them.
 */
package fr.pelnenia.impact.segmentation.ellipse;

import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DAlgo;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.geometry.euclidean.threed.Line;
import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.apache.commons.math3.linear.BlockRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.Covariance;
import org.apache.commons.math3.stat.descriptive.moment.Variance;

/**
 * Allow the creation of ellipse
 */
public final class CaptureEllipse3DFactory {

    private CaptureEllipse3DFactory() {
    }

    /**
     * Build an ellipse from list of point
     * @param segGroupe points of the segment to find the ellipse
     * @return An ellipse
     */
    public static CaptureEllipse3D buildEllipse3D (CaptureSeg3DAlgo.SegGroupe segGroupe) {
        List<Vector3D> v3d = buildPoints(segGroupe);
        // With no points the shared EMPTY constant is returned, and a single point is its own
        // center, so the covariance fit only runs on two or more points.
        if (v3d.size() == 0)
            return CaptureEllipse3D.EMPTY;
        if (v3d.size() == 1) {
            Vector3D center = v3d.get(0);
            return new CaptureEllipse3D(center);
        }
        Vector3D centroid = computeCenter(v3d);
        int pointCount = v3d.size();
        double[] xArray = new double[pointCount];
        double[] yArray = new double[pointCount];
        double[] zArray = new double[pointCount];
        for (int i = 0; i < pointCount; ++i) {
            Vector3D point = v3d.get(i);
            xArray[i] = point.getX();
            yArray[i] = point.getY();
            zArray[i] = point.getZ();
        }
        // Bias-corrected variance and covariance (n-1) fill a symmetric 3x3 matrix. The matrix's
        // three eigenvectors are mutually perpendicular axis directions.
        Variance var = new Variance(true);
        Covariance cov = new Covariance();
        RealMatrix matrix = new BlockRealMatrix(new double[][] {
                { var.evaluate(xArray), cov.covariance(xArray, yArray, true), cov.covariance(xArray, zArray, true) },
                { cov.covariance(yArray, xArray, true), var.evaluate(yArray), cov.covariance(yArray, zArray, true) },
                { cov.covariance(zArray, xArray, true), cov.covariance(zArray, yArray, true), var.evaluate(zArray) },
        });
        EigenDecomposition eigenDecomposition = new EigenDecomposition(matrix);
        RealMatrix eigenVectors = eigenDecomposition.getV();
        double[] realEigenvalues = eigenDecomposition.getRealEigenvalues();
        List<CaptureEllipse2DFactory.Decomposisition> decompositionVectorAndValues = new ArrayList<>();
        for (int i = 0; i < eigenVectors.getColumnDimension(); i++) {
            decompositionVectorAndValues.add(new CaptureEllipse2DFactory.Decomposisition(eigenVectors.getColumn(i), realEigenvalues[i]));
        }
        // Ascending eigenvalue order. It only fixes which extension is ext1, ext2 or ext3; the
        // center below does not depend on that order.
        Collections.sort(decompositionVectorAndValues, (v1,v2) -> Double.compare(v1.getValue(),v2.getValue()));
        Vector3D vector1 = new Vector3D(decompositionVectorAndValues.get(0).getVector());
        Vector3D vector2 = new Vector3D(decompositionVectorAndValues.get(1).getVector());
        Vector3D vector3 = new Vector3D(decompositionVectorAndValues.get(2).getVector());

        // Each extension holds the two extreme projections of all points onto one axis line
        // through the centroid.
        Extension3D ext1 = computeExtension3D(v3d,centroid, vector1);
        Extension3D ext2 = computeExtension3D(v3d,centroid, vector2);
        Extension3D ext3 = computeExtension3D(v3d,centroid, vector3);


        Vector3D center1 = center(ext1.getVector1(), ext1.getVector2());
        Vector3D center2 = center(ext2.getVector1(), ext2.getVector2());
        Vector3D center3 = center(ext3.getVector1(), ext3.getVector2());
        // Each midpoint is centroid + d_k along its own axis, so the sum is centroid + d1 + d2 +
        // d3. For example, centroid (0,0,0) with offsets (1,0,0), (0,2,0) and (0,0,-1) gives
        // (1,2,-1).
        Vector3D newCenter = center1.add(center2.subtract(centroid)).add(center3.subtract(centroid));

        return new CaptureEllipse3D(newCenter);
    }

    /**
     * Midpoint of the two extremes of one axis.
     */
    private static Vector3D center(Vector3D pt1, Vector3D pt2) {
        double x = (pt1.getX() + pt2.getX()) / 2;
        double y = (pt1.getY() + pt2.getY()) / 2;
        double z = (pt1.getZ() + pt2.getZ()) / 2;
        return new Vector3D(x,y,z);
    }

    /** Class for containing coordinates of a 3D projection */
    private static class Extension3D {
        private final Vector3D vector1; // First vector defining the extension
        private final Vector3D vector2; // Second vector defining the extension

        public Extension3D(Vector3D vector1, Vector3D vector2) {
            this.vector1 = vector1;
            this.vector2 = vector2;
        }

        public Vector3D getVector1() {
            return vector1;
        }

        public Vector3D getVector2() {
            return vector2;
        }
    }


    /** Projects the points on the axis and keeps the farthest projection on each side of the centroid */
    private static Extension3D computeExtension3D(List<Vector3D> points, Vector3D centroid, Vector3D axisVector) {
        // Extremes start at the centroid, so an axis side with no point beyond the centroid keeps
        // the centroid as its end.
        Line line = new Line(centroid, centroid.add(axisVector),0);
        double distMax1 = 0;
        Vector3D ptMax1 = centroid;
        double distMax2 = 0;
        Vector3D ptMax2 = centroid;
        for (int i = 0 ; i < points.size() ; ++i ) {
            Vector3D pt = points.get(i);
            // toSubSpace gives the point's abscissa along the line, and toSpace maps it back,
            // which yields the perpendicular foot on the axis.
            Vector3D projection = line.toSpace(line.toSubSpace(pt));
            Vector3D sub = projection.subtract(centroid);
            double dist = sub.getNorm();
            double dotProduct = sub.dotProduct(axisVector);
            // The sign of the offset along axisVector picks the side. A projection exactly at the
            // centroid counts as positive but never exceeds the starting distance of 0.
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
        return new Extension3D(ptMax1,ptMax2);
    }


    /**
     * Arithmetic mean of the points. An empty list would give NaN, but this is only reached with
     * two or more points.
     */
    private static Vector3D computeCenter(List<Vector3D> v3d ){
        double xSum = 0;
        double ySum = 0;
        double zSum = 0;
        int pointCount = v3d.size();
        for (int i = 0 ; i < pointCount ; ++i ) {
            Vector3D point = v3d.get(i);
            xSum += point.getX();
            ySum += point.getY();
            zSum += point.getZ();
        }
        return new Vector3D(xSum / pointCount, ySum / pointCount, zSum / pointCount);
    }

    /**
     * Return the list of points (X in width, Y in height, Z in depth)
     * @param segGroupe segment group
     * @return list of points
     */
    private static List<Vector3D> buildPoints(CaptureSeg3DAlgo.SegGroupe segGroupe) {
        // Same salvo-based X mapping as the 2D factory, so both factories place a group's points
        // on the same horizontal scale.
        CaptureEllipse2DFactory.WCLPositionning positionning = CaptureEllipse2DFactory.WCLPositionning.build(segGroupe.getSalvoId());
        List<Vector3D> list = new ArrayList<>();
        for (SegmentationAlgo.Element smp : segGroupe) {
            Point3d[] p3d = smp.getSegmentMultiPoints().getPositionPointsRepereControl();
            for (Point3d p : p3d) {
                // Unlike the 2D factory, Y is kept here as the second coordinate, and Z is the
                // third.
                list.add(new Vector3D(positionning.getWCL(p.getX()),p.getY(),p.getZ()));
            }
        }
        return list;
    }



}
