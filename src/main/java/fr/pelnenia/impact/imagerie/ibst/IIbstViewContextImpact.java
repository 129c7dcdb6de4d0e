/*
 * Extends the view context with resource release, cloning for a given view id, a dynamic double
 * node and gate, skew and salvo ids.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

public interface IIbstViewContextImpact extends IIbstViewContext, IReleaseResources {

    IIbstViewContextImpact cloneViewContext(int vue_id);
    IRONode<Double> getDynamicNode();
    int getGateId();
    int getSkewId();
    int getSalvoId();
}
