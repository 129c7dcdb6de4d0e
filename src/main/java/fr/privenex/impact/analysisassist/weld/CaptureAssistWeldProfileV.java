/*
 * Builds the detection region for a single V chamfer weld. A nested builder computes eight profile
 * points from the thickness, the examination volume and the chamfer's spacing, S value and angle.
 * build then wraps those points into a CaptureAssistWeldShape made of one central box and four
 * line-bounded areas. Points 1 to 4 lie at positive x, and points 5 to 8 are their mirrors across
 * x = 0, so the profile is symmetric. The profile keeps the chamfer to answer the spacing, S and
 * angle getters, and it hands the thickness, length and shape to the parent.
 */
package fr.privenex.impact.analysisassist.weld;

import fr.pelnenia.impact.uimodel.ChamferV;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistWeldProfileV extends ACaptureAssistWeldProfile {

    private final ChamferV chamferV;

    /**
     * The builder recomputes each point on every call, but its fields are final, so the box, the
     * areas and the point list all see the same coordinates.
     */
    public static CaptureAssistWeldProfileV build(final double thikness, final double length, final double examinationVolume, final ChamferV chamferV) {

        final CaptureWeldProfileVBuilder builder = new CaptureWeldProfileVBuilder(thikness, examinationVolume, chamferV);

        final List<CaptureBoundingBox> rects = new ArrayList<>();
        // With spacing g and examination volume e, the box takes its x values from points 7 and 3,
        // which are -(g/2 + e) and g/2 + e. It takes its y values from point 8, which is 0, and
        // point 4, which is 2.3 × thickness.
        rects.add(new CaptureBoundingBox(builder.buildPoint7().getX(), builder.buildPoint8().getY(), builder.buildPoint3().getX(), builder.buildPoint4().getY()));

        final List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        // Each area pairs two adjacent points. Areas 1–2 and 7–8 keep the side below their line,
        // and 3–4 and 5–6 keep the side above it, so each adds the triangle between its segment
        // and the box's vertical edge.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), true));

        final CaptureAssistWeldShape captureWeldShape = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        return new CaptureAssistWeldProfileV(chamferV, thikness, length, captureWeldShape);
    }
    /**
     * Holds the inputs and derives every point on demand. Points 5 to 8 reuse points 4 to 1 with x
     * negated.
     */
    private static class CaptureWeldProfileVBuilder {
        final double thikness;
        final double examinationVolume;
        final ChamferV chamferV;
        public CaptureWeldProfileVBuilder(final double thikness, final double examinationVolume, final ChamferV chamferV) {
            this.thikness = thikness;
            this.examinationVolume = examinationVolume;
            this.chamferV = chamferV;
         }
        /**
         * The order 1 to 8 runs up the positive-x side and then back down the mirrored side, and
         * the shape keeps this order in its point list.
         */
        public List<CapturePoint2D> getPoint2ds() {
            final List<CapturePoint2D> point2ds = new ArrayList<>();
            point2ds.add(buildPoint1());
            point2ds.add(buildPoint2());
            point2ds.add(buildPoint3());
            point2ds.add(buildPoint4());
            point2ds.add(buildPoint5());
            point2ds.add(buildPoint6());
            point2ds.add(buildPoint7());
            point2ds.add(buildPoint8());
            return point2ds;
        }

        public CapturePoint2D buildPoint8() {
            final CapturePoint2D pt = buildPoint1();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        public CapturePoint2D buildPoint7() {
            final CapturePoint2D pt = buildPoint2();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        public CapturePoint2D buildPoint6() {
            final CapturePoint2D pt = buildPoint3();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        public CapturePoint2D buildPoint5() {
            final CapturePoint2D pt = buildPoint4();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Worked example with thickness 10, S 2, spacing 2, angle 60 and examination volume 5:
         * tan(30°) ≈ 0.577, so x = 1 + (12 − 2) × 0.577 + 5 ≈ 11.77 and y = 23.
         */
        public CapturePoint2D buildPoint4() {
            double x = chamferV.getSpacing() / 2;
            // The tangent of half the chamfer angle, times the height 1.2 × thickness − S, gives
            // the horizontal offset along the flank line.
            x += (1.2 * thikness - chamferV.getS()) * Math.tan(Math.toRadians(chamferV.getAngle() / 2));
            x += examinationVolume;
            double y = 2.3 * thikness;

            return new CapturePoint2D(x, y);
        }

        /**
         * Points 2 and 3 share x = g/2 + e and sit S below and S above the thickness. With the
         * example values they are (6, 8) and (6, 12).
         */
        public CapturePoint2D buildPoint3() {
            double x = chamferV.getSpacing() / 2;
            x += examinationVolume;
            double y = thikness + chamferV.getS();

            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            double x = chamferV.getSpacing() / 2;
            x += examinationVolume;
            double y = thikness - chamferV.getS();

            return new CapturePoint2D(x, y);
        }

        /**
         * At y = 0 the offset uses thickness − S instead of 1.2 × thickness − S, so with the
         * example values x = 1 + 8 × 0.577 + 5 ≈ 10.62.
         */
        public CapturePoint2D buildPoint1() {
            double x = chamferV.getSpacing() / 2;
            x += (thikness - chamferV.getS()) * Math.tan(Math.toRadians(chamferV.getAngle() / 2));
            x += examinationVolume;
            double y = 0d;

            return new CapturePoint2D(x, y);
        }

    }

    public CaptureAssistWeldProfileV(final ChamferV chamferV, final double thikness, final double length, final ICaptureAssistWeldShape captureWeldShape) {
        super(thikness, length, captureWeldShape);

        this.chamferV = chamferV;
    }
    /**
     * G is the chamfer spacing, the same value that every point halves for its x.
     */
    @Override
    public double getG() {
        return this.chamferV.getSpacing();
    }

    @Override
    public double getS() {
        return this.chamferV.getS();
    }

    /**
     * A single V chamfer has no H or second angle, so this method and getAlpha2 throw
     * UnsupportedOperationException. isChamferV and isChamferDoubleV let callers tell the profile
     * kind apart.
     */
    @Override
    public double getH() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isChamferV() {
        return true;
    }

    @Override
    public boolean isChamferDoubleV() {
        return false;
    }

    @Override
    public double getAlpha1() {
        return this.chamferV.getAngle();
    }

    @Override
    public double getAlpha2() {
        throw new UnsupportedOperationException();
    }

}
