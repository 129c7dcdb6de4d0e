package fr.pelnenia.impact.core.node.validator.builders.calibrationTemps;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps CalibrationTempsNode property codes to their validator builders.
 */
public class CalibrationTempsBuilders {

	/** Mapping entre un nom de noeud (code) et son builder. */
	private static Map<String, IValidatorBuilder<?>> builderMap = null;

	/**
	 * Retourne la {@link Map} contenant les builders utilisés par le CalibrationTempsNode.
	 *
	 * @return une {@link Map} de {@link IValidatorBuilder}.
	 */
	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		// The map is built once on first call and shared afterwards; there is no locking.
		if (builderMap == null) {
			builderMap = createBuilderMap();
		}
		return builderMap;
	}

	/**
	 * Algorithme de construction de la {@link Map}.
	 *
	 * @return une {@link Map} de {@link IValidatorBuilder} pour le CalibrationTempsNode.
	 */
	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		// Each key must match the code of the node it validates, or that node gets no builder.
		final Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		// nb element
		result.put("nbElements", OuvertureFromTransducerTempsBuilder.getSingleton());

		// #### Propriétés du transducteur ####
		// vitesse L
		result.put("vitesseOndeL", CalibrationTempsVitesseOndeLBuilder.getSingleton());

		// vitesse T
		result.put("vitesseOndeT", CalibrationTempsVitesseOndeTBuilder.getSingleton());

		return result;
	}

}
