package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;

/**
 * Converts between gap and heel width for the supported chamfer types
 */
public class TempGapCalculator {

    /**
     * Calculates the gap from the heel width for given chamfer and weld thickness using the appropriate gap calculator if one is found
     *
     * @param chamfer The chamfer to calculate the gap for
     * @param heelWidth The heel width to calculate the gap from
     * @param weldThickness The weld thickness to calculate the gap from
     * @return A double value indicating the gap or null if calculation is impossible
     */
    public static Double calculateGap(Chamfer chamfer, double heelWidth, double weldThickness) {
        // Null tells the caller that the chamfer type is unsupported. It is distinct from a
        // computed value, which can be negative when the heel width is smaller than the bevel
        // opening.
        Double output = null;
        UntypedGapCalculator gapCalculator = findGapCalculator(chamfer);
        if (gapCalculator != null) {
            output = gapCalculator.calculateGap(chamfer, heelWidth, weldThickness);
        }
        return output;
    }

    /**
     * Calculates the heel width from the gap for a given chamfer and weld thickness using the appropriate gap calculator if one is found
     *
     * @param chamfer The chamfer to calculate the heel width for
     * @param gap The gap to calculate the heel width from
     * @param weldThickness The weld thickness to calculate the heel width from
     * @return A double value indicating the heel width or null if calculation is impossible
     */
    public static Double calculateHeelWidth(Chamfer chamfer, double gap, double weldThickness) {
        // This is the inverse of calculateGap: for the same chamfer and thickness, the heel width
        // minus the difference gives back the gap.
        Double output = null;
        UntypedGapCalculator gapCalculator = findGapCalculator(chamfer);
        if (gapCalculator != null) {
            output = gapCalculator.calculateHeelWidth(chamfer, gap, weldThickness);
        }
        return output;
    }

    /**
     * Finds the appropriate gap calculator for a given chamfer
     *
     * @param chamfer The chamfer to find the correct gap calculator for
     * @return The found gap calculator or null if no suitable calculator has been found
     */
    private static UntypedGapCalculator findGapCalculator(Chamfer chamfer) {
        UntypedGapCalculator output = null;
        // Returns the first calculator whose exact class matches. Subclasses of the listed chamfer
        // classes find no match, and this method then returns null.
        for (UntypedGapCalculator gapCalculator : gapCalculators) {
            if (gapCalculator.appliesTo(chamfer)) {
                output = gapCalculator;
            }
            if (output != null) {
                break;
            }
        }
        return output;
    }

    /**
     * Each chamfer class should appear here once. A class that is not listed makes both public
     * methods return null.
     */
    private static UntypedGapCalculator[] gapCalculators = {
            new TypedGapCalculatorWrapper<>(new StraightGapCalculator(), ChamferStraight.class),
            new TypedGapCalculatorWrapper<>(new VGapCalculator(), ChamferV.class),
            new TypedGapCalculatorWrapper<>(new XVVGapCalculator(), ChamferXVV.class),
            new TypedGapCalculatorWrapper<>(new XVUGapCalculator(), ChamferXVU.class),
            new TypedGapCalculatorWrapper<>(new UGapCalculator(), ChamferU.class),
            new TypedGapCalculatorWrapper<>(new XUUGapCalculator(), ChamferXUU.class),
            new TypedGapCalculatorWrapper<>(new XUVGapCalculator(), ChamferXUV.class),
            new TypedGapCalculatorWrapper<>(new YGapCalculator(), ChamferY.class),
            new TypedGapCalculatorWrapper<>(new KGapCalculator(), ChamferK.class),
            new TypedGapCalculatorWrapper<>(new KVUGapCalculator(), ChamferKVU.class),
            new TypedGapCalculatorWrapper<>(new JGapCalculator(), ChamferJ.class),
            new TypedGapCalculatorWrapper<>(new KUUGapCalculator(), ChamferKUU.class),
            new TypedGapCalculatorWrapper<>(new KUVGapCalculator(), ChamferKUV.class),
            new TypedGapCalculatorWrapper<>(new DoubleUGapCalculator(), ChamferDoubleU.class),
            new TypedGapCalculatorWrapper<>(new DoubleVGapCalculator(), ChamferDoubleV.class),
            new TypedGapCalculatorWrapper<>(new XUUUGapCalculator(), ChamferXUUU.class),
            new TypedGapCalculatorWrapper<>(new XUUVGapCalculator(), ChamferXUUV.class),
            new TypedGapCalculatorWrapper<>(new XVVVGapCalculator(), ChamferXVVV.class),
            new TypedGapCalculatorWrapper<>(new XVVUGapCalculator(), ChamferXVVU.class)
    };

