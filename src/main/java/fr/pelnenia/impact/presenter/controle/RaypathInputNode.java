/*
 * Derives an Integer flag from a RafaleNode: 1 when the balayage raypath container or the emission
 * transducer's sabot holds a value, 0 otherwise. The constructor walks the rafale tree once to
 * keep those two nodes, and registers only them as dependencies.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.core.node.model.SabotNode;

/**
 * Programme les inputs lies aux raypath
 */
public class RaypathInputNode extends AComputeNode<Integer> {

    private final RaypathContainerNode raypathsNode;
    private final SabotNode sabotNode;

    /**
     * Constructor
     *
     * @param rafaleNode -
     */
    public RaypathInputNode(RafaleNode rafaleNode) {
        super(Integer.class);
        raypathsNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
        sabotNode = rafaleNode.getTransducerEmissionNode().getSabotNode();
        addDependency(raypathsNode);
        addDependency(sabotNode);
    }

    @Override
    protected Integer computePropertyValue() {
        // 1 si des raypaths ou un sabot sont disponibles, 0 sinon
        RaypathContainer raypaths = raypathsNode.getValue();
        // Raypaths are checked first, and the sabot is read only when they are null. For example,
        // no raypaths with a sabot set gives 1, and both null gives 0.
        if (raypaths != null) {
            return 1;
        } else {
            if (sabotNode.getValue() != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
