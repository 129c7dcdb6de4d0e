/*
 * Supplies re-read profile accessors: createAccessor reads the current value of every injected
 * node and hands those values, with the profile provider, to a new
 * ImpactProfilCaoRelectureAccessor. The factory keeps only node references. The caller is expected
 * to watch the bindings returned by getDependingNodes and ask for a new accessor when one of them
 * changes. The profile provider is passed as is and is not in that dependency list.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no computed state, only the nodes and provider given at construction, so each
 * createAccessor call reads fresh values.
 */
public class ImpactProfilCaoRelectureAccessorFactory implements ImpactProfilCao.IAccessorFactory {

    private final IRONode<CoordSystemImm> coordSystemNode;
    private final IProfilProvider profilProvider;
    private final PieceParametriqueNode pieceNode;
    private final CodeurNode codeurNode;
    private final MotionNode motionNode;
    private final TransducerNode transducerNode;
    private final ListPropertyNode<Transducer> listTransducerNode;
    private final TransducerPositionningNode transducerPositionningNode;
    private final IRONode<Double> firstAxisValueNode;
    private final IRONode<Double> secondAxisValueNode;
    private final IRONode<Double> thirdAxisValueNode;

    public ImpactProfilCaoRelectureAccessorFactory(IRONode<CoordSystemImm> coordSystemNode,
            IProfilProvider profilProvider,
            PieceParametriqueNode pieceNode,
            CodeurNode codeurNode,
            MotionNode motionNode,
            TransducerNode transducerNode,
            ListPropertyNode<Transducer> listTransducerNode,
            TransducerPositionningNode transducerPositionningNode,
            IRONode<Double> firstAxisValueNode,
            IRONode<Double> secondAxisValueNode,
            IRONode<Double> thirdAxisValueNode) {
        super();
        this.coordSystemNode = coordSystemNode;
        this.profilProvider = profilProvider;
        this.pieceNode = pieceNode;
        this.codeurNode = codeurNode;
        this.motionNode = motionNode;
        this.transducerNode = transducerNode;
        this.listTransducerNode = listTransducerNode;
        this.transducerPositionningNode = transducerPositionningNode;
        this.firstAxisValueNode = firstAxisValueNode;
        this.secondAxisValueNode = secondAxisValueNode;
        this.thirdAxisValueNode = thirdAxisValueNode;
    }

    @Override
    public ImpactProfilCao.IAccessor createAccessor() {
        // Values are taken from the nodes at this call, in argument order, so the accessor
        // receives the state of this moment rather than the nodes themselves.
        return new ImpactProfilCaoRelectureAccessor(coordSystemNode.getValue(), profilProvider,
                pieceNode.getValue(), codeurNode.getValue(), motionNode.getValue(), transducerNode.getValue(),
                listTransducerNode.getValue(), transducerPositionningNode.getValue(),
                firstAxisValueNode.getValue(), secondAxisValueNode.getValue(), thirdAxisValueNode.getValue());
    }

    /**
     * Lists the nodes whose change should trigger a new accessor. The motion and codeur nodes are
     * read by createAccessor and listed here as well.
     */
    @Override
    public List<INodeBinding<?>> getDependingNodes() {
        List<INodeBinding<?>> nodes = new ArrayList<>();
        nodes.add(coordSystemNode);
        nodes.add(codeurNode);
        nodes.add(motionNode);
        // The piece, the transducer, the inspection-face enum and the three axis values go through
        // the shared transducer dependency helper instead of being added one by one; only the
        // positioning node's inspection-face enum is passed to it.
        nodes.addAll(ImpactDataModelServices.getDataUtilisationTraducteurDependencies(
                pieceNode,
                transducerNode,
                transducerPositionningNode.getEnumInspectionFaceNode(),
                firstAxisValueNode, secondAxisValueNode, thirdAxisValueNode
        ));
        // The transducer list is represented by its size node, so this entry declares a change in
        // how many transducers the list holds.
        nodes.add(listTransducerNode.getSizeNode());
        // The whole positioning node is declared as well, since createAccessor reads its full
        // value and not only the inspection face.
        nodes.add(transducerPositionningNode);
        return nodes;
    }
}
