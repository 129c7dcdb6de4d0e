/*
 * Accessor factory whose product is a MergeAccessor grouping several rectangle accessors.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.MergeAccessor;

public interface IRectangleMergeAccessorFactory extends IAccessorFactory<MergeAccessor<IRectangleAccessor>> {
}
