/*
 * Maps the reglageHard field keys to validator builders: "tensionEmetteur" goes to TensionBuilder
 * and "largeurPic" to PulseWidthBuilder. The map is created on the first getBuilderMap call and
 * reused on later calls.
 */
package fr.pelnenia.impact.core.node.validator.builders.reglageHard;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class ReglageHardBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null)
            builderMap = createBuilderMap();

        return builderMap;
    }

    private static Map<String, IValidatorBuilder<?>> createBuilderMap() {

        Map<String, IValidatorBuilder<?>> result = new HashMap<>();

        result.put("tensionEmetteur", TensionBuilder.getSingleton());
        result.put("largeurPic",
                PulseWidthBuilder.getSingleton());

        return result;
    }

}
