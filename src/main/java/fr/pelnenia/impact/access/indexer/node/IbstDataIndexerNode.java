/*
 * Builds the data indexer for one salvo, choosing the implementation from the acquisition mode and
 * the salvo settings. Snapshot acquisitions get a position-free indexer. Otherwise axis accessors
 * are built from the trajectory, and position extractors are taken from the provider node and
 * possibly wrapped by the merged service. The result is then a carto, multi-plane or basic
 * indexer. The constructor resolves the trajectory node once and registers dependencies;
 * computePropertyValue reads current values from the node tree each time it runs.
 */
package fr.pelnenia.impact.access.indexer.node;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.indexer.BasicIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.CartoIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.MultiPlanIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.SnapshotIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.SnapshotMultiPlanIbstDataIndexer;
import fr.pelnenia.impact.access.raypath.IPositionExtractorProvider;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.AMergedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.AcquisitionInfoProperties;

public class IbstDataIndexerNode extends AComputeNode<IIbstDataIndexer> {
	
	/**
	 * Supplies the raw extractors for the first, second and third axes.
	 */
	private final IRONode<IPositionExtractorProvider> positionExtractorProviderNode;
	private final ImpactNode impactNode;
	/**
	 * Used both to find the rafale node and for the merged and capture utility lookups.
	 */
	private final int salvoId;
	private final MotionTrajectoryNode trajectoryNode;
	/**
	 * May be null; merged extractors are only used when it is non-null and its service is enabled.
	 */
	private final IMergedManager mergedManager;
	private final AcquisitionInfoProperties acqProperties;
	/**
	 * Selects profile rather than specimen values for the shot count and the ATFM column count.
	 */
	private final boolean atfmProfil;
	
	/**
	 * Defaults atfmProfil to false.
	 */
	public IbstDataIndexerNode(final IRONode<IPositionExtractorProvider> positionExtractorProviderNode, final ImpactNode impactNode, final int salvoId, final IMergedManager mergedManager, final AcquisitionInfoProperties acqProperties) {
		this(positionExtractorProviderNode, impactNode, salvoId, mergedManager, acqProperties, false);
	}
	
