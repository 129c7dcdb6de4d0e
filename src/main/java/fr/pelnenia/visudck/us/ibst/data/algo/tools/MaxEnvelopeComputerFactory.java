/*
 * Builds, for a chosen projection plane, an object that turns one ray path into a small 2D
 * envelope sized from the acquisition's step sizes. The factory maps the PLANPROJ value to one of
 * six nested computers, each tied to a single IIBSTSrc. Their shared base reads the scanning,
 * increment and angular directions and steps from that source on first use and caches them, with
 * mechanical steps in degrees turned into radians. Each computeEnvelope projects those directions
 * into its plane, gives each step to the axis its direction dominates in a fixed priority order,
 * and returns a plain, oriented or widening rectangle, or null for a null or empty ray path.
 */
package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.RectEnvelope;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.algo.OrientedRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.XWideningOrientedRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.XWideningRectEnvelope;
import fr.pelnenia.visudck.us.ibst.data.algo.YWideningRectEnvelope;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

public class MaxEnvelopeComputerFactory implements IEnvelopeComputerFactory {

	/**
	 * Fixed at construction; it alone decides which computer type getEnvelopeComputer builds.
	 */
	private final IAlgoScan.PLANPROJ planProj;

	public MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ planProj) {
		this.planProj = planProj;
	}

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
		default:
			// Only the six listed planes are handled; a null plane makes the switch itself throw a
			// NullPointerException before reaching this line.
			throw new UnsupportedOperationException();
		}
	}

	private static abstract class ASpecimenEnvelopeComputer implements IEnvelopeComputer {

		protected static final double EPS = 0.01;
		/**
		 * Used both on squared norms of projected directions, which are about 1 after
		 * normalization or exactly 0, and in the cylindrical projections on raw X and Z
		 * components.
		 */
		protected static final double EPS_2 = 0.0001;
		private final IIBSTSrc ibst;
		/**
		 * Directions start null and steps start NaN; each getter fills its own field on its first
		 * call and returns the cached value afterwards.
		 */
		private Vector3d balMecDir;
		private Vector3d incMecDir;
		private Vector3d angDir;
		private double balElecStep;
		private double incElecStep;
		private double balMecStep;
		private double incMecStep;
		private double angStep;

		public ASpecimenEnvelopeComputer(IIBSTSrc ibst) {
			this.ibst = ibst;
			this.balMecDir = null;
			this.incMecDir = null;
			this.angStep = Double.NaN;
			this.balMecStep = Double.NaN;
			this.incMecStep = Double.NaN;
			this.balElecStep = Double.NaN;
			this.incElecStep = Double.NaN;
		}

		/**
		 * The result depends only on the first line and burst of the source, so it is computed
		 * once per computer.
		 */
		protected Vector3d getScanningDir() throws InterruptedException {
			if (null == balMecDir) {
				final int nbIncMec = ibst.getNbLigne();
				final int nbBalMec = ibst.getNbRafale(ibst.getFirstLigneNum());
				// The line count comes from getNbLigne and the burst count only from the first
				// line; with exactly one of each, components 3 to 5 of the control frame at that
				// line and burst give the scanning direction.
				if (nbIncMec * nbBalMec == 1) {
					final int i = ibst.getFirstLigneNum();
					final int b = ibst.getFirstRafaleNum(i);
					final double[] rep = ibst.getRepereControle(i, b);
					balMecDir = new Vector3d(rep[3], rep[4], rep[5]);
				} // il reste le cas (nbIncMec=1,nbBalMec>1)
				else if (nbBalMec > 1) {
					balMecDir = ibst.getDirectionBalayage();
				} // il reste le cas (nbIncMec>1,nbBalMec=1)
				else {
					// One line holding one burst: the control frame offers two vectors, components
					// 3 to 5 and 6 to 8, and one of them is kept as the scanning direction.
					final int i = ibst.getFirstLigneNum();
					final int b = ibst.getFirstRafaleNum(i);
					final double[] rep = ibst.getRepereControle(i, b);
					final Vector3d norm = new Vector3d(rep[3], rep[4], rep[5]);
					final Vector3d normPerp = new Vector3d(rep[6], rep[7], rep[8]);
					final Vector3d directionIncrement = ibst.getDirectionIncrement();
					// The comparison uses signed dot products with the increment direction; when
					// the first vector's product is larger, the second vector (6 to 8) is kept,
					// otherwise the first.
					if (directionIncrement.scalarProduct(norm) > directionIncrement.scalarProduct(normPerp)) {
						balMecDir = normPerp;
					} else {
						balMecDir = norm;
					}
				}
			}
			return balMecDir;
		}

		/**
		 * Mirrors getScanningDir with the roles swapped, reading components 6 to 8 for a single
		 * position and resolving the one-line, many-burst case against the scanning direction.
		 */
		protected Vector3d getIncrementDir() throws InterruptedException {
			if (null == incMecDir) {
				final int nbIncMec = ibst.getNbLigne();
				final int nbBalMec = ibst.getNbRafale(ibst.getFirstLigneNum());
				if (nbIncMec * nbBalMec == 1) {
					final int i = ibst.getFirstLigneNum();
					final int b = ibst.getFirstRafaleNum(i);
					final double[] rep = ibst.getRepereControle(i, b);
					incMecDir = new Vector3d(rep[6], rep[7], rep[8]);
				} // il reste le cas (nbIncMec>1,nbBalMec=1)
				else if (nbIncMec > 1) {
					incMecDir = ibst.getDirectionIncrement();
				} // il reste le cas (nbIncMec=1,nbBalMec>1)
				else {
					final int i = ibst.getFirstLigneNum();
					final int b = ibst.getFirstRafaleNum(i);
					final double[] rep = ibst.getRepereControle(i, b);
					final Vector3d norm = new Vector3d(rep[3], rep[4], rep[5]);
					final Vector3d normPerp = new Vector3d(rep[6], rep[7], rep[8]);
					final Vector3d directionBalayage = ibst.getDirectionBalayage();
					// Same signed choice as in getScanningDir: if the scanning direction's dot
					// product with components 3 to 5 is larger, components 6 to 8 are used.
					if (directionBalayage.scalarProduct(norm) > directionBalayage.scalarProduct(normPerp)) {
						incMecDir = normPerp;
					} else {
						incMecDir = norm;
					}
				}
			}
			return incMecDir;
		}

		/**
		 * Not normalized; for tmin 0 and 5 shots, tmax is 4, and the vector runs from the end of
		 * the last segment of shot 0 to the end of the last segment of shot 4.
		 */
		protected Vector3d getAngDir() throws InterruptedException {
			if (null == angDir) {
				final int i = ibst.getFirstLigneNum();
				final int b = ibst.getFirstRafaleNum(i);
				final int s = ibst.getFirstSequenceNum();
				final int tmin = ibst.getFirstTirNum();
				final int tmax = tmin + ibst.getNbTir() - 1;
				final RayPath3D first = ibst.getRayPath3D(i, b, s, tmin);
				final RayPath3D last = ibst.getRayPath3D(i, b, s, tmax);
				int end = first.getNbSegments() - 1;
				final Point3d origin = new Point3d(first.endX(end), first.endY(end), first.endZ(end));
				end = last.getNbSegments() - 1;
				final Point3d extend = new Point3d(last.endX(end), last.endY(end), last.endZ(end));
				angDir = new Vector3d(origin, extend);
			}
			return angDir;
		}

		protected final EUnit getIncrementUnit() throws InterruptedException {
			return ibst.getUniteIncrement();
		}

		protected final EUnit getBalayageUnit() throws InterruptedException {
			return ibst.getUniteBalayage();
		}

		/**
		 * Mean angle in radians between the input-segment directions of consecutive usable shots;
		 * for directions at 0, 1 and 3 degrees, the angles 1 and 2 average to 1.5 degrees, about
		 * 0.0262.
		 */
		protected final double getAngStep() throws InterruptedException {
			if (Double.isNaN(angStep)) {
				final int i = ibst.getFirstLigneNum();
				final int b = ibst.getFirstRafaleNum(i);
				final int s = ibst.getFirstSequenceNum();
				final int firstTir = ibst.getFirstTirNum();
				final int nbTir = ibst.getNbTir();
				angStep = 0.0;
				Vector3d lastRayDir = null;
				final int input = ibst.getNumInputSegment();
				int cpt = 0;
				final int tmax = firstTir + nbTir;
				for (int t = firstTir; t < tmax; t++) {
					final RayPath3D ray = ibst.getRayPath3D(i, b, s, t);
					// Shots whose path has no segment at the input index are skipped, and
					// lastRayDir keeps the previous usable direction, so the next angle spans the
					// gap.
					if (input < ray.getNbSegments()) {
						final Vector3d rayDir = new Vector3d(ray.endX(input) - ray.startX(input), ray.endY(input) - ray.startY(input), ray.endZ(input) - ray.startZ(input)).getNormalized();
						if (null != lastRayDir) { // the first ray has no previous direction to compare with
							// Clamping the dot product to [-1, 1] keeps rounding on nearly
							// parallel unit vectors from making acos return NaN.
							angStep += Math.acos(Math.max(-1.0, Math.min(1.0, Vector3d.scalarProduct(rayDir, lastRayDir))));
							cpt++;
						}
						lastRayDir = rayDir;
					}
				}
				// With fewer than two usable shots, cpt stays 0 and the step stays 0.0, which
				// every computer reads as having no angular step.
				if (cpt > 0) {
					angStep /= cpt;
				}
			}
			return angStep;
		}

		protected final double getBalMecStep() throws InterruptedException {
			// A NaN returned by the source is stored again, so the source is asked anew on each
			// call.
			if (Double.isNaN(balMecStep)) {
				// Degree steps become radians, for example 2 degrees gives about 0.0349; any other
				// unit is kept as given.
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
		 * The ray path argument is not used; every call returns the source's cylinder radius.
		 */
		protected final double getInspectionRadius(RayPath3D rayPath3D) throws InterruptedException {
			return ibst.getGeomCylRadius();
		}

		/**
		 * Electronic steps are cached as the source gives them, with no unit conversion.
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

	}

	/**
	 * Width is the X extent and height the Y extent of an axis-aligned rectangle centred on the
	 * ray.
	 */
	private static class XYEnvelopeComputer extends ASpecimenEnvelopeComputer {

		/**
		 * Keeps X and Y and normalizes them; a direction along Z projects to NULLVECTOR, which the
		 * callers' EPS_2 test then rejects.
		 */
		private static Vector2d getProjectedDir(Vector3d dir) {
			final Vector2d projected = new Vector2d(dir.getX(), dir.getY());
			return projected.normPow2() != 0.0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
		}

		public XYEnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			boolean xwiden = false;
			boolean ywiden = false;
			double width = 0.0; // X
			double height = 0.0; // Y
			// Electronic steps overwrite without checking earlier values, so an electronic
			// scanning step on the same axis replaces an electronic increment step.
			if (getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir());
				if (Math.abs(incElecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(incElecDir.getX());
					final double ay = Math.abs(incElecDir.getY());
					// Ties go to the Y axis for the increment direction, while the scanning check
					// at 270 sends ties to X.
					if (ax > ay) {
						width = getIncElecStep();
					} else {
						height = getIncElecStep();
					}
				}
			}
			if (getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balElecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(balElecDir.getX());
					final double ay = Math.abs(balElecDir.getY());
					if (ax < ay) {
						height = getBalElecStep();
					} else {
						width = getBalElecStep();
					}
				}
			}
			// Mechanical steps only fill an axis still at zero; for example incElecStep 0.5 along
			// X and balMecStep 2 along Y give width 0.5 and height 2.
			if ((width == 0.0 || height == 0.0) && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir());
				if (Math.abs(incMecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(incMecDir.getX());
					final double ay = Math.abs(incMecDir.getY());
					if (ax > ay) {
						if (width == 0.0) {
							width = getIncMecStep();
						}
					} else {
						if (height == 0.0) {
							height = getIncMecStep();
						}
					}
				}
			}
			if ((width == 0.0 || height == 0.0) && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balMecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(balMecDir.getX());
					final double ay = Math.abs(balMecDir.getY());
					if (ax < ay) {
						if (height == 0.0) {
							height = getBalMecStep();
						}
					} else {
						if (width == 0.0) {
							width = getBalMecStep();
						}
					}
				}
			}
			// The angular step is tried last, and it marks the axis it fills so that a widening
			// envelope is returned; at most one flag is set per call.
			if ((width == 0.0 || height == 0.0) && getAngStep() != 0.0) {
				final Vector2d angDir = getProjectedDir(getAngDir());
				if (Math.abs(angDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(angDir.getX());
					final double ay = Math.abs(angDir.getY());
					if (ax > ay) {
						if (width == 0.0) {
							width = getAngStep();
							xwiden = true;
						}
					} else {
						if (height == 0.0) {
							height = getAngStep();
							ywiden = true;
						}
					}
				}
			}
			// dz carries the X interval and dy the Y interval, each centred on zero; width 0.5
			// gives [-0.25, 0.25].
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.5, +height * 0.5);
			if (xwiden) {
				return new XWideningRectEnvelope(rayPath, dz, dy);
			}
			if (ywiden) {
				return new YWideningRectEnvelope(rayPath, dz, dy);
			}
			return new RectEnvelope(dz, dy);
		}

	}

	private static class YZEnvelopeComputer extends ASpecimenEnvelopeComputer {

		/**
		 * Keeps X and Y, as in the XY computer, so the dominance tests below compare the Y
		 * component with X.
		 */
		private static Vector2d getProjectedDir(Vector3d dir) {
			final Vector2d projected = new Vector2d(dir.getX(), dir.getY());
			return projected.normPow2() != 0.0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
		}

		public YZEnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		/**
		 * Only width is ever set; height stays 0, so the second interval is always zero-length,
		 * and the priority runs electronic increment, electronic scanning, mechanical increment,
		 * mechanical scanning, then angular.
		 */
		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			boolean widen = false;
			double width = 0.0; // Y
			double height = 0.0; // Z
			if (getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir());
				// Ties between |Y| and |X| count as Y-dominant, so a diagonal in XY still gets the
				// step.
				if (Math.abs(incElecDir.normPow2()) > EPS_2 && Math.abs(incElecDir.getY()) >= Math.abs(incElecDir.getX())) {
					width = getIncElecStep();
				}
			}
			if (width == 0.0 && getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balElecDir.normPow2()) > EPS_2 && Math.abs(balElecDir.getY()) >= Math.abs(balElecDir.getX())) {
					width = getBalElecStep();
				}
			}
			if (width == 0.0 && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir());
				if (Math.abs(incMecDir.normPow2()) > EPS_2 && Math.abs(incMecDir.getY()) >= Math.abs(incMecDir.getX())) {
					width = getIncMecStep();
				}
			}
			if (width == 0.0 && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balMecDir.normPow2()) > EPS_2 && Math.abs(balMecDir.getY()) >= Math.abs(balMecDir.getX())) {
					width = getBalMecStep();
				}
			}
			if (width == 0.0 && getAngStep() != 0.0) {
				final Vector2d angDir = getProjectedDir(getAngDir());
				if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getY()) >= Math.abs(angDir.getX())) {
					width = getAngStep();
					widen = true;
				}
			}
			// The oriented envelope is laid along the path projected onto the YZ plane; the
			// widening variant also gets the full 3D path.
			final RayPath ray = rayPath.getProjectionYZ(CoordSystemImm.OXYZ);
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.0, +height * 0.0);
			return !widen ? new OrientedRectEnvelope(ray, dz, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dz, dy);
		}

	}

	private static class XZEnvelopeComputer extends ASpecimenEnvelopeComputer {

		private static Vector2d getProjectedDir(Vector3d dir) {
			final Vector2d projected = new Vector2d(dir.getX(), dir.getY());
			return projected.normPow2() != 0.0 ? projected.getNormalized() : Vector2d.NULLVECTOR;
		}

		public XZEnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		/**
		 * Same scheme as the YZ computer, but an X-dominant direction wins the width, and scanning
		 * steps are tried before increment steps at each level.
		 */
		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			boolean widen = false;
			double width = 0.0; // X
			double height = 0.0; // Z
			if (getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balElecDir.normPow2()) > EPS_2 && Math.abs(balElecDir.getX()) >= Math.abs(balElecDir.getY())) {
					width = getBalElecStep();
				}
			}
			if (width == 0.0 && getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir());
				if (Math.abs(incElecDir.normPow2()) > EPS_2 && Math.abs(incElecDir.getX()) >= Math.abs(incElecDir.getY())) {
					width = getIncElecStep();
				}
			}
			if (width == 0.0 && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir());
				if (Math.abs(balMecDir.normPow2()) > EPS_2 && Math.abs(balMecDir.getX()) >= Math.abs(balMecDir.getY())) {
					width = getBalMecStep();
				}
			}
			if (width == 0.0 && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir());
				if (Math.abs(incMecDir.normPow2()) > EPS_2 && Math.abs(incMecDir.getX()) >= Math.abs(incMecDir.getY())) {
					width = getIncMecStep();
				}
			}
			if (width == 0.0 && getAngStep() != 0.0) {
				final Vector2d angDir = getProjectedDir(getAngDir());
				if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getX()) >= Math.abs(angDir.getY())) {
					width = getAngStep();
					widen = true;
				}
			}
			// The rectangle follows the ray projected onto the XZ plane.
			final RayPath ray = rayPath.getProjectionXZ(CoordSystemImm.OXYZ);
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.0, +height * 0.0);
			return !widen ? new OrientedRectEnvelope(ray, dz, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dz, dy);
		}

	}

	private static class YThetaEnvelopeComputer extends ASpecimenEnvelopeComputer {

		/**
		 * Maps a direction to (Y, arc) where arc is radius times atan2(X, Z); with radius 100,
		 * direction (1, 0, 0) gives (0, about 157.08) and normalizes to (0, 1).
		 */
		private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
			// A direction whose X and Z are both below EPS_2 in magnitude is treated as pure Y
			// with no angular part.
			if (Math.abs(dir.getX()) < EPS_2 && Math.abs(dir.getZ()) < EPS_2) {
				final Vector2d projected = new Vector2d(dir.getY(), 0.0);
				return projected.normPow2() != 0.0 ? projected.getNormalized() : projected;
			}
			final Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
			return projected.normPow2() != 0.0 ? projected.getNormalized() : projected;
		}

		public YThetaEnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			double width = 0.0; // Y
			double height = 0.0; // Theta
			if (getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir(), rayPath);
				if (Math.abs(incElecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(incElecDir.getX());
					final double ay = Math.abs(incElecDir.getY());
					if (ax > ay) {
						width = getIncElecStep();
					} else {
						// A length step divided by the radius gives an angle; step 2 at radius 50
						// gives 0.04.
						height = getIncElecStep() / getInspectionRadius(rayPath);
					}
				}
			}
			if (getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balElecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(balElecDir.getX());
					final double ay = Math.abs(balElecDir.getY());
					if (ax < ay) {
						height = getBalElecStep() / getInspectionRadius(rayPath);
					} else {
						width = getBalElecStep();
					}
				}
			}
			// Mechanical steps fill only axes still at zero, as in the XY computer.
			if ((width == 0.0 || height == 0.0) && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir(), rayPath);
				if (Math.abs(incMecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(incMecDir.getX());
					final double ay = Math.abs(incMecDir.getY());
					if (ax > ay) {
						if (width == 0.0) {
							width = getIncMecStep();
						}
					} else {
						if (height == 0.0) {
							height = getIncMecStep();
							// Degree steps were already turned into radians by getIncMecStep, so
							// only length steps are divided by the radius; 1 degree stays about
							// 0.01745.
							if (getIncrementUnit() != EUnit.Unite_degre) {
								height /= getInspectionRadius(rayPath);
							}
						}
					}
				}
			}
			if ((width == 0.0 || height == 0.0) && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balMecDir.normPow2()) > EPS_2) {
					final double ax = Math.abs(balMecDir.getX());
					final double ay = Math.abs(balMecDir.getY());
					if (ax < ay) {
						if (height == 0.0) {
							height = getBalMecStep();
							if (getBalayageUnit() != EUnit.Unite_degre) {
								height /= getInspectionRadius(rayPath);
							}
						}
					} else {
						if (width == 0.0) {
							width = getBalMecStep();
						}
					}
				}
			}
			// dz holds the Y interval and dy the angular interval, both centred on zero.
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.5, +height * 0.5);
			return new RectEnvelope(dz, dy);
		}

	}

	private static class YREnvelopeComputer extends ASpecimenEnvelopeComputer {

		/**
		 * Same (Y, arc) projection as the YTheta computer, with the near-Y shortcut for directions
		 * whose X and Z are both below EPS_2.
		 */
		private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
			if (Math.abs(dir.getX()) < EPS_2 && Math.abs(dir.getZ()) < EPS_2) {
				final Vector2d projected = new Vector2d(dir.getY(), 0.0);
				return projected.normPow2() != 0.0 ? projected.getNormalized() : projected;
			}
			final Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
			return projected.normPow2() != 0.0 ? projected.getNormalized() : projected;
		}

		public YREnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			double width = 0.0; // Y
			double height = 0.0; // R
			if (getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir(), rayPath);
				// This check uses the Y/arc projection, like the later steps.
				if (Math.abs(incElecDir.normPow2()) > EPS_2 && Math.abs(incElecDir.getX()) > Math.abs(incElecDir.getY())) {
					width = getIncElecStep();
				}
			}
			if (width == 0.0 && getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balElecDir.normPow2()) > EPS_2 && Math.abs(balElecDir.getX()) > Math.abs(balElecDir.getY())) {
					width = getBalElecStep();
				}
			}
			if (width == 0.0 && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir(), rayPath);
				if (Math.abs(incMecDir.normPow2()) > EPS_2 && Math.abs(incMecDir.getX()) > Math.abs(incMecDir.getY())) {
					width = getIncMecStep();
				}
			}
			if (width == 0.0 && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balMecDir.normPow2()) > EPS_2 && Math.abs(balMecDir.getX()) > Math.abs(balMecDir.getY())) {
					width = getBalMecStep();
				}
			}
			// With no dominant direction at any level, both intervals are [0, 0] and the rectangle
			// is degenerate.
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.0, +height * 0.0);
			return new RectEnvelope(dz, dy);
		}

	}

	private static class RThetaEnvelopeComputer extends ASpecimenEnvelopeComputer {

		/**
		 * Unlike the YTheta and YR versions, this always uses the arc formula, so a direction
		 * along Y alone still goes through atan2, which yields 0 for it.
		 */
		private Vector2d getProjectedDir(Vector3d dir, RayPath3D rayPath) throws InterruptedException {
			final Vector2d projected = new Vector2d(dir.getY(), getInspectionRadius(rayPath) * Math.atan2(dir.getX(), dir.getZ()));
			return projected.normPow2() != 0.0 ? projected.getNormalized() : projected;
		}

		public RThetaEnvelopeComputer(IIBSTSrc ibst) {
			super(ibst);
		}

		@Override
		public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
			if (null == rayPath || rayPath.isEmpty()) {
				return null;
			}
			boolean widen = false;
			double width = 0.0;
			double height = 0.0;
			if (getBalElecStep() != 0.0) {
				final Vector2d balElecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balElecDir.normPow2()) > EPS_2 && Math.abs(balElecDir.getY()) > Math.abs(balElecDir.getX())) {
					width = getBalElecStep();
				}
			}
			if (width == 0.0 && getIncElecStep() != 0.0) {
				final Vector2d incElecDir = getProjectedDir(getIncrementDir(), rayPath);
				if (Math.abs(incElecDir.normPow2()) > EPS_2 && Math.abs(incElecDir.getY()) > Math.abs(incElecDir.getX())) {
					width = getIncElecStep();
				}
			}
			if (width == 0.0 && getBalMecStep() != 0.0) {
				final Vector2d balMecDir = getProjectedDir(getScanningDir(), rayPath);
				if (Math.abs(balMecDir.normPow2()) > EPS_2 && Math.abs(balMecDir.getY()) > Math.abs(balMecDir.getX())) {
					width = getBalMecStep();
					// Mechanical degree steps are already in radians, so multiplying by the radius
					// gives arc length; 1 degree at radius 100 gives about 1.745.
					if (getBalayageUnit() == EUnit.Unite_degre) {
						width *= getInspectionRadius(rayPath);
					}
				}
			}
			if (width == 0.0 && getIncMecStep() != 0.0) {
				final Vector2d incMecDir = getProjectedDir(getIncrementDir(), rayPath);
				if (Math.abs(incMecDir.normPow2()) > EPS_2 && Math.abs(incMecDir.getY()) > Math.abs(incMecDir.getX())) {
					width = getIncMecStep();
					if (getIncrementUnit() == EUnit.Unite_degre) {
						width *= getInspectionRadius(rayPath);
					}
				}
			}
			// The angular step is used in radians without scaling by the radius, and it selects
			// the widening envelope.
			if (width == 0.0 && getAngStep() != 0.0) {
				final Vector2d angDir = getProjectedDir(getAngDir(), rayPath);
				if (Math.abs(angDir.normPow2()) > EPS_2 && Math.abs(angDir.getX()) < Math.abs(angDir.getY())) {
					width = getAngStep();
					widen = true;
				}
			}
			// The envelope is oriented along the ray projected onto the XZ plane; the widening
			// variant also receives the 3D path.
			final RayPath ray = rayPath.getProjectionXZ(CoordSystemImm.OXYZ);
			final Interval dz = new Interval(-width * 0.5, +width * 0.5);
			final Interval dy = new Interval(-height * 0.0, +height * 0.0);
			return !widen ? new OrientedRectEnvelope(ray, dz, dy) : new XWideningOrientedRectEnvelope(rayPath, ray, dz, dy);
		}

	}

}
