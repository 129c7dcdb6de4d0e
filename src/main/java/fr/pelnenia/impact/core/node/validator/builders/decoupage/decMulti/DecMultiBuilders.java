/*
 * Maps the decMulti keys firstChannel and firstChannelReception to their singleton validator
 * builders; the map is built on the first getBuilderMap call and then reused.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMulti;

import fr.pelnenia.impact.core.node.IValidatorBuilder;

import java.util.HashMap;
import java.util.Map;

public class DecMultiBuilders {

    private static Map<String, IValidatorBuilder<?>> builderMap = null;

    public static Map<String, IValidatorBuilder<?>> getBuilderMap() {
        if(builderMap==null){
            builderMap = createBuilderMap();
        }
        return builderMap;
    }

    private static Map<String, IValidatorBuilder<?>> createBuilderMap(){
        Map<String, IValidatorBuilder<?>> result = new HashMap<>();

        // These are separate singletons, but both run the check inherited from
        // ADecMulti1stLastEltBuilder.
        result.put("firstChannel", DecMulti1stEmiBuilder.getSingleton());
        result.put("firstChannelReception", DecMulti1stRecBuilder.getSingleton());

        return result;
    }

}
