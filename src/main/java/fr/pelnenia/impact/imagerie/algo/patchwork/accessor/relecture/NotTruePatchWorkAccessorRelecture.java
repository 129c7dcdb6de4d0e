/*
 * Feeds the patchwork view from replayed data without real probe geometry. Each shot's signal,
 * start time and end time are read from the data access for one fixed frame and kept per shot. The
 * nested trajectory accessor builds one straight ray per shot instead of real paths. The base
 * accessor receives that trajectory accessor together with the amplitude reference, colour model,
 * thresholds and filter. Rays are built once, on the first request for one of them.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.m2m.capture.collection.lazy.DoubleListLazy;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.util.HashMap;

/**
 * Accesseurs permettant d'alimenter un {@code PatchworkViewFactory} ou les données sont produites par un PAU 2D
 */
public class NotTruePatchWorkAccessorRelecture extends APatchWorkAccessor {

    /**
     * Source of frame ids and signals; the trajectory accessor also reads the shot count from it.
     */
    private final IDataAccess dataAccess;
    /**
     * Frame whose signals are read for every shot; if the data access does not list it, times come
     * back as 0 and signals as null.
     */
    private final int frameId;

    /**
     * Per-shot caches for getStartTime and getEndTime, filled through computeIfAbsent.
     */
    private final DoubleListLazy startTimes = new DoubleListLazy();
    private final DoubleListLazy endTimes = new DoubleListLazy();
    private final HashMap<Integer, ISignalData> signalMap = new HashMap<>(); // on peut mettre en cache un signal
    // toute la
    // configuration étant gardagée ...

    public NotTruePatchWorkAccessorRelecture(
        final int salvoId,
        final IIbstDataIndexer dataIndexer,
        final IDataAccess dataAccess,
        final int curseurSequence,
        final int frameId,
        final double ampRef,
        final IndexColorModel colorModel,
        final float minColorThreshold,
        final float maxColorThreshold,
        final MagFilter magFilter) {
        // The trajectory accessor gets the sequence cursor so it can pick this sequence's block of
        // trajectory numbers.
        super(
            new TrajetAccessor(dataIndexer, dataAccess, curseurSequence),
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
        // The frame check comes first, so an absent frame yields 0 without a signal lookup; an
        // IOException is rethrown wrapped in a RuntimeException.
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
        // Same lookup as getStartTime but reading the signal's end time, kept in endTimes apart
        // from the start times.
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
        // A null entry means either never fetched or fetched while the frame was absent; both
        // cases run the lookup again, and the result, null included, is stored back.
        ISignalData signal = this.signalMap.get(shotId);
        if (signal == null) {
            try {
                if (dataAccess.getFrameIds().contains(frameId)) {
                    signal = dataAccess.getSignalData(frameId, shotId);
                }
                this.signalMap.put(shotId, signal);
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

        private final IIbstDataIndexer dataIndexer;
        private final IDataAccess dataAccess;
        private final int numSeq;
        private RayPath3D[] rays;

        /**
         * Constructeur
         *
         * @param dataIndexer trajets (l'{@code IDataAccess} contient l'ensemble de tous!)
         * @param dataAccess  l'accès aux datas
         * @param numSeq      numéro de sequence
         */
        public TrajetAccessor(final IIbstDataIndexer dataIndexer, final IDataAccess dataAccess, final int numSeq) {
            this.dataIndexer = dataIndexer;
            this.dataAccess = dataAccess;
            this.numSeq = numSeq;
        }

        @Override
        public int getFirstTrajetNum() {
            // Example: 4 sequences of 16 shots with the sequence cursor at 2 gives 2 * 16 = 32;
            // with a single sequence, or a single shot per sequence, numbering starts at 0.
            return( ( dataIndexer.getSequenceMaxCount() == 1 ) || ( dataIndexer.getShotMaxCount() == 1 ) ) ?
                0 :
                this.numSeq * ( dataIndexer.getShotMaxCount() );
        }

        @Override
        public int getNbTrajets() {
            // Pairs with getFirstTrajetNum to give the range [first, first + count): 16
            // trajectories in the multi-sequence example, otherwise the data access's full shot
            // count.
            return( ( dataIndexer.getSequenceMaxCount() == 1 ) || ( dataIndexer.getShotMaxCount() == 1 ) ) ?
                this.dataAccess.getShotCount() : ( dataIndexer.getShotMaxCount() );
        }

        @Override
        public CoordSystemImm getCoordSystemImm() {
            // repère XYZ du PAU, la où se trouve dry-couplant-truc
            // factice => on prend OXYZ ...
            return CoordSystemImm.OXYZ;
        }

        @Override
        public RayPath3D getRayPath3D(final int numTraj) {
            // Rays are built once from the counts read at that moment; later changes to the
            // indexer or shot count do not reach this instance.
            if (this.rays == null) {
                this.buildRays();
            }
            // A numTraj outside [first, first + count) makes the array access throw
            // ArrayIndexOutOfBoundsException.
            return this.rays[numTraj - this.getFirstTrajetNum()];
        }

        private void buildRays() {
            int trajMin = this.getFirstTrajetNum();
            int nbTrajets = this.getNbTrajets();
            this.rays = new RayPath3D[nbTrajets];

            // With first 32 and 16 trajectories this fills rays[0] to rays[15] for numbers 32 to
            // 47; ray 33 runs from (33, 0, 0) to (33, 0, 100000) with times 0 and 100000.
            for (int numTraj = trajMin; numTraj < trajMin + nbTrajets; numTraj++) {

                // départ (numTraj, 0, 0) => fin (numTraj, 0, 100000)
                // l'ensemble appartenant au plan numTraj
                double[] trajectoires = new double[] { numTraj, 0, 0, numTraj, 0, 100000 };

                // on triche, les temps sont faux alors on met 0 et 100000 pour éviter de se trimbaler l'offset
                double[] tps = new double[] { 0, 100000 };
                this.rays[numTraj - trajMin] = new RayPath3D(trajectoires, tps);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Patchwork getPatchWork() {
            // No patchwork comes with this geometry; callers get null.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getSkipCount() {
            //FIXME il n'y a pas de skip en imagerie
            return 0;
        }
    }

}
