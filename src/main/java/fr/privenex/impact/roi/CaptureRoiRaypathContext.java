/*
 * Provides the raypath and cursor side of a capture ROI for one salvo, gate and skew. The static
 * build reads those three ids from the view context and takes the cursor manager from the
 * RelectureViewProvider singleton. It also picks a LocalCoordSystemNode variant from the salvo's
 * scanning kind and asks the manager for the first Shot raypath cursor provider. buildInternal
 * turns global model nodes into a computed list of Repere3D, one per scanning position kept by a
 * capture interval. Each instance serves that list, rebuilds it for other intervals, and forwards
 * raypath and cursor queries using its stored ids.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.tools.LocalCoordSystemNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.List;

public class CaptureRoiRaypathContext implements ICaptureRoiRaypathContext {
	
	
	/**
	 * Transducer origin frames for the scanning positions, built once in build with an invalid
	 * interval, so the list covers every position.
	 */
	private final IListRONode<Repere3D> reperes3DNode;

	private final IRaypathCursorGrObjNodeProvider raypathProvider;
	private final ICoordSystemNode coordSystemNode;
	private final CursorGrObjNodeManager cursorManager;
	/**
	 * These ids are stored by build and passed, in salvo, gate, skew order, to every cursor
	 * manager lookup below.
	 */
	private final int gateId;
	private final int salvoId;
	private final int skewId;

	public static ICaptureRoiRaypathContext build(IIbstViewContextImpact contextImpact) {

		// Chercher CursorGrObjNodeManager
		// Pour le curseur
		final RelectureViewProvider singleton =RelectureViewProvider.getSingleton(); 
		
		// The cursor manager is shared through the singleton. The same instance is kept in a
		// field, so later getPositionNode and getFirstRawCursorNode calls query it with this
		// context's ids.
		final CursorGrObjNodeManager cursorManager = singleton.getUtilities().getCursorNodeManager();

		final int gateId = contextImpact.getGateId();
		final int salvoId = contextImpact.getSalvoId();
		final int skewId = contextImpact.getSkewId();
		final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
		
		// The salvo node supplies the emission transducer used as the key for the transducer
		// reference. It also supplies the value tested for the scanning kind below.
		final RafaleNode rafaleNode = CaptureIndicationTools.getRafaleNode(salvoId);
		
		AnalysisOffsetNode offsetNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
		GroupReferenceNode groupReferenceNode = offsetNode.getGroupReferenceNode();
		MotionTrajectoryNode trajectoryNode = offsetNode.getTrajectoryNode();
		// Looked up in the offset node's transducer reference map, with the salvo's emission
		// transducer node as the key.
		ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = DefaultContext
						.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
						.getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode()
						.getElementNode(rafaleNode.getTransducerEmissionNode());
		ICoordSystemNode coordSystemNode = null;
		// The last LocalCoordSystemNode argument is 2 when any of isBalayageElectronique,
		// isBalayageCompound or isBalayageImportCivaLaws holds for the salvo value, and 3
		// otherwise. Every other argument is the same in both branches.
		if (ImpactTools.isBalayageElectronique(rafaleNode.getValue())
				|| ImpactTools.isBalayageCompound(rafaleNode.getValue())
				|| ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
			coordSystemNode = new LocalCoordSystemNode(contextImpact,
										transducerReferenceNode,
										motionNode.getReferencesNode().getSpecimenReferenceNode(),
										groupReferenceNode,
										trajectoryNode,
										2);
		}
		else {
			coordSystemNode = new LocalCoordSystemNode(contextImpact,
										transducerReferenceNode,
										motionNode.getReferencesNode().getSpecimenReferenceNode(),
										groupReferenceNode,
										trajectoryNode,
										3);
		}
		
		
		// The raypath provider comes from the first Shot-dimension cursor for these ids. All
		// raypath and start/end list getters below forward to it.
		return new CaptureRoiRaypathContext(
				salvoId,
				gateId,
				skewId,
				cursorManager.getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId,EnumDimension.Shot),
				coordSystemNode, 
				cursorManager,
				buildScanRepereScan(contextImpact)
				);
	}
	
	/**
	 * Builds the default frame list from a fresh external interval node holding
	 * CaptureInterval1D.buildInvalid(), which makes computePropertyValue keep every scanning
	 * position.
	 */
	private static IListRONode<Repere3D> buildScanRepereScan(IIbstViewContextImpact contextImpact) {
		return buildInternal(contextImpact.getSalvoId(), NodeFactory.getInstance()
				.<CaptureInterval1D> createExternalNode(CaptureInterval1D.buildInvalid()));
	}
	
	/**
	 * Resolves all model nodes once from the global context and returns a computed list node that
	 * reads their values at each computation. The salvo id selects the rafale node at that index
	 * in the calibration rafale list. Its emission transducer is the key into both the positioning
	 * map and the transducer reference map.
	 */
	private static IListRONode<Repere3D> buildInternal(final int salvoId, final IRONode<CaptureInterval1D> scanIntervalNode) {
		final ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode()
				.getPrepVerifNode().getTransducersNode().getListTransducerNode();

		final PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
				.getPieceNode().getPieceParametriqueNode();

		final CodeurNode codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
				.getCodeurNode();

		final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
				.getMotionNode();

		final AnalysisOffsetNode analysisOffsetNode = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();

		final MapTransducerPositionningNode mapPositionningNode = DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();

		final TransducerNode transducerNode = ((RafaleNode) (DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, salvoId))).getTransducerEmissionNode();

		// The inspection face comes from the positioning entry of the emission transducer, not
		// from the salvo itself.
		final TransducerPositionningNode positionningNode = mapPositionningNode.getElementNode(transducerNode);

		final EnumInspectionFaceNode inspectionFaceNode = positionningNode.getEnumInspectionFaceNode();

		final RafaleNode rafaleNode = (RafaleNode) (DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, salvoId));

		final MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
		final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode
				.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
		final SpecimenReferenceNode specimenReferenceNode = motionNode.getReferencesNode()
				.getSpecimenReferenceNode();
		
		// The accessor over the trajectory's scanning positions is created locally here. Unlike
		// the shared model nodes, it is registered below through addToInternal.
		final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
		final GroupReferenceNode groupReferenceNode = analysisOffsetNode.getGroupReferenceNode();

		return new AComputeListNode<Repere3D>() {

			{
				// Each node whose value the computation reads is registered as a dependency of the
				// list. So are the encoded axis start and end, the scan and index offsets, the
				// emission transducer and the transducer list size node.
				addDependencies(new INodeBinding[]{pieceNode});
				addDependencies(new INodeBinding[]{codeurNode});
				addDependencies(new INodeBinding[]{specimenReferenceNode});
				addDependencies(new INodeBinding[]{trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode()});
				addDependencies(new INodeBinding[]{trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode()});
				addDependencies(new INodeBinding[]{groupReferenceNode.getIndexOffsetNode()});
				addDependencies(new INodeBinding[]{groupReferenceNode.getScanOffsetNode()});
				addDependencies(new INodeBinding[]{transducerReferenceNode.getIndexOffsetNode()});
				addDependencies(new INodeBinding[]{transducerReferenceNode.getScanOffsetNode()});
				addDependencies(new INodeBinding[]{inspectionFaceNode});
				addDependencies(new INodeBinding[]{rafaleNode.getTransducerEmissionNode()});
				addDependencies(new INodeBinding[]{addToInternal(scanningPositionAccessorNode)});
				addDependencies(new INodeBinding[]{listTransducerNode.getSizeNode()});

				// The interval node is registered as a dependency as well, so an interval passed
				// to buildScanRepere3DNode is bound like the model nodes.
				addDependencies(new INodeBinding[]{scanIntervalNode});
			}

			@Override
			protected ObservableListCore<Repere3D> computePropertyValue() {
				// A new list is built on every computation. Entries follow the order of the
				// indexes from MathUtil.count, and skipped positions leave no gap, so a list index
				// can differ from its position index.
				final ObservableListCore<Repere3D> referenceList = new ObservableListCore<Repere3D>();

				final PieceParametrique piece = pieceNode.getValue();
				final Codeur codeur = codeurNode.getValue();
				final SpecimenReference specimenReference = specimenReferenceNode.getValue();
				final GroupReference groupReference = groupReferenceNode.getValue();
				final MotionTrajectory motionTrajectory = trajectoryNode.getValue();
				
				
				final EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
				final TransducerReference transducerReference = (TransducerReference) transducerReferenceNode.getValue();
				final List<Transducer> transducers = (List) listTransducerNode.getValue();
				
				final CaptureInterval1D captureInterval1D = scanIntervalNode.getValue();

				final IAxisPositionAccessor scanningPossitionAccessor = scanningPositionAccessorNode.getValue();
				// Raw casts let the result of MathUtil.count over the accessor's position count be
				// iterated as Integer indexes.
				for (Integer integer : (Iterable<Integer>) (Iterable) MathUtil.count(scanningPossitionAccessor.getPositionCount())) {
					int positionIndex = integer;
					double position = scanningPossitionAccessor.getPosition(positionIndex);

					// An invalid interval turns filtering off. A valid one drops any position for
					// which isIn is false, so that position yields no frame.
					if (!captureInterval1D.isInvalid() && !captureInterval1D.isIn(position)) {
						continue;
					}

					// Conversion de la position absolue en position relative si
					// nécessaire
					final TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
					// Only an encoded first axis shifts the position: it subtracts the axis start
					// plus the offset from ImpactTools.computeOffset. For example, position 25
					// with start 10 and offset 2 becomes 25 - (10 + 2) = 13. Any other axis type
					// passes the absolute position through unchanged.
					if (firstAxis instanceof TrajectoryEncodedAxis) {
						position -= ((TrajectoryEncodedAxis) firstAxis).getStart() + ImpactTools
								.computeOffset(transducers, groupReference.getScanOffset(), transducerReference.getScanOffset());
					}

					// Each kept position yields one frame from computeTransducerOriginReference.
					// The call gets the possibly shifted position and 0.0 for the two arguments
					// that follow it.
					referenceList.add(ImpactReferenceTools.computeTransducerOriginReference(piece, codeur,
								specimenReference, groupReference, motionTrajectory, transducerReference,
								transducers, inspectionFace, position, 0.0, 0.0));
				}

				return referenceList;
			}
		};
	}

	/**
	 * Private, so instances come only from build, which passes the ids in salvo, gate, skew order.
	 */
	private CaptureRoiRaypathContext(
			int salvoId,
			int gateId,
			int skewId,
			IRaypathCursorGrObjNodeProvider raypathProvider,
			ICoordSystemNode coordSystemNode,
			CursorGrObjNodeManager cursorManager,
			final IListRONode<Repere3D> reperes3DNode) {
		this.salvoId = salvoId;
		this.gateId=gateId;
		this.skewId = skewId;
		this.raypathProvider = raypathProvider;
		this.coordSystemNode = coordSystemNode;
		this.cursorManager=cursorManager;
		this.reperes3DNode = reperes3DNode;
	}
	@Override
	public IListRONode<Repere3D> getScanRepere3DNode() {
		return reperes3DNode;
	}
	@Override
	public IListRONode<Repere3D> buildScanRepere3DNode(IRONode<CaptureInterval1D> scanIntervalNode) {
		return buildInternal(salvoId, scanIntervalNode);
	}
	@Override
	public IRONode<Double> getPositionNode(final EnumDimension cursorType) {

		// Takes the first cursor provider of the given dimension for this salvo, gate and skew.
		// When the provider's value node is null, a new external node holding 0.0 is returned
		// instead.
		IAdjustableNode<Double> posNode =  cursorManager.getFirstCursorNodeProvider(salvoId, gateId, skewId, cursorType).getValueNode();
		return posNode != null?posNode:NodeFactory.getInstance().createExternalNode(Double.valueOf(0.));
	}

	@Override
	public ICursorNode<Double> getFirstRawCursorNode(EnumDimension cursorType) {
		return cursorManager.getFirstRawCursorNode(salvoId, gateId, skewId, cursorType);
	}
	@Override
	public ICoordSystemNode getCoordSystemNode() {
		return coordSystemNode;
	}

	/**
	 * These raypath list getters, and the start and end list getters, forward to the provider
	 * chosen in build, so they reflect only the first Shot cursor.
	 */
	@Override
	public IListRONode<RayPath3D> getRaypathListNode() {
		return raypathProvider.getRaypathListNode();
	}

	@Override
	public IListRONode<RayPath3D> getRaypathDirectListNode() {
		return raypathProvider.getRaypathDirectListNode();
	}

	@Override
	public IListRONode<RayPath3D> getLimitedRaypathListNode() {
		return raypathProvider.getLimitedRaypathListNode();
	}

	@Override
	public IListRONode<RayPath3D> getLimitedRaypathDirectListNode() {
		return raypathProvider.getLimitedRaypathDirectListNode();
	}

	@Override
	public IListRONode<Double> getStartListNode() {
		return raypathProvider.getStartListNode();
	}

	@Override
	public IListRONode<Double> getEndListNode() {
		return raypathProvider.getEndListNode();
	}

}
