/*
 * FFT accessor factories declare no build dependencies by default; their inputs go through the
 * pre-build dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.Collections;
import java.util.List;

public interface IFFTAccessorFactory extends IAccessorFactory<IFFTAccessor> {
    @Override
    default List<INodeBinding<?>> getBuildDependencies() {
        return Collections.emptyList();
    }
}
