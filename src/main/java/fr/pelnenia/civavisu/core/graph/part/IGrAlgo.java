package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

/**
 * Interface d' algorithme de préparation des données graphiques.
 */
public interface IGrAlgo<DATA, ACC> {
	/**
	 * La méthode de calcul des données visuelles.<br>
	 * Ce calcul est réputé pouvoir être interrompu par un "échec" qui provoque l' arrêt avec une InterruptedException.<br>
	 * La mise à jour des résultats des calculs se fait par l' intermédiaire de la structure de donnée fournie en paramètre.<br>
	 * L' appel de cette méthode peut être bloquante.<br>
	 * @param data Donnée d' accueil du résultat de la préparation
	 * @param accessor Accesseur de données pour les calculs.
	 * @param dp Indicateur d'état d'avancement du travail
	 * @throws InterruptedException Si la task est interrompu 
	 */
	public void buildData(DATA data, ACC accessor, IDataProgress dp) throws InterruptedException;
}
