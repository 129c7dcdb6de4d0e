/*
 * Feeds the patchwork view from replayed data with real ray geometry. Signals and their start and
 * end times are fetched per shot from the data access for one frame and cached. The nested
 * trajectory accessor takes one scan line of shots, chosen by the skew index, and asks the ray
 * path provider for each shot's local path. It maps every point through a 3D transform built from
 * the 2D index transform, and the same transform yields the image coordinate system. Rays and
 * coordinate system are built together on the first call to getRayPath3D or getCoordSystemImm.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.m2m.capture.collection.lazy.DoubleListLazy;
import fr.m2m.capture.geom.GCoordSystem;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GTransform;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.util.HashMap;

/**
 * Accesseurs permettant d'alimenter un {@code PatchworkView} ou les données sont produites par un PAU 2D
 */
public class PatchWorkAccessorRelecture extends APatchWorkAccessor {

    /**
     * Frame whose signals are read; when the data access does not list it, times are 0 and signals
     * null.
     */
    private final int frameId;
    private final IDataAccess dataAccess;

    private final DoubleListLazy startTimes = new DoubleListLazy();
    private final DoubleListLazy endTimes = new DoubleListLazy();
    private final HashMap<Integer, ISignalData> signalMap = new HashMap<>(); // on peut mettre en cache un signal
    // toute la
    // configuration étant gardagée ...

    public PatchWorkAccessorRelecture(
        final IRaypathProvider raypathProvider,
        final IDataAccess dataAccess,
        final int skewIndex,
        final int skewCount,
        final int skipCount,
        final int frameId,
        final AffineTransform indexTransform,
        final double ampRef,
        IndexColorModel colorModel,
        float minColorThreshold,
        float maxColorThreshold,
        MagFilter magFilter) {
        // The trajectory accessor takes the transform before the skew values, an order that
        // differs from this constructor's.
        super(
            new TrajetAccessor(dataAccess, raypathProvider, indexTransform, skewIndex, skewCount, skipCount),
            ampRef,
            colorModel,
            minColorThreshold,
            maxColorThreshold,
            magFilter);
        this.dataAccess = dataAccess;
        this.frameId = frameId;
    }

