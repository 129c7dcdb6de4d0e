package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;

/**
 * Interface pour remplaçable pour calculer l'enveloppe d'un specimen.
 *
 */
public interface IEnvelopeComputer {

    /**
     * Calcule l'enveloppe remplie par le specimen au point de la trajectoire d'indices indices
     * dans positions en espace utilisateur.
     *
     * @param indices    le triplet de la trajectoire
     * @param rayPath3d  les positions en espace utilisateur
     * @return l'enveloppe calculée
     */
    IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath3d) throws InterruptedException;
}
