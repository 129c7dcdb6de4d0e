package fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

/** Accumule les builders et le mapping pour la DateTime Info. */
public class DateBuilders {

		/** Mapping entre un nom de noeud et son builder. */
		private static Map<String, IValidatorBuilder<?>> builderMap = null;

		/**
		 * Retourne la {@link Map} contenant les builders utilisés par le DateNode.
		 *
		 * @return une {@link Map} de {@link IValidatorBuilder}.
		 */
		public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
			// Lazy and unsynchronized; one shared map is returned on every call after the first.
			if (builderMap == null) {
				builderMap = createBuilderMap();
			}
			return builderMap;
		}

		/**
		 * Algorithme de construction de la {@link Map}.
		 *
		 * @return une {@link Map} de {@link IValidatorBuilder} pour le DateNode.
		 */
		private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
			// All three parts share one builder because the check covers the whole date.
			final Map<String, IValidatorBuilder<?>> result = new HashMap<>();

			// day
			result.put("day", DateBuilder.getSingleton());

			// month
			result.put("month", DateBuilder.getSingleton());

			// year
			result.put("year", DateBuilder.getSingleton());

			return result;
		}

}
