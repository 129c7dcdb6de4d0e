/*
 * Builds, on the first getBuilderMap call, a map from node code to validator builder and keeps it
 * for later calls. The key "largeurPic" is put three times with the same singleton, so the map
 * holds one entry.
 */
package fr.pelnenia.impact.core.node.validator.builders.bart;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class BartBuilders {
	// ### Singleton ###
	private static Map<String, IValidatorBuilder<?>> builderMap = null;

	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null) {
			builderMap = createBuilderMap();
		}

		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		final Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		{
			result.put("largeurPic", BartPulseWidthBuilder.getSingleton());
			result.put("largeurPic", BartPulseWidthBuilder.getSingleton());
			result.put("largeurPic", BartPulseWidthBuilder.getSingleton());
		}

		return result;
	}
}
