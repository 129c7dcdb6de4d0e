/*
 * Narrows the generic accessor factory so that create yields an ITrajetScan3DAccessor.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

public interface ITrajetScan3DAccessorFactory extends IAccessorFactory<ITrajetScan3DAccessor> {

    @Override
    public ITrajetScan3DAccessor create();
}
