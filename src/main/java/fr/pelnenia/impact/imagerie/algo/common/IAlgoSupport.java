/*
 * A single algorithm step that builds an output from an input and an accessor, given a current
 * result.
 */
package fr.pelnenia.impact.imagerie.algo.common;

public interface IAlgoSupport<Input, Accessor extends IAccessor, Output> {

    Output build(Input input, Accessor accesseor, Output algoResult);
}
