/*
 * Builds a sector image from a stream of data accessors by turning them into a sorted list of
 * signal records that an image-building algorithm reads through an accessor. build reads every
 * accessor once, projects its 3D ray path onto the XZ plane, and tries to patch each signal. The
 * patched list is used only if every patch succeeds; otherwise the raw list is used. The sorted
 * list is wrapped in AccessorAdapter and the drawing bounds in DataAccessorAdapter, and both are
 * passed to NewSecteurAlgo. NewSecteurAlgo forwards its setData callback to the strategy given at
 * construction.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image.IImageData;
import fr.pelnenia.civavisu.core.graph.image.algo.PatchUtils;
import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cette classe remplace la méthode SecteurAlgo.build
 *      en accédant aux données par des IDataAccessor,
 *      en signal avec ray path 3D et ray path 2D
 */
public final class SecteurAlgoStrategy {
    /**
     * Created once in the constructor, so every build call reuses the same algorithm instance and
     * the same strategy.
     */
    private final NewSecteurAlgo secteurAlgo;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///                               PUBLIC API
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    public SecteurAlgoStrategy(final ISecteurAlgoDataStrategy strategy) {
        secteurAlgo = new NewSecteurAlgo(strategy);
    }

    /**
     * Remplacement de la methode SecteurAlgo.build(...)
     * IndexationTool : Permet de creer un identifiant unique pour l'item
     *
     * @param dataIt Iterateur
     * @param indexationTool Index unique
     * @param ctx Contexte graphique
     * @param coordSystemImm Systeme de coordonnees
     * @param dp Progression
     */
    public void build(final IDataAccessorIterator dataIt,
                      final IBSTIndexationTool indexationTool,
                      final ICoordContextAdapter ctx,
                      final CoordSystemImm coordSystemImm,
                      final IDataProgress dp) throws InterruptedException {
        // Two lists are filled side by side: datasPatch holds patched signals and datas holds
        // every raw signal, so the raw set is still complete if patching fails part-way.
        final List<SignalData> datasPatch = new ArrayList<SignalData>();
        final List<SignalData> datas = new ArrayList<SignalData>();
        final List<RayPath> rays = new ArrayList<RayPath>();
        // Starts true and can only turn false; after one failed patch, patching is skipped for all
        // later accessors and the raw list is used for the whole image.
        boolean doPatch = true;
        while (dataIt.hasNext()) {
            final IDataAccessor dataAcc = dataIt.next();
            // The immutable form of the sum signal is the one stored in the records and read
            // afterwards.
            final ISignal signal = dataAcc.getMutableSumSignal().cloneAsImmutable();
            final RayPath3D ray3D = dataAcc.getRayPath3D();
            final double t0 = signal.getTStart();
            final double dt = signal.getDt();
            final int nbEchs = signal.getLength();
            // The ray is projected onto the XZ plane and then limited to the signal's time window;
            // for example t0 = 10.0, dt = 0.1 and 200 samples keep the part between 10.0 and 30.0.
            // A null projection skips the limiting step and is stored as null.
            RayPath ray = ray3D.getProjectionXZ(coordSystemImm);
            if (ray != null)
                ray = ray.limit(t0, t0 + dt * nbEchs);
            rays.add(ray);

            // Builds the unique identifier from five indices, including the channel number, which
            // the sort order below does not use.
            final long index = indexationTool.getIndexFromIndices(
                new IBSTIndices(dataAcc.getNumIncMec(),
                    dataAcc.getNumBalMec(),
                    dataAcc.getNumBalElec(),
                    dataAcc.getNumTir(),
                    dataAcc.getNumChannel()));

            if (doPatch) {
                // Samples are copied by their sample number relative to the first sample number;
                // offsets at or beyond the length are dropped and unvisited slots stay 0.
                final double[] tabSignal = new double[signal.getLength()];
                try (final IEchIterator echIt = signal.getEchIterator()) {
                    while (echIt.hasNext()) {
                        final IEchIterator.INextEch echNext = echIt.next();
                        final int echNum = echNext.getEchNum() - signal.getEchNumStart();
                        if (echNum < tabSignal.length) {
                            tabSignal[echNum] = echNext.getDoubleAmplitude();
                        }
                    }
                }
                // The patch receives the timing, the limited ray and the copied samples; a null
                // result means this signal could not be patched.
                final PatchUtils.PatchShotResult patchResult = PatchUtils.patch_Shot_SecteurAlgo_L0_WithReflection(t0, dt, nbEchs, ray, tabSignal);
                if (patchResult != null) {
                    // The patched record wraps the patched values with a start time read from the
                    // patched ray at position 0, but keeps the original 3D ray.
                    datasPatch.add(new SignalData(
                        new SignalPatchAdapter(patchResult.values, signal, patchResult.ray.getTime(0)),
                        index,
                        dataAcc.getNumIncMec(), dataAcc.getNumBalMec(), dataAcc.getNumBalElec(), dataAcc.getNumTir(), ray3D, patchResult.ray));
                } else {
                    // Records already added to datasPatch stay there but are discarded at the end,
                    // because doPatch is now false.
                    doPatch = false;
                }
            }
            // Every accessor gets a raw record, patched or not, carrying the limited 2D ray, so
            // datas remains a complete fallback.
            datas.add(new SignalData(signal, index,
                dataAcc.getNumIncMec(), dataAcc.getNumBalMec(), dataAcc.getNumBalElec(), dataAcc.getNumTir(), ray3D, ray));
        }
        final IGraphicData data = new DataAccessorAdapter(ctx);
        // Patched records are used only when every accessor was patched, so the image never mixes
        // patched and raw signals.
        final List<SignalData> datasResult = doPatch ? datasPatch : datas;

        // Sorting uses SignalData.compareTo; Collections.sort is stable, so records equal on the
        // four compared numbers keep their iteration order.
        Collections.sort(datasResult);
        final AccessorAdapter acc = new AccessorAdapter(datasResult);
        // Trajectory numbers used by the algorithm are positions in this sorted list.
        secteurAlgo.buildData(data, acc, dp);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///                               PRIVATE IMPLEMENTATION
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Cette classe va appeler la strategy basee sur les signaux
     * en tant que SecteurAlgo
     */
    private static class NewSecteurAlgo extends SecteurAlgo {
        private final ISecteurAlgoDataStrategy strategy;

        public NewSecteurAlgo(final ISecteurAlgoDataStrategy strategy) {
            this.strategy = strategy;
        }

        /**
         * Each setData call from the base algorithm is forwarded unchanged to the strategy, with
         * the line, column, trajectory number and sample range.
         */
        @Override
        protected final void setData(final Contexte ctx, final int iligne, final int icol, final int numTraj,
                                     final int imin, final int imax) throws InterruptedException {
            strategy.addData(ctx, iligne, icol, numTraj, imin, imax);
        }
    }

    /**
     * Interface permettant de mettre en oeuvre
     * les calculs pour mettre les donnees dans le contexte.
     */
    public static interface ISecteurAlgoDataStrategy {
        /**
         * Va remettre toutes les donnees qui nous interressent.
         * Pour le traitement des donnees.
         *
         * @throws InterruptedException
         */
        void addData(final SecteurAlgo.Contexte ctx, final int iligne, final int icol, final int numTraj,
                     final int imin, final int imax) throws InterruptedException;
    }

    /**
     * Une interface qui va permettre de contenir toutes les données
     * nécessaires pour définir un SecteurAlgo.
     */
    public static interface ICoordContextAdapter {
        /**
         * These bounds and pixel dimensions are what DataAccessorAdapter returns for the matching
         * IImageData getters.
         */
        public double getXmin();
        public double getXmax();
        public double getYmin();
        public double getYmax();
        public int getHeight();
        public int getWidth();
    }

    /**
     * Adapter pour les signals
     */
    static class SignalData implements Comparable<SignalData> {
        private final ISignal signal;
        private final long index;
        private final int numIncMec;
        private final int numBalMec;
        private final int numBalElec;
        private final int numTir;
        /**
         * raypath3D is the unprojected ray; raypath is the 2D ray the algorithm reads through
         * getTrajDesc, either the limited projection or the patched ray.
         */
        private final RayPath3D raypath3D;
        private final RayPath raypath;

        SignalData(final ISignal signal, final long index,
                   final int numIncMec,
                   final int numBalMec,
                   final int numBalElec,
                   final int numTir,
                   final RayPath3D raypath3D,
                   final RayPath raypath) {
            this.signal = signal;
            this.index = index;
            this.numIncMec = numIncMec;
            this.numBalMec = numBalMec;
            this.numBalElec = numBalElec;
            this.numTir = numTir;
            this.raypath3D = raypath3D;
            this.raypath = raypath;
        }

        /**
         * Orders by numIncMec, then numBalMec, then numBalElec, then numTir, each ascending; for
         * example (1,2,0,5) sorts before (1,3,0,0) because numBalMec decides first. The channel
         * and index are ignored, so records differing only in channel compare as 0.
         */
        @Override
        public int compareTo(final SignalData element) {
            final int numIncMec = element.numIncMec;
            final int numBalMec = element.numBalMec;
            final int numBalElec = element.numBalElec;
            final int numTir = element.numTir;
            if (this.numIncMec > numIncMec) {
                return 1;
            } else if (this.numIncMec < numIncMec) {
                return -1;
            } else if (this.numBalMec > numBalMec) {
                return 1;
            } else if (this.numBalMec < numBalMec) {
                return -1;
            } else if (this.numBalElec > numBalElec) {
                return 1;
            } else if (this.numBalElec < numBalElec) {
                return -1;
            } else if (this.numTir > numTir) {
                return 1;
            } else if (this.numTir < numTir) {
                return -1;
            } else {
                return 0;
            }
        }

        public ISignal getSignal() {
            return signal;
        }

        /**
         * Sample count and timing come from the stored signal, so for patched records they are the
         * patched array length and the patched start time.
         */
        public int getNbEchs() {
            return signal.getLength();
        }

        public double getTStart() {
            return signal.getTStart();
        }

        public int getEchNumStart() {
            return signal.getEchNumStart();
        }

        public double getDt() {
            return signal.getDt();
        }

        /**
         * @return l'index unique du signal
         */
        public long getId() {
            return index;
        }

        public RayPath3D getRaypath3D() {
            return raypath3D;
        }

        public RayPath getRaypath() {
            return raypath;
        }
    }

    /**
     * Serves the sorted records to the algorithm, mapping trajectory number numTraj to list
     * position; a number outside the list makes List.get throw IndexOutOfBoundsException.
     */
    static class AccessorAdapter implements SecteurAlgo.Accessor {
        final List<SignalData> datas;

        AccessorAdapter(final List<SignalData> datas) {
            this.datas = datas;
        }

        @Override
        public int getNbTrajets() throws InterruptedException {
            return datas.size();
        }

        @Override
        public RayPath getTrajDesc(final int numTraj) throws InterruptedException {
            return datas.get(numTraj).getRaypath();
        }

        @Override
        public double getMaxVal() throws InterruptedException {
            // The amplitude range is fixed at 0 to Short.MAX_VALUE, whatever the signals contain.
            return Short.MAX_VALUE;
        }

        @Override
        public double getMinVal() throws InterruptedException {
            return 0;
        }

        @Override
        public double[] getValues(final int numTraj) throws InterruptedException {
            // Sample arrays are not served through this accessor; any call fails with
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public double getDt(final int numTraj) throws InterruptedException {
            return datas.get(numTraj).getDt();
        }

        @Override
        public int getNbEch(final int numTraj) throws InterruptedException {
            return datas.get(numTraj).getNbEchs();
        }

        @Override
        public double getT0(final int numTraj) throws InterruptedException {
            return datas.get(numTraj).getTStart();
        }
    }

    /**
     * Adaptateur de ICoordContextAdapter
     * vers l'interface IImageData
     */
    private static class DataAccessorAdapter implements IImageData {
        private final ICoordContextAdapter ctx;

        DataAccessorAdapter(final ICoordContextAdapter ctx) {
            this.ctx = ctx;
        }

        @Override
        public boolean isEmpty() {
            throw new UnsupportedOperationException();
        }

        /**
         * Bounds and dimensions are read from ctx on each call rather than stored here.
         */
        @Override
        public double getXmin() {
            return ctx.getXmin();
        }

        @Override
        public double getXmax() {
            return ctx.getXmax();
        }

        @Override
        public double getYmin() {
            return ctx.getYmin();
        }

        @Override
        public double getYmax() {
            return ctx.getYmax();
        }

        @Override
        public double getAmin() {
            throw new UnsupportedOperationException();
        }

        @Override
        public double getAmax() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getHeight() {
            return ctx.getHeight();
        }

        @Override
        public int getWidth() {
            return ctx.getWidth();
        }

        /**
         * No pixel array is held, so null is returned.
         */
        @Override
        public short[] getData() {
            return null;
        }

        @Override
        public AffineTransform getImageTransform(final AffineTransform tr) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setDim(final int w, final int h) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setXmax(final double d) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setXmin(final double d) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setYmax(final double d) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setYmin(final double d) {
            throw new UnsupportedOperationException();
        }

        /**
         * Amplitude setters are accepted and ignored, unlike the bound and dimension setters,
         * which throw.
         */
        @Override
        public void setAmax(final double d) {
            // valeur ignoree
        }

        @Override
        public void setAmin(final double d) {
            // valeur ignoree
        }
    }
}
