package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/**
 * Generic 0D view that runs its algorithm without showing anything; useful where only the
 * computation or the refresh cycle is needed.
 */
public class ViewAlgo0D<R> extends AViewAlgo0D<R, IAlgoImpact<IAccessor, R>> {

    /**
     *
     * @param idName Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param algo Algorithme
     */
    public ViewAlgo0D(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, R> algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
    }

    /**
     * n'affiche rien, signale seulement la fin du rafraîchissement
     * @param algoResult
     */
    @Override
    protected void requestRepaintAlgoResult(R algoResult) {
        // Called directly on the calling thread, not through invokeLater, since no UI state is
        // touched.
        repaintDone();
    }

}
