/*
 * Lazily builds and caches the map from node name to validator builder for
 * VerificationSabotVitesse nodes; its single entry binds "nbElements" to the opening builder that
 * reads the transducer from the VerificationSabotVitesseNode root.
 */
package fr.pelnenia.impact.core.node.validator.builders.verifSabotVitesse;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe de création des map de builders de noeud pour VerificationSabotVitesse.
 */
public class VerificationSabotVitesseBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if (builderMap == null) {
            builderMap = createBuilderMap();
        }
        return builderMap;
    }

    private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();

        result.put("nbElements",OuvertureFromTransducerVitesseSabotBuilder.getSingleton());

        return result;
    }
}