    @Override
    public double getStartTime(final int shotId) {
        // Start time per shot, kept in startTimes through computeIfAbsent; a missing frame gives
        // 0, and an IOException comes out wrapped in a RuntimeException.
        return this.startTimes.computeIfAbsent(shotId, () -> {
            try {
                if (!dataAccess.getFrameIds().contains(frameId)) {
                    return 0D;
                }
                ISignalData signalData = dataAccess.getSignalData(frameId, shotId);
                return signalData.getStartTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public double getEndTime(final int shotId) {
        // Same as getStartTime but with the signal's end time, cached in endTimes.
        return this.endTimes.computeIfAbsent(shotId, () -> {
            try {
                if (!dataAccess.getFrameIds().contains(frameId)) {
                    return 0D;
                }
                ISignalData signalData = dataAccess.getSignalData(frameId, shotId);
                return signalData.getEndTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public ISignalData getSignal(final int shotId) {
        // Only signals actually read are stored, so while the frame is absent each call checks
        // again and returns null.
        ISignalData signal = this.signalMap.get(shotId);
        if (signal == null) {
            try {
                if (dataAccess.getFrameIds().contains(frameId)) {
                    signal = dataAccess.getSignalData(frameId, shotId);
                    this.signalMap.put(shotId, signal);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return signal;
    }

    /**
     * Accesseur des trajets pour le salvo d'un controle de relecture issu du PAU 2D
     */
    private static class TrajetAccessor implements ITrajetAccessor {

        private final IDataAccess dataAccess;
        private final IRaypathProvider raypathProvider;
        private final int skewIndex;
        private final int skewCount;
        private final int skipCount;
        private final AffineTransform indexTransform;
        private RayPath3D[] rays;
        /**
         * Built in buildRays together with rays; null until then.
         */
        private CoordSystemImm coordSystem;

        /**
         * Constructeur
         *
         * @param dataAccess    l'accès aux datas
         * @param skewIndex     index du balayage en cours (ex: 3/12)
         * @param skewCount     nombre de balayage (ex: 12)
         * @param skipCount     nombre de tirs à sauter pour le calcul du défaut
         * @param indexTransform transformation index i,j vers coordonées du repère du PAU 2D
         */
        public TrajetAccessor(
            final IDataAccess dataAccess,
            final IRaypathProvider raypathProvider,
            final AffineTransform indexTransform,
            final int skewIndex,
            final int skewCount,
            final int skipCount) {
            this.dataAccess = dataAccess;
            this.raypathProvider = raypathProvider;
            this.indexTransform = indexTransform;
            this.skewIndex = skewIndex;
            this.skewCount = skewCount;
            this.skipCount = skipCount;
        }

        @Override
        public int getFirstTrajetNum() {
            return this.skewIndex * (this.dataAccess.getShotCount() / this.skewCount);
        }

        @Override
        public int getNbTrajets() {
            // nombre de tirs par ligne de balayage
            return this.dataAccess.getShotCount() / this.skewCount;
        }

        @Override
        public CoordSystemImm getCoordSystemImm() {
            // The lazy build is keyed on coordSystem, and the same call also fills rays.
            if (this.coordSystem == null) {
                this.buildRays();
            }
            return this.coordSystem;
        }

        @Override
        public RayPath3D getRayPath3D(final int numTraj) {
            // rays holds only this line and is indexed from 0, so the first trajectory number is
            // subtracted; with first 30, trajectory 34 is rays[4].
            if (this.rays == null) {
                this.buildRays();
            }
            return this.rays[numTraj - this.getFirstTrajetNum()];
        }

        private void buildRays() {
            int nbTrajets = this.getNbTrajets();
            this.rays = new RayPath3D[nbTrajets];
            // Three groups of four coefficients: the first carries scaleX, shearX and translateX,
            // the third carries shearY, scaleY and translateY, and the middle group is all zero,
            // so the 2D index transform is spread over the first and third coordinates.
            GTransform transform = new GTransform(
                this.indexTransform.getScaleX(), 0, this.indexTransform.getShearX(), this.indexTransform.getTranslateX(),
                0, 0, 0, 0,
                this.indexTransform.getShearY(), 0, this.indexTransform.getScaleY(), this.indexTransform.getTranslateY());
            // Applying the transform to the reference OXYZ system gives the origin and axes from
            // which the image coordinate system is read.
            GCoordSystem gcs = GCoordSystem.OXYZ.apply(transform);
            // axes Y et Z permutés, Y inversé
            this.coordSystem = new CoordSystemImm(
                gcs.getO().getX(), gcs.getO().getY(), gcs.getO().getZ(),
                gcs.getX().getX(), gcs.getX().getY(), gcs.getX().getZ(),
                gcs.getZ().getX(), gcs.getZ().getY(), gcs.getZ().getZ(),
                -gcs.getY().getX(), -gcs.getY().getY(), -gcs.getY().getZ());

            // The array returned for one shot is passed back to the provider on the next call.
            double[] raypath3d = null;
            for (int numTraj = 0; numTraj < nbTrajets; numTraj++) {
                // raypath local : 4 valeurs par point (x, y, z, temps), transformées dans le repère image
                raypath3d = this.raypathProvider.getRaypath3DLocal(this.getFirstTrajetNum() + numTraj, raypath3d);
                // An 8-value path holds 2 points, giving 6 coordinates and 2 times; values past
                // the last multiple of 4 are dropped by the integer division.
                double[] traj3d = new double[3 * raypath3d.length / 4];
                double[] time = new double[raypath3d.length / 4];
                for (int i = 0; i < raypath3d.length / 4; i++) {
                    GPoint pt = new GPoint(raypath3d[4 * i], raypath3d[4 * i + 1], raypath3d[4 * i + 2]);
                    GPoint ptr = pt.apply(transform);
                    traj3d[3 * i] = ptr.getX();
                    traj3d[3 * i + 1] = ptr.getY();
                    traj3d[3 * i + 2] = ptr.getZ();
                    // Times are copied as given; only positions go through the transform.
                    time[i] = raypath3d[4 * i + 3];
                }
                this.rays[numTraj] = new RayPath3D(traj3d, time);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Patchwork getPatchWork() {
            return this.raypathProvider.getPatchwork();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getSkipCount() {
            // Value given at construction, not derived from the data.
            return this.skipCount;
        }
    }

}
