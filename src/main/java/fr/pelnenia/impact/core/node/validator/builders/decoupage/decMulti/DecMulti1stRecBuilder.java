/*
 * Singleton holder for the firstChannelReception key; it inherits the same create as the emission
 * builder, so both first channels follow identical rules.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMulti;

public class DecMulti1stRecBuilder extends ADecMulti1stLastEltBuilder {

    private static DecMulti1stRecBuilder singleton;

    public static DecMulti1stRecBuilder getSingleton() {
        if (singleton == null) {
            singleton = new DecMulti1stRecBuilder();
        }
        return singleton;
    }


}
