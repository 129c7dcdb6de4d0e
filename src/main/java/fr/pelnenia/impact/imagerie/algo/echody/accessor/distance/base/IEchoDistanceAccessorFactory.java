/*
 * Factory type for distance accessors; its default declares no build dependencies, and
 * implementations may override that.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

public interface IEchoDistanceAccessorFactory extends IAccessorFactory<IEchoDistanceAccessor> {

	@Override
	default List<INodeBinding<?>> getBuildDependencies() {
		return Collections.emptyList();
	}
}
