package fr.pelnenia.impact.presenter.controle.relecture.indications;

/**
 * il serait bien d'avoir 2 objets (1 avec les informations identifiantes, et l'autres avec un ID)
 * ainsi on aurait un getIdentifiant, pour identifier uniquement l'indication
 * et un getId pour identifier l'information et la manipuler facilement (notament l'associer a un graphensemble ou a une view)
 *
 */
public interface ICaptureIndicationGeneratorId {
	/**
	 * Lets the next generated id continue from a given value, for example after reloading
	 * indications.
	 */
	void setIdCurrent(int idCurrent);
	void reset();
	/**
	 * Returns a new numeric id; this is distinct from getIdentifiant, which identifies the
	 * indication by its content.
	 */
	int generateId();
}
