/*
 * Weld profile for a double-V (ChamferXVV) chamfer. build computes fourteen section points from
 * thickness, examination volume and the chamfer dimensions. It then assembles one bounding box and
 * eight point-pair areas into a CaptureAssistWeldShape. The profile keeps that shape alongside the
 * chamfer, which answers the dimension getters. Points 1 to 7 lie at positive X, and point 15−n is
 * point n with X negated.
 */
package fr.privenex.impact.analysisassist.weld;

import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistWeldProfileDoubleV extends ACaptureAssistWeldProfile {

    private final ChamferXVV chamferDoubleV;

    public static CaptureAssistWeldProfileDoubleV build(double thikness, double length, double examinationVolume, ChamferXVV chamferDoubleV) {
        CaptureWeldProfileDoubleVBuilder builder = new CaptureWeldProfileDoubleVBuilder(thikness, examinationVolume, chamferDoubleV);

        List<CaptureBoundingBox> rects = new ArrayList<>();
        // The box is built from point 13's X, point 14's Y (0), point 3's X and point 7's Y (2.3 ×
        // thickness). With thickness 20, spacing 2, h 5, s 2 and examination volume 10, these are
        // -11, 0, 11 and 46.
        rects.add(new CaptureBoundingBox(builder.buildPoint13().getX(),builder.buildPoint14().getY(),builder.buildPoint3().getX(),builder.buildPoint7().getY()));

        List<CaptureAssistWeldShape.Area> areas = new ArrayList<CaptureAssistWeldShape.Area>();
        // On the right side the flags run 1-2 true, 3-4 false, 4-5 true, 6-7 false. The left side
        // repeats them on the mirrored pairs: 8-9 false, 10-11 true, 11-12 false, 13-14 true.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint5(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint6(), builder.buildPoint7(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint9(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint10(), builder.buildPoint11(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint11(), builder.buildPoint12(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint14(), true));

        CaptureAssistWeldShape captureWeldShape = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        return new CaptureAssistWeldProfileDoubleV(chamferDoubleV, thikness, length, captureWeldShape);
    }

    /**
     * Holds only its inputs and caches nothing. Each buildPointN recomputes its point from the
     * chamfer on every call, including the repeated calls made by build.
     */
    private static class CaptureWeldProfileDoubleVBuilder {

        final double thikness;
        final double examinationVolume;
        final ChamferXVV chamferV;

        public CaptureWeldProfileDoubleVBuilder(double thikness, double examinationVolume, ChamferXVV chamferDoubleV) {
            this.thikness = thikness;
            this.examinationVolume = examinationVolume;
            this.chamferV = chamferDoubleV;
        }

        /**
         * Returns points 1 to 14 in index order. This list is what the shape receives alongside
         * the box and areas.
         */
        public List<CapturePoint2D> getPoint2ds(){
            List<CapturePoint2D> point2ds = new ArrayList<>();
            point2ds.add(buildPoint1());
            point2ds.add(buildPoint2());
            point2ds.add(buildPoint3());
            point2ds.add(buildPoint4());
            point2ds.add(buildPoint5());
            point2ds.add(buildPoint6());
            point2ds.add(buildPoint7());
            point2ds.add(buildPoint8());
            point2ds.add(buildPoint9());
            point2ds.add(buildPoint10());
            point2ds.add(buildPoint11());
            point2ds.add(buildPoint12());
            point2ds.add(buildPoint13());
            point2ds.add(buildPoint14());
            return point2ds;
        }

        /**
         * Points 8 to 14 mirror points 7 to 1 across X = 0 and keep the same Y. For example, point
         * 14 is point 1 with X negated.
         */
        public CapturePoint2D buildPoint14() {
            CapturePoint2D pt = buildPoint1();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }


        public CapturePoint2D buildPoint13() {
            CapturePoint2D pt = buildPoint2();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }


        public CapturePoint2D buildPoint12() {
            CapturePoint2D pt = buildPoint3();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        public CapturePoint2D buildPoint11() {
            CapturePoint2D pt = buildPoint4();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }


        public CapturePoint2D buildPoint10() {
            CapturePoint2D pt = buildPoint5();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }


        public CapturePoint2D buildPoint9() {
            CapturePoint2D pt = buildPoint6();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }


        public CapturePoint2D buildPoint8() {
            CapturePoint2D pt = buildPoint7();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * X adds (1.2 × thickness − h − s/2) times the tangent of half of angle1, taken in
         * degrees. With thickness 20, h 5, s 2, angle1 60, spacing 2 and examination volume 10,
         * this gives 1 + 18 × 0.577 + 10 ≈ 21.39, at Y 46.
         */
        public CapturePoint2D buildPoint7() {
            double x = chamferV.getSpacing() / 2.0;
            x += (1.2 * thikness - chamferV.getH() - chamferV.getS() / 2.0) * Math.tan(Math.toRadians(chamferV.getAngle1()/2.0));
            x += examinationVolume;

            double y = 2.3*thikness;

            return new CapturePoint2D(x, y);
        }

        /**
         * Points 5 and 6 sit at thickness + h ∓ s/2, and points 2 and 3 at thickness − h ∓ s/2.
         * All four share X = spacing/2 + examination volume. With the example values, their Y
         * values are 24, 26, 14 and 16.
         */
        public CapturePoint2D buildPoint6() {
            double x = chamferV.getSpacing() / 2.0;
            x += examinationVolume;

            double y = thikness + chamferV.getH() + chamferV.getS() / 2.0;

            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint5() {
            double x = chamferV.getSpacing() / 2.0;
            x += examinationVolume;

            double y = thikness + chamferV.getH() - chamferV.getS() / 2.0;

            return new CapturePoint2D(x, y);
        }

        /**
         * Unlike points 1 and 7, this point uses angle2 and the height h − s/2. With angle2 60 and
         * the example values, X is 1 + 4 × 0.577 + 10 ≈ 13.31, at Y equal to thickness (20).
         */
        public CapturePoint2D buildPoint4() {
            double x = chamferV.getSpacing() / 2.0;
            x += (chamferV.getH() - chamferV.getS() / 2.0) * Math.tan(Math.toRadians(chamferV.getAngle2()/2.0));
            x += examinationVolume;

            double y = thikness;

            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint3() {
            double x = chamferV.getSpacing() / 2.0;
            x += examinationVolume;

            double y = thikness - chamferV.getH() + chamferV.getS() / 2.0;

            return new CapturePoint2D(x, y);
        }


        public CapturePoint2D buildPoint2() {
            double x = chamferV.getSpacing() / 2.0;
            x += examinationVolume;

            double y = thikness- chamferV.getH() - chamferV.getS() / 2.0;

            return new CapturePoint2D(x, y);
        }


        /**
         * Bottom point at Y 0. With the example values, X is 1 + 14 × 0.577 + 10 ≈ 19.08.
         */
        public CapturePoint2D buildPoint1() {
            double x = chamferV.getSpacing() / 2.0;
            x += (thikness- chamferV.getH() - chamferV.getS() / 2.0) * Math.tan(Math.toRadians(chamferV.getAngle1()/2.0));
            x += examinationVolume;

            return new CapturePoint2D(x, 0.0);
        }
    }



    public CaptureAssistWeldProfileDoubleV(ChamferXVV chamferDoubleV, double thikness, double length, ICaptureAssistWeldShape captureWeldShape) {
        super(thikness, length,captureWeldShape);
        this.chamferDoubleV = chamferDoubleV;
    }

    /**
     * getG maps to the chamfer spacing. The other dimension getters map to the same-named chamfer
     * values.
     */
    @Override
    public double getG() {
        return chamferDoubleV.getSpacing();
    }


    @Override
    public double getS() {
        return chamferDoubleV.getS();
    }


    @Override
    public double getH() {
        return chamferDoubleV.getH();
    }

    @Override
    public double getAlpha1() {
        return chamferDoubleV.getAngle1();
    }

    @Override
    public double getAlpha2() {
        return chamferDoubleV.getAngle2();
    }

    /**
     * Here only the double-V flag is true, whereas the adapter returns false for both flags.
     */
    @Override
    public boolean isChamferDoubleV() {
        return true;
    }
    @Override
    public boolean isChamferV() {
        return false;
    }

}
