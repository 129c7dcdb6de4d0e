/*
 * Base provider of nodes for a specimen section graphic object. The color node is fixed at
 * construction, and the selectable and selected nodes are created lazily on first request.
 * Subclasses supply the segment list node that releaseResources closes.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

import java.awt.Color;

public abstract class ASpecimenSectionGrObjNodeProvider implements ISpecimenSectionGrObjNodeProvider {
    private final IRONode<Color> colorNode;
    private IRONode<Boolean> selectableNode;
    private INode<Boolean> selectedNode;

    public ASpecimenSectionGrObjNodeProvider(final IRONode<Color> colorNode) {
        this.colorNode = colorNode;
    }

    @Override
    public IRONode<Color> getColorNode() {
        return colorNode;
    }

    @Override
    public IRONode<Boolean> getSelectableNode() {
        // Created on the first call and cached, so later calls return the same false constant
        // node.
        if (selectableNode == null) {
            selectableNode = NodeFactory.getInstance().getFalseConstNode();
        }
        return selectableNode;
    }

    @Override
    public INode<Boolean> getSelectedNode() {
        // Lazily creates one external node starting at false, which is returned to every later
        // caller.
        if (selectedNode == null) {
            selectedNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return selectedNode;
    }

    @Override
    public void releaseResources() {
        // A null segment list node is skipped rather than closed.
        if (getSegmentListNode() != null) {
            // close the node for segmentList
            getSegmentListNode().close();
        }
    }
}
