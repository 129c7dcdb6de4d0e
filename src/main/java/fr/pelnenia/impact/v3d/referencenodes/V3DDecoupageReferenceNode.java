/*
 * Relative reference node whose transform comes from computeMidDicingTransform on the current
 * transducer value and a fixed element index. The constructor subscribes to the linear and matrix
 * dicing parameters and to the flat, inclined and TRL wedge parameters, so any change there
 * triggers recomputation.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * This reference node is located on the mid dicing position at the given index (the first one by default) of the given transducer
 */
public class V3DDecoupageReferenceNode extends AV3DRelativeReferenceNode {

   private final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode;
   private final TransducerNode transducerNode;
   /**
    * Fixed at construction; the one-argument-shorter constructor sets it to 0, and no range check
    * is made here.
    */
   private final int index;

   public V3DDecoupageReferenceNode(IActivity activity, IRONode<Repere3D> referenceNode, TransducerNode transducerNode) {
       this(activity, referenceNode, transducerNode, 0);
   }

   public V3DDecoupageReferenceNode(IActivity activity, IRONode<Repere3D> referenceNode, TransducerNode transducerNode, int index) {
      super(activity, referenceNode);

      this.transducerNode = transducerNode;
      // Derived from the transducer's wedge node, so transducerNode must be non-null.
      this.geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();
      this.index = index;

      //Dependance sur le découpage
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
      // Both linear and matrix dicing parameters are registered whatever dicing type the probe
      // uses.
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLargeurNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
      addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());

      //Dependance sur le sabot
      addDependency(geometrieSabotNode);

      // Flat, inclined and TRL wedge sub-nodes are all registered, covering each wedge shape.
      addDependency(geometrieSabotNode.getSabotPlatNode().getHauteurNode());

      addDependency(geometrieSabotNode.getSabotInclineNode().getAngleNode());
      addDependency(geometrieSabotNode.getSabotInclineNode().getHaNode());

      addDependency(geometrieSabotNode.getWedgeTRLNode());
      addDependency(geometrieSabotNode.getWedgeTRLNode().getGapNode());
      addDependency(geometrieSabotNode.getWedgeTRLNode().getSquintNode());
      addDependency(geometrieSabotNode.getWedgeTRLNode().getRoofAngleNode());

   }

   @Override
   protected Transformation3D computeTransformation() {
      // The transducer value is read at compute time, so it reflects the latest dicing and wedge
      // edits.
      return ImpactReferenceTools.computeMidDicingTransform(transducerNode.getValue(), index);
   }
}
