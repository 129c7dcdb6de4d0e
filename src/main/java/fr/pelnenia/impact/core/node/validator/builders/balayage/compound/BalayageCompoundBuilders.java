/*
 * Lazily builds and caches the table of validator builders for the compound balayage fields, keyed
 * "ouverture", "premierElement" and "dernierElement", each bound to a shared singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.compound;

import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.pelnenia.impact.core.node.validator.builders.balayage.OuvertureFromRafaleBuilder;

import java.util.HashMap;
import java.util.Map;

public class BalayageCompoundBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null) {
            builderMap = createBuilderMap();
        }
        return builderMap;
    }

    /**
     * LinearApertureBuilder here resolves to the class in this package, not to the one of the same
     * name in the electronique package.
     */
    private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();
        result.put("ouverture", LinearApertureBuilder.getSingleton());
        result.put("premierElement", BalayageCompoundFirstElementBuilder.getSingleton());
        result.put("dernierElement", OuvertureFromRafaleBuilder.getSingleton());
        return result;
    }
}
