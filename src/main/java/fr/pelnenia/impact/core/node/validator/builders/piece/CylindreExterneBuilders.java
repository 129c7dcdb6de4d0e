/*
 * Maps the external cylinder's field keys to validator builders. Both "epaisseur" and
 * "rayonExterne" share one builder, since the same thickness-versus-radius comparison concerns
 * each of them. The map is built on the first request and then reused.
 */
package fr.pelnenia.impact.core.node.validator.builders.piece;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class CylindreExterneBuilders {

	private static Map<String, IValidatorBuilder<?>> builderMap;

	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null)
			builderMap = createBuilderMap();

		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		result.put("epaisseur", CylindreExterneEpaisseurRayonBuilder.getSingleton());
		result.put("rayonExterne", CylindreExterneEpaisseurRayonBuilder.getSingleton());

		return result;
	}
}
