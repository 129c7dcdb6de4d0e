package fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

/** Accumule les builders et le mapping pour la TimeInfo. */
public class TimeBuilders {

			/** Mapping entre un nom de noeud et son builder. */
			private static Map<String, IValidatorBuilder<?>> builderMap = null;

			/**
			 * Retourne la {@link Map} contenant les builders utilisés par le TimeNode.
			 *
			 * @return une {@link Map} de {@link IValidatorBuilder}.
			 */
			public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
				// Built once on first call and shared afterwards, with no locking.
				if (builderMap == null) {
					builderMap = createBuilderMap();
				}
				return builderMap;
			}

			/**
			 * Algorithme de construction de la {@link Map}.
			 *
			 * @return une {@link Map} de {@link IValidatorBuilder} pour le TimeNode.
			 */
			private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
				// Only the hour is mapped; other time parts get no builder here.
				final Map<String, IValidatorBuilder<?>> result = new HashMap<>();

				// hour

				result.put("hour", TimeBuilder.getSingleton());
				return result;
			}
}
