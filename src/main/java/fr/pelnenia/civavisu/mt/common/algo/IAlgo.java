package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

/**
 * Interface d'un algorithme. Un algo hybride la logique de traitement et le type de resultat.<BR>
 * L'algorithme a le droit:
 * <OL>
 * <LI>de faire un cache des informations, ceci dans la limite de la simplicite du code</LI>
 * <LI>de generer des donnees intermediaires.</LI>
 * </OL>
 * Le build doit etre reproductible (c'est a dire que 2 appels successifs ne changent pas le resultat).
 * 
 */
public interface IAlgo<R>
{

    /**
     * Construction de l'algorithme.<BR>
     * L'algorithme doit construire a partir d'une donnees source
     * 
     * @deprecated algo a externaliser
     * @param dp bar de progression
     */
    @Deprecated
    void build(IDataProgress dp) throws InterruptedException;

    /**
     * retourne le resultat de l'algo. Le retour est une image associe a la structure interne de l'algorithme car il n'est pas possible de faire un getter.
     * 
     * @deprecated algo a externaliser.
     * @return resultat associe
     */
    @Deprecated
    R getResult();

    /**
     * construction de l'algorithme.
     * 
     * @param result conteneur du resultat ou sera stocke le resultat
     * @param dp bar de progression
     * @return le meme resultat mis a jour
     */
    R build(R result, IDataProgress dp) throws InterruptedException;

}
