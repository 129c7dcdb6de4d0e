package fr.pelnenia.civavisu.core.graph.image.algo;

import fr.pelnenia.civavisu.core.util.RayPath3D;

/**
 * Read-only view of one sector as a list of rays, each with its path and sampled amplitudes. Every
 * getter may throw InterruptedException, so callers must handle interruption on any call, even the
 * per-sector scalars such as getDt or getNbEch.
 */
public interface IProjAlgoAccessor
{
    
    /**
     * @return Le nombre de trajets porteurs de valeur exploitable sur le secteur.
     */
    int getNbTrajets() throws InterruptedException;

    /**
     * @param numTraj n° du trajet.
     *
     * @return la description du chemin parcouru pour arriver jusqu'à la cible.
     */
    RayPath3D getTrajDesc(int numTraj) throws InterruptedException;

    /**
     * @param numTraj n° du trajet.
     *
     * @return Le tableau des valeurs, en amplitude.
     */
    double[] getValues(int numTraj) throws InterruptedException;

    /**
     * @param numTraj n° du trajet.
     *
     * @return La valeur (en valeur absolue) de l'amplitude max dans le tableau des echantillons
     * @throws InterruptedException
     */
    double getMaxValue(int numTraj) throws InterruptedException;

    /**
     * @return Le dt entre deux échantillons les valeurs de l'amplitude
     * @throws InterruptedException
     */
    double getDt() throws InterruptedException;
    
    /**
     * @return Le nombre d'échantillons les valeurs de l'amplitude
     * @throws InterruptedException
     */
    int getNbEch() throws InterruptedException;
    
    /**
     * @return Le t0 de référence
     * @throws InterruptedException
     */
    double getT0() throws InterruptedException;

    /**
     * @return Le seuil d'amplitude max / min
     * @throws InterruptedException
     */
    double getSeuil() throws InterruptedException;
    
    /**
     * @return L'amplitude max sur tous les signaux.
     * @throws InterruptedException
     */
    double getMaxVal() throws InterruptedException;
    
    /**
     * @return L'amplitude min sur tous les signaux.
     * @throws InterruptedException
     */
    double getMinVal() throws InterruptedException;

}
