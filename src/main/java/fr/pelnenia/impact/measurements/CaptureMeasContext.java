/*
 * Holds the editable values of one measurement slot as observable nodes: chosen measure, unit,
 * label, gate, salvo, cursor and an edition flag. A general context registers the measure, unit,
 * label, gate and cursor nodes of each context it builds under that context's index, so writes
 * through the general context land in these nodes.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class CaptureMeasContext implements ICaptureMeasContext {

    private final INode<CaptureMeasIdentite> measNode;
    private final INode<EnumUnit> measUnitNode;
    private final INode<IResourcePropertyKey> measLabelNode;
    private final INode<Integer> measGateNode;
    /**
     * Salvo has no counterpart among the general context's switched nodes, so it is only reached
     * through this object.
     */
    private final INode<Integer> measSalvoNode;
    private final INode<CaptureMeasCurseur> measCursorNode;
    private final INode<Boolean> editionInProgressNode;


    public CaptureMeasContext() {
        // Every value node starts null, meaning nothing is chosen yet. Only the edition flag
        // starts with a value, false.
        this.measNode = NodeFactory.getInstance().createExternalNode(null);
        this.measUnitNode = NodeFactory.getInstance().createExternalNode(null);
        this.measLabelNode = NodeFactory.getInstance().createExternalNode(null);
        this.measGateNode = NodeFactory.getInstance().createExternalNode(null);
        this.measSalvoNode = NodeFactory.getInstance().createExternalNode(null);
        this.measCursorNode = NodeFactory.getInstance().createExternalNode(null);
        this.editionInProgressNode = NodeFactory.getInstance().createExternalNode(false);
    }

    @Override
    public final INode<CaptureMeasIdentite> getMeasureNode() {
        return measNode;
    }

    @Override
    public final INode<Integer> getGateNode() {
        return this.measGateNode;
    }

    @Override
    public final INode<Integer> getSalvoNode() {
        return this.measSalvoNode;
    }

    @Override
    public final INode<EnumUnit> getUnitNode() {
        return measUnitNode;
    }

    @Override
    public final INode<IResourcePropertyKey> getLabelNode() {
        return measLabelNode;
    }

    @Override
    public final INode<CaptureMeasCurseur> getCursorNode() {
        return measCursorNode;
    }

    @Override
    public final INode<Boolean> getEditionInProgressNode() {
        return this.editionInProgressNode;
    }

}
