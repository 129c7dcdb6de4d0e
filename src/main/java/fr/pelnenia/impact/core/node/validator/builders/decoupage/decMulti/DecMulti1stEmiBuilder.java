/*
 * Singleton holder for the firstChannel key; the validation itself is inherited unchanged from
 * ADecMulti1stLastEltBuilder.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMulti;

public class DecMulti1stEmiBuilder extends ADecMulti1stLastEltBuilder {

    private static DecMulti1stEmiBuilder singleton;

    public static DecMulti1stEmiBuilder getSingleton() {
        if (singleton == null) {
            singleton = new DecMulti1stEmiBuilder();
        }
        return singleton;
    }


}
