/*
 * Immutable holder of a Repere3D frame, an IImage3DResult and a V3DColorTable, compared by value.
 * The no-argument constructor gives an ABSOLU frame with a null result and a null table. The
 * two-argument constructor defaults the frame to ABSOLU. equals and hashCode both use all three
 * fields and treat null consistently.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorTable;

class V3DNappeState implements IV3DState {
    private final Repere3D repere;
    private final IImage3DResult algoResult;
    private final V3DColorTable colorTable;

    public V3DNappeState() {
        this(null, null);
    }

    public V3DNappeState(final IImage3DResult algoResult, final V3DColorTable colorTable) {
        this(Repere3D.ABSOLU, algoResult, colorTable);
    }

    public V3DNappeState(final Repere3D repere, final IImage3DResult algoResult, final V3DColorTable colorTable) {
        this.repere = repere;
        this.algoResult = algoResult;
        this.colorTable = colorTable;
    }

    public Repere3D getRepere() {
        return repere;
    }

    public IImage3DResult getAlgoResult() {
        return algoResult;
    }

    public V3DColorTable getColorTable() {
        return colorTable;
    }

    /**
     * Uses the usual multiply-by-31 mix, with a null field counting as 0. With all three fields
     * null, the result goes 1, then 31, then 961, then 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.algoResult == null) ? 0 : this.algoResult.hashCode());
        result = prime * result + ((this.colorTable == null) ? 0 : this.colorTable.hashCode());
        result = prime * result + ((this.repere == null) ? 0 : this.repere.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // V3DNappeState, even when all fields are equal.
        if (getClass() != obj.getClass())
            return false;
        V3DNappeState other = (V3DNappeState) obj;
        if (this.algoResult == null) {
            if (other.algoResult != null)
                return false;
        } else if (!this.algoResult.equals(other.algoResult))
            return false;
        if (this.colorTable == null) {
            if (other.colorTable != null)
                return false;
        } else if (!this.colorTable.equals(other.colorTable))
            return false;
        if (this.repere == null) {
            if (other.repere != null)
                return false;
        } else if (!this.repere.equals(other.repere))
            return false;
        return true;
    }
}
