package fr.pelnenia.civa.srv;

import java.util.List;

/**
 * Interface générique définissant un service Gagose qui peut-être invoqué avec des paramètres (ou mode).
 *
 * @param <T>
 * 	Paramètre (ou mode) de service
 */
public interface IServiceWithParameter<T extends IServiceParameter> extends IImagingService {

	/**
	 * Permet de lancer le service sélectionné
	 */
	void execute(T param);
	
	/**
	 * Permet de récuperer la liste de tous les paramètre(mode) acceptész
	 * (opérations permises: ajout/suppression/activation par un IServiceProvider)
	 */
	List<T> getAcceptedParameters();
	
	/**
	 * Retourne la liste des paramètre(mode) effectivement autorisés (par la mécanique d'activations)
	 * à cet instant.
	 * (toutes les opérations sont autorisées)
	 */
	List<T> getEnabledParameters();
	
	/**
	 * Permet de récuperer le type des paramètres.
	 */
	Class<T> getType();
	
}
