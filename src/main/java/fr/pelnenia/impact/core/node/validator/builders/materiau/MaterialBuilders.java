/*
 * Maps the material field key "density" to its validator builder. The map is built on the first
 * getBuilderMap call, and that same map is returned afterwards.
 */
package fr.pelnenia.impact.core.node.validator.builders.materiau;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class MaterialBuilders {

	private static Map<String, IValidatorBuilder<?>> builderMap;

	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null)
			builderMap = createBuilderMap();

		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		result.put("density", DensityMaterialBuilder.getSingleton());

		return result;
	}
}
