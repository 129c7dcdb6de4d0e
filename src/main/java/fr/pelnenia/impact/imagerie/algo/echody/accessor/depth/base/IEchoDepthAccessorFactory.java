/*
 * Marks factories that create depth accessors and, by default, declares an empty list of build
 * dependencies, which implementations may override.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

public interface IEchoDepthAccessorFactory extends IAccessorFactory<IEchoDepthAccessor> {
    @Override
    default List<INodeBinding<?>> getBuildDependencies() {
        return Collections.emptyList();
    }
}
