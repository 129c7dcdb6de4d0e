/*
 * Places an inspection area frame relative to a parent reference node. computeTransformation
 * builds the area origin transform from the geometry, weld, origin kind and the offset, depth,
 * width, height and skew values, or uses identity when one of the four size values is missing.
 * getReference replaces the parent frame for nozzle and 2.5D CAD geometries with a control frame
 * derived from the transducer and its positioning. Every node read during these computations is
 * registered as a dependency in the constructor so the reference is recomputed when any of them
 * changes.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.vue.common.ImpactProfilCaoUtil;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DAreaReferenceNode extends AV3DRelativeReferenceNode {

	private final TransducerNode transducerNode;
	private final TransducerPositionningNode transducerPositionningNode;
	private final PieceParametriqueNode pieceNode;
	private final GeometrieNode geometrieNode;
	private final WeldSTSNode weldNode;
	private final IRONode<EnumFTPOrigin> originNode;
	private final IRONode<Double> offsetNode;
	private final IRONode<Double> depthNode;
	private final IRONode<Double> widthNode;
	private final IRONode<Double> heightNode;
	private final IRONode<Double> skewNode;


   public V3DAreaReferenceNode(IActivity activity, 
      TransducerNode transducerNode, 
      TransducerPositionningNode transducerPositionningNode, 
      IRONode<Repere3D> referenceNode,
      PieceParametriqueNode pieceNode, 
      WeldSTSNode weldNode,
      IRONode<EnumFTPOrigin> originNode,
      IRONode<Double> offsetNode, 
      IRONode<Double> depthNode,
      IRONode<Double> widthNode,
      IRONode<Double> heightNode,
      IRONode<Double> skewNode){

      super(activity, referenceNode);

		this.transducerNode = transducerNode;
		this.transducerPositionningNode = transducerPositionningNode;
		this.pieceNode = pieceNode;
		// The geometry node is taken from the piece node rather than passed in, so pieceNode must
		// be non-null here.
		this.geometrieNode = pieceNode.getGeometrieNode();
		this.weldNode = weldNode;

		this.originNode = originNode;
		this.offsetNode = offsetNode;
		this.depthNode = depthNode;
		this.widthNode = widthNode;
		this.heightNode = heightNode;
		this.skewNode=skewNode;

		// The outer cylinder radius and orientation sub-nodes are registered in addition to the
		// geometry node itself, so edits to those values also trigger recomputation.
		addDependency(transducerNode);
		addDependency(transducerPositionningNode);
      addDependency(pieceNode);
		addDependency(geometrieNode);
		addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
		addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
		addDependency(weldNode);
		addDependency(originNode);
		addDependency(offsetNode);
		addDependency(depthNode);
		addDependency(widthNode);
		addDependency(heightNode);
		addDependency(skewNode);

   }

   /**
    * Compute the transformation matrix between the current node reference and its absolute reference
    * @return the transformation matrix
    */
   @Override
   protected Transformation3D computeTransformation() {
      // Compute origin transform
		Transformation3D transform;

		// Only offset, depth, width and height are null-checked; skew is passed through as it
		// comes.
		if (offsetNode.getValue() != null && depthNode.getValue() != null && widthNode.getValue() != null
				&& heightNode.getValue() != null) {

			// Unboxed here; safe because the null check above covers it.
			double offset = offsetNode.getValue();

			transform = ImpactReferenceTools.computeAreaOriginTransform(
					// Geometrie
					geometrieNode.getValue(),
					// Weld
					weldNode.getValue(),
					// Origin
					originNode.getValue(),
					// Offset
					offset, depthNode.getValue(), widthNode.getValue(), heightNode.getValue(), skewNode.getValue());
      } else {
         // With identity the area frame coincides with the parent reference.
         transform = Transformation3D.identity();
      }
      return transform;
   }

	@Override
	protected Repere3D getReference() {
		// For geometries that are neither nozzle nor 2.5D CAD, this parent reference is returned
		// unchanged.
		Repere3D reference = super.getReference();
		final Geometrie geometrie = geometrieNode.getValue();
		if(ImpactTools.isNozzle(geometrie)||ImpactTools.isCao2D5(geometrie))
		{
			// Calcul de la position pour une piece avec offset de 0.
			final TransducerPositionning transducerPositionning = transducerPositionningNode.getValue();
			// Only the origin of the parent reference is used as the transducer position; the
			// orientation comes from the transducer positioning.
			final ModelRepereUT modelRepereUT = new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceNode.getValue()), transducerNode.getValue(), transducerPositionning, reference.getOrigine(), transducerPositionning.getOrientation());
			Repere3D repereControl = ServicesCivaModel.getRepereControl(modelRepereUT, 0, 0, 0);

			// The control frame is turned into a transform and composed with a translation along x
			// by the transducer offset.
			Transformation3D transform = Transformation3D.repere(repereControl);
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(ImpactProfilCaoUtil.computeTransducerOffset(transducerNode.getValue()), 0, 0)));
			// The result is rebuilt from the absolute frame, so the parent reference's axes play
			// no part beyond its origin.
			reference = Repere3D.ABSOLU.transformer(transform);
		}
		return reference;
	}

}
