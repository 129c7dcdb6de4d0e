package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.MathAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.m2m.capture.collection.iterator.FloatIterator;

import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe de base des implementation de l'interface {@link ITrajetScan3DAccessor}.
 *
 */
public abstract class ATrajetScan3DAccessor implements ITrajetScan3DAccessor {

    /** Repere d'affichage. */
    private CoordSystemImm coordSystem;

    /** Trajet projetes dans le plan. */
    private RayPath[] trajets;

    /** Coordonnees min et max des trajets projetes dans le plan. */
    private double[] bounds;

    /** Taille. */
    private int[] size;

    /** Geometrie. */
    private Geometry3D geometrie;

    // ------------------------------------------------------------------------
    // Iterateur sur les amplitudes
    // ------------------------------------------------------------------------

    /** Iterateur sur les echantillons par defaut. */
    protected final EchIterator echIt = new EchIterator();

    //-------------------------------------------------------------------------
    // ITrajetScan3DAccessor
    //-------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public abstract int getFirstTrajetNum();

    /** {@inheritDoc} */
    @Override
    public abstract int getNbTrajets();

    /** Renvoie le trajet 3D d'indice donne.
     * @param numTrajet numero du trajet.
     * @return Le trajet 3D. */
    public abstract RayPath3D getRayPath3D(int numTrajet);

    /** {@inheritDoc} */
    @Override
    public abstract double getT0(int numTrajet);

    /** {@inheritDoc} */
    @Override
    public abstract double getDt(int numTrajet);

    /** {@inheritDoc} */
    @Override
    public abstract int getNbEch(int numTrajet);

    /** {@inheritDoc} */
    @Override
    public RayPath getTrajDesc(int numTrajet) {
        // Projected paths are computed once on first use and cached; the array is indexed from
        // zero, so the path number is shifted by getFirstTrajetNum().
        if (this.trajets == null)
            this.trajets = this.computeTrajets();
        return this.trajets[numTrajet - this.getFirstTrajetNum()];
    }

    /** Renvoie le repere d'affichage. */
    public CoordSystemImm getCoordSystemImm() {
        // The display frame is computed lazily and kept; every later projection and the bounds
        // depend on it, so it must not change once the paths are projected.
        if (this.coordSystem == null)
            this.coordSystem = this.computeCoordSystem();
        return this.coordSystem;
    }

    /** {@inheritDoc} */
    @Override
    public Geometry3D getGeometry() {
        if (this.geometrie == null)
            this.geometrie = this.computeGeometrie();
        return this.geometrie;
    }

    /** {@inheritDoc} */
    @Override
    public Repere3D getRepere() {
        // Twelve values in order: origin, then axes U, V and W, each as x, y, z.
        return Repere3D.fromArray(new double[] { getCoordSystemImm().getX0(), getCoordSystemImm().getY0(), getCoordSystemImm().getZ0(),
                getCoordSystemImm().getUx(), getCoordSystemImm().getUy(), getCoordSystemImm().getUz(), getCoordSystemImm().getVx(),
                getCoordSystemImm().getVy(), getCoordSystemImm().getVz(), getCoordSystemImm().getWx(), getCoordSystemImm().getWy(),
                getCoordSystemImm().getWz() });
    }

    /** {@inheritDoc} */
    @Override
    public int getBufferWidth() {
        // The buffer size is the image size rounded up to a power of two, so a 200-pixel-wide
        // image gets a 256-pixel buffer.
        if (this.size == null)
            this.size = this.computeSize();
        return MathUtil.ceilPow2(this.size[0]);
    }

    /** {@inheritDoc} */
    @Override
    public int getBufferHeight() {
        if (this.size == null)
            this.size = this.computeSize();
        return MathUtil.ceilPow2(this.size[1]);
    }

    /** {@inheritDoc} */
    @Override
    public int getImageWidth() {
        if (this.size == null)
            this.size = this.computeSize();
        return this.size[0];
    }

    /** {@inheritDoc} */
    @Override
    public int getImageHeight() {
        if (this.size == null)
            this.size = this.computeSize();
        return this.size[1];
    }

    /** {@inheritDoc} */
    @Override
    public double getXMin() {
        // Bounds are computed once, from the cached projected paths; they are never refreshed if
        // the source data changes.
        if (this.bounds == null)
            this.bounds = this.computeBounds();
        return this.bounds[0];
    }

    /** {@inheritDoc} */
    @Override
    public double getXMax() {
        if (this.bounds == null)
            this.bounds = this.computeBounds();
        return this.bounds[1];
    }

