/*
 * Factory contract for A-scan accessors that adds persistence start, stop and reset. By default it
 * reports no build dependencies, so implementers that need none do not override it.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

public interface IAScanAccessorFactory extends IAccessorFactory<IAScanAccessor> {
    public void startPersistence();

    public void stopPersistence();

    public void resetPersistence();

    @Override
    default List<INodeBinding<?>> getBuildDependencies() {
        return Collections.emptyList();
    }
}
