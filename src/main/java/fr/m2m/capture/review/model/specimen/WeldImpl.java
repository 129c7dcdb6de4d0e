/*
 * Builds the review views of a specimen weld: a butt weld from WeldSTS, a tee weld and a nozzle
 * weld, each as a nested subclass. The base class answers null to every as... query, and each
 * subclass overrides only its own, so the kind shows as the one non-null result. Chamfers are
 * ChamferImpl values whose radius decides their form: NaN gives a V chamfer and any other value a
 * U chamfer. Butt-weld chamfers are computed once at construction. Gap, orientation, HAZ, beads,
 * tee-weld chamfers and nozzle radii are read from the settings on each call.
 */
package fr.m2m.capture.review.model.specimen;

import fr.m2m.capture.review.specimen.EHazType;
import fr.m2m.capture.review.specimen.EWeldOrientation;
import fr.m2m.capture.review.specimen.EWeldSymmetry;
import fr.m2m.capture.review.specimen.IBasicWeld;
import fr.m2m.capture.review.specimen.IHaz;
import fr.m2m.capture.review.specimen.INozzleWeld;
import fr.m2m.capture.review.specimen.ITeeWeld;
import fr.m2m.capture.review.specimen.IWeld;
import fr.m2m.capture.review.specimen.IWeldBead;
import fr.m2m.capture.review.specimen.IWeldChamfer;
import fr.m2m.capture.review.specimen.IWeldMultiChamfer;
import fr.m2m.capture.review.specimen.IWeldUChamfer;
import fr.m2m.capture.review.specimen.IWeldVChamfer;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.Fillet;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;
import fr.pelnenia.impact.uimodel.WeldSTS;

/**
 * Welds of a specimen (mm, degrees). The chamfers of a butt weld are symmetric: the angle of a
 * chamfer is half the opening angle of the settings.
 */
abstract class WeldImpl implements IWeld {

    @Override
    public IBasicWeld asBasicWeld() {
        return null;
    }

    @Override
    public ITeeWeld asTeeWeld() {
        return null;
    }

    @Override
    public INozzleWeld asNozzleWeld() {
        return null;
    }

    static final class BasicWeld extends WeldImpl implements IBasicWeld {

        private final WeldSTS weld;
        private final IWeldChamfer topChamfer;
        private final IWeldChamfer bottomChamfer;

