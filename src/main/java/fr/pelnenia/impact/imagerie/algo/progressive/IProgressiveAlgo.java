/*
 * An IAlgoImpact over accessor type Acc and result R that can also be asked to rebuild.
 */
package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

public interface IProgressiveAlgo<Acc extends IAccessor,R> extends IAlgoImpact<Acc,R> {

    void requestRebuild();

}
