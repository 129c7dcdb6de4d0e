/*
 * Lazily builds and caches a lookup table that maps the key "lawsValidity" to the shared
 * laws-validity validator builder.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class BalayageBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    /**
     * Creates the map on the first call and then returns that same mutable instance on every later
     * call.
     */
    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null) {
            builderMap = createBuilderMapper();
        }
        return builderMap;
    }


    private static Map<String, IValidatorBuilder<?>> createBuilderMapper() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();
        result.put("lawsValidity", BalayageLawsValidityBuilder.getSingleton());
        return result;
    }
}