    /**
     * A gap calculator interface for a specific chamfer type
     * @param <T> The type of chamfer to calculate the gap for
     */
    public interface IGapCalculator<T extends Chamfer> {
        /**
         * Implementations should keep these two methods inverse to each other. Every bundled
         * calculator adds or subtracts the same difference in both directions.
         */
        double calculateGap(T chamfer, double heelWidth, double weldThickness);
        double calculateHeelWidth(T chamfer, double gap, double weldThickness);
    }

    /**
     * The untyped base class for gap calculators bound to one exact chamfer class
     */
    private static abstract class UntypedGapCalculator {

        private final Class<?> type;

        public UntypedGapCalculator(Class<?> type) {
            this.type = type;
        }

        /**
         * Checks if the gap calculator can be used to calculate for the given chamfer
         *
         * @param chamfer The chamfer to check for
         * @return True if the gap calculator supports the chamfer type, false otherwise
         */
        public boolean appliesTo(Chamfer chamfer) {
            // This uses exact class equality, not instanceof, so each entry matches only its own
            // class. It throws a NullPointerException when chamfer is null.
            return chamfer.getClass() == type;
        }

        /**
         * Calculates the gap from the heel width for given chamfer and weld thickness
         *
         * @param chamfer The chamfer to calculate the gap for
         * @param heelWidth The heel width to calculate the gap from
         * @param weldThickness The weld thickness to calculate the gap from
         * @return A double value indicating the gap
         */
        public abstract double calculateGap(Chamfer chamfer, double heelWidth, double weldThickness);

        /**
         * Calculates the heel width from the gap for a given chamfer and weld thickness
         *
         * @param chamfer The chamfer to calculate the heel width for
         * @param gap The gap to calculate the heel width from
         * @param weldThickness The weld thickness to calculate the heel width from
         * @return A double value indicating the heel width
         */
        public abstract double calculateHeelWidth(Chamfer chamfer, double gap, double weldThickness);

    }

    /**
     * The typed wrapper for the gap calculator implementation of the abstract gap calculator class
     *
     * @param <T> The type of chamfer to calculate the gap for
     */
    private static class TypedGapCalculatorWrapper<T extends Chamfer> extends UntypedGapCalculator {

        private final IGapCalculator<T> gapCalc;

        public TypedGapCalculatorWrapper(IGapCalculator<T> gapCalc, Class<T> type) {
            super(type);
            this.gapCalc = gapCalc;
        }

        @Override
        public double calculateGap(Chamfer chamfer, double heelWidth, double weldThickness) {
            // This cast is unchecked, but appliesTo has already confirmed the exact class, so it
            // matches T.
            return gapCalc.calculateGap((T)chamfer, heelWidth, weldThickness);
        }

        @Override
        public double calculateHeelWidth(Chamfer chamfer, double gap, double weldThickness) {
            return gapCalc.calculateHeelWidth((T)chamfer, gap, weldThickness);
        }

    }

    /**
     * A gap calculator for the ChamferV model type
     */
    public static class VGapCalculator implements IGapCalculator<ChamferV> {

        @Override
        public double calculateGap(ChamferV chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferV chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferV chamfer, double weldThickness) {
            // A V bevel runs from the top surface down to the root face s, so its depth is the
            // weld thickness minus s.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle(), weldThickness - chamfer.getS(), 0, true);
        }

    }

    /**
     * A generic gap calculator class that contains some utility functions for calculating the gap from the heel width for XV type chamfers
     */
    private static class XVGapCalculator {

        protected double calculateGapXV(Chamfer chamfer, double heelWidth, double weldThickness, double h, double s, double angle1, double angle2, double radius) {
            return heelWidth - getHeelWidthGapDifference(weldThickness, h, s, angle1, angle2, radius);
        }

        protected double calculateHeelWidthXV(Chamfer chamfer, double gap, double weldThickness, double h, double s, double angle1, double angle2, double radius) {
            return gap + getHeelWidthGapDifference(weldThickness, h, s, angle1, angle2, radius);
        }

