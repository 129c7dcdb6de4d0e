/*
 * Maps the scan keys "numRafale" and "numPorte" to their validator builders. The map is built
 * lazily on the first getBuilderMap call and reused afterwards.
 */
package fr.pelnenia.impact.core.node.validator.builders.layouts.scan;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class ScanBuilders {
	private static Map<String, IValidatorBuilder<?>> builderMap;

	/**
	 * Later calls return the map built on the first call.
	 */
	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null) {
			builderMap = createBuilderMap();
		}
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		result.put("numRafale", ScanNumRafaleBuilder.getSingleton());
		result.put("numPorte", ScanNumPorteBuilder.getSingleton());

		return result;
	}
}
