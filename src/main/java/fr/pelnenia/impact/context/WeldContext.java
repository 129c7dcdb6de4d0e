/*
 * Gives weld editors access to the weld node of a parametric piece and to every chamfer sub-node
 * beneath it. Each getter walks a fixed path from getWeldNode on every call and caches nothing.
 * The symmetric branch holds the straight chamfer and the non-straight family, including X, whose
 * variants include a three-floor group. The asymmetric branch holds J, Y and K, and K has its own
 * variants. Geometry and the piece itself come from the stored piece node rather than from the
 * weld node.
 */
package fr.pelnenia.impact.context;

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
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Weld;

public class WeldContext extends AImpactContext<Weld> 
implements IWeldContext {
   /**
    * Kept so that geometry and piece lookups can bypass the weld node handed to the superclass.
    */
   private final PieceParametriqueNode pieceNode;
   /**
    * The piece's weld node becomes the superclass node, so pieceNode must not be null.
    */
   public WeldContext(PieceParametriqueNode pieceNode) {
      super(pieceNode.getWeldNode(), Weld.class);
      this.pieceNode = pieceNode;
   }
   
   /**
    * The cast relies on getCloneNode returning a WeldNode built from the piece's weld node.
    */
   @Override
   public WeldNode<Weld> getWeldNode() {
      return (WeldNode<Weld>) getCloneNode();
   }

   @Override
   public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
      return getWeldNode().getNozzleWeldNode();
   }

   @Override
   public ChamferNode<Chamfer> getChamferNode() {
      return getWeldNode().getWeldSTSNode().getChamferNode();
   }

   /**
    * Straight chamfers sit directly under the symmetric chamfer node. Every other symmetric shape
    * is reached through the non-straight node.
    */
   @Override
   public ChamferStraightNode getChamferStraightNode() {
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

   /**
    * The X node is the parent of the two-floor variants below and, through
    * getChamferThreeFloorsNode, of the three-floor variants.
    */
   @Override
   public ChamferXNode<ChamferX> getChamferXNode() {
      return getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode();
   }

   @Override
   public ChamferXUUNode getChamferXUUNode() {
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

   /**
    * The four three-floor X variants go one level deeper, under the X node's three-floor node.
    */
   @Override
   public ChamferXUUUNode getChamferXUUUNode() {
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

   /**
    * J, Y and K come from the asymmetric branch of the same chamfer node.
    */
   @Override
   public ChamferJNode getChamferJNode() {
      return getChamferNode().getAsymmetricChamferNode().getChamferJNode();
   }

   @Override
   public ChamferYNode getChamferYNode() {
      return getChamferNode().getAsymmetricChamferNode().getChamferYNode();
   }

   /**
    * The K node is the parent of the KUU, KUV and KVU variants returned below.
    */
   @Override
   public ChamferKNode<ChamferK> getChamferKNode() {
      return getChamferNode().getAsymmetricChamferNode().getChamferKNode();
   }

   @Override
   public ChamferKUUNode getChamferKUUNode() {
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

   /**
    * Geometry is read from the piece node, not through the weld node, so it does not pass through
    * getCloneNode.
    */
   @Override
   public GeometrieNode getGeometrieNode() {
      return pieceNode.getGeometrieNode();
   }

   @Override
   public PieceParametriqueNode getPieceParametriqueNode() {
      return pieceNode;
   }

}
