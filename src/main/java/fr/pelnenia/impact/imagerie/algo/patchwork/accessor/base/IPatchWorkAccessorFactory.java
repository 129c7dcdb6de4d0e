/*
 * Factory type that produces IPatchWorkAccessor instances through the generic IAccessorFactory.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

public interface IPatchWorkAccessorFactory extends IAccessorFactory<IPatchWorkAccessor> {
}
