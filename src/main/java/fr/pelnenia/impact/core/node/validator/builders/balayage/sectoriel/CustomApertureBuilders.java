/*
 * Supplies the validator builders for a custom aperture's element lists. "emissionElements" maps
 * to the emission builder and "receptionElements" to the reception builder. The map is created
 * lazily on the first getBuilderMap call and then reused.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.sectoriel;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class CustomApertureBuilders
{
	private static Map<String, IValidatorBuilder<?>> builderMap;
	
	public static Map<String, IValidatorBuilder<?>> getBuilderMap()
	{
		if (builderMap == null)
			builderMap = createBuilderMap();
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap()
	{
		Map<String, IValidatorBuilder<?>> result = new HashMap<String, IValidatorBuilder<?>>();
		result.put("emissionElements", CustomApertureEmissionElementBuilder.getSingleton());
		result.put("receptionElements", CustomApertureReceptionElementBuilder.getSingleton());
		return result;
	}




	
}
