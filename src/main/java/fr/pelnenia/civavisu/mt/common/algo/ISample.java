package fr.pelnenia.civavisu.mt.common.algo;

/**
 * Définit un échantillon. Un échantillon représente un point donné dans l'espace
 * supportée par une carte source. Une carte source peut avoir une géométrie en grille
 * ou non, possiblement en 2D ou non. Un échantillon peut donc être représenté par plusieurs
 * information : "position x, position y, position t, valeur d'amplitude" ou
 * "position i, j, amplitude". Etant donnée la diversité des types d'opérations
 * possibles, cette interface représente le tronc commun entre toutes les différentes
 * sortes d'information auxquelles on peut s'intéréssées.
 */
public interface ISample {

	/** Sets the envelope (extent) the sample covers. */
	void setEnvelop(IEnvelope envelop);

	/** The envelope (extent) the sample covers. */
	IEnvelope getEnvelop();
}
