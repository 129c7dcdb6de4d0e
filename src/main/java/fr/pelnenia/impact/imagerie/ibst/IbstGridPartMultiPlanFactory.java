/*
 * Builds a grid part for models whose shot groups act as plans inside one sequence. MultiPlanData
 * reads the sequence, plan and shot counts once. The adapter reports plans as sequences with a
 * per-plan shot count, and getRealIndexes folds a sequence and shot pair back into a flat shot
 * index on the real model.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstGridPartMultiPlanFactory implements IIbstGridPartFactory {
    private final boolean fixedPosition;

    IbstGridPartMultiPlanFactory(boolean fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public IIbstGridPart build(IImmutableModelImpact model) {
        ModelImpactMultiPlanAdapter newModel = new ModelImpactMultiPlanAdapter(model, fixedPosition);
        // The grid part is subclassed inline so that index translation can read the counts
        // captured in newModel.
        return new IbstGridPart(new ModelUSServiceAdapter(newModel, model.getDigitDelay(), model.getDigitDelay() + model.getSamplingPeriod() * model.getDigitDepth())) {

            @Override
            public int[] getRealIndexes(int[] indices, int[] cachedIndices) {
                int[] realIndices;
                // A passed array with at least six slots is reused and returned instead of
                // allocating a new one. Only slots 2 and 3 are written, so the other slots keep
                // whatever they held.
                if (cachedIndices == null || cachedIndices.length < 6) {
                    realIndices = new int[6];
                } else {
                    realIndices = cachedIndices;
                }
                // With several plans, the plan index in slot 2 and the shot within the plan in
                // slot 3 become one shot index in sequence 0. For example, nbTir 4, plan 2 and
                // shot 1 give shot 9.
                if (newModel.data.nbPlan != 1) {
                    realIndices[3] = indices[2] * newModel.data.nbTir + indices[3];
                    realIndices[2] = 0;
                } else {
                    realIndices[3] = indices[3];
                    realIndices[2] = indices[2];
                }
                return realIndices;
            }

        };
    }

    /**
     * Reports nbTir emitter and receiver shots for any indices. When the real model has a single
     * sequence, it reports nbPlan sequences.
     */
    static class ModelImpactMultiPlanAdapter extends IbstGridPartFactory.ModelImpactFixedPosAdapter {
        final MultiPlanData data;

        public ModelImpactMultiPlanAdapter(IImmutableModelImpact model, boolean fixedPosition) {
            super(model, fixedPosition);
            data = new MultiPlanData(model);
        }

        @Override
        public int getNbTirsE(int ind_raf, int ind_seq) {
            return getNbTir();
        }

        @Override
        public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
            return getNbTir();
        }

        @Override
        public int getNbTirsE(int seq_index) {
            return getNbTir();
        }

        @Override
        public int getNbTirsR(int seq_index, int tirE) {
            return getNbTir();
        }

        private int getNbTir() {
            return data.nbTir;
        }

        @Override
        public int getNbSequences(int ind_raf) {
            return getNbSequences();
        }

        @Override
        public int getNbSequences() {
            // For example, one sequence with 3 plans reports 3; with 2 sequences, nbPlan is 1 and
            // 2 is reported.
            return data.nbSequence != 1 ? data.nbSequence : data.nbPlan;
        }

    }

    private static class MultiPlanData {

        final int nbSequence;
        final int nbPlan;
        final int nbTir;

        /**
         * The counts are read once at construction; an InterruptedException from the model is
         * rethrown as a RuntimeException.
         */
        MultiPlanData(IImmutableModelImpact model) {
            int nbTirsTmp;
            try {
                this.nbSequence = model.getNbSequences();
                nbTirsTmp = model.getNbTirsE(0);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Several sequences mean one plan holding every emitter shot of sequence 0. One
            // sequence means the shot groups are plans that share those shots: 12 shots in 3
            // groups give 4 per plan, and 10 shots in 3 groups give 3 by integer division.
            if (nbSequence != 1) {
                this.nbPlan = 1;
                nbTir = nbTirsTmp;
            } else {
                nbPlan = model.getNbGroupesTirs();
                nbTir = nbTirsTmp / this.nbPlan;
            }
        }

    }
}
