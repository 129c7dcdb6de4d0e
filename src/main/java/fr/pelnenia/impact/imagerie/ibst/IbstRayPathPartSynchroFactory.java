/*
 * Builds the ray-path part from a model wrapped in a private adapter that rebases path times,
 * placed inside a ModelUSServiceAdapter whose window runs from the digitization delay to the delay
 * plus the sampling period times the depth. On the first request for a sequence and shot, the
 * adapter fetches the path and subtracts the time of the point numbered by
 * getNumeroSegmentDansPiece() from every time. It stores a copy and copies that copy out on later
 * requests.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

import java.util.Arrays;

public class IbstRayPathPartSynchroFactory implements IIbstRayPathPartFactory {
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
                        new ModelImpactSynchroRayPathAdapter(model),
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
                // Only the sequence count of index 0 and the shot count of (0, 0) size the cache;
                // indices past them throw ArrayIndexOutOfBoundsException.
                cache = new double[model.getNbSequences(0)][model.getNbTirsE(0, 0)][];
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public double[] getTrajet3D(int inc_index, int bal_index,
                                    int seq_index, int tir_index, int ondeMode, double trajCache[]) throws InterruptedException {
            // Entries are keyed by sequence and shot alone, so one cached path answers every
            // inc_index, bal_index and ondeMode.
            if (cache[seq_index][tir_index] == null) {
                int inputIndex = getNumeroSegmentDansPiece();
                trajCache = super.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
                double inputTime = trajCache[4 * inputIndex + 3];
                // Times sit in every fourth slot starting at 3; for example, times 2, 7 and 9
                // rebased on point 1 become -5, 0 and 2.
                for (int i = 3; i < trajCache.length; i += 4) {
                    trajCache[i] -= inputTime;
                }
                cache[seq_index][tir_index] = Arrays.copyOf(trajCache, trajCache.length);
            } else {
                if (trajCache == null) {
                    trajCache = Arrays.copyOf(cache[seq_index][tir_index], cache[seq_index][tir_index].length);
                } else {
                    // The supplied buffer must be no shorter than the cached path; slots past the
                    // path's length are kept.
                    System.arraycopy(cache[seq_index][tir_index], 0, trajCache, 0, cache[seq_index][tir_index].length);
                }
            }
            return trajCache;
        }
    }
}