    /** {@inheritDoc} */
    @Override
    public double getYMin() {
        if (this.bounds == null)
            this.bounds = this.computeBounds();
        return this.bounds[2];
    }

    /** {@inheritDoc} */
    @Override
    public double getYMax() {
        if (this.bounds == null)
            this.bounds = this.computeBounds();
        return this.bounds[3];
    }

    // ------------------------------------------------------------------------
    // Calcul repere, gemoetrie, ...
    // ------------------------------------------------------------------------

    /** Calcul du repere d'affichage.
     * @return Le repere d'affichage. */
    private CoordSystemImm computeCoordSystem() {
        // Only the start point and the ends of the first two segments of each path feed the fit
        // plane, so later bounces never tilt the display plane.
        int nbTrajets = this.getNbTrajets();
        List<double[]> listPts = new ArrayList<>();
        // Points a prendre en compte pour calcul du repere d'affichage : start, mirr1 et mirr2
        for (int iTraj = 0; iTraj < nbTrajets; iTraj++) {
            RayPath3D traj = this.getRayPath3D(this.getFirstTrajetNum() + iTraj);
            // Start
            listPts.add(new double[] {traj.startX(0), traj.startY(0), traj.startZ(0)});
            // Mirr 1 et 2 ?
            int nbSegments = Math.min(traj.getNbSegments(), 2);
            for (int iSeg = 0; iSeg < nbSegments; iSeg++) {
                listPts.add(new double[] {traj.endX(iSeg), traj.endY(iSeg), traj.endZ(iSeg)});
            }
        }
        // Regression plane (y perp)
        int nbPts = listPts.size();
        double[][] pts = new double[nbPts][];
        for (int i = 0; i < listPts.size(); i++)
            pts[i] = listPts.get(i);
        // The points are fitted by a plane minimising orthogonal distance; the frame is then built
        // with its y axis perpendicular to that plane, so projected paths lie in its x-z.
        double[] plane = MathAlgo.orthDistRegressionPlane(pts, nbPts, null);
        // Repere d'affichage
        return new CoordSystemImm(MathAlgo.getProjCoordSysYPerp(plane, null));
    }

    /** Calcul des trajets projetes dans le plan.
     * @return Les trajets projetes dans le plan. */
    private RayPath[] computeTrajets() {
        RayPath[] trajets = new RayPath[this.getNbTrajets()];
        for (int iTraj = 0; iTraj < this.getNbTrajets(); iTraj++) {
            // Each 3D path is projected into the display frame's x-z plane; this forces the frame
            // to be computed first.
            trajets[iTraj] = this.getRayPath3D(this.getFirstTrajetNum() + iTraj).getProjectionXZ(this.getCoordSystemImm());
        }
        return trajets;
    }

