/*
 * Lazily builds a map holding one entry, "freqCentrale", that points to the central frequency
 * builder singleton; later calls return the same map.
 */
package fr.pelnenia.impact.core.node.validator.builders.sonde;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class SondeBuilders {
	private static Map<String, IValidatorBuilder<?>> builderMap;

	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null)
			builderMap = createBuilderMap();
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();
		result.put("freqCentrale", FreqCentraleBuilder.getSingleton());
		return result;
	}
}