        private double getHeelWidthGapDifference(double weldThickness, double h, double s, double angle1, double angle2, double radius) {
            // The two sides of the X are measured from the middle of the root face, at h + s/2 and
            // h - s/2. The wider side sets the difference, so the gap follows the larger opening.
            // Only the second side takes the radius.
            return Math.max(getGeneralHeelWidthGapDifference(angle1, weldThickness - (h + (s / 2)), 0, true),
                    getGeneralHeelWidthGapDifference(angle2, h - (s / 2), radius, true));
        }

    }

    /**
     * A gap calculator for the ChamferXVV model type
     */
    public static class XVVGapCalculator extends XVGapCalculator implements IGapCalculator<ChamferXVV> {

        @Override
        public double calculateGap(ChamferXVV chamfer, double heelWidth, double weldThickness) {
            return calculateGapXV(chamfer, heelWidth, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2(), 0);
        }

        @Override
        public double calculateHeelWidth(ChamferXVV chamfer, double gap, double weldThickness) {
            return calculateHeelWidthXV(chamfer, gap, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2(), 0);
        }

    }

    /**
     * A gap calculator for the ChamferXVVV model type
     */
    private static class XVVVGapCalculator implements IGapCalculator<ChamferXVVV> {

        @Override
        public double calculateGap(ChamferXVVV chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferXVVV chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferXVVV chamfer, double weldThickness) {
            // The upper part stacks two bevels, angle1 above h and angle2 between h and h2 + s/2,
            // so their widths add. Their sum is then compared with the single lower bevel, and the
            // larger one wins.
            return Math.max(getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH(), 0, true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH() - (chamfer.getH2() + (chamfer.getS() / 2)), 0, true),
                    getGeneralHeelWidthGapDifference(chamfer.getAngle3(), chamfer.getH2() - (chamfer.getS() / 2), 0, true));
        }

    }

    /**
     * A gap calculator for the ChamferXVVU model type
     */
    private static class XVVUGapCalculator implements IGapCalculator<ChamferXVVU> {

        @Override
        public double calculateGap(ChamferXVVU chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferXVVU chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferXVVU chamfer, double weldThickness) {
            // Same layering as the XVVV calculator, except that the lower bevel carries the
            // radius.
            return Math.max(getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH(), 0, true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH() - (chamfer.getH2() + (chamfer.getS() / 2)), 0, true),
                    getGeneralHeelWidthGapDifference(chamfer.getAngle3(), chamfer.getH2() - (chamfer.getS() / 2), chamfer.getR(), true));
        }

    }

    /**
     * A gap calculator for the ChamferXVU model type
     */
    public static class XVUGapCalculator extends XVGapCalculator implements IGapCalculator<ChamferXVU> {

        @Override
        public double calculateGap(ChamferXVU chamfer, double heelWidth, double weldThickness) {
            return calculateGapXV(chamfer, heelWidth, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2(), chamfer.getR());
        }

        @Override
        public double calculateHeelWidth(ChamferXVU chamfer, double gap, double weldThickness) {
            return calculateHeelWidthXV(chamfer, gap, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2(), chamfer.getR());
        }

    }

    /**
     * A gap calculator for the ChamferU model type
     */
    public static class UGapCalculator implements IGapCalculator<ChamferU> {

        @Override
        public double calculateGap(ChamferU chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferU chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferU chamfer, double weldThickness) {
            // This is the same depth as V, plus the root radius.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle(), weldThickness - chamfer.getS(), chamfer.getR(), true);
        }
    }

    /**
     * A gap calculator for the ChamferDoubleU model type
     */
    private static class DoubleUGapCalculator implements IGapCalculator<ChamferDoubleU> {

        @Override
        public double calculateGap(ChamferDoubleU chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferDoubleU chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferDoubleU chamfer, double weldThickness) {
            // The two stacked U bevels add up with no max, because both lie on the same side of
            // the root face. The inner bevel ends at s.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH2(), chamfer.getR1(), true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH2() - chamfer.getS(), chamfer.getR2(), true);
        }

    }

    /**
     * A gap calculator for the ChamferDoubleV model type
     */
    private static class DoubleVGapCalculator implements IGapCalculator<ChamferDoubleV> {

        @Override
        public double calculateGap(ChamferDoubleV chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferDoubleV chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferDoubleV chamfer, double weldThickness) {
            // This is the same stacking as the DoubleU calculator, with no radii.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH2(), 0, true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH2() - chamfer.getS(), 0, true);
        }

    }

    /**
     * A generic gap calculator class that contains some utility functions for calculating the gap from the heel width for XU type chamfers
     */
    private static class XUGapCalculator {

        protected double calculateGapXU(Chamfer chamfer, double heelWidth, double weldThickness, double angle1, double h, double s, double radius1, double angle2, double radius2) {
            return heelWidth - getHeelWidthGapDifference(angle1, weldThickness, h, s, radius1, angle2, radius2);
        }

        protected double calculateHeelWidthXU(Chamfer chamfer, double gap, double weldThickness, double angle1, double h, double s, double radius1, double angle2, double radius2) {
            return gap + getHeelWidthGapDifference(angle1, weldThickness, h, s, radius1, angle2, radius2);
        }

        private double getHeelWidthGapDifference(double angle1, double weldThickness, double h, double s, double radius1, double angle2, double radius2) {
            // Both sides take their own radius. A type with a straight V on the second side passes
            // 0 for radius2.
            return Math.max(getGeneralHeelWidthGapDifference(angle1, weldThickness - (h + (s / 2)), radius1, true),
                    getGeneralHeelWidthGapDifference(angle2, h - (s / 2), radius2, true));
        }

    }

    /**
     * A gap calculator for the ChamferXUU model type
     */
    public static class XUUGapCalculator extends XUGapCalculator implements IGapCalculator<ChamferXUU> {

        @Override
        public double calculateGap(ChamferXUU chamfer, double heelWidth, double weldThickness) {
            return calculateGapXU(chamfer, heelWidth, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR1(), chamfer.getAngle2(), chamfer.getR2());
        }

        @Override
        public double calculateHeelWidth(ChamferXUU chamfer, double gap, double weldThickness) {
            return calculateHeelWidthXU(chamfer, gap, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR1(), chamfer.getAngle2(), chamfer.getR2());
        }

    }

    /**
     * A gap calculator for the ChamferXUUV model type
     */
    private static class XUUVGapCalculator implements IGapCalculator<ChamferXUUV> {

        @Override
        public double calculateGap(ChamferXUUV chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferXUUV chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferXUUV chamfer, double weldThickness) {
            // The upper stack measures its second bevel down to the full root face s, but the
            // lower side uses s/2. The two sides therefore do not share the same reference depth.
            return Math.max(getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH2(), chamfer.getR1(), true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH2() - chamfer.getS(), chamfer.getR2(), true),
                    getGeneralHeelWidthGapDifference(chamfer.getAngle3(), chamfer.getH2() - (chamfer.getS() / 2), 0, true));
        }

    }

    /**
     * A gap calculator for the ChamferXUUU model type
     */
    private static class XUUUGapCalculator implements IGapCalculator<ChamferXUUU> {

        @Override
        public double calculateGap(ChamferXUUU chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferXUUU chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferXUUU chamfer, double weldThickness) {
            // Same as the XUUV calculator, except that the lower side also carries the radius r3.
            return Math.max(getGeneralHeelWidthGapDifference(chamfer.getAngle1(), weldThickness - chamfer.getH2(), chamfer.getR1(), true)
                    + getGeneralHeelWidthGapDifference(chamfer.getAngle2(), chamfer.getH2() - chamfer.getS(), chamfer.getR2(), true),
                    getGeneralHeelWidthGapDifference(chamfer.getAngle3(), chamfer.getH2() - (chamfer.getS() / 2), chamfer.getR3(), true));
        }

    }

    /**
     * A gap calculator for the ChamferXUV model type
     */
    public static class XUVGapCalculator extends XUGapCalculator implements IGapCalculator<ChamferXUV> {

        @Override
        public double calculateGap(ChamferXUV chamfer, double heelWidth, double weldThickness) {
            return calculateGapXU(chamfer, heelWidth, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR(), chamfer.getAngle2(), 0);
        }

        @Override
        public double calculateHeelWidth(ChamferXUV chamfer, double gap, double weldThickness) {
            return calculateHeelWidthXU(chamfer, gap, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR(), chamfer.getAngle2(), 0);
        }

    }

    /**
     * A gap calculator for the ChamferY model type
     */
    public static class YGapCalculator implements IGapCalculator<ChamferY> {

        @Override
        public double calculateGap(ChamferY chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferY chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferY chamfer, double weldThickness) {
            // Y uses the full angle on one side, unlike V, which splits the angle over two sides.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle(), weldThickness - chamfer.getS(), 0, false);
        }

    }

    /**
     * A generic gap calculator class that contains some utility functions for calculating the gap from the heel width for K type chamfers
     */
    private static class KVGapCalculator {

        protected double calculateGapK(Chamfer chamfer, double heelWidth, double weldThickness, double h, double s, double angle1, double angle2) {
            // Only ChamferKVU exposes a radius, so the concrete type decides the value. Any other
            // chamfer falls back to 0 here, whatever subtype calls this method.
            return heelWidth - getHeelWidthGapDifference(weldThickness, h, s, angle1, angle2, (chamfer instanceof ChamferKVU) ? ((ChamferKVU) chamfer).getR() : 0);
        }

        protected double calculateHeelWidthK(Chamfer chamfer, double gap, double weldThickness, double h, double s, double angle1, double angle2) {
            return gap + getHeelWidthGapDifference(weldThickness, h, s, angle1, angle2, (chamfer instanceof ChamferKVU) ? ((ChamferKVU) chamfer).getR() : 0);
        }

        private double getHeelWidthGapDifference(double weldThickness, double h, double s, double angle1, double angle2, double radius) {
            // K types use false for symmetric, so each bevel counts once: one side is beveled and
            // the other stays straight. Otherwise this matches the X layout.
            return Math.max(getGeneralHeelWidthGapDifference(angle1, weldThickness - (h + (s / 2)), 0, false),
                    getGeneralHeelWidthGapDifference(angle2, h - (s / 2), radius, false));
        }

    }

    /**
     * A gap calculator for the ChamferK model type
     */
    public static class KGapCalculator extends KVGapCalculator implements IGapCalculator<ChamferK> {

        @Override
        public double calculateGap(ChamferK chamfer, double heelWidth, double weldThickness) {
            return calculateGapK(chamfer, heelWidth, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2());
        }

        @Override
        public double calculateHeelWidth(ChamferK chamfer, double gap, double weldThickness) {
            return calculateHeelWidthK(chamfer, gap, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2());
        }

    }

    /**
     * A gap calculator for the ChamferKVU model type
     */
    public static class KVUGapCalculator extends KVGapCalculator implements IGapCalculator<ChamferKVU> {

        @Override
        public double calculateGap(ChamferKVU chamfer, double heelWidth, double weldThickness) {
            return calculateGapK(chamfer, heelWidth, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2());
        }

        @Override
        public double calculateHeelWidth(ChamferKVU chamfer, double gap, double weldThickness) {
            return calculateHeelWidthK(chamfer, gap, weldThickness, chamfer.getH(), chamfer.getS(),
                    chamfer.getAngle1(), chamfer.getAngle2());
        }

    }

    /**
     * A gap calculator for the ChamferJ model type
     */
    public static class JGapCalculator implements IGapCalculator<ChamferJ> {

        @Override
        public double calculateGap(ChamferJ chamfer, double heelWidth, double weldThickness) {
            return heelWidth - getHeelWidthGapDifference(chamfer, weldThickness);
        }

        @Override
        public double calculateHeelWidth(ChamferJ chamfer, double gap, double weldThickness) {
            return gap + getHeelWidthGapDifference(chamfer, weldThickness);
        }

        private double getHeelWidthGapDifference(ChamferJ chamfer, double weldThickness) {
            // J is the one-sided variant of U: the full angle, with one radius counted once.
            return getGeneralHeelWidthGapDifference(chamfer.getAngle(), weldThickness - chamfer.getS(), chamfer.getR(), false);
        }

    }

    /**
     * A generic gap calculator class that contains some utility functions for calculating the gap from the heel width for KU type chamfers
     */
    private static class KUGapCalculator {

        protected double calculateGapKU(Chamfer chamfer, double heelWidth, double weldThickness, double angle1, double h, double s, double radius1, double angle2, double radius2) {
            return heelWidth - getHeelWidthGapDifference(angle1, weldThickness, h, s, radius1, angle2, radius2);
        }

        protected double calculateHeelWidthKU(Chamfer chamfer, double gap, double weldThickness, double angle1, double h, double s, double radius1, double angle2, double radius2) {
            return gap + getHeelWidthGapDifference(angle1, weldThickness, h, s, radius1, angle2, radius2);
        }

        private double getHeelWidthGapDifference(double angle1, double weldThickness, double h, double s, double radius1, double angle2, double radius2) {
            // This is the one-sided counterpart of the XU calculation, with symmetric set to
            // false.
            return Math.max(getGeneralHeelWidthGapDifference(angle1, weldThickness - (h + (s / 2)), radius1, false),
                    getGeneralHeelWidthGapDifference(angle2, h - (s / 2), radius2, false));
        }

    }

    /**
     * A gap calculator for the ChamferKUU model type
     */
    public static class KUUGapCalculator extends KUGapCalculator implements IGapCalculator<ChamferKUU> {

        @Override
        public double calculateGap(ChamferKUU chamfer, double heelWidth, double weldThickness) {
            return calculateGapKU(chamfer, heelWidth, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR1(), chamfer.getAngle2(), chamfer.getR2());
        }

        @Override
        public double calculateHeelWidth(ChamferKUU chamfer, double gap, double weldThickness) {
            return calculateHeelWidthKU(chamfer, gap, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR1(), chamfer.getAngle2(), chamfer.getR2());
        }

    }

    /**
     * A gap calculator for the ChamferKUV model type
     */
    public static class KUVGapCalculator extends KUGapCalculator implements IGapCalculator<ChamferKUV> {

        @Override
        public double calculateGap(ChamferKUV chamfer, double heelWidth, double weldThickness) {
            return calculateGapKU(chamfer, heelWidth, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR(), chamfer.getAngle2(), 0);
        }

        @Override
        public double calculateHeelWidth(ChamferKUV chamfer, double gap, double weldThickness) {
            return calculateHeelWidthKU(chamfer, gap, weldThickness, chamfer.getAngle1(), chamfer.getH(), chamfer.getS(),
                    chamfer.getR(), chamfer.getAngle2(), 0);
        }

    }

    /**
     * A gap calculator for the ChamferStraight model type
     */
    public static class StraightGapCalculator implements IGapCalculator<ChamferStraight> {

        @Override
        public double calculateGap(ChamferStraight chamfer, double heelWidth, double weldThickness) {
            // A straight chamfer has no bevel, so the gap equals the heel width and the weld
            // thickness plays no part.
            return heelWidth;
        }

        @Override
        public double calculateHeelWidth(ChamferStraight chamfer, double gap, double weldThickness) {
            return gap;
        }

    }

    /**
     * Core formula shared by every chamfer type: the horizontal extra width a bevel of the given
     * angle adds over the given depth, optionally with a root radius. When symmetric is true the
     * angle is treated as the full opening split evenly over two sides, so the half angle is used
     * and the result is doubled. Example: angle 60, depth 10, radius 0, symmetric gives 2 * 10 *
     * tan(30) = 11.547.
     */
    private static double getGeneralHeelWidthGapDifference(double angle, double distanceToIntersection, double radius, boolean symmetric) {
        double symmetryCoefficient;
        if (symmetric) {
            symmetryCoefficient = 2;
        } else {
            symmetryCoefficient = 1;
        }
        // Guards the division by the sine below. With an angle of 0, or any multiple of 180 times
        // the coefficient, the bevel is vertical, so only the radius adds width. The exact
        // comparison with 0 holds only when the computed sine is exactly zero, as for an angle of
        // 0.
        if (sinDeg(angle / symmetryCoefficient) != 0) {
            // The radius term r / sin(a) - r lengthens the depth by the distance from the radius
            // center to where the flanks would meet. Example: angle 30, depth 10, radius 2, not
            // symmetric gives (10 + 4 - 2) * tan(30) = 6.928.
            return symmetryCoefficient * (distanceToIntersection + radius / sinDeg(angle / symmetryCoefficient) - radius) * tanDeg(angle / symmetryCoefficient);
        } else {
            // A zero sine means tan is zero as well, so only the radius, counted once per side, is
            // added.
            return symmetryCoefficient * radius;
        }
    }

    public static double tanDeg(double angle) {
        return Math.tan(convertDegToRad(angle));
    }

    public static double cosDeg(double angle) {
        return Math.cos(convertDegToRad(angle));
    }

    public static double sinDeg(double angle) {
        return Math.sin(convertDegToRad(angle));
    }

    private static double convertDegToRad(double angle) {
        // Angles on chamfers are in degrees. Example: 30 degrees becomes 0.5236 radians.
        return angle * Math.PI / 180;
    }

}
