/*
 * Lazily builds and caches the map from node key to validator builder, whose single entry maps
 * "repereConvention" to the convention-constraint singleton. The map is built on the first
 * getBuilderMap call and reused afterwards.
 */
package fr.pelnenia.impact.core.node.validator.builders.repere;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class SabotInclineBuilders {

  private static Map<String, IValidatorBuilder<?>> builderMap;

  public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
    if (builderMap == null) { // single check
      builderMap = createBuilderMap();
    }
    return builderMap;
  }

  private static Map<String, IValidatorBuilder<?>> createBuilderMap() {
    Map<String, IValidatorBuilder<?>> result = new HashMap<>();

    result.put("repereConvention", SabotInclineConvConstraint.getSingleton());

    return result;
  }

}
