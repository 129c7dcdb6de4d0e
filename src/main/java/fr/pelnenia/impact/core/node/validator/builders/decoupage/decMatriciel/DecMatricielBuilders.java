/*
 * Maps decMatriciel field keys to their validator builders; the map is built on the first
 * getBuilderMap call, and that same instance is returned on every later call.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMatriciel;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class DecMatricielBuilders {
    private static Map<String, IValidatorBuilder<?>> builderMap = null;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null) {
            builderMap = createBuilderMap();
        }
        return builderMap;
    }

    private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();
        // nbEltLongueur and nbEltLargeur share one NbElementBuilder instance, so both keys are
        // checked by the same rule.
        result.put("nbEltLongueur", NbElementBuilder.getSingleton());
        result.put("nbEltLargeur", NbElementBuilder.getSingleton());
        result.put("espaceInterLargeur", GapWidthBuilder.getSingleton());
        result.put("espaceInterLongueur", GapLengthBuilder.getSingleton());
        return result;
    }
}
