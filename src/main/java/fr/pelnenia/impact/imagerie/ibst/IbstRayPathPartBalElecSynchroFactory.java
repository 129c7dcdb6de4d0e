/*
 * Builds the ray-path part from a model wrapped first in a private adapter that rebases path
 * times, then in ModelImpactBalElecAdapter, inside a ModelUSServiceAdapter whose window runs from
 * the digitization delay to the delay plus the sampling period times the depth. The adapter
 * fetches each path from the wrapped model once per sequence and shot. It subtracts the time of
 * the point numbered by getNumeroSegmentDansPiece() from every point's time, then serves later
 * calls from a stored copy.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

import java.util.Arrays;

public class IbstRayPathPartBalElecSynchroFactory implements IIbstRayPathPartFactory {
    @Override
    public IIbstRayPathPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart) {
        int typeOndes;
        try {
            typeOndes = model.getTypeOndes();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return new IbstRayPathPartImpact(
                new ModelUSServiceAdapter(
                        new ModelImpactBalElecAdapter(new ModelImpactSynchroRayPathAdapter(model)),
                        model.getDigitDelay(),
                        model.getDigitDelay() + model.getSamplingPeriod() * model.getDigitDepth()
                ),
                ibstGridPart, typeOndes
        );
    }

    private static class ModelImpactSynchroRayPathAdapter extends ModelImpactAdapter {
        // on cache le chemin reçu de civamodel, normalisé en temps sur l'entrée dans la pièce
        private double cache[][][];

        public ModelImpactSynchroRayPathAdapter(IImmutableModelImpact model) {
            super(model);
            try {
                // The cache is sized from the sequence count of index 0 and the shot count of (0,
                // 0), so larger indices throw ArrayIndexOutOfBoundsException.
                cache = new double[model.getNbSequences(0)][model.getNbTirsE(0, 0)][];
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public double[] getTrajet3D(int inc_index, int bal_index,
                                    int seq_index, int tir_index, int ondeMode, double trajCache[]) throws InterruptedException {
            // inc_index, bal_index and ondeMode are not part of the key, so the first path fetched
            // for a sequence and shot is returned for all of them.
            if (cache[seq_index][tir_index] == null) {
                int inputIndex = getNumeroSegmentDansPiece();
                trajCache = super.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
                // Each point takes four values with its time last; for example, entry index 1 with
                // times 0, 5 and 8 becomes -5, 0 and 3.
                double inputTime = trajCache[4 * inputIndex + 3];
                for (int i = 3; i < trajCache.length; i += 4) {
                    trajCache[i] -= inputTime;
                }
                cache[seq_index][tir_index] = Arrays.copyOf(trajCache, trajCache.length);
            } else {
                if (trajCache == null) {
                    trajCache = Arrays.copyOf(cache[seq_index][tir_index], cache[seq_index][tir_index].length);
                } else {
                    // The supplied buffer must be at least as long as the cached path, or
                    // arraycopy throws; slots past that length keep their old values.
                    System.arraycopy(cache[seq_index][tir_index], 0, trajCache, 0, cache[seq_index][tir_index].length);
                }
            }
            return trajCache;
        }
    }
}
