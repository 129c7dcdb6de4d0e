/*
 * Maps each validator key of a multi-linear cut node to its builder: "espaceInter" to GapBuilder,
 * "largeur" to WidthBuilder and "nbElements" to NbElementBuilder. getBuilderMap builds the map on
 * its first call and returns that same instance on every later call.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMultiLineaire;

import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.pelnenia.impact.core.node.validator.builders.decoupage.decMatriciel.NbElementBuilder;

import java.util.HashMap;
import java.util.Map;

public class DecLineaireBuilders
{
	private static Map<String, IValidatorBuilder<?>> builderMap = null;
	
	/**
	 * Returns the shared map. A caller that modifies the map changes it for all later lookups.
	 */
	public static Map<String, IValidatorBuilder<?>> getBuilderMap()
	{
		if(builderMap == null){
			builderMap = createBuilderMap();
		}
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMap()
	{
		Map<String, IValidatorBuilder<?>> result = new HashMap<>();

		result.put("espaceInter" , GapBuilder.getSingleton());
		result.put("largeur" , WidthBuilder.getSingleton());
		result.put("nbElements" , NbElementBuilder.getSingleton());

		return result;
	}
}
