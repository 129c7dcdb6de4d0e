/*
 * Lazily builds and caches the table of validator builders for the electronique balayage fields,
 * keyed "ouverture", "premierElement" and "dernierElement", each bound to a shared singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.electronique;

import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.pelnenia.impact.core.node.validator.builders.balayage.OuvertureFromRafaleBuilder;

import java.util.HashMap;
import java.util.Map;

public class BalayageElectroniqueBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null) {
            builderMap = createBuilderMapper();
        }
        return builderMap;
    }


    /**
     * LinearApertureBuilder here is the electronique class in this package, whose check also tests
     * the aperture against the first element.
     */
    private static Map<String, IValidatorBuilder<?>> createBuilderMapper() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();
        result.put("ouverture", LinearApertureBuilder.getSingleton());
        result.put("premierElement", BalayageElectroniqueFirstElementBuilder.getSingleton());
        result.put("dernierElement", OuvertureFromRafaleBuilder.getSingleton());
        return result;
    }
}
