/*
 * Holds navigation gain state as lazily created number nodes, each starting at 0.0, and a
 * GainRefNode built from two of them. getGainRefNode calls the gain getters itself, so it works
 * even if those getters have not been called yet. The adjustment gain is kept here but is not
 * passed to the GainRefNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.context.IContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.tools.navigation.node.GainRefNode;

public class NavigationContext implements IContext {
    private GainRefNode gainRefNode;

    private INumberNode<Double> gainAnaNode;
    private INumberNode<Double> gainNumSommeNode;
    private INumberNode<Double> gainAjustementNode;

    public INumberNode<Double> getGainAnaNode() {
        if(gainAnaNode==null){
            gainAnaNode = NodeFactory.getInstance().createNumberNode(0.0 );
        }
        return gainAnaNode;
    }

    public INumberNode<Double> getGainNumSommeNode() {
        if(gainNumSommeNode==null){
            gainNumSommeNode = NodeFactory.getInstance().createNumberNode(0.0 );
        }
        return gainNumSommeNode;
    }

    public INumberNode<Double> getGainAjustementNode() {
        if(gainAjustementNode==null){
            gainAjustementNode = NodeFactory.getInstance().createNumberNode(0.0 );
        }
        return gainAjustementNode;
    }

    public GainRefNode getGainRefNode() {
        if (gainRefNode == null) {
            // Built once and cached, so it keeps the split algorithm node of whichever rafale was
            // current at the first call.
            gainRefNode = new GainRefNode(
                    getGainAnaNode(),
                    getGainNumSommeNode(),
                    DefaultContext.getGlobalContext().getCurrentRafaleNode().getSplitAlgoNode(),
                    TrueActivity.get());
        }
        return gainRefNode;
    }
}
