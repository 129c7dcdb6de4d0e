/*
 * Builds, for a chosen projection plane, the object that sizes a rectangular envelope around each
 * ray path of an IIBSTSrc acquisition. The factory switches on the plane and returns one of six
 * computers that share a base class. The base class reads the scanning and increment directions,
 * the electronic and mechanical steps, the angular step between shots and the signal resolution
 * from the source, and keeps each value after its first read. For each ray, a computer projects
 * those directions into its plane, picks a width and a height from the steps in a fixed priority
 * order, and returns a plain, oriented or widening envelope. The XY, YZ, XZ and YR computers can
 * return a cached RectEnvelope instead of building a new one.
 */
package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.FloatComp;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.RectEnvelope;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.algo.OrientedRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.XWideningOrientedRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.XWideningRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.YWideningOrientedRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.YWideningRectEnvelope;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

/**
 * Its only state is the projection plane; each call to getEnvelopeComputer builds a new computer,
 * so no cached value is shared between sources.
 */
public class SpecimenEnvelopeComputerFactory implements IEnvelopeComputerFactory {

    /**
     * Set once at construction; it decides which computer every later call builds.
     */
    private final IAlgoScan.PLANPROJ planProj;

    public SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ planProj) {
        this.planProj = planProj;
    }

    /**
     * Each call binds a fresh computer to ibst. The XY, YZ and XZ constructors already query the
     * source, so they can throw InterruptedException here, while the other three read nothing
     * until computeEnvelope.
     */
    @Override
    public IEnvelopeComputer getEnvelopeComputer(IIBSTSrc ibst) throws InterruptedException {
        switch (planProj) {
            case XY:
                return new XYEnvelopeComputer(ibst);
            case YZ:
                return new YZEnvelopeComputer(ibst);
            case XZ:
                return new XZEnvelopeComputer(ibst);
            case YTheta:
                return new YThetaEnvelopeComputer(ibst);
            case YR:
                return new YREnvelopeComputer(ibst);
            case RTheta:
                return new RThetaEnvelopeComputer(ibst);
            // Reached by any enum constant outside the six handled planes.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Wraps one source and stores, per instance, the directions and step sizes read from it.
     * Vectors use null and doubles use NaN to mean "not read yet", so a getter that receives NaN
     * from the source reads it again on its next call.
     */
    private abstract static class ASpecimenEnvelopeComputer implements IEnvelopeComputer {

        /**
         * Tolerance on the dot product of a unit direction with the Y axis, used by
         * RThetaEnvelopeComputer: a magnitude below 0.01 means within about 0.57° of perpendicular
         * to Y.
         */
        protected static final double EPS = 1e-2;
        /**
         * Threshold on a squared norm or on one component. Projected directions are either unit
         * length or zero, so comparing normPow2 against it mostly serves to reject zero vectors.
         */
        protected static final double EPS_2 = 1e-4;
        /**
         * Filled on demand: balMecDir by getScanningDir, incMecDir by getIncrementDir, angDir by
         * getAngDir.
         */
        private Vector3d balMecDir, incMecDir, angDir;
        private double balElecStep, incElecStep, balMecStep, incMecStep, angStep;
        /**
         * NaN until getColumnStep first runs; after that it holds an average spacing or 0 and is
         * not recomputed.
         */
        private double columnStep = Double.NaN;
        private double sigStep;
        private final IIBSTSrc ibst;

        /**
         * Leaves every step at NaN so that each getter reads the source on its first use; this
         * constructor makes no source call.
         */
        public ASpecimenEnvelopeComputer(IIBSTSrc ibst) {
            this.ibst = ibst;
            this.balMecDir = incMecDir = null;
            angStep = Double.NaN;
            balMecStep = Double.NaN;
            incMecStep = Double.NaN;
            balElecStep = Double.NaN;
            incElecStep = Double.NaN;
            sigStep = Double.NaN;
        }

        protected final IIBSTSrc internalGetIbstSrc() {
            return ibst;
        }

        /**
         * Returns the 3D scanning direction and keeps it after the first call. The branch taken
         * depends on the line count, held as nbIncMec, and on the burst count of the first line,
         * held as nbBalMec.
         */
        protected Vector3d getScanningDir() throws InterruptedException {
            if (balMecDir == null) {
                int nbIncMec = ibst.getNbLigne();
                int nbBalMec = ibst.getNbRafale(ibst.getFirstLigneNum());

                // With one line and one burst there is a single position, so the axis comes from
                // components 3 to 5 of that position's control frame. getIncrementDir takes
                // components 6 to 8 in the same case, so the two directions differ.
                if (nbIncMec * nbBalMec == 1) {
                    int i = ibst.getFirstLigneNum();
                    int b = ibst.getFirstRafaleNum(i);
                    double[] rep = ibst.getRepereControle(i, b);
                    balMecDir = new Vector3d(rep[3], rep[4], rep[5]);
                } else if (nbBalMec > 1) {
                    balMecDir = ibst.getDirectionBalayage();
                } else {
                    // This branch covers one burst with several lines, or a zero count. Of the
                    // frame's two vectors, the one less aligned with the increment direction
                    // becomes the scanning axis.
                    int i = ibst.getFirstLigneNum();
                    int b = ibst.getFirstRafaleNum(i);
                    double[] rep = ibst.getRepereControle(i, b);
                    Vector3d norm = new Vector3d(rep[3], rep[4], rep[5]);//normal
                    Vector3d normPerp = new Vector3d(rep[6], rep[7], rep[8]);

                    Vector3d directionIncrement = ibst.getDirectionIncrement();
                    // Example: increment (1,0,0), norm (0.9,0.44,0) and normPerp (0,0,1) give
                    // |0.9| > |0|, so normPerp is chosen.
                    if (Math.abs(directionIncrement.scalarProduct(norm)) > Math.abs(directionIncrement.scalarProduct(normPerp))) {
                        balMecDir = normPerp;
                    } else {
                        balMecDir = norm;
                    }
                }
            }

            return balMecDir;
        }

        /**
         * Mirrors getScanningDir with the roles swapped. A single position takes frame components
         * 6 to 8. Several lines use the source's increment direction. Otherwise, of the two frame
         * vectors, the one less aligned with the source's scanning direction is chosen.
         */
        protected Vector3d getIncrementDir() throws InterruptedException {
            if (incMecDir == null) {
                int nbIncMec = ibst.getNbLigne();
                int nbBalMec = ibst.getNbRafale(ibst.getFirstLigneNum());

                if (nbIncMec * nbBalMec == 1) {
                    int i = ibst.getFirstLigneNum();
                    int b = ibst.getFirstRafaleNum(i);
                    double[] rep = ibst.getRepereControle(i, b);
                    incMecDir = new Vector3d(rep[6], rep[7], rep[8]);
                } else if (nbIncMec > 1) {
                    incMecDir = ibst.getDirectionIncrement();
                } else {
                    int i = ibst.getFirstLigneNum();
                    int b = ibst.getFirstRafaleNum(i);
                    double[] rep = ibst.getRepereControle(i, b);
                    Vector3d norm = new Vector3d(rep[3], rep[4], rep[5]);//normal
                    Vector3d normPerp = new Vector3d(rep[6], rep[7], rep[8]);

                    Vector3d directionBalayage = ibst.getDirectionBalayage();
                    if (Math.abs(directionBalayage.scalarProduct(norm)) > Math.abs(directionBalayage.scalarProduct(normPerp))) {
                        incMecDir = normPerp;
                    } else {
                        incMecDir = norm;
                    }
                }
            }

            return incMecDir;
        }

        /**
         * Returns a constant; YREnvelopeComputer.computeEnvelope chooses between its two branches
         * on this value.
         */
        protected final boolean isCtrlByTheSide() {
            return false;
        }

        protected final int getNumInputSegment() {
            return ibst.getNumInputSegment();
        }

        protected final EUnit getIncrementUnit() throws InterruptedException {
            return ibst.getUniteIncrement();
        }

        protected final EUnit getBalayageUnit() throws InterruptedException {
            return ibst.getUniteBalayage();
        }

        /**
         * Returns the vector from the end of the first shot's path to the end of the last shot's
         * path, both taken at the first line, burst and sequence. The computers compare its
         * projection with their axes to decide which side receives the angular or column step. It
         * stays null, and is tried again on the next call, when either clipped path is null or has
         * no segment.
         */
        protected final Vector3d getAngDir() throws InterruptedException {
            if (angDir == null) {
                int i = ibst.getFirstLigneNum();
                int b = ibst.getFirstRafaleNum(i);
                int s = ibst.getFirstSequenceNum();
                int tmin = ibst.getFirstTirNum();
                int tmax = tmin + ibst.getNbTir() - 1;
                RayPath3D first = ibst.getRayPath3D(i, b, s, tmin);
                RayPath3D last = ibst.getRayPath3D(i, b, s, tmax);
                // Clipping to [getTpsMin, getTpsMax] puts both end points inside the source's time
                // bounds rather than at the end of the whole path.
                first = first.limit(ibst.getTpsMin(), ibst.getTpsMax());
                last = last.limit(ibst.getTpsMin(), ibst.getTpsMax());
                if (first != null && last != null) {
                    int endFirst = first.getNbSegments() - 1;
                    int endLast = last.getNbSegments() - 1;
                    if (endFirst >= 0 && endLast >= 0) {
                        angDir = new Vector3d(
                                last.endX(endLast) - first.endX(endFirst),
                                last.endY(endLast) - first.endY(endFirst),
                                last.endZ(endLast) - first.endZ(endFirst));
                    }
                }
            }

            return angDir;
        }

        /**
         * Gives the unit 2D direction of the input segment (index getNumInputSegment) of an
         * already projected path. It returns null for an empty path and NULLVECTOR when the path
         * has no such segment. It returns a zero vector, left unnormalized, when that segment has
         * zero length in the projection, for example a ray perpendicular to the plane.
         */
        protected final Vector2d getRayDir(RayPath ray) throws InterruptedException {
            if (ray.isEmpty()) {
                return null;
            }

            int input = getNumInputSegment();
            if (ray.getNbSegments() <= input) {
                return Vector2d.NULLVECTOR;
            }

            Point2d origin = new Point2d(ray.startX(input), ray.startY(input));
            Point2d extend = new Point2d(ray.endX(input), ray.endY(input));
            Vector2d rayDir = new Vector2d(origin, extend);
            if (rayDir.normPow2() != 0) {
                rayDir = rayDir.getNormalized();
            }

            return rayDir;
        }

        /**
         * Mean angle, in radians, between the input-segment directions of consecutive shots in the
         * first line, burst and sequence. Example: three usable shots tilted 0°, 1° and 2° give
         * two angles of 0.01745 rad each, so angStep is 0.0349 / 2 = 0.01745. With fewer than two
         * usable shots, cpt stays 0 and the result is 0, which callers read as no angular spread.
         */
        protected final double getAngStep() throws InterruptedException {
            if (Double.isNaN(angStep)) {
                int i = ibst.getFirstLigneNum();
                int b = ibst.getFirstRafaleNum(i);
                int s = ibst.getFirstSequenceNum();
                int firstTir = ibst.getFirstTirNum();
                int nbTir = ibst.getNbTir();
                int cpt = 0;

                angStep = 0;
                Vector3d lastRayDir = null;
                int input = ibst.getNumInputSegment();
                int tmax = firstTir + nbTir;
                for (int t = firstTir; t < tmax; t++) {
                    RayPath3D ray = ibst.getRayPath3D(i, b, s, t);
                    // A shot whose path ends before the input segment is skipped. The next usable
                    // shot is then compared with the last usable one, not with its index
                    // neighbour.
                    if (ray.getNbSegments() > input) {
                        Vector3d rayDir = new Vector3d(
                                ray.endX(input) - ray.startX(input),
                                ray.endY(input) - ray.startY(input),
                                ray.endZ(input) - ray.startZ(input)
                        ).getNormalized();

                        if (lastRayDir != null) {
                            // Rounding can push the dot product of two unit vectors past 1.
                            // Clamping keeps acos from returning NaN, which would spoil the whole
                            // average.
                            angStep += Math.acos(Math.max(-1, Math.min(1, Vector3d.scalarProduct(rayDir, lastRayDir))));
                            ++cpt;
                        }

                        lastRayDir = rayDir;
                    }
                }

                // The division runs only when at least one pair was measured; otherwise the sum of
                // 0 is kept.
                if (cpt > 0) {
                    angStep /= cpt;
                }
            }

            return angStep;
        }

        /**
         * Mean spacing between parallel shots. It is measured only when getAngStep is 0 by
         * FloatComp; otherwise it is fixed at 0. A single non-parallel consecutive pair also
         * resets it to 0, so a positive value means every usable pair was parallel.
         */
        protected final double getColumnStep() throws InterruptedException {
            if (FloatComp.equals(getAngStep(), 0) && Double.isNaN(columnStep)) {
                int i = ibst.getFirstLigneNum();
                int b = ibst.getFirstRafaleNum(i);
                int s = ibst.getFirstSequenceNum();
                int firstTir = ibst.getFirstTirNum();
                int nbTir = ibst.getNbTir();
                int cpt = 0;

                columnStep = 0;
                Vector3d lastRayDir = null;
                RayPath3D lastRay = null;
                int input = ibst.getNumInputSegment();
                cpt = 0;
                int tmax = firstTir + nbTir;
                for (int t = firstTir; t < tmax; t++) {
                    RayPath3D ray = ibst.getRayPath3D(i, b, s, t);
                    if (ray.getNbSegments() > input) {
                        Vector3d rayDir = new Vector3d(
                                ray.endX(input) - ray.startX(input),
                                ray.endY(input) - ray.startY(input),
                                ray.endZ(input) - ray.startZ(input)
                        ).getNormalized();

                        if (lastRayDir != null) {
                            if (!FloatComp.equals(Math.acos(Math.max(-1, Math.min(1, Vector3d.scalarProduct(rayDir, lastRayDir)))), 0)) {
                                columnStep = 0;
                                break;
                            }

                            // Distance from the previous shot's input-segment start to the current
                            // shot's input-segment line, which is the perpendicular spacing of two
                            // parallel rays. Example: five parallel rays whose origins are 0.5
                            // apart across the beam give four distances of 0.5, a sum of 2.0, and
                            // a columnStep of 2.0 / 4 = 0.5.
                            columnStep += new Droite3D(
                                    new Point3D(ray.startX(input), ray.startY(input), ray.startZ(input)),
                                    new Point3D(ray.endX(input), ray.endY(input), ray.endZ(input))
                            ).getDistance(new Point3D(
                                    lastRay.startX(input), lastRay.startY(input), lastRay.startZ(input)
                            ));
                            ++cpt;
                        }

                        lastRayDir = rayDir;
                        lastRay = ray;
                    }
                }

                // The columnStep != 0 test covers the break, which resets the sum to 0 while cpt
                // may already be positive.
                if (columnStep != 0 && cpt > 0) {
                    columnStep /= cpt;
                }
            } else if (Double.isNaN(columnStep)) {
                columnStep = 0;
            }

            return columnStep;
        }

        /**
         * A mechanical step in degrees is turned into radians here, while other units pass
         * unchanged. The unit getters still report degrees, and the Y-theta and R-theta computers
         * rely on that to tell radians from lengths.
         */
        protected final double getBalMecStep() throws InterruptedException {
            if (Double.isNaN(balMecStep)) {
                if (ibst.getUniteBalayage() == EUnit.Unite_degre) {
                    balMecStep = Math.toRadians(ibst.getPasBalayageMecanique());
                } else {
                    balMecStep = ibst.getPasBalayageMecanique();
                }
            }

            return balMecStep;
        }

        protected final double getIncMecStep() throws InterruptedException {
            if (Double.isNaN(incMecStep)) {
                if (ibst.getUniteIncrement() == EUnit.Unite_degre) {
                    incMecStep = Math.toRadians(ibst.getPasIncrementMecanique());
                } else {
                    incMecStep = ibst.getPasIncrementMecanique();
                }
            }

            return incMecStep;
        }

        /**
         * The path argument is not read; every path gets the source's cylinder radius.
         */
        protected final double getInspectionRadius(RayPath3D rayPath3D) throws InterruptedException {
            return ibst.getGeomCylRadius();
        }

        /**
         * The electronic steps and the signal resolution are returned exactly as the source stores
         * them, with no unit conversion.
         */
        protected final double getBalElecStep() throws InterruptedException {
            if (Double.isNaN(balElecStep)) {
                balElecStep = ibst.getPasBalayageElectronique();
            }

            return balElecStep;
        }

        protected final double getIncElecStep() throws InterruptedException {
            if (Double.isNaN(incElecStep)) {
                incElecStep = ibst.getPasIncrementElectronique();
            }

            return incElecStep;
        }

        protected final double getSigStep() throws InterruptedException {
            if (Double.isNaN(sigStep)) {
                sigStep = ibst.getResoSpatialeSignal();
            }

            return sigStep;
        }
    }

    /**
     * Builds envelopes in the XY plane; the directions are projected once at construction. For a
     * ray aligned with an axis, width is the X extent and height the Y extent. For an oblique ray,
     * width lies across the ray and height along it, through an oriented envelope.
     */
    private static class XYEnvelopeComputer extends ASpecimenEnvelopeComputer {

        /**
         * Drops Z and normalizes. A direction along Z projects to NULLVECTOR, which the later
         * EPS_2 tests skip.
         */
        private static Vector2d getProjectedDir(Vector3d dir) {
            Vector2d projected = new Vector2d(dir.getX(), dir.getY());
            return projected.normPow2() != 0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
        }

        private final Vector2d incrementDir, scanningDir;
        /**
         * Shared RectEnvelope for axis-aligned rays. It is cleared when an oblique ray arrives or
         * when the angular or column step is used.
         */
        private RectEnvelope cache = null;

        public XYEnvelopeComputer(final IIBSTSrc ibst) throws InterruptedException {
            super(ibst);
            this.incrementDir = getProjectedDir(getIncrementDir());
            this.scanningDir = getProjectedDir(getScanningDir());
        }

        /**
         * Returns null for a null or empty path, and when the projected path has no usable
         * direction. The step sources are tried in this order: electronic increment, electronic
         * scanning, mechanical increment, mechanical scanning, angular step, column step, then
         * signal resolution. From the mechanical steps on, a source only fills a side that is
         * still 0.
         */
        @Override
        public IEnvelope computeEnvelope(final IBSTIndices indices, final RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }
            boolean orient = false, xwiden = false, ywiden = false;
            double width = 0, height = 0;

            RayPath ray = rayPath.getProjectionXY(CoordSystemImm.OXYZ);
            Vector2d rayDir = getRayDir(ray);

            // When the ray lies within EPS_2 of the X or Y axis, or has a NULLVECTOR direction,
            // the next branch uses fixed axes. Each step then goes to the axis its own direction
            // mostly follows.
            if (rayDir == null) {
                return null;
            } else if (Math.abs(rayDir.getX()) < EPS_2 || Math.abs(rayDir.getY()) < EPS_2) {
                if (getIncElecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                    if (Math.abs(incrementDir.getX()) > Math.abs(incrementDir.getY())) {
                        width = getIncElecStep();
                    } else {
                        height = getIncElecStep();
                    }
                }
                // The electronic scanning step is applied after the increment step and overwrites
                // it when both directions favour the same axis.
                if (getBalElecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                    if (Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())) {
                        height = getBalElecStep();
                    } else {
                        width = getBalElecStep();
                    }
                }
                // Mechanical steps only fill a side that the electronic steps left at 0.
                if (width == 0 || height == 0) {
                    if (getIncMecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                        if (Math.abs(incrementDir.getX()) > Math.abs(incrementDir.getY())) {
                            if (width == 0) {
                                width = getIncMecStep();
                            }
                        } else {
                            if (height == 0) {
                                height = getIncMecStep();
                            }
                        }
                    }
                    if (width == 0 || height == 0) {
                        if (getBalMecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                            if (Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())) {
                                if (height == 0) {
                                    height = getBalMecStep();
                                }
                            } else if (width == 0) {
                                width = getBalMecStep();
                            }
                        }
                    }
                }
                // When both sides come from the electronic and mechanical steps, which are fixed
                // per source, the result does not depend on the ray. An envelope built by an
                // earlier call can therefore be returned as it is.
                if (width != 0 && height != 0 && cache != null) {
                    return cache;
                }
                // The angular step goes to the side that the projected shot-fan direction mostly
                // follows, and that side is marked for widening. The cache is dropped because the
                // envelope now depends on the ray.
                if ((width == 0 || height == 0) && getAngStep() != 0) {
                    cache = null;
                    Vector3d angDir3d = getAngDir();
                    if (angDir3d != null) {
                        Vector2d angDir = getProjectedDir(angDir3d);
                        if (Math.abs(angDir.normPow2()) > EPS_2) {
                            if (Math.abs(angDir.getX()) > Math.abs(angDir.getY())) {
                                if (width == 0) {
                                    width = getAngStep();
                                    xwiden = true;
                                }
                            } else if (height == 0) {
                                height = getAngStep();
                                ywiden = true;
                            }
                        }
                    }
                }
                if ((width == 0 || height == 0) && getColumnStep() != 0) {
                    cache = null;
                    Vector3d angDir3d = getAngDir();
                    if (angDir3d != null) {
                        Vector2d angDir = getProjectedDir(angDir3d);
                        if (Math.abs(angDir.normPow2()) > EPS_2) {
                            if (Math.abs(angDir.getX()) > Math.abs(angDir.getY())) {
                                if (width == 0) {
                                    width = getColumnStep();
                                }
                            } else if (height == 0) {
                                height = getColumnStep();
                            }
                        }
                    }
                }

                // The signal resolution fills only the side along the ray's dominant axis. With a
                // NULLVECTOR direction neither test holds, so a zero side stays 0.
                if (width == 0 && Math.abs(rayDir.getX()) > Math.abs(rayDir.getY())) {
                    width = getSigStep();
                }
                if (height == 0 && Math.abs(rayDir.getY()) > Math.abs(rayDir.getX())) {
                    height = getSigStep();
                }
            } else {
                // For an oblique ray, width means across the ray and height along it. The envelope
                // is oriented on the projected path, so nothing is cached.
                cache = null;
                // 0.70710678 = cos(45°): a direction is "across" the ray when within 45° of perpendicular
                if (getIncElecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                    // Example: incrementDir (1, 0) with rayDir (0.6, 0.8) gives |0.6| ≤
                    // 0.70710678, so the increment step becomes the width. With rayDir (0.8, 0.6)
                    // it becomes the height instead.
                    if (Math.abs(Vector2d.scalarProduct(incrementDir, rayDir)) <= 0.70710678) {
                        width = getIncElecStep();
                    } else {
                        height = getIncElecStep();
                    }
                }
                if (getBalElecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                    if (Math.abs(Vector2d.scalarProduct(scanningDir, rayDir)) <= 0.70710678) {
                        width = getBalElecStep();
                    } else {
                        height = getBalElecStep();
                    }
                }
                if (width == 0 || height == 0) {
                    if (getIncMecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                        if (Math.abs(Vector2d.scalarProduct(incrementDir, rayDir)) <= 0.70710678) {
                            if (width == 0) {
                                width = getIncMecStep();
                            }
                        } else {
                            if (height == 0) {
                                height = getIncMecStep();
                            }
                        }
                    }
                    if (width == 0 || height == 0) {
                        if (getBalMecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                            if (Math.abs(Vector2d.scalarProduct(scanningDir, rayDir)) <= 0.70710678) {
                                if (width == 0) {
                                    width = getBalMecStep();
                                }
                            } else if (height == 0) {
                                height = getBalMecStep();
                            }
                        }
                    }
                }
                if ((width == 0 || height == 0) && getAngStep() != 0) {
                    Vector3d angDir3d = getAngDir();
                    if (angDir3d != null) {
                        Vector2d angDir = getProjectedDir(angDir3d);
                        if (Math.abs(angDir.normPow2()) > EPS_2) {
                            if (Math.abs(Vector2d.scalarProduct(angDir, rayDir)) <= 0.70710678) {
                                if (width == 0) {
                                    width = getAngStep();
                                    xwiden = true;
                                }
                            } else if (height == 0) {
                                height = getAngStep();
                                ywiden = true;
                            }
                        }
                    }
                }
                if ((width == 0 || height == 0) && getColumnStep() != 0) {
                    Vector3d angDir3d = getAngDir();
                    if (angDir3d != null) {
                        Vector2d angDir = getProjectedDir(angDir3d);
                        if (Math.abs(angDir.normPow2()) > EPS_2) {
                            if (Math.abs(Vector2d.scalarProduct(angDir, rayDir)) <= 0.70710678) {
                                if (width == 0) {
                                    width = getColumnStep();
                                }
                            } else if (height == 0) {
                                height = getColumnStep();
                            }
                        }
                    }
                }
                // Only height receives the signal-resolution default here; width can remain 0.
                if (height == 0) {
                    height = getSigStep();
                }
                orient = true;
            }
            // The widening flags take precedence over plain orientation. Every interval is centred
            // on 0, so a width of 0.6 gives [-0.3, 0.3].
            if (xwiden && orient) {
                return new XWideningOrientedRectEnvelope(rayPath, ray, new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
            } else if (ywiden && orient) {
                return new YWideningOrientedRectEnvelope(rayPath, ray, new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
            } else if (xwiden) {
                return new XWideningRectEnvelope(rayPath, new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
            } else if (ywiden) {
                return new YWideningRectEnvelope(rayPath, new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
            } else if (orient) {
                return new OrientedRectEnvelope(ray, new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
            } else {
                // The first axis-aligned call without widening creates the shared RectEnvelope;
                // later such calls return that same object.
                if (cache != null) {
                    return cache;
                }
                cache = new RectEnvelope(new Interval(-0.5 * width, 0.5 * width), new Interval(-0.5 * height, 0.5 * height));
                return cache;
            }
        }
    }

    /**
     * Builds envelopes in the YZ plane, with every size fixed at construction. Width comes from
     * the first step source whose projected direction has |y| ≥ |x|, and height comes from the
     * signal resolution.
     */
    private static class YZEnvelopeComputer extends ASpecimenEnvelopeComputer {

        /**
         * Keeps the X and Y components of a 3D direction and normalizes them. A zero projection
         * gives NULLVECTOR.
         */
        private static Vector2d getProjectedDir(Vector3d dir) {
            Vector2d projected = new Vector2d(dir.getX(), dir.getY());
            return projected.normPow2() != 0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
        }
        private final Interval dx, dy;
        private final boolean widen;
        private RectEnvelope cache = null;

        public YZEnvelopeComputer(IIBSTSrc ibst) throws InterruptedException {
            super(ibst);

            Vector2d incrementDir = getProjectedDir(getIncrementDir());
            Vector2d scanningDir = getProjectedDir(getScanningDir());

            // A direction counts only when its projection is non-zero and |y| ≥ |x|. Ties count,
            // so a 45° direction qualifies.
            boolean incrementDirAlongY = Math.abs(incrementDir.normPow2()) > EPS_2 && Math.abs(incrementDir.getY()) >= Math.abs(incrementDir.getX());
            boolean scanningDirAlongY = Math.abs(scanningDir.normPow2()) > EPS_2 && Math.abs(scanningDir.getY()) >= Math.abs(scanningDir.getX());

            double width = 0, height = 0;
            // Width priority: electronic increment, electronic scanning, mechanical increment,
            // mechanical scanning, angular step, column step. Each later source applies only while
            // width is still 0.
            if (getIncElecStep() != 0 && incrementDirAlongY) {
                width = getIncElecStep();
            }
            if (width == 0 && getBalElecStep() != 0 && scanningDirAlongY) {
                width = getBalElecStep();
            }
            if (width == 0 && getIncMecStep() != 0 && incrementDirAlongY) {
                width = getIncMecStep();
            }
            if (width == 0 && getBalMecStep() != 0 && scanningDirAlongY) {
                width = getBalMecStep();
            }
            // widen is set only when the angular step supplies the width; a column step never sets
            // it.
            boolean tmp_widen = false;
            if (width == 0 && getAngStep() != 0) {
                Vector3d angDir3d = getAngDir();
                if (angDir3d != null) {
                    Vector2d angDir = getProjectedDir(angDir3d);
                    if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getY()) >= Math.abs(angDir.getX())) {
                        width = getAngStep();
                        tmp_widen = true;
                    }
                }
            }
            this.widen = tmp_widen;
            if (width == 0 && getColumnStep() != 0) {
                Vector3d angDir3d = getAngDir();
                if (angDir3d != null) {
                    Vector2d angDir = getProjectedDir(angDir3d);
                    if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getY()) >= Math.abs(angDir.getX())) {
                        width = getColumnStep();
                    }
                }
            }
            // Height is always the signal resolution, so dy has zero size when the source reports
            // 0.
            height = getSigStep();

            dx = new Interval(-0.5 * width, 0.5 * width);
            dy = new Interval(-0.5 * height, 0.5 * height);
            cache = new RectEnvelope(dx, dy);
        }

        @Override
        public IEnvelope computeEnvelope(final IBSTIndices indices, final RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }

            RayPath ray = rayPath.getProjectionYZ(CoordSystemImm.OXYZ);
            // Tests whether every point of the projected path has the same first coordinate as the
            // first point, reading trajectoires as interleaved coordinate pairs. The comparison is
            // exact, with no tolerance.
            double x0 = ray.trajectoires[0];
            boolean L0 = true;
            for (int i = 0; i < ray.getNbPts(); ++i) {
                if (ray.trajectoires[i * 2] != x0) {
                    L0 = false;
                    break;
                }
            }
            // A path that is constant in its first coordinate gets the shared, unoriented
            // RectEnvelope built in the constructor. Any other path gets a new envelope oriented
            // on its projection.
            if (L0) {
                return cache;
            }
            return !widen ? new OrientedRectEnvelope(ray, dx, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dx, dy);
        }
    }

    /**
     * Follows the same scheme as YZEnvelopeComputer, in the XZ plane. Here a direction counts when
     * |x| ≥ |y|, and the scanning steps come before the increment steps in the width priority.
     */
    private static class XZEnvelopeComputer extends ASpecimenEnvelopeComputer {

        private static Vector2d getProjectedDir(Vector3d dir) {
            Vector2d projected = new Vector2d(dir.getX(), dir.getY());
            return projected.normPow2() != 0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
        }
        private final Interval dx, dy;
        private final boolean widen;
        private RectEnvelope cache = null;

        public XZEnvelopeComputer(IIBSTSrc ibst) throws InterruptedException {
            super(ibst);

            Vector2d incrementDir = getProjectedDir(getIncrementDir());
            Vector2d scanningDir = getProjectedDir(getScanningDir());

            boolean incrementDirAlongX = Math.abs(incrementDir.normPow2()) > EPS_2 && Math.abs(incrementDir.getX()) >= Math.abs(incrementDir.getY());
            boolean scanningDirAlongX = Math.abs(scanningDir.normPow2()) > EPS_2 && Math.abs(scanningDir.getX()) >= Math.abs(scanningDir.getY());

            double width = 0, height = 0;
            // Width priority: electronic scanning, electronic increment, mechanical scanning,
            // mechanical increment, then the angular and column steps.
            if (getBalElecStep() != 0 && scanningDirAlongX) {
                width = getBalElecStep();
            }
            if (width == 0 && getIncElecStep() != 0 && incrementDirAlongX) {
                width = getIncElecStep();
            }
            if (width == 0 && getBalMecStep() != 0 && scanningDirAlongX) {
                width = getBalMecStep();
            }
            if (width == 0 && getIncMecStep() != 0 && incrementDirAlongX) {
                width = getIncMecStep();
            }
            boolean tmp_widen = false;
            if (width == 0 && getAngStep() != 0) {
                Vector3d angDir3d = getAngDir();
                if (angDir3d != null) {
                    Vector2d angDir = getProjectedDir(angDir3d);
                    if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getX()) >= Math.abs(angDir.getY())) {
                        width = getAngStep();
                        tmp_widen = true;
                    }
                }
            }
            this.widen = tmp_widen;
            if (width == 0 && getColumnStep() != 0) {
                Vector3d angDir3d = getAngDir();
                if (angDir3d != null) {
                    Vector2d angDir = getProjectedDir(angDir3d);
                    if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getX()) >= Math.abs(angDir.getY())) {
                        width = getColumnStep();
                    }
                }
            }
            height = getSigStep();

            dx = new Interval(-0.5 * width, 0.5 * width);
            dy = new Interval(-0.5 * height, 0.5 * height);
            cache = new RectEnvelope(dx, dy);
        }

        @Override
        public IEnvelope computeEnvelope(final IBSTIndices indices, final RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }

            // Applies the same constant-first-coordinate test as YZEnvelopeComputer, on the XZ
            // projection.
            RayPath ray = rayPath.getProjectionXZ(CoordSystemImm.OXYZ);
            double x0 = ray.trajectoires[0];
            boolean L0 = true;
            for (int i = 0; i < ray.getNbPts(); ++i) {
                if (ray.trajectoires[i * 2] != x0) {
                    L0 = false;
                    break;
                }
            }
            if (L0) {
                return cache;
            }
            return !widen ? new OrientedRectEnvelope(ray, dx, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dx, dy);
        }
    }

    /**
     * Builds envelopes in the Y-theta plane, computing them again for every ray with no cache. The
     * angular side is either a step divided by the radius or a mechanical step already in radians.
     */
    private static class YThetaEnvelopeComputer extends ASpecimenEnvelopeComputer {

        /**
         * Maps a 3D direction to (y, R·atan2(x, z)), R being the inspection radius, then
         * normalizes; a direction with negligible X and Z maps to (y, 0). Example: dir (1, 0, 0)
         * with R = 50 gives (0, 78.54), normalized to (0, 1). Dir (0, 0, 1) gives atan2(0, 1) = 0
         * and so the zero vector, which the EPS_2 tests skip.
         */
        private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
            if (Math.abs(dir.getX()) < EPS_2 && Math.abs(dir.getZ()) < EPS_2) {
                Vector2d projected = new Vector2d(dir.getY(), 0);
                return projected.normPow2() != 0 ? projected.getNormalized() : projected;
            } else {
                Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
                return projected.normPow2() != 0 ? projected.getNormalized() : projected;
            }
        }

        /**
         * Reads nothing at construction; the directions and steps are fetched on the first
         * computeEnvelope call and kept by the base class.
         */
        public YThetaEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(final IBSTIndices indices, final RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }

            Vector2d incrementDir = getProjectedDir(getIncrementDir(), rayPath);
            Vector2d scanningDir = getProjectedDir(getScanningDir(), rayPath);

            double width = 0, height = 0;
            // A direction mostly along the angular component gives the width, turned from a length
            // into an angle by dividing by the radius. Any other direction gives the height along
            // Y. Example: incElec 0.5 with R = 50 gives a width of 0.01 rad.
            if (getIncElecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                if (Math.abs(incrementDir.getX()) < Math.abs(incrementDir.getY())) {
                    width = getIncElecStep() / getInspectionRadius(rayPath);
                } else {
                    height = getIncElecStep();
                }
            }
            // The scanning step is applied after the increment step and overwrites the same side
            // when both directions agree.
            if (getBalElecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                if (Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())) {
                    width = getBalElecStep() / getInspectionRadius(rayPath);
                } else {
                    height = getBalElecStep();
                }
            }
            if (width == 0 || height == 0) {
                if (getIncMecStep() != 0 && Math.abs(incrementDir.normPow2()) > EPS_2) {
                    if (Math.abs(incrementDir.getX()) < Math.abs(incrementDir.getY())) {
                        if (width == 0) {
                            width = getIncMecStep();
                            // A degree unit was already turned into radians by getIncMecStep, so
                            // only length steps are divided by the radius.
                            if (getIncrementUnit() != EUnit.Unite_degre) {
                                width /= getInspectionRadius(rayPath);
                            }
                        }
                    } else {
                        if (height == 0) {
                            height = getIncMecStep();
                        }
                    }
                }
                if (width == 0 || height == 0) {
                    if (getBalMecStep() != 0 && Math.abs(scanningDir.normPow2()) > EPS_2) {
                        if (Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())) {
                            if (width == 0) {
                                width = getBalMecStep();
                                if (getBalayageUnit() != EUnit.Unite_degre) {
                                    width /= getInspectionRadius(rayPath);
                                }
                            }
                        } else if (height == 0) {
                            height = getBalMecStep();
                        }
                    }
                }
            }

            // The angular extent (width) becomes dy and the Y extent (height) becomes dx, which is
            // the first interval passed to RectEnvelope.
            Interval dy = new Interval(-0.5 * width, 0.5 * width);
            Interval dx = new Interval(-0.5 * height, 0.5 * height);

            return new RectEnvelope(dx, dy);
        }
    }

    /**
     * Builds envelopes in the Y-R plane, computing the sizes again for every ray. A coordinate
     * frame is rebuilt whenever the line or burst changes. A RectEnvelope is kept for paths whose
     * projection is constant in its first coordinate.
     */
    private static class YREnvelopeComputer extends ASpecimenEnvelopeComputer {

        /**
         * Holds the last non-widening RectEnvelope built; it is returned for paths constant in
         * their first coordinate.
         */
        private RectEnvelope cache = null;

        /**
         * Line and burst indices for which coordSystemImmCache was last built. Their -1 starting
         * values force a build on the first call unless the indices are themselves -1.
         */
        private int numIncMecCache = -1;
        private int numBalMecCache = -1;
        private CoordSystemImm coordSystemImmCache = null;

        public YREnvelopeComputer(IIBSTSrc ibst) throws InterruptedException {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }
            // Two strategies exist. The first works from the XZ projections of the directions and
            // takes the height from the steps. The second works in the cylindrical projection and
            // in a frame that follows the control frame.
            if (isCtrlByTheSide()) {
                double width = Double.NaN;
                double height = Double.NaN;
                boolean widen = false;
                // Only axes that vary contribute: more than one line, more than one burst in some
                // line, or more than one sequence or shot.
                boolean hasLignes = (internalGetIbstSrc().getNbLigne() > 1);
                boolean hasRafales = (internalGetIbstSrc().getNbRafaleMax() > 1);
                boolean hasTirs = (internalGetIbstSrc().getNbSequence() > 1 || internalGetIbstSrc().getNbTir() > 1);

                final Vector2d incMecDir = new Vector2d(getIncrementDir().getX(), getIncrementDir().getZ()).getNormalized();
                final Vector2d balMecDir = new Vector2d(getScanningDir().getX(), getScanningDir().getZ()).getNormalized();
                // An axis contributes when its XZ direction is valid, non-zero and mostly along Z.
                // It uses the smaller of its electronic and mechanical steps, or the mechanical
                // step alone when the electronic one is 0 by FloatComp. Example: incElec 0.5 and
                // incMec 1.0 give a height of 0.5.
                if (hasLignes && incMecDir.isValid() && Math.abs(incMecDir.normPow2()) > EPS_2 && Math.abs(incMecDir.getY()) > Math.abs(incMecDir.getX())) {
                    final double incElecStep = getIncElecStep();
                    if (!FloatComp.equals(incElecStep, 0)) {
                        height = Math.min(incElecStep, getIncMecStep());
                    } else {
                        height = getIncMecStep();
                    }
                }
                if (hasRafales && balMecDir.isValid() && Math.abs(balMecDir.normPow2()) > EPS_2 && Math.abs(balMecDir.getY()) > Math.abs(balMecDir.getX())) {
                    final double balElecStep = getBalElecStep();
                    double tmp = Double.NaN;
                    if (!FloatComp.equals(balElecStep, 0)) {
                        tmp = Math.min(balElecStep, getBalMecStep());
                    } else {
                        tmp = getBalMecStep();
                    }
                    // The scanning axis keeps the smaller of its own value and the height already
                    // set by the increment axis; 0.5 and 0.3 give 0.3.
                    height = (!Double.isNaN(height)) ? Math.min(height, tmp) : tmp;
                }

                // When only shots vary, height falls back to an electronic step. An increment
                // direction mostly along Z gives the increment step, and one mostly along X gives
                // the scanning step; the scanning direction is checked the same way with the roles
                // reversed. Exact ties between the two components leave height NaN.
                if (hasTirs && Double.isNaN(height)) {
                    if (incMecDir.isValid() && Math.abs(incMecDir.normPow2()) > EPS_2) {
                        if (Math.abs(incMecDir.getY()) > Math.abs(incMecDir.getX())) {
                            height = getIncElecStep();
                        } else if (Math.abs(incMecDir.getX()) > Math.abs(incMecDir.getY())) {
                            height = getBalElecStep();
                        }
                    }
                    if (balMecDir.isValid() && Double.isNaN(height) && Math.abs(balMecDir.normPow2()) > EPS_2) {
                        if (Math.abs(balMecDir.getY()) > Math.abs(balMecDir.getX())) {
                            height = getBalElecStep();
                        } else if (Math.abs(balMecDir.getX()) > Math.abs(balMecDir.getY())) {
                            height = getIncElecStep();
                        }
                    }
                }

                // A side still NaN becomes 0, so a missing step gives a zero-size interval instead
                // of NaN bounds.
                if (Double.isNaN(height)) {
                    height = 0;
                }

                // In this branch, width is the signal resolution.
                width = getSigStep();

                final Interval dx = new Interval(-0.5 * width, 0.5 * width);
                final Interval dy = new Interval(-0.5 * height, 0.5 * height);
                final RectEnvelope rectEnvelope = new RectEnvelope(dx, dy);

                RayPath ray = rayPath.getProjectionXZ(CoordSystemImm.OXYZ);

                return (!widen) ? rectEnvelope : new XWideningOrientedRectEnvelope(rayPath, ray, dx, dy);
            } else {
                boolean widen = false;
                double width = Double.NaN, height = Double.NaN;

                // Directions are projected as in YThetaEnvelopeComputer, to (y, radius·atan2(x,
                // z)), and normalized.
                Vector2d incrementDir = getProjectedDir(getIncrementDir(), rayPath);
                Vector2d scanningDir = getProjectedDir(getScanningDir(), rayPath);

                // A direction counts when its projection is non-zero and its first component, the
                // 3D Y component, is at least the second in magnitude.
                boolean incrementDirAlongY = Math.abs(incrementDir.normPow2()) > EPS_2 && Math.abs(incrementDir.getX()) >= Math.abs(incrementDir.getY());
                boolean scanningDirAlongY = Math.abs(scanningDir.normPow2()) > EPS_2 && Math.abs(scanningDir.getX()) >= Math.abs(scanningDir.getY());

                // Width priority: electronic increment, electronic scanning, mechanical increment,
                // mechanical scanning. NaN marks a width not yet set.
                if (getIncElecStep() != 0 && incrementDirAlongY) {
                    width = getIncElecStep();
                }
                if (Double.isNaN(width) && getBalElecStep() != 0 && scanningDirAlongY) {
                    width = getBalElecStep();
                }
                if (Double.isNaN(width) && getIncMecStep() != 0 && incrementDirAlongY) {
                    width = getIncMecStep();
                }
                if (Double.isNaN(width) && getBalMecStep() != 0 && scanningDirAlongY) {
                    width = getBalMecStep();
                }

                if (numIncMecCache != indices.getI() || numBalMecCache != indices.getB()) {
                    double[] repere = internalGetIbstSrc().getRepereControle(indices.getI(), indices.getB());
                    // theta comes from the control frame's first and third components. Example:
                    // rep[0] = 0 and rep[2] = -1 give atan2(0, 1) = 0, so cos = 1 and sin = 0 in
                    // the values below.
                    double theta = Math.atan2(repere[0], -repere[2]);
                    coordSystemImmCache = new CoordSystemImm(0, 0, 0, 0, 1, 0, -Math.cos(theta), 0, -Math.sin(theta), -Math.sin(theta), 0, Math.cos(theta));
                    numIncMecCache = indices.getI();
                    numBalMecCache = indices.getB();
                }

                // In the angular fallback, the path is projected in that frame, clipped to the
                // time window, and reduced to one chord from its first start to its last end. A
                // chord mostly along the first axis gives the angular step as the width and marks
                // widening.
                if (Double.isNaN(width) && getAngStep() != 0) {
                    RayPath rayXY = rayPath.getProjectionXY(coordSystemImmCache);
                    rayXY = rayXY.limit(internalGetIbstSrc().getTpsMin(), internalGetIbstSrc().getTpsMax());
                    if (rayXY != null && rayXY.getNbSegments() > 0) {
                        Vector2d dirRay = new Vector2d(rayXY.endX(rayXY.getNbSegments() - 1) - rayXY.startX(0), rayXY.endY(rayXY.getNbSegments() - 1) - rayXY.startY(0));
                        if (Math.abs(dirRay.normPow2()) > EPS_2 && Math.abs(dirRay.getX()) >= Math.abs(dirRay.getY())) {
                            width = getAngStep();
                            widen = true;
                        }
                    }
                }

                // Here, height is always the signal resolution.
                height = getSigStep();

                // This projection in the per-burst frame feeds both the constant-first-coordinate
                // test and the widening envelope.
                RayPath ray = rayPath.getProjectionXZ(coordSystemImmCache);

                double x0 = ray.trajectoires[0];
                boolean L0 = true;
                for (int i = 0; i < ray.getNbPts(); ++i) {
                    if (ray.trajectoires[i * 2] != x0) {
                        L0 = false;
                        break;
                    }
                }
                // For a path whose projection is constant in its first coordinate, the cache is
                // returned before any NaN side is turned into 0.
                if (L0 && cache != null) {
                    return cache;
                }

                if (Double.isNaN(width)) {
                    width = 0;
                }
                if (Double.isNaN(height)) {
                    height = 0;
                }

                Interval dx = new Interval(-0.5 * width, 0.5 * width);
                Interval dy = new Interval(-0.5 * height, 0.5 * height);

                // Only non-widening results are cached; a widening envelope depends on this path
                // and is built new each time.
                if (!widen) {
                    cache = new RectEnvelope(dx, dy);
                    return cache;
                } else {
                    return new XWideningOrientedRectEnvelope(rayPath, ray, dx, dy);
                }
            }
        }

        /**
         * Uses the same mapping as YThetaEnvelopeComputer.getProjectedDir, including the (y, 0)
         * case for directions with negligible X and Z.
         */
        private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
            if (Math.abs(dir.getX()) < EPS_2 && Math.abs(dir.getZ()) < EPS_2) {
                Vector2d projected = new Vector2d(dir.getY(), 0);
                return projected.normPow2() != 0 ? projected.getNormalized() : projected;
            } else {
                Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
                return projected.normPow2() != 0 ? projected.getNormalized() : projected;
            }
        }
    }

    /**
     * R-theta: width is taken along theta. Directions with a Y-dot-product below EPS in magnitude
     * are treated as angular.
     */
    private static class RThetaEnvelopeComputer extends ASpecimenEnvelopeComputer {

        /**
         * There is no special case for directions along Y; (y, R·atan2(x, z)) is always used.
         * Example: dir (0, 1, 0) gives atan2(0, 0) = 0, and therefore (1, 0).
         */
        private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
            Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
            return projected.normPow2() != 0 ? projected.getNormalized() : projected;
        }

        public RThetaEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        /**
         * Builds a new oriented envelope on the XZ projection for every ray, with no cache. Width
         * comes from the first matching source among electronic scanning, electronic increment,
         * mechanical scanning, mechanical increment and angular step. Height comes from the signal
         * resolution.
         */
        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rayPath || rayPath.isEmpty()) {
                return null;
            }

            boolean widen = false;
            double width = 0, height = 0;

            boolean incrementAlongTheta = false;
            boolean balayageAlongTheta = false;
            double scalarI = getIncrementDir().getNormalized().scalarProduct(Vector3d.oY);
            double scalarB = getScanningDir().getNormalized().scalarProduct(Vector3d.oY);
            // Scanning is tested first, so at most one of the two flags is set. A flagged axis
            // counts as angular without looking at its projection, and it keeps the other axis
            // from supplying the width.
            if (Math.abs(scalarB) < EPS) {
                balayageAlongTheta = true;
            } else {
                if (Math.abs(scalarI) < EPS) {
                    incrementAlongTheta = true;
                }
            }

            Vector2d incrementDir = getProjectedDir(getIncrementDir(), rayPath);
            Vector2d scanningDir = getProjectedDir(getScanningDir(), rayPath);

            // An unflagged axis can still give the width when its projection has |first| <
            // |second|, meaning it is mostly angular.
            if (getBalElecStep() != 0 && !incrementAlongTheta && (balayageAlongTheta || (Math.abs(scanningDir.normPow2()) > EPS_2 && Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())))) {
                width = getBalElecStep();
            }
            if (width == 0 && getIncElecStep() != 0 && !balayageAlongTheta && (incrementAlongTheta || (Math.abs(incrementDir.normPow2()) > EPS_2 && Math.abs(incrementDir.getX()) < Math.abs(incrementDir.getY())))) {
                width = getIncElecStep();
            }
            if (width == 0 && getBalMecStep() != 0 && !incrementAlongTheta && (balayageAlongTheta || (Math.abs(scanningDir.normPow2()) > EPS_2 && Math.abs(scanningDir.getX()) < Math.abs(scanningDir.getY())))) {
                width = getBalMecStep();
                // Mechanical steps given in degrees arrive in radians and become arc length when
                // multiplied by the radius. Example: 2° gives 0.0349 rad, so R = 100 gives a width
                // of 3.49.
                if (getBalayageUnit() == EUnit.Unite_degre) {
                    width *= getInspectionRadius(rayPath);
                }
            }
            if (width == 0 && getIncMecStep() != 0 && !balayageAlongTheta && (incrementAlongTheta || (Math.abs(incrementDir.normPow2()) > EPS_2 && Math.abs(incrementDir.getX()) < Math.abs(incrementDir.getY())))) {
                width = getIncMecStep();
                if (getIncrementUnit() == EUnit.Unite_degre) {
                    width *= getInspectionRadius(rayPath);
                }
            }
            // Only the angular step sets widen, and this plane has no column-step fallback.
            if (width == 0 && getAngStep() != 0) {
                Vector3d angDir3d = getAngDir();
                if (angDir3d != null) {
                    Vector2d angDir = getProjectedDir(angDir3d, rayPath);
                    if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getX()) < Math.abs(angDir.getY())) {
                        width = getAngStep();
                        widen = true;
                    }
                }
            }

            height = getSigStep();

            RayPath ray = rayPath.getProjectionXZ(CoordSystemImm.OXYZ);
            Interval dx = new Interval(-0.5 * width, 0.5 * width);
            Interval dy = new Interval(-0.5 * height, 0.5 * height);
            // The envelope is always oriented on the XZ projection of the path, with dx and dy
            // centred on 0.
            return !widen ? new OrientedRectEnvelope(ray, dx, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dx, dy);
        }
    }
}
