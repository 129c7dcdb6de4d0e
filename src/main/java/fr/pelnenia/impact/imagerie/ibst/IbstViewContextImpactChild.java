/*
 * Wraps a parent view context and supplies its own source node, built once by the injected factory
 * on the first getSourceNode call and then reused, while all other behavior comes from the proxied
 * parent.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;

public class IbstViewContextImpactChild extends ProxyViewContextImpact {
    private final ISrcNodeFactory sourceNodeFactory;
    private IIBSTSrcNode srcNode;

    public IbstViewContextImpactChild(ISrcNodeFactory sourceNodeFactory, IIbstViewContextImpact viewContext) {
        super(viewContext);
        this.sourceNodeFactory = sourceNodeFactory;
    }

    @Override
    public final IIBSTSrcNode getSourceNode() {
        if (srcNode == null) {
            srcNode = buildSourceNode();
        }
        return srcNode;
    }

    protected IIBSTSrcNode buildSourceNode() {
        return sourceNodeFactory.build();
    }
}
