/*
 * Child view context for the sound-path display. Its source node comes from the injected factory
 * on the first getSourceNode call and is then kept. Its mode node is a fixed SOUNDPATH node.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;

public class IbstViewContextImpactSoundpath extends IbstViewContextImpactChildPreferences {

    private final ISrcNodeFactory sourceNodeFactory;
    private IIBSTSrcNode srcNode;

    public IbstViewContextImpactSoundpath(final ISrcNodeFactory sourceNodeFactory, final IIbstViewContextImpact viewContext) {
        super(viewContext);
        this.sourceNodeFactory = sourceNodeFactory;
    }

    @Override
    public final IIBSTSrcNode getSourceNode() {
        // The method is final, so subclasses change how the source is made through
        // buildSourceNode; the factory is called at most once per instance.
        if (srcNode == null) {
            srcNode = buildSourceNode();
        }
        return srcNode;
    }

    protected IIBSTSrcNode buildSourceNode() {
        return sourceNodeFactory.build();
    }

    @Override
    protected IRONode<EnumAscanUnit> getModeNode() {
        // modeNode is an inherited field, filled here on first use.
        if (modeNode == null) {
            modeNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.SOUNDPATH);
        }
        return modeNode;
    }



}
