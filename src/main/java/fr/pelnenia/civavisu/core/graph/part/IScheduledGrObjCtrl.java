package fr.pelnenia.civavisu.core.graph.part;

/**
 * Interface de controleur d' objet graphique (regénéré par morceaux) s' occupant de rafraichir les morceaux régulièrement
 * (après un changement éventuel du contexte de coordonnées ou du contenu des données).
 */
public interface IScheduledGrObjCtrl {
	/** Lance (et exécute si elle est synchrone) la tâche de regénération */
	public void rebuild() throws InterruptedException;

	/** Lance (et exécute si elle est synchrone) la tâche de regénération l'objet graphique en arrière plan */
	public void postRebuild();

	/** Lance (et exécute si elle est synchrone) la tâche de regénération l'objet graphique en arrière plan (sur le contexte Swing) */
	public void postRebuildInSwing();
}
