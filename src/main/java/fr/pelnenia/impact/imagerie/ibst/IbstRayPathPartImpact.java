/*
 * Passes the service adapter, grid and wave type straight to IbstRayPathPart and overrides only
 * getGeomCylRadius, which always returns positive infinity.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;

class IbstRayPathPartImpact extends IbstRayPathPart {

    IbstRayPathPartImpact(ModelUSServiceAdapter modelUSServiceAdapter, IIbstGridPart grid, int typeOndes) {
        super(modelUSServiceAdapter, grid, typeOndes);
    }

    // On retire la représentation des cylindres
    @Override
    public double getGeomCylRadius() {
        return Double.POSITIVE_INFINITY;
    }
}
