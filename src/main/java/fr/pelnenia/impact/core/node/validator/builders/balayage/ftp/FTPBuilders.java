/*
 * Supplies the validator builders for FTP fields, keyed by name. Both "hauteur" and "largeur" map
 * to the same FTPResolutionBuilder singleton. The map is built on the first getBuilderMap call,
 * and that same map is returned afterwards.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.ftp;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class FTPBuilders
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
		result.put("hauteur", FTPResolutionBuilder.getSingleton());
		result.put("largeur", FTPResolutionBuilder.getSingleton());
		return result;
	}
	
}
