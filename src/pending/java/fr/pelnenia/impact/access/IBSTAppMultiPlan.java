/*
 * Presents a wrapped application whose shot groups ("plans") appear as separate sequences: each
 * real sequence becomes nbPlan virtual sequences, each holding nbTirsParPlan shots. Index-taking
 * methods turn a virtual sequence and shot into a real pair with getNumSeq and getNumTir, then
 * delegate to the wrapped app. Methods that return indices do the reverse. The trajectory
 * accessor, the data iterator and the domain definition are wrapped in the same way. The two
 * counts are fixed at construction and shared by all the inner classes.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.trajetsUS.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.us.AIBSTAppTransform;
import fr.pelnenia.ceaaccess.us.AIBSTApplication;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessor;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessorIter;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;

import java.util.NoSuchElementException;

public class IBSTAppMultiPlan extends AIBSTAppTransform {

    /**
     * Number of shot groups from the model; one real sequence is split into this many virtual
     * sequences.
     */
    private final int nbPlan;
    /**
     * Shots per virtual sequence, from shot count of model index 0 divided by nbPlan with integer
     * division, so a remainder is dropped (e.g. 13 shots over 3 groups gives 4).
     */
    private final int nbTirsParPlan;

    /**
     * If the model reports zero shot groups, the division throws ArithmeticException and no
     * instance is built.
     */
    public IBSTAppMultiPlan(AIBSTApplication app, IModelUS modelUS) {
        super(app, modelUS);

        this.nbPlan = modelUS.getNbGroupesTirs();
        try {
            this.nbTirsParPlan = modelUS.getNbTirsE(0) / this.nbPlan;
        } catch (InterruptedException e) {
            // The constructor declares no checked exception, so an interruption while reading the
            // model surfaces as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Virtual sequence numSeq starts at shot numSeq * nbTirsParPlan of the flattened shot list,
     * and the modulo folds it back into the real shot count. With nbPlan 3, nbTirsParPlan 4 and 12
     * real shots, virtual sequence 5, shot 2 gives (20 + 2) % 12 = 10.
     */
    private int getNumTir(int numSeq, int numTir) throws InterruptedException {
        return (numSeq * nbTirsParPlan + numTir) % app.getNbTir();
    }

    /**
     * Integer division: with nbPlan 3, virtual sequences 3, 4 and 5 all map to real sequence 1.
     */
    private int getNumSeq(int numSeq) {
        return numSeq / nbPlan;
    }

    /**
     * Uses virtual sequence 0, so the angle is read for numTir % app.getNbTir() in the first
     * plane.
     */
    public double getAngle(int numTir) throws InterruptedException {
        return app.getAngle(getNumTir(0, numTir));
    }

    public double[] getDecalage(int numSeq) throws InterruptedException {
        return app.getDecalage(getNumSeq(numSeq));
    }

    public double[] getElemSigValues(int numLig, int numRaf, int numSeq, int numTir, int numVoie, double[] sig, int offset) throws InterruptedException {
        return app.getElemSigValues(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir), numVoie, sig, offset);
    }

    /**
     * Each real sequence contributes nbPlan virtual sequences.
     */
    public int getNbSequence() throws InterruptedException {
        return nbPlan * app.getNbSequence();
    }

    /**
     * Reports shots per plane, not the wrapped app's total, so callers iterate only within one
     * plane.
     */
    public int getNbTir() {
        return nbTirsParPlan;
    }

    public int getNbVoiesElem(int numSeq) throws InterruptedException {
        return app.getNbVoiesElem(getNumSeq(numSeq));
    }

    public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException {
        return app.getRepereControlePseudoCapteur(numLig, numRaf, getNumSeq(numSeq));
    }

    public double[] getSumSigValues(int numLig, int numRaf, int numSeq, int numTir, double[] sig, int offset) throws InterruptedException {
        return app.getSumSigValues(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir), sig, offset);
    }

    public double getRetardEmission(int num_inc, int num_bal, int numSeq, int numTir, int numVoie) throws InterruptedException {
        return app.getRetardEmission(num_inc, num_bal, getNumSeq(numSeq), getNumTir(numSeq, numTir), numVoie);
    }

    public double getRetardReception(int num_inc, int num_bal, int numSeq, int numTir, int numVoie) throws InterruptedException {
        return app.getRetardReception(num_inc, num_bal, getNumSeq(numSeq), getNumTir(numSeq, numTir), numVoie);
    }

    public double getMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        return app.getMaxTir(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir));
    }

    public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        return app.getTpsMaxTir(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir));
    }

    public void getAmpMaxTofForTir(int numLig, int numRaf, int numSeq, int numTir, MutableAmpMaxTofData data) throws InterruptedException {
        assert data != null;
        app.getAmpMaxTofForTir(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir), data);
    }

    public double[] getTrajet3D(int numLig, int numRaf, int numSeq, int numTir, int typeOnde, double[] trajCache) throws InterruptedException {
        return app.getTrajet3D(numLig, numRaf, getNumSeq(numSeq), getNumTir(numSeq, numTir), typeOnde, trajCache);
    }

    /**
     * Entries 0 and 1 are copied unchanged and entries 2 and 3 are taken as virtual sequence and
     * shot and mapped to real ones before delegating; the array must have at least four entries.
     */
    public int[] getCorrespondingCursors(int[] cur) throws InterruptedException {
        int[] newCur = new int[cur.length];
        newCur[0] = cur[0];
        newCur[1] = cur[1];
        newCur[2] = getNumSeq(cur[2]);
        newCur[3] = getNumTir(cur[2], cur[3]);
        return app.getCorrespondingCursors(newCur);
    }

    /**
     * Inverse of getCorrespondingCursors: with nbPlan 3 and nbTirsParPlan 4, real sequence 1, shot
     * 10 gives virtual sequence 3 + 10 / 4 = 5 and shot 10 % 4 = 2, undoing the forward example.
     */
    public int[] getCorrespondingCursorsInv(int[] cur) throws InterruptedException {
        int[] res = app.getCorrespondingCursorsInv(cur);
        int[] newCur = new int[res.length];
        newCur[0] = res[0];
        newCur[1] = res[1];
        // The real sequence and shot returned by the wrapped app are translated back into a
        // virtual sequence and a shot within its plane.
        newCur[2] = res[2] * nbPlan + res[3] / nbTirsParPlan;
        newCur[3] = res[3] % nbTirsParPlan;
        return newCur;
    }

    /**
     * Returns an accessor that applies the same index mapping before reaching the wrapped app's
     * accessor for this wave type.
     */
    public ITrajetUSAccessor getTrajetUSMode(int typeOnde) throws InterruptedException {
        return new MultiPlanTranjetUsMode(app.getTrajetUSMode(typeOnde));
    }

    /**
     * Inner class so it can reach the enclosing instance's mapping methods and counts.
     */
    private class MultiPlanTranjetUsMode implements ITrajetUSAccessor {
        private final ITrajetUSAccessor trajetUsMode;

        public MultiPlanTranjetUsMode(ITrajetUSAccessor trajetUsMode) {
            this.trajetUsMode = trajetUsMode;
        }

        @Override
        public double[] getTrajet3D(int incIndex, int balIndex, int seqIndex, int tirIndex, int ondeMode, double[] trajCache) throws InterruptedException {
            return trajetUsMode.getTrajet3D(incIndex, balIndex, IBSTAppMultiPlan.this.getNumSeq(seqIndex),
                    IBSTAppMultiPlan.this.getNumTir(seqIndex, tirIndex), ondeMode, trajCache);
        }

        /**
         * Passes a null cache to the six-argument form, leaving cache handling to the wrapped
         * accessor.
         */
        public double[] getTrajet3D(int incIndex, int balIndex, int seqIndex, int tirIndex, int ondeMode) throws InterruptedException {
            return getTrajet3D(incIndex, balIndex, seqIndex, tirIndex, ondeMode, null);
        }
    }

    /**
     * The domain is translated into real indices before the wrapped app builds its iterator, and
     * each accessor it yields is wrapped so the indices it reports are virtual again.
     */
    public IIbstAppDataAccessorIter getDataAccessorFor(IDomainDefinition domaine) throws InterruptedException {
        IDomainDefinition transformedDomaine = new MultiPlanDomaineDefinition(domaine);
        final IIbstAppDataAccessorIter accessor = app.getDataAccessorFor(transformedDomaine);

        // hasNext delegates directly; next wraps each accessor, with only getNumSeq and getNumTir
        // changed and every other call passed through.
        return new IIbstAppDataAccessorIter() {
            @Override
            public IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException {
                final IIbstAppDataAccessor next = accessor.next();

                return new IIbstAppDataAccessor() {
                    @Override
                    public double[] getSumSigValuesForTir(double[] sig) throws InterruptedException {
                        return next.getSumSigValuesForTir(sig);
                    }

                    @Override
                    public boolean isMutableSignalAvailable() {
                        return next.isMutableSignalAvailable();
                    }

                    @Override
                    public ISignal getSumSigMutableSignalForTir() throws InterruptedException {
                        return next.getSumSigMutableSignalForTir();
                    }

                    @Override
                    public double[] getElemSigValuesForTir(double[] sig) throws InterruptedException {
                        return next.getElemSigValuesForTir(sig);
                    }

                    @Override
                    public double[] getElemSigValuesForTir(double[] tmp, int aNumChannel) throws InterruptedException {
                        return next.getElemSigValuesForTir(tmp, aNumChannel);
                    }

                    @Override
                    public double getMaxForTir() throws InterruptedException {
                        return next.getMaxForTir();
                    }

                    @Override
                    public double getTpsMaxForTir() throws InterruptedException {
                        return next.getTpsMaxForTir();
                    }

                    @Override
                    public void getAmpMaxTofForTir(MutableAmpMaxTofData data) throws InterruptedException {
                        next.getAmpMaxTofForTir(data);
                    }

                    @Override
                    public int getNumLig() {
                        return next.getNumLig();
                    }

                    @Override
                    public int getNumRaf() {
                        return next.getNumRaf();
                    }

                    @Override
                    public int getNumSeq() {
                        // Same inverse mapping as getCorrespondingCursorsInv, applied to the real
                        // sequence and shot of the current item.
                        return next.getNumSeq() * nbPlan + next.getNumTir() / nbTirsParPlan;
                    }

                    @Override
                    public int getNumTir() {
                        return next.getNumTir() % nbTirsParPlan;
                    }

                    @Override
                    public int getNumChannel() {
                        return next.getNumChannel();
                    }

                    @Override
                    public double[] getRayPath3D(int typeOnde, double[] trajCache) throws InterruptedException {
                        return next.getRayPath3D(typeOnde, trajCache);
                    }
                };
            }

            @Override
            public boolean hasNext() throws InterruptedException {
                return accessor.hasNext();
            }
        };
    }

    /**
     * Exposes a virtual-index domain to the wrapped app in real indices: electronic sweep bounds
     * go through getNumSeq and shot bounds through getNumTir, while mechanical and channel bounds
     * pass through.
     */
    private class MultiPlanDomaineDefinition implements IDomainDefinition {

        private final IDomainDefinition domaine;

        public MultiPlanDomaineDefinition(IDomainDefinition domaine) {
            this.domaine = domaine;
        }

        @Override
        public int getStartIncMec() throws InterruptedException {
            return domaine.getStartIncMec();
        }

        @Override
        public int getEndIncMec() throws InterruptedException {
            return domaine.getEndIncMec();
        }

        @Override
        public int getNbIncMec() throws InterruptedException {
            return domaine.getNbIncMec();
        }

        @Override
        public int getStartBalMec(int incMec) throws InterruptedException {
            return domaine.getStartBalMec(incMec);
        }

        @Override
        public int getEndBalMec(int incMec) throws InterruptedException {
            return domaine.getEndBalMec(incMec);
        }

        @Override
        public int getNbBalMec(int incMec) throws InterruptedException {
            return domaine.getNbBalMec(incMec);
        }

        /**
         * Electronic sweep indices are treated as virtual sequences, so a start at 4 with nbPlan 3
         * becomes real sequence 1.
         */
        @Override
        public int getStartBalElec() throws InterruptedException {
            return IBSTAppMultiPlan.this.getNumSeq(domaine.getStartBalElec());
        }

        @Override
        public int getEndBalElec() throws InterruptedException {
            return IBSTAppMultiPlan.this.getNumSeq(domaine.getEndBalElec());
        }

        /**
         * Recomputed from the mapped bounds rather than delegated, because several virtual
         * sequences collapse into one real sequence.
         */
        @Override
        public int getNbBalElec() throws InterruptedException {
            return getEndBalElec() - getStartBalElec() + 1;
        }

        /**
         * The shot bound is mapped together with the start sequence, since the real shot depends
         * on the plane: virtual sequence 5, shot 0 gives real shot 20 % 12 = 8 in the example
         * above.
         */
        @Override
        public int getStartTir() throws InterruptedException {
            return IBSTAppMultiPlan.this.getNumTir(domaine.getStartBalElec(), domaine.getStartTir());
        }

        @Override
        public int getEndTir() throws InterruptedException {
            return IBSTAppMultiPlan.this.getNumTir(domaine.getEndBalElec(), domaine.getEndTir());
        }

        /**
         * Count of real shots between the mapped bounds; it reflects the positions those bounds
         * reach in the real shot list, not the number of virtual shots requested.
         */
        @Override
        public int getNbTir() throws InterruptedException {
            return getEndTir() - getStartTir() + 1;
        }

        @Override
        public int getStartChannel() throws InterruptedException {
            return domaine.getStartChannel();
        }

        @Override
        public int getEndChannel() throws InterruptedException {
            return domaine.getEndChannel();
        }

        @Override
        public int getNbChannels() throws InterruptedException {
            return domaine.getNbChannels();
        }

        /**
         * Passed through unchanged, with no plane mapping.
         */
        @Override
        public int getAllTirsCount() throws InterruptedException {
            return domaine.getAllTirsCount();
        }

        /**
         * balElec is compared against the mapped bounds, so it must already be a real sequence
         * index; the mechanical bounds are the caller's own.
         */
        @Override
        public boolean isIn(int incMec, int balMec, int balElec) throws InterruptedException {
            boolean ret = incMec >= getStartIncMec() && incMec <= getEndIncMec();
            ret = ret && balMec >= getStartBalMec(incMec) && balMec <= getEndBalMec(incMec);
            ret = ret && balElec >= getStartBalElec() && balElec <= getEndBalElec();

            return ret;
        }
    }
}
