/*
 * Maps the job recording keys "inspectionFileName" and "destination" to their builders. The map is
 * created on the first getBuilderMap call and reused after that.
 */
package fr.pelnenia.impact.core.node.validator.builders.jobDetails;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class JobRecordingBuilders {
	private static Map<String, IValidatorBuilder<?>> builderMap;

	/**
	 * The same map instance is returned to every caller.
	 */
	public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
		if (builderMap == null) {
			builderMap = createBuilderMap();
		}
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		result.put("inspectionFileName", InspectionFileNameBuilder.getSingleton());
		result.put("destination", DestinationBuilder.getSingleton());

		return result;
	}
}
