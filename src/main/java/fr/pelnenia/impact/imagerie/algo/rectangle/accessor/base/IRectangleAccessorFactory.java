/*
 * Accessor factory whose product is a single rectangle accessor.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

public interface IRectangleAccessorFactory extends IAccessorFactory<IRectangleAccessor> {
}
