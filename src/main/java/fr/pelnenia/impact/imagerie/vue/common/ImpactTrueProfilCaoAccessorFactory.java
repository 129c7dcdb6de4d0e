/*
 * Supplies true-CAD profile accessors: createAccessor reads the current value of each node and
 * builds an ImpactTrueProfilCaoAccessor from those values. The coordinate system is taken from an
 * instance node through getInstance().getValue(). getDependingNodes lists the bindings whose
 * change should lead the caller to ask for a new accessor, with the instance node wrapped so it
 * fits that list. The motion is read through the overridable getMotion.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValuedInstanceNode;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

import java.util.ArrayList;
import java.util.List;

public class ImpactTrueProfilCaoAccessorFactory implements ImpactProfilCao.IAccessorFactory {

    /**
     * Unlike the other inputs, this is an xtools instance node; its value is reached through
     * getInstance().getValue(), which may raise InterruptedException.
     */
    private final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemNode;
    private final PieceParametriqueNode pieceNode;
    private final CodeurNode codeurNode;
    private final MotionNode motionNode;
    private final TransducerNode transducerNode;
    private final ListPropertyNode<Transducer> listTransducerNode;
    private final TransducerPositionningNode transducerPositionningNode;
    /**
     * The three axis nodes hold Double values that are unboxed into the accessor's double
     * parameters, so a null value fails with NullPointerException in createAccessor.
     */
    private final IRONode<Double> firstAxisValueNode;
    private final IRONode<Double> secondAxisValueNode;
    private final IRONode<Double> thirdAxisValueNode;

    public ImpactTrueProfilCaoAccessorFactory(IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemNode,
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
        try {
            return new ImpactTrueProfilCaoAccessor(
                coordSystemNode.getInstance().getValue(),
                pieceNode.getValue(),
                codeurNode.getValue(),
                getMotion(), // aller chercher instance ?
                transducerNode.getValue(), // Peut être plus tard séparer INode value de INode Instance ?
                listTransducerNode.getValue(),  // aller chercher instance ?
                transducerPositionningNode.getValue(), // aller chercher instance ?
                firstAxisValueNode.getValue(), secondAxisValueNode.getValue(), thirdAxisValueNode.getValue()
            );
        }
        catch(InterruptedException e) {
            // The checked InterruptedException is rethrown wrapped in an unchecked
            // RuntimeException, so callers see it as that type.
            throw new RuntimeException(e);
        }
    }

    /**
     * Protected hook for the Motion passed to the accessor. The base version returns the motion
     * node's value, and motionNode stays in the dependency list whatever an override returns.
     */
    protected Motion getMotion() {
        return motionNode.getValue();
    }

    /**
     * Declares which node changes should rebuild the accessor, including the codeur and motion
     * nodes read by createAccessor.
     */
    @Override
    public List<INodeBinding<?>> getDependingNodes() {
        List<INodeBinding<?>> nodes = new ArrayList<>();
        // The coordinate-system instance node is wrapped in XToolsValuedInstanceNode, with
        // CoordSystemImm as its value class, so it can be listed with the other bindings.
        nodes.add(new XToolsValuedInstanceNode(coordSystemNode, CoordSystemImm.class));
        nodes.addAll(ImpactDataModelServices.getDataUtilisationTraducteurDependencies(
                pieceNode,
                transducerNode,
                transducerPositionningNode.getEnumInspectionFaceNode(),
                firstAxisValueNode, secondAxisValueNode, thirdAxisValueNode)
        );
        // For the transducer list, only its size node is declared, so this entry reports a change
        // in the list's count.
        nodes.add(listTransducerNode.getSizeNode());
        // The whole positioning node is declared in addition to the inspection-face enum passed
        // above, since createAccessor reads its complete value.
        nodes.add(transducerPositionningNode);
        nodes.add(codeurNode);
        nodes.add(motionNode);
        return nodes;
    }
}
