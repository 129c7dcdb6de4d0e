/*
 * Gives access to every node of one piece's weld description by walking down from the piece node
 * the base context holds. Each accessor starts at getPieceNode, which is the base class's clone
 * node cast to PieceNode. From there it follows a fixed chain: parametric piece, weld, STS weld
 * and chamfer, then the symmetric or asymmetric branch, then one chamfer shape. Deeper getters are
 * built on shallower ones, so changing one path changes every getter that reuses it. Nothing is
 * cached, so each call walks the tree as it is at that moment. Only
 * getApplicationImpactDataFileNode leaves the piece tree and reads the global context instead.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ChamferDoubleUNode;
import fr.pelnenia.impact.core.node.model.ChamferDoubleVNode;
import fr.pelnenia.impact.core.node.model.ChamferJNode;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferKUUNode;
import fr.pelnenia.impact.core.node.model.ChamferKUVNode;
import fr.pelnenia.impact.core.node.model.ChamferKVUNode;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.ChamferStraightNode;
import fr.pelnenia.impact.core.node.model.ChamferUNode;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.ChamferXNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUVNode;
import fr.pelnenia.impact.core.node.model.ChamferXUVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVUNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVUNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVVNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Weld;

/**
 * Implémentation de IWeldContext.
 */
public class SpecimenContext extends AImpactContext<Piece> implements IWeldContext {

    // Constructeur
    /**
     * Constructeur.
     *
     * @param pieceNode Le {@link PieceNode} sous-jacent.
     */
    public SpecimenContext(PieceNode<Piece> pieceNode) {
        // The getters below never keep this argument; they read the tree through getCloneNode(),
        // so they see the node the base class exposes under that name.
        super(pieceNode, Piece.class);
    }

    /**
     * Renvoie le {@link PieceNode} sous-jacent.
     *
     * @return Le {@link PieceNode} sous-jacent.
     */
    public PieceNode<Piece> getPieceNode() {
        // At runtime the cast checks only against PieceNode; the Piece type argument is unchecked,
        // so a clone node of another kind fails here with a ClassCastException.
        return (PieceNode<Piece>) getCloneNode();
    }

    @Override
    public PieceParametriqueNode getPieceParametriqueNode() {
        // Every geometry, weld and chamfer getter of this class passes through this call, so it is
        // the single root of all their chains.
        return getPieceNode().getPieceParametriqueNode();
    }

    public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
        // Comes from the global context rather than from the piece, so every SpecimenContext
        // returns the same node.
        return DefaultContext.getGlobalContext().getApplicationImpactDataFileNode();
    }

    @Override
    public GeometrieNode getGeometrieNode() {
        return getPieceParametriqueNode().getGeometrieNode();
    }

    @Override
    public WeldNode<Weld> getWeldNode() {
        return getPieceParametriqueNode().getWeldNode();
    }

    @Override
    public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
        // The nozzle weld hangs directly under the weld node, a sibling of the STS weld branch
        // used by the chamfer getters.
        return getWeldNode().getNozzleWeldNode();
    }

    @Override
    public ChamferNode<Chamfer> getChamferNode() {
        // All chamfer getters below start here, going through the STS weld node.
        return getWeldNode().getWeldSTSNode().getChamferNode();
    }

    @Override
    public ChamferStraightNode getChamferStraightNode() {
        // The straight chamfer is a direct child of the symmetric branch, whereas U, V, double U,
        // double V and X sit one level lower under the not-straight node.
        return getChamferNode().getSymmetricChamferNode().getChamferStraightNode();
    }

    @Override
    public ChamferUNode getChamferUNode() {
        return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode();
    }

    @Override
    public ChamferVNode getChamferVNode() {
        return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode();
    }

    @Override
    public ChamferDoubleUNode getChamferDoubleUNode() {
        return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode();
    }

    @Override
    public ChamferDoubleVNode getChamferDoubleVNode() {
        return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode();
    }

    @Override
    public ChamferXNode<ChamferX> getChamferXNode() {
        // Typed as ChamferXNode<ChamferX>; the X sub-shape getters that follow reuse this call
        // instead of repeating the chain.
        return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode();
    }

    @Override
    public ChamferXUUNode getChamferXUUNode() {
        // The three-letter X variants are direct children of the X node.
        return getChamferXNode().getChamferXUUNode();
    }

    @Override
    public ChamferXUVNode getChamferXUVNode() {
        return getChamferXNode().getChamferXUVNode();
    }

    @Override
    public ChamferXVUNode getChamferXVUNode() {
        return getChamferXNode().getChamferXVUNode();
    }

    @Override
    public ChamferXVVNode getChamferXVVNode() {
        return getChamferXNode().getChamferXVVNode();
    }

    @Override
    public ChamferXUUUNode getChamferXUUUNode() {
        // The four-letter X variants sit one level deeper, under the three-floors node of the X
        // chamfer.
        return getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode();
    }

    @Override
    public ChamferXUUVNode getChamferXUUVNode() {
        return getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode();
    }

    @Override
    public ChamferXVVUNode getChamferXVVUNode() {
        return getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode();
    }

    @Override
    public ChamferXVVVNode getChamferXVVVNode() {
        return getChamferXNode().getChamferThreeFloorsNode().getChamferXVVVNode();
    }

    @Override
    public ChamferJNode getChamferJNode() {
        // J, Y and K come from the asymmetric branch, which is a sibling of the symmetric branch
        // used above.
        return getChamferNode().getAsymmetricChamferNode().getChamferJNode();
    }

    @Override
    public ChamferYNode getChamferYNode() {
        return getChamferNode().getAsymmetricChamferNode().getChamferYNode();
    }

    @Override
    public ChamferKNode<ChamferK> getChamferKNode() {
        return getChamferNode().getAsymmetricChamferNode().getChamferKNode();
    }

    @Override
    public ChamferKUUNode getChamferKUUNode() {
        // The K sub-shapes reuse getChamferKNode, so they follow any change to the asymmetric
        // path.
        return getChamferKNode().getChamferKUUNode();
    }

    @Override
    public ChamferKUVNode getChamferKUVNode() {
        return getChamferKNode().getChamferKUVNode();
    }

    @Override
    public ChamferKVUNode getChamferKVUNode() {
        return getChamferKNode().getChamferKVUNode();
    }
}
