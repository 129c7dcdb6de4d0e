/*
 * Factory type whose products are MergeAccessor values typed on IPatchWorkAccessor, built through
 * the generic IAccessorFactory.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.MergeAccessor;

public interface IPatchWorkMergeAccessorFactory extends IAccessorFactory<MergeAccessor<IPatchWorkAccessor>> {
}