	public IbstDataIndexerNode(final IRONode<IPositionExtractorProvider> positionExtractorProviderNode, final ImpactNode impactNode, final int salvoId, final IMergedManager mergedManager, final AcquisitionInfoProperties acqProperties, final boolean atfmProfil) {
		super(IIbstDataIndexer.class);
		this.positionExtractorProviderNode = positionExtractorProviderNode;
		this.impactNode = impactNode;
		this.salvoId = salvoId;
		// Resolved once here; the axis nodes registered below are read from this same trajectory
		// node.
		this.trajectoryNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
		this.mergedManager = mergedManager;
		this.acqProperties = acqProperties;
		this.atfmProfil = atfmProfil;
		// Registered dependencies are the provider, the start and end of both encoded axes, and
		// the start and end of the second axis increment.
		addDependency(positionExtractorProviderNode);
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getEndNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getEndNode());
	}
	
	/**
	 * Decision order: snapshot first, where a skew count above 1 picks the multi-plane variant;
	 * then carto versus non-carto; and in the non-carto case a skew count above 1 picks the
	 * multi-plane indexer over the basic one. For example, a non-snapshot, non-carto salvo with 3
	 * skews yields a MultiPlanIbstDataIndexer.
	 */
	@Override
	protected IIbstDataIndexer computePropertyValue() {
		// The cast requires the node found for this salvo id to be a RafaleNode.
		final RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		final int sequenceCount = ImpactTools.getSequenceCount(rafaleNode.getValue());
		final int skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
		final int shotCount = ImpactTools.getShotCount(rafaleNode.getValue(), atfmProfil);
		// Snapshot indexers get no hardware axis inversion and need neither accessors nor
		// extractors.
		if (acqProperties.isSnapshot()) {
			if (skewCount > 1) {
				return new SnapshotMultiPlanIbstDataIndexer(skewCount, shotCount);
			}else{
				return new SnapshotIbstDataIndexer(sequenceCount, shotCount);
			}
		}else{
			final boolean carto = ImpactTools.isCarto(impactNode.getValue(), rafaleNode.getValue());
			final IAxisPositionAccessor firstAxisPositionAccessor;
			// Time trajectories index the first axis by time and encoded ones by scanning
			// position; any other type throws UnsupportedOperationException.
			switch (trajectoryNode.getFirstAxisNode().getTypeNode().getValue()) {
				case Time:
					firstAxisPositionAccessor = ImpactTools.buildTimePositionAccessor(trajectoryNode.getValue());
				break;
				case Encoded:
					firstAxisPositionAccessor = ImpactTools.buildScanningPositionAccessor(trajectoryNode.getValue());
				break;
				default:
					throw new UnsupportedOperationException();
			}
			final IAxisPositionAccessor secondAxisPositionAccessor;
			// In carto mode, the increment accessor also takes the emitting transducer's
			// orientation and sequenceCount times shotCount.
			if (carto) {
				final ATransducerReferenceNode<?> transducerReferenceNode = impactNode.getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
				secondAxisPositionAccessor = ImpactTools.buildCartoIncrementPositionAccessor(trajectoryNode.getValue(), transducerReferenceNode.getOrientationNode().getValue().doubleValue(), rafaleNode.getValue(), sequenceCount*shotCount);
			}else{
				secondAxisPositionAccessor = ImpactTools.buildIncrementPositionAccessor(trajectoryNode.getValue());
			}
			final IPositionExtractorProvider positionExtractorProvider = positionExtractorProviderNode.getValue();
			final IPositionExtractor firstAxisPositionExtractor, secondAxisPositionExtractor;
			// Each axis gets its own object from mergedManager.build, wrapping the provider's
			// extractor for that axis and the accessor built above.
			if (mergedManager != null && mergedManager.isServiceEnabled()) {
				firstAxisPositionExtractor = new AMergedPositionExtractor.MergedScanningPositionExtractor(mergedManager.build(salvoId), positionExtractorProvider.getFirstAxisPositionExtractor(), firstAxisPositionAccessor);
				secondAxisPositionExtractor = new AMergedPositionExtractor.MergedIncrementPositionExtractor(mergedManager.build(salvoId), positionExtractorProvider.getSecondAxisPositionExtractor(), secondAxisPositionAccessor);
			}else{
				firstAxisPositionExtractor = positionExtractorProvider.getFirstAxisPositionExtractor();
				secondAxisPositionExtractor = positionExtractorProvider.getSecondAxisPositionExtractor();
			}
			// Only the carto indexer receives the third axis extractor.
			final IPositionExtractor thirdAxisPositionExtractor = positionExtractorProvider.getThirdAxisPositionExtractor();
			if (carto) {
				final double[][] pseudoTransducerOffsets;
				// FTP is tested before ATFM, so a salvo matching both gets FTP column counts. Each
				// branch builds one offset per column, or one per sequence when neither applies,
				// by calling computePseudoTransducerOffset with that index.
				if (CaptureTFMUtil.isFtp(impactNode.getValue(), salvoId)) {
					final int columnCount = CaptureTFMUtil.getColumnCount(impactNode.getValue(), salvoId);
					pseudoTransducerOffsets = new double[columnCount][];
					for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
						pseudoTransducerOffsets[columnIndex] = CaptureCartoUtil.computePseudoTransducerOffset(impactNode.getValue(), salvoId, columnIndex);
					}
				}else if (CaptureAtfmUtil.isAtfm(impactNode.getValue(), salvoId)) {
					final int columnCount;
					// atfmProfil selects the profile column count; otherwise the specimen column
					// count is used.
					if (atfmProfil) {
						columnCount = CaptureAtfmUtil.getProfileColumnCount(impactNode.getValue(), salvoId);
					}else{
						columnCount = CaptureAtfmUtil.getSpecimenColumnCount(impactNode.getValue(), salvoId);
					}
					pseudoTransducerOffsets = new double[columnCount][];
					for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
						pseudoTransducerOffsets[columnIndex] = CaptureCartoUtil.computePseudoTransducerOffset(impactNode.getValue(), salvoId, columnIndex);
					}
				}else{
					pseudoTransducerOffsets = new double[sequenceCount][];
					for (int sequenceIndex = 0; sequenceIndex < sequenceCount; sequenceIndex++) {
						pseudoTransducerOffsets[sequenceIndex] = CaptureCartoUtil.computePseudoTransducerOffset(impactNode.getValue(), salvoId, sequenceIndex);
					}
				}
				return new CartoIbstDataIndexer(firstAxisPositionAccessor, secondAxisPositionAccessor, firstAxisPositionExtractor, secondAxisPositionExtractor, thirdAxisPositionExtractor, pseudoTransducerOffsets, acqProperties.getHardwareAxisInversion());
			}else{
				if (skewCount > 1) {
					return new MultiPlanIbstDataIndexer(firstAxisPositionExtractor, secondAxisPositionExtractor, firstAxisPositionAccessor, secondAxisPositionAccessor, skewCount, shotCount, acqProperties.getHardwareAxisInversion());
				}else{
					return new BasicIbstDataIndexer(firstAxisPositionExtractor, secondAxisPositionExtractor, firstAxisPositionAccessor, secondAxisPositionAccessor, sequenceCount, shotCount, acqProperties.getHardwareAxisInversion());
				}
			}
		}
	}
	
}
