/*
 * Supplies the validator builders for the balayage import fields. Keys "ns" and "nt" share the
 * BalayageImportCivaLawsNSNTBuilder singleton. The map is built lazily on the first getBuilderMap
 * call and reused afterwards.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.importcivalaws;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class BalayageImportCivaLawsBuilders
{
	private static Map<String, IValidatorBuilder<?>> builderMap;
	
	public static Map<String, IValidatorBuilder<?>> getBuilderMap()
	{
		if (builderMap == null)
			builderMap = createBuilderMapper();
		return builderMap;
	}

	private static Map<String, IValidatorBuilder<?>> createBuilderMapper()
	{
		Map<String, IValidatorBuilder<?>> result = new HashMap<String, IValidatorBuilder<?>>();
		result.put("ns", BalayageImportCivaLawsNSNTBuilder.getSingleton());
		result.put("nt", BalayageImportCivaLawsNSNTBuilder.getSingleton());
		return result;
	}
		
}
