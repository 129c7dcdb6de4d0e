/*
 * Factory of IAmpRmsAccessor whose build step has no node dependencies; its implementations supply
 * only the pre-build ones.
 */
package fr.pelnenia.impact.imagerie.algo.ampRms.accessor;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

/**
 * Interface permettant de créer des IAmpRmsAccessor.
 * 
 */
public interface IAmpRmsAccessorFactory extends IAccessorFactory<IAmpRmsAccessor> {
	@Override
	public default List<INodeBinding<?>> getBuildDependencies(){
	    return Collections.emptyList();
	}
}
