/*
 * Lazily builds and caches the map from sabot node key to validator builder. Largeur and longueur
 * get their own builders. The a, b and c keys share the inclined-sabot length builder, and ha, hb
 * and hc share the height builder.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class SabotBuilders {

  private static Map<String, IValidatorBuilder<?>> builderMap;

  public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
    if (builderMap == null) { // single check
      builderMap = createBuilderMap();
    }
    return builderMap;
  }

  private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
    Map<String, IValidatorBuilder<?>> result = new HashMap<>();

    result.put("largeur", LargeurSabotBuilder.getSingleton());
    result.put("longueur", LongueurSabotBuilder.getSingleton());

    // same validator builder for the a, b and c nodes
    result.put("a",
        SabotInclineLongueurBuilder.getSingleton());
    // getSingleton caches its instance, so all three keys map to one builder object.
    result.put("b",
        SabotInclineLongueurBuilder.getSingleton());
    result.put("c",
        SabotInclineLongueurBuilder.getSingleton());

    // same validator builder for the ha, hb and hc nodes
    result.put("ha",
        SabotInclineHcBuilder.getSingleton());
    result.put("hb",
        SabotInclineHcBuilder.getSingleton());
    result.put("hc",
        SabotInclineHcBuilder.getSingleton());

    return result;
  }
}
