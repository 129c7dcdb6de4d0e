/*
 * Lazily builds and caches the map from node name to validator builder for probe configuration
 * nodes, holding a single entry that binds "computedPCS" to the shared PCSBuilder instance.
 */
package fr.pelnenia.impact.core.node.validator.builders.sonde.configSonde;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe de création des map de builders de noeud pour ConfigSonde.
 */
public class ConfigSondeBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        // Built on the first call only; every later call returns the same map instance.
        if (builderMap == null) {
            builderMap = createBuilderMap();
        }
        return builderMap;
    }

    private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();
        result.put("computedPCS",PCSBuilder.getSingleton());
        return result;
    }
}
