package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Classe parente de tous les algorithmes utilisés pour générer des images de balayage 3D
 * 
 *
 */
public abstract class AScan3DAlgo<A extends IAccessor, R extends IScan3DAlgoResult> extends AAlgoImpact<A, R> {

    /**
     * No accessor-independent parameter is passed to the parent; it is given null.
     */
    public AScan3DAlgo(int nbAlgoResultBuffers, boolean mustBuildAlgoResult) {
        super(nbAlgoResultBuffers, null, mustBuildAlgoResult);
    }
    
    @Override
    protected void preBuildAlgo(IAccessor accessor) {
        // Rien à faire dans le cas général
    }

}
