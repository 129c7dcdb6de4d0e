/*
 * Samples the scanning trajectory on a grid of positions along a first encoded axis and an
 * optional second axis, which is either encoded or increment, with each axis capped at
 * MAX_AXIS_SIZE samples. computeState maps each grid position to the group origin, expressed in
 * the current group-origin reference frame, and returns the points together with the grid sizes
 * and a trajectory type; it returns null while the trajectory is hidden. The static
 * computeInspectionAreaReferences walks the same grid but produces one transducer frame per
 * position. Both methods fill their arrays at index i + j*firstAxisSize, so the first axis varies
 * fastest.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.vue.common.ImpactProfilCaoUtil;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DTrajectoryState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DTrajectoryStateNode extends AV3DImpactStateNode<V3DTrajectoryState> {

	/**
	 * Upper bound on samples per axis. An axis that would need more samples, or whose step is
	 * zero, is resampled to exactly this many positions spanning its distance.
	 */
	private static final int MAX_AXIS_SIZE = 200;

	private final IRONode<Boolean> visibilityNode;
	private final IV3DReferenceNode referenceNode;
	private final GeometrieNode geometrieNode;
	private final PieceParametriqueNode pieceNode;
	private final SpecimenReferenceNode specimenReferenceNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final IRONode<EnumInspectionFace> inspectionFaceNode;
	private final TrajectoryEncodedAxisNode firstEcodedAxisNode;
	private final TrajectoryEncodedAxisNode secondEncodedAxisNode;
	private final TrajectoryIncrementAxisNode secondIncrementAxisNode;

	public V3DTrajectoryStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		super(activity, context, stateNodeRegisterer);

		visibilityNode = context.getTrajectoryVisibilityNode();
		referenceNode = context.getGroupOriginReferenceNode();

		pieceNode = context.getPieceNode();
		geometrieNode = context.getPieceNode().getGeometrieNode();
		specimenReferenceNode = context.getMotionNode().getReferencesNode().getSpecimenReferenceNode();
		trajectoryNode = context.getTrajectoryNode();
		inspectionFaceNode = context.getInspectionFaceNode();

		firstEcodedAxisNode = trajectoryNode.getFirstAxisNode().getEncodedAxisNode();
		secondEncodedAxisNode = trajectoryNode.getSecondAxisNode().getEncodedAxisNode();
		secondIncrementAxisNode = trajectoryNode.getSecondAxisNode().getIncrementAxisNode();

		// Dependencies cover visibility, the reference, the geometry and its outer cylinder
		// radius, the orientation, the inspection face, and each axis node with its distance,
		// step, inverted and unit sub-nodes. These are the inputs that feed the sampling in
		// computeState.
		addDependency(visibilityNode);
		addDependency(referenceNode);
		addDependency(geometrieNode);
		addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
		addDependency(trajectoryNode.getOrientationNode());
		addDependency(inspectionFaceNode);
		addDependency(firstEcodedAxisNode);
		addDependency(firstEcodedAxisNode.getDistanceNode());
		addDependency(firstEcodedAxisNode.getStepNode());
		addDependency(firstEcodedAxisNode.getInvertedNode());
		addDependency(firstEcodedAxisNode.getUnitNode());
		addDependency(secondEncodedAxisNode);
		addDependency(secondEncodedAxisNode.getDistanceNode());
		addDependency(secondEncodedAxisNode.getStepNode());
		addDependency(secondEncodedAxisNode.getInvertedNode());
		addDependency(secondEncodedAxisNode.getUnitNode());
		addDependency(secondIncrementAxisNode);
		addDependency(secondIncrementAxisNode.getDistanceNode());
		addDependency(secondIncrementAxisNode.getStepNode());
		addDependency(secondIncrementAxisNode.getInvertedNode());
		addDependency(secondIncrementAxisNode.getUnitNode());
	}

	/**
	 * Returns transducer frames rather than points. When the geometry is Cao2D5, each frame is
	 * replaced by a control frame shifted along x by the transducer offset. All node values are
	 * read at call time, and nothing is registered as a dependency.
	 */
	public static Repere3D[] computeInspectionAreaReferences(MotionTrajectoryNode trajectoryNode, SpecimenReferenceNode specimenReferenceNode,
			CodeurNode codeurNode, PieceParametriqueNode pieceNode, GroupReferenceNode groupReferenceNode, TransducerNode transducerNode,
			AnalysisTransducerReferenceNode transducerReferenceNode, ListPropertyNode<Transducer> listTransducerNode, TransducerPositionningNode transducerPositionningNode
			) {
		TrajectoryEncodedAxis firstEncodedAxis = trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getValue();
		TrajectoryEncodedAxis secondEncodedAxis = trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getValue();
		TrajectoryIncrementAxis secondIncrementAxis = trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getValue();

		// When there is no first encoded axis, both sizes stay 1 and both steps stay 0, so the
		// result is a single frame at position (0, 0).
		double firstAxisDistance = 0;
		double firstAxisStep = 0;
		int firstAxisSize = 1;
		double secondAxisDistance = 0;
		double secondAxisStep = 0;
		int secondAxisSize = 1;
		
		// Offsets are reset further down only on the objects returned by cloneValue, and nothing
		// is written back to groupReferenceNode or transducerReferenceNode.
		GroupReference groupReference = groupReferenceNode.cloneValue();
		TransducerReference transducerReference = transducerReferenceNode.cloneValue();
		
		if (firstEncodedAxis != null)
		{
			firstAxisDistance = ImpactTools.computeDistance(firstEncodedAxis);
			// An inverted axis negates the step, so positions run negative: a step of 2 inverted
			// gives 0, -2, -4, and so on.
			firstAxisStep = !ImpactTools.computeInverted(firstEncodedAxis) ? firstEncodedAxis.getStep() : (-firstEncodedAxis.getStep());
			
			// The sample count is floor(distance / |step|) + 1. For example, distance 100 and step
			// 2 give 51 positions from 0 to 100. With a zero step the division is infinite or NaN,
			// and the step == 0 test then forces resampling.
			firstAxisSize = (int) (firstAxisDistance/Math.abs(firstAxisStep)) + 1;
			if (firstAxisStep == 0 || firstAxisSize > MAX_AXIS_SIZE)
			{
				// adaptation du pas
				firstAxisSize = MAX_AXIS_SIZE;
				// Resampling keeps the sign of the step and spreads the distance over 199
				// intervals. Distance 1000 with step 1 gives 1001 > 200, so the new step is
				// 1000/199 ≈ 5.03. With a zero step, signum is 0 and all 200 positions sit at 0.
				firstAxisStep = Math.signum(firstAxisStep)*(firstAxisDistance/(MAX_AXIS_SIZE-1));
			}

			// reset des offsets
			groupReference.setScanOffset(0);
			transducerReference.setScanOffset(0);

			// The second axis is read only when a first encoded axis exists, and an encoded second
			// axis takes precedence over an increment axis.
			if (secondEncodedAxis != null)
			{
				secondAxisDistance = ImpactTools.computeDistance(secondEncodedAxis);
				secondAxisStep = !ImpactTools.computeInverted(secondEncodedAxis) ? secondEncodedAxis.getStep() : (-secondEncodedAxis.getStep());

				secondAxisSize = (int) (secondAxisDistance/Math.abs(secondAxisStep)) + 1;
				if (secondAxisStep == 0 || secondAxisSize > MAX_AXIS_SIZE)
				{
					// adaptation du pas
					secondAxisSize = MAX_AXIS_SIZE;
					secondAxisStep = Math.signum(secondAxisStep)*(secondAxisDistance/(MAX_AXIS_SIZE-1));
				}
				// reset des offsets
				groupReference.setIndexOffset(0);
				transducerReference.setIndexOffset(0);
			}
			else if (secondIncrementAxis != null)
			{
				// The increment axis uses the same sizing and resampling rule as the encoded axes.
				secondAxisDistance = ImpactTools.computeDistance(secondIncrementAxis);
				secondAxisStep = !ImpactTools.computeInverted(secondIncrementAxis) ? secondIncrementAxis.getStep() : (-secondIncrementAxis.getStep());

				secondAxisSize = (int) (secondAxisDistance/Math.abs(secondAxisStep)) + 1;
				if (secondAxisStep == 0 || secondAxisSize > MAX_AXIS_SIZE)
				{
					// adaptation du pas
					secondAxisSize = MAX_AXIS_SIZE;
					secondAxisStep = Math.signum(secondAxisStep)*(secondAxisDistance/(MAX_AXIS_SIZE-1));
				}
				// reset des offsets
				groupReference.setIndexOffset(0);
				transducerReference.setIndexOffset(0);
			}
		}
		
		// création des repères des points
		Geometrie geometrie = pieceNode.getGeometrieNode().getValue();
		Transducer transducer = transducerNode.getValue();
		
		// Holds at most 200 × 200 = 40000 frames, one per grid cell.
		Repere3D[] reperes = new Repere3D[firstAxisSize*secondAxisSize];
		for (int j=0; j<secondAxisSize; j++)
		{
			double secondAxisPosition = j*secondAxisStep;

			for (int i=0; i<firstAxisSize; i++)
			{
				double firstAxisPosition = i*firstAxisStep;
				
				// repère du capteur
				Repere3D repereCapteur = ImpactReferenceTools.computeTransducerOriginReference(pieceNode.getValue(), codeurNode.getValue(), specimenReferenceNode.getValue(), groupReference, trajectoryNode.getValue(), transducerReference, listTransducerNode.getValue(), 
						transducerPositionningNode.getEnumInspectionFaceNode().getValue(), firstAxisPosition, secondAxisPosition, 0);
				
				Repere3D repere;
				// For Cao2D5 geometry, the transducer frame supplies only its origin to the
				// control-frame computation. Other geometries use the transducer frame directly.
				if (geometrie instanceof Cao2D5)
				{
					// repère universel correspondant au capteur
					Repere3D repereControl = ServicesCivaModel.getRepereControl(new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceNode.getValue()), transducerNode.getValue(), 
							transducerPositionningNode.getValue(), repereCapteur.getOrigine(), transducerPositionningNode.getOrientationNode().getValue()), 0, 0, 0);
					
					// creation de la transformation à appliquer au point (origine)
					Transformation3D transform = Transformation3D.identity();
					transform = transform.mult(Transformation3D.repere(repereControl));
					// The x translation is the transducer offset from ImpactProfilCaoUtil, applied
					// after the control-frame transform.
					transform = transform.mult(Transformation3D.translation(new Vecteur3D(ImpactProfilCaoUtil.computeTransducerOffset(transducer), 0, 0)));
					
					// application de la transformation à des repères classiques (x=1, y=0, z=0 | x=0, y=1, z=0 | x=0, y=0, z=1)
					repere = Repere3D.ABSOLU.transformer(transform);
				}
				else
				{
					repere = repereCapteur;
				}
				
				// Cell (i, j) is stored at i + j*firstAxisSize. For example, with firstAxisSize
				// 51, the position (3, 2) goes to index 105.
				reperes[i+j*firstAxisSize] = repere;
			}
		}
		return reperes;
	}

	@Override
	protected V3DTrajectoryState computeState() {
		// On ne rend pas la trajectoire tant qu'elle n'est pas visible
		if (!visibilityNode.getValue()) {
			return null;
		}

		Repere3D reference = referenceNode.getValue();
		TrajectoryEncodedAxis firstEncodedAxis = firstEcodedAxisNode.getValue();
		TrajectoryEncodedAxis secondEncodedAxis = secondEncodedAxisNode.getValue();
		TrajectoryIncrementAxis secondIncrementAxis = secondIncrementAxisNode.getValue();

		double firstAxisDistance = 0;
		double firstAxisStep = 0;
		int firstAxisSize = 1;
		double secondAxisDistance = 0;
		double secondAxisStep = 0;
		int secondAxisSize = 1;

		// The type stays SIMPLE_SCANNING when there is no second axis, including the single-point
		// case with no first encoded axis. It becomes SCANNING_AREA for a second encoded axis and
		// SCANNING_AND_INCREMENT for an increment axis.
		V3DTrajectoryState.ETrajectoryType type = V3DTrajectoryState.ETrajectoryType.SIMPLE_SCANNING;
		if (firstEncodedAxis != null)
		{
			firstAxisDistance = ImpactTools.computeDistance(firstEncodedAxis);
			firstAxisStep = !ImpactTools.computeInverted(firstEncodedAxis) ? firstEncodedAxis.getStep() : (-firstEncodedAxis.getStep());
			
			firstAxisSize = (int) (firstAxisDistance/Math.abs(firstAxisStep)) + 1;
			// The same cap as in computeInspectionAreaReferences applies, so both methods produce
			// grids of identical size for the same axes.
			if (firstAxisStep == 0 || firstAxisSize > MAX_AXIS_SIZE)
			{
				// adaptation du pas
				firstAxisSize = MAX_AXIS_SIZE;
				firstAxisStep = Math.signum(firstAxisStep)*(firstAxisDistance/(MAX_AXIS_SIZE-1));
			}

			if (secondEncodedAxis != null)
			{
				type = V3DTrajectoryState.ETrajectoryType.SCANNING_AREA;
				secondAxisDistance = ImpactTools.computeDistance(secondEncodedAxis);
				secondAxisStep = !ImpactTools.computeInverted(secondEncodedAxis) ? secondEncodedAxis.getStep() : (-secondEncodedAxis.getStep());

				secondAxisSize = (int) (secondAxisDistance/Math.abs(secondAxisStep)) + 1;
				if (secondAxisStep == 0 || secondAxisSize > MAX_AXIS_SIZE)
				{
					// adaptation du pas
					secondAxisSize = MAX_AXIS_SIZE;
					secondAxisStep = Math.signum(secondAxisStep)*(secondAxisDistance/(MAX_AXIS_SIZE-1));
				}
			}
			else if (secondIncrementAxis != null)
			{
				type = V3DTrajectoryState.ETrajectoryType.SCANNING_AND_INCREMENT;
				secondAxisDistance = ImpactTools.computeDistance(secondIncrementAxis);
				secondAxisStep = !ImpactTools.computeInverted(secondIncrementAxis) ? secondIncrementAxis.getStep() : (-secondIncrementAxis.getStep());

				secondAxisSize = (int) (secondAxisDistance/Math.abs(secondAxisStep)) + 1;
				if (secondAxisStep == 0 || secondAxisSize > MAX_AXIS_SIZE)
				{
					// adaptation du pas
					secondAxisSize = MAX_AXIS_SIZE;
					secondAxisStep = Math.signum(secondAxisStep)*(secondAxisDistance/(MAX_AXIS_SIZE-1));
				}
			}
		}
		
		// création des points
		Point3D[] points = new Point3D[firstAxisSize*secondAxisSize];
		for (int j=0; j<secondAxisSize; j++)
		{
			double secondAxisPosition = j*secondAxisStep;

			for (int i=0; i<firstAxisSize; i++)
			{
				// computeGroupOriginReference runs once per sample, which can mean up to 40000
				// calls on a full 200 × 200 grid.
				double firstAxisPosition = i*firstAxisStep;
				
				// création de la transformation à appliquer au point (origine)
				Transformation3D transform = Transformation3D.identity();

				// passage du repère correspondant à la position du groupe au repère absolu
				transform = transform.mult(Transformation3D.repereInv(reference));

				// passage du repère absolu au repère correspondant à la position du groupe sur le spécimen
				transform = transform.mult(Transformation3D.repere(ImpactReferenceTools.computeGroupOriginReference(pieceNode.getValue(), specimenReferenceNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue(), 
						firstAxisPosition, secondAxisPosition, 0)));
				
				// application de la transformation au point (origine), en partant du repère correspondant à la position du groupe
				Point3D point = Point3D.ORIGINE.transform(transform);
				
				// Each point is the group origin at (firstAxisPosition, secondAxisPosition),
				// expressed relative to the reference returned with the state.
				points[i+j*firstAxisSize] = point;
			}
		}
			
		// The sizes and the type let the consumer rebuild the grid layout from the flat point
		// array.
		return new V3DTrajectoryState(reference, points, firstAxisSize, secondAxisSize, type);
	}

}
