/*
 * Maps the transducer's cut to one of three display kinds and creates the matching child state
 * node for each kind. computeState gives MonoRectangle for a rectangular single element,
 * MonoEllipse for a circular one, MultiRectangle for both linear and matrix multi-element cuts,
 * and null for a missing or other cut. The factory methods share the reference and transducer
 * nodes; only the multi-rectangle and label-list nodes also get the index node, which picks
 * between transmission and reception.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.IV3DLabelListStateNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoEllipseState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageState;

public final class V3DDecoupageStateNode extends AV3DImpactStateNode<V3DDecoupageState> implements IV3DDecoupageStateNode {

    private final IRONode<Repere3D> referenceNode;
    private final TransducerNode transducerNode;
    private final IRONode<Integer> indexNode;

    public V3DDecoupageStateNode(IActivity activity, IV3DImpactContext context,
                                 Registerer<IV3DStateNode<?>> stateNodeRegisterer,
                                 IRONode<Repere3D> referenceNode, TransducerNode transducerNode) {
        // Without an index, a constant node holding 0 is used, which makes the multi-rectangle
        // node show the transmission delay law since 0 is below 1.
        this(activity, context, stateNodeRegisterer, referenceNode, transducerNode, NodeFactory.getInstance().createExternalNode(0));
    }

    public V3DDecoupageStateNode(IActivity activity, IV3DImpactContext context,
                                 Registerer<IV3DStateNode<?>> stateNodeRegisterer,
                                 IRONode<Repere3D> referenceNode, TransducerNode transducerNode,
                                 IRONode<Integer> indexNode) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        this.transducerNode = transducerNode;
        this.indexNode = indexNode;
        // Only the cut and the index are dependencies, because computeState reads nothing else;
        // the reference node is only handed on to the child nodes.
        addDependency(transducerNode.getSondeNode().getDecoupageNode());
        addDependency(indexNode);
    }

    @Override
    public IV3DStateNode<V3DDecoupageMonoRectangleState> createDecoupageMonoRectangleNode() {
        // Single-element nodes take no index node, as they show no delay law.
        return new V3DDecoupageMonoRectangleStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode, transducerNode);
    }

    @Override
    public IV3DStateNode<V3DDecoupageMonoEllipseState> createDecoupageMonoEllipseStateNode() {
        return new V3DDecoupageMonoEllipseStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode, transducerNode);
    }

    @Override
    public IV3DStateNode<V3DDecoupageMultiRectangleState> createDecoupageMultiRectangleStateNode() {
        // The index node is passed on, and that node reads its value only once, when it is built.
        return new V3DDecoupageMultiRectangleStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode, transducerNode, indexNode);
    }

    @Override
    public IV3DLabelListStateNode createDecoupageLabelListStateNode() {
        return new V3DDecoupageLabelListStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode, transducerNode, indexNode);
    }

    @Override
    protected V3DDecoupageState computeState() {
        Decoupage decoupage = transducerNode.getSondeNode().getDecoupageNode().getValue();
        if(decoupage == null) {
            return null;
        }

        // Linear and matrix cuts share one display kind, since the multi-rectangle node treats a
        // linear cut as a grid with a single row.
        if(decoupage instanceof DecMonoRectangle) {
            return new V3DDecoupageState(V3DDecoupageState.ETypeDecoupage.MonoRectangle);
        }
        else if(decoupage instanceof DecMonoCirculaire) {
            return new V3DDecoupageState(V3DDecoupageState.ETypeDecoupage.MonoEllipse);
        }
        else if(decoupage instanceof DecMultiLineaire) {
            return new V3DDecoupageState(V3DDecoupageState.ETypeDecoupage.MultiRectangle);
        }
        else if(decoupage instanceof DecMultiMatriciel) {
            return new V3DDecoupageState(V3DDecoupageState.ETypeDecoupage.MultiRectangle);
        }

        return null;
    }
}
