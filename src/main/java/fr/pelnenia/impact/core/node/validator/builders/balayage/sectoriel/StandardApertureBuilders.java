/*
 * Supplies the validator builders for a standard aperture. "elementCount" uses
 * OuvertureFromRafaleBuilder from the parent package, and "firstElement" uses
 * StandardApertureFirstElementBuilder. Both are singletons. The map is built on the first
 * getBuilderMap call and the same instance is returned after that.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.sectoriel;

import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.pelnenia.impact.core.node.validator.builders.balayage.OuvertureFromRafaleBuilder;

import java.util.HashMap;
import java.util.Map;

public class StandardApertureBuilders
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
		result.put("elementCount", OuvertureFromRafaleBuilder.getSingleton());
		result.put("firstElement", StandardApertureFirstElementBuilder.getSingleton());
		return result;
	}

	
	
}