        /**
         * @throws UnsupportedOperationException for a chamfer the review API does not describe
         */
        BasicWeld(WeldSTS weld, double thickness) {
            this.weld = weld;
            final Chamfer chamfer = weld.getChamfer();
            if (chamfer instanceof ChamferV) {
                final ChamferV v = (ChamferV) chamfer;
                // V chamfer: half the opening angle, a height of thickness minus s, no radius and
                // no bottom chamfer. Example: angle 60 and s 2 on a 20 mm plate give a 30 degree
                // chamfer 18 mm high.
                topChamfer = new ChamferImpl(v.getAngle() / 2, thickness - v.getS(), Double.NaN);
                bottomChamfer = null;
            } else if (chamfer instanceof ChamferU) {
                final ChamferU u = (ChamferU) chamfer;
                // U chamfer: built like the V chamfer but with getR as radius, which makes
                // asUChamfer non-null.
                topChamfer = new ChamferImpl(u.getAngle() / 2, thickness - u.getS(), u.getR());
                bottomChamfer = null;
            } else if (chamfer instanceof ChamferX) {
                final ChamferX x = (ChamferX) chamfer;
                // h runs from the bottom face to the middle of the straight part s
                final double bottomHeight = x.getH() - x.getS() / 2;
                // The top height is what is left of the thickness after s and the bottom part.
                // Example: thickness 20, h 9 and s 2 give a bottom of 9 - 1 = 8 and a top of 20 -
                // 2 - 8 = 10.
                final double topHeight = thickness - x.getS() - bottomHeight;
                double topRadius = Double.NaN;
                double bottomRadius = Double.NaN;
                // The subclass decides which sides get a radius: XVU gives only the bottom one,
                // XUV only the top one, XUU both, and XVV neither. Any other X subclass is
                // refused.
                if (chamfer instanceof ChamferXVU) {
                    bottomRadius = ((ChamferXVU) chamfer).getR();
                } else if (chamfer instanceof ChamferXUV) {
                    topRadius = ((ChamferXUV) chamfer).getR();
                } else if (chamfer instanceof ChamferXUU) {
                    topRadius = ((ChamferXUU) chamfer).getR1();
                    bottomRadius = ((ChamferXUU) chamfer).getR2();
                } else if (!(chamfer instanceof ChamferXVV)) {
                    throw new UnsupportedOperationException();
                }
                // getAngle1 goes to the top chamfer and getAngle2 to the bottom one, each halved
                // like the single-sided chamfers.
                topChamfer = new ChamferImpl(x.getAngle1() / 2, topHeight, topRadius);
                bottomChamfer = new ChamferImpl(x.getAngle2() / 2, bottomHeight, bottomRadius);
            } else {
                // Any other chamfer class is refused, and so is a null chamfer, since instanceof
                // is false for null.
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public IBasicWeld asBasicWeld() {
            return this;
        }

        @Override
        public IWeldChamfer getTopChamfer() {
            return topChamfer;
        }

        @Override
        public IWeldChamfer getBottomChamfer() {
            return bottomChamfer;
        }

        @Override
        public EWeldSymmetry getSymmetry() {
            // Reported as symmetric for every chamfer type, in line with the halved angles used at
            // construction.
            return EWeldSymmetry.SYMMETRIC;
        }

        @Override
        public EWeldOrientation getOrientation() {
            // Only CIRCULAR maps to ACROSS; any other orientation, null included, maps to ALONG.
            return weld.getOrientation() == EnumOrientationWeld.CIRCULAR ? EWeldOrientation.ACROSS : EWeldOrientation.ALONG;
        }

        @Override
        public double getGap() {
            // The gap is read from the chamfer currently held by the settings on each call, not
            // from the one seen at construction.
            return weld.getChamfer().getSpacing();
        }

        @Override
        public IHaz getHaz() {
            // A new HAZ view is built on every call over the Haz captured here. Without a HAZ the
            // result is null.
            final Haz haz = weld.getHaz();
            if (haz == null) {
                return null;
            }
            return new IHaz() {
                @Override
                public EHazType getType() {
                    // Only ALONG_BEVEL maps to CHAMFER; any other type, null included, maps to
                    // STRAIGHT.
                    return haz.getHazType() == EnumHazType.ALONG_BEVEL ? EHazType.CHAMFER : EHazType.STRAIGHT;
                }

                @Override
                public double getWidth() {
                    return haz.getWidth();
                }
            };
        }
    }

    static final class TeeWeldImpl extends WeldImpl implements ITeeWeld {

        private final TeeWeld weld;

        TeeWeldImpl(TeeWeld weld) {
            this.weld = weld;
        }

        @Override
        public ITeeWeld asTeeWeld() {
            return this;
        }

        @Override
        public IWeldChamfer getLeftChamfer() {
            // The left and right chamfers come from the first and second tee-weld chamfer and are
            // rebuilt on every call.
            return chamfer(weld.getTeeWeldChamfer1());
        }

        @Override
        public IWeldChamfer getRightChamfer() {
            return chamfer(weld.getTeeWeldChamfer2());
        }

        @Override
        public IWeldBead getLeftBead() {
            return bead(weld.getBackStrip1());
        }

        @Override
        public IWeldBead getRightBead() {
            return bead(weld.getBackStrip2());
        }

        private static IWeldChamfer chamfer(TeeWeldChamfer chamfer) {
            // A tee-weld chamfer keeps its angle unhalved and uses getHc as height. Its NaN radius
            // makes it a V chamfer, and a missing chamfer gives null.
            return chamfer != null ? new ChamferImpl(chamfer.getA(), chamfer.getHc(), Double.NaN) : null;
        }

        /**
         * A missing back strip gives null. Otherwise the view reads the strip's height and length
         * on each call.
         */
        private static IWeldBead bead(BackStrip strip) {
            if (strip == null) {
                return null;
            }
            return new IWeldBead() {
                @Override
                public double getHeight() {
                    return strip.getH();
                }

                @Override
                public double getLength() {
                    return strip.getL();
                }
            };
        }
    }

    static final class NozzleWeldImpl extends WeldImpl implements INozzleWeld {

        /**
         * Both radii are read from this fillet on each call.
         */
        private final Fillet fillet;

        NozzleWeldImpl(Fillet fillet) {
            this.fillet = fillet;
        }

        @Override
        public INozzleWeld asNozzleWeld() {
            return this;
        }

        @Override
        public double getInnerRadius() {
            return fillet.getInnerRadius();
        }

        @Override
        public double getOutterRadius() {
            return fillet.getOuterRadius();
        }
    }

    /** A V chamfer, or a U chamfer when it has a radius. */
    static final class ChamferImpl implements IWeldVChamfer, IWeldUChamfer {

        /**
         * A NaN radius marks a V chamfer, and any other value a U chamfer.
         */
        private final double angle;
        private final double height;
        private final double radius;

        ChamferImpl(double angle, double height, double radius) {
            this.angle = angle;
            this.height = height;
            this.radius = radius;
        }

        @Override
        public double getAngle() {
            return angle;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public double getRadius() {
            return radius;
        }

        @Override
        public IWeldVChamfer asVChamfer() {
            // Exactly one of asVChamfer and asUChamfer returns this, depending only on whether the
            // radius is NaN.
            return Double.isNaN(radius) ? this : null;
        }

        @Override
        public IWeldUChamfer asUChamfer() {
            return Double.isNaN(radius) ? null : this;
        }

        @Override
        public IWeldMultiChamfer asMultiChamfer() {
            // Never a multi-chamfer: a two-sided butt weld uses separate top and bottom chamfers
            // instead.
            return null;
        }
    }
}