    /** Calcul des bornes XMin, XMax, YMin et YMax de la zone a afficher.
     * Les trajets sont limites a la fenetre temporelle ; un trajet vide est remplace par un trajet a l'origine.
     * @return Les bornes XMin, XMax, YMin et YMax de la zone a afficher. */
    private double[] computeBounds() {
        // Bounds start at plus and minus infinity, so the first point sets both min and max; with
        // no paths they stay infinite.
        double[] bounds = new double[] {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
        for (int iTraj = 0; iTraj < this.getNbTrajets(); iTraj++) {
            // Limitation fenetre temporelle
            double t0 = getT0(this.getFirstTrajetNum() + iTraj);
            double dt = getDt(this.getFirstTrajetNum() + iTraj);
            int nbEch = getNbEch(this.getFirstTrajetNum() + iTraj);
            RayPath trajet = getTrajDesc(this.getFirstTrajetNum() + iTraj);
            if (nbEch > 0) {
                // A path is cut to the time window [t0, t0 + dt * nbEch]; for example t0 = 2, dt =
                // 0.5 and 100 samples keep the part between 2 and 52. With no samples the path is
                // kept whole.
                trajet = trajet.limit(t0, t0 + dt * nbEch);
            }
            // When clipping leaves nothing, a one-point path at the origin takes its place, so the
            // origin is then always inside the bounds.
            if (trajet == null) {
                trajet = getTrajDesc(this.getFirstTrajetNum() + iTraj).limit(t0, t0 + dt * nbEch);
                double[] emptyTrajectories = new double[] {0.0, 0.0};
                double[] empty = new double[] {0.0};
                trajet = new RayPath(emptyTrajectories, empty);
            }
            // Start
            double x = trajet.startX(0);
            // The start point widens the bounds even when the path has no segments.
            if (x < bounds[0])
                bounds[0] = x;
            if (x > bounds[1])
                bounds[1] = x;
            double y = trajet.startY(0);
            if (y < bounds[2])
                bounds[2] = y;
            if (y > bounds[3])
                bounds[3] = y;
            // End
            for (int iSeg = 0; iSeg < trajet.getNbSegments(); iSeg++) {
                x = trajet.endX(iSeg);
                if (x < bounds[0])
                    bounds[0] = x;
                if (x > bounds[1])
                    bounds[1] = x;
                y = trajet.endY(iSeg);
                if (y < bounds[2])
                    bounds[2] = y;
                if (y > bounds[3])
                    bounds[3] = y;
            }
        }
        return bounds;
    }

    /** Calcul la taille a afficher (image) d'apres les bornes min et max calculees, en racine carree de la surface.
     * @return La taille a afficher (image). */
    protected int[] computeSize() {
        // The aspect ratio is kept while the area stays near 65536 pixels: a 2:1 zone gives nx =
        // 362 and ny = 181. Equal Y bounds make the ratio infinite.
        double ratio = (this.getXMax() - this.getXMin()) / (this.getYMax() - this.getYMin());
        int nx = (int) Math.sqrt(ratio * 65536); // 65536 -> 256x256
        int ny = (int) (nx / ratio);
        return new int[] {nx, ny};
    }

    /** Calcul la geometrie du plan.
     * @return La geometrie du plan. */
    private Geometry3D computeGeometrie() {
        // Points
        Point3D points[] = new Point3D[4];
        // The quad lies in the plane y = 0 of the display frame, with the image y axis mapped to
        // z.
        points[0] = new Point3D(this.getXMin(), 0.0, this.getYMin());
        points[1] = new Point3D(this.getXMax(), 0.0, this.getYMin());
        points[2] = new Point3D(this.getXMax(), 0.0, this.getYMax());
        points[3] = new Point3D(this.getXMin(), 0.0, this.getYMax());
        // Coordonnees uv de la texture
        double ru = (double) this.getImageWidth() / this.getBufferWidth();
        double rv = (double) this.getImageHeight() / this.getBufferHeight();
        Point2DImm[] texCoord = new Point2DImm[4];
        texCoord[0] = new Point2DImm(0.0, 0.0);
        texCoord[1] = new Point2DImm(ru, 0.0);
        texCoord[2] = new Point2DImm(ru, rv);
        texCoord[3] = new Point2DImm(0.0, rv);
        // Renvoie
        return new Geometry3D(points, null, texCoord, null, new int[][] {{0, 1, 2, 3}});
    }

    /**
     * Colour handling is not given by this accessor; callers must not use these three methods.
     */
    @Override
    public IndexColorModel getIndexColorModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getMinColorThreshold() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getMaxColorThreshold() {
        throw new UnsupportedOperationException();
    }

    // ------------------------------------------------------------------------
    // Classe EchIterator
    // ------------------------------------------------------------------------

    /** Iterateur sur les echantillons par defaut. */
    protected static class EchIterator implements FloatIterator {

        /** Index courant. */
        private int echIndex;

        /** Pas pour l'index. */
        private int echStepIndex;

        /** Derniere valeur pour l'index. */
        private int lastEchIndex;

        /** Echantillons. */
        private float[] echs;

        /** Reinitialisation.
         * @param firstEchIndex index du premier echantillon courant.
         * @param echStepIndex pas pour l'index.
         * @param lastEchIndex derniere valeur pour l'index.
         * @param echs echantillons.
         * @return L'iterateur. */
        public EchIterator reinit(int firstEchIndex, int echStepIndex, int lastEchIndex, float[] echs) {
            // The iterator is shared and reset on each call, so only one iteration per accessor
            // may be in use at a time.
            this.echIndex = firstEchIndex;
            this.echStepIndex = echStepIndex;
            this.lastEchIndex = lastEchIndex;
            this.echs = echs;
            return this;
        }

        /** {@inheritDoc} */
        @Override
        public boolean hasNext() {
            // The last index is inclusive; with a step above one, iteration stops at the last
            // index that does not go past it.
            return this.echIndex <= this.lastEchIndex;
        }

        /** {@inheritDoc} */
        @Override
        public float next() {
            float value = this.echs[this.echIndex];
            this.echIndex += this.echStepIndex;
            return value;
        }
    }
}
