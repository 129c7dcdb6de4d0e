/*
 * Factory contract for echo shot accessors; unless overridden, a factory declares no build
 * dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

public interface IEchoShotAccessorFactory extends IAccessorFactory<IEchoShotAccessor> {
    @Override
    default List<INodeBinding<?>> getBuildDependencies() {
       return Collections.emptyList();
    }
}
