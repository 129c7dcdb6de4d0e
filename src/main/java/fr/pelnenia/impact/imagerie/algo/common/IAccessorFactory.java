/*
 * Creates accessors and names the node bindings whose changes invalidate them. AAlgoImpact binds
 * the prebuild list to a prebuild request and the build list to a result update, and recreates the
 * accessor in both cases.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.util.List;

public interface IAccessorFactory<Acc extends IAccessor> extends IReleaseResources {

    Acc create();

    List<INodeBinding<?>> getPreBuildDependencies();

    List<INodeBinding<?>> getBuildDependencies();

    /**
     * The prebuild dependencies come first, followed by the build dependencies.
     */
    default List<INodeBinding<?>> getAllDependencies() {
        return CollectionUtil.join(getPreBuildDependencies(), getBuildDependencies());
    }

    /**
     * Releasing does nothing by default.
     */
    @Override
    default void releaseResources() {

    }
}
