/*
 * Lazily builds a map from the keys "gap", "squint" and "roofAngle" to the TRL validator builder
 * singletons; later calls return that same map instance.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot.trl;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class TRLBuilders {
	
	private static Map<String, IValidatorBuilder<?>> builderMap;
	
	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null)
			builderMap = createBuilderMap();
		return builderMap;
	}
	
	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();
		result.put("gap", GapTRLBuilder.getSingleton());
		result.put("squint", SquintBuilder.getSingleton());
		result.put("roofAngle", RoofAngleBuilder.getSingleton());
		return result;
	}
}
