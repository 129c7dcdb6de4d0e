/*
 * Runs a segmentation on a capture indication and turns each resulting 3D group into a new locked
 * indication that carries its own read-only segmentation result. runOperator sets the
 * force-compute flag, one of the dependencies of the lazy measure node built on first access; a
 * value listener on that node, registered in the constructor, waits for a non-null measure,
 * unregisters itself, creates one cursor indication per group, then removes the source indication,
 * renumbers all indications and sets the processing status node to true. An optional processing
 * mode lets a cancel stop the group loop early.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.CaptureCursorIndicationCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperator;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2DFactory;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DAlgo;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class CaptureSegmentationOperator extends ACaptureOperator {

	/**
	 * Starts false; runOperator is the only code here that sets it, to true, and as a lazy node
	 * dependency that change is what drives the computation.
	 */
	private final INode<Boolean> forceComputeNode;
	/**
	 * Null until the first call to getSegmentationMeasureContext, which the constructor makes, so
	 * it is built during construction.
	 */
	private ICaptureSegmentationMeasureContext captureSegmentationMeasureContext;
	private final IRONode<CaptureSegmentationMeasureDataIn> segDataInNode;
	/**
	 * Set to true after all groups are handled and the source indication is removed; exposed
	 * read-only through getProcessingNode.
	 */
	private final INode<Boolean> statusOperatorNode;
	/**
	 * Read once from the consign node in the constructor; supplies the reference amplitude
	 * threshold and is copied onto every created indication.
	 */
	private final SegmentConsign segmentConsign;
	/**
	 * Null unless setIProcessingMode is called; when set, its cancel state is checked before each
	 * group.
	 */
	transient  IFrameImpact.IProcessingMode processingMode;

	/**
	 * The constructor is private, so this is the way to get an operator, and it always runs
	 * postConstruct on the new instance before returning it.
	 */
	public static CaptureSegmentationOperator buildOperator(final ICaptureIndication captureIndication, SegmentConsignNode consignNode) {
		CapturePeakMeasureOperator measureOperator = captureIndication.getOperatorService().getOperator(CapturePeakMeasureOperator.class);
		CaptureSegmentationOperator segmentationOperator = new CaptureSegmentationOperator(captureIndication, consignNode, measureOperator);
		segmentationOperator.postConstruct();
		return segmentationOperator;
	}

	private CaptureSegmentationOperator(final ICaptureIndication captureIndication, SegmentConsignNode consignNode, CapturePeakMeasureOperator measureOperator) {
		super(captureIndication);

		this.forceComputeNode = NodeFactory.getInstance().createExternalNode(false);
		this.statusOperatorNode = NodeFactory.getInstance().createExternalNode(false);

		// segmentConsign is assigned inside this expression, so the stored consign and the one the
		// input node's value was built from are the same object.
		this.segDataInNode = NodeFactory.getInstance().createExternalNode(new CaptureSegmentationMeasureDataIn(captureIndication.getSalvoId(), segmentConsign = consignNode.getValue()));
		// This must come after the node creations above, because building the context on this call
		// reads forceComputeNode and segDataInNode; it also puts the listener on the lazy node
		// before runOperator can set the flag.
		this.getSegmentationMeasureNode().addPropertyChangeListener("value", listenerResult);
	}

	/**
	 * @return the segmentationMeasureNode
	 */
	public IRONode<ICaptureSegmentationMeasure> getSegmentationMeasureNode() {
		return getSegmentationMeasureContext().getMeasureLazyNode();
	}

	/**
	 * @return the statusOperatorNode
	 */
	public IRONode<Boolean> getProcessingNode() {
		return statusOperatorNode;
	}

	public void setIProcessingMode(IFrameImpact.IProcessingMode processingMode) {
		this.processingMode = processingMode;
	}

	public ICaptureSegmentationMeasureContext getSegmentationMeasureContext() {
		// Built from the indication, its status node and this operator's force and input nodes;
		// later calls return the same context.
		if (captureSegmentationMeasureContext == null)
			captureSegmentationMeasureContext = CaptureSegmentationMeasureContextBuilder.buildSegmentationMeasureContext(getCaptureIndication(), getCaptureIndication().getIndicationStatusNode(), forceComputeNode, segDataInNode);
		return captureSegmentationMeasureContext;
	}

	/* ****************************************************** */
	/* OUTRES */
	/* ****************************************************** */
	final PropertyChangeListener listenerResult = new PropertyChangeListener() {
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {

			// The listener reacts to every value change; a null measure is skipped and the
			// listener stays registered for the next change.
			ICaptureSegmentationMeasure captureSegmentationMeasure = 	getSegmentationMeasureNode().getValue();

			if (captureSegmentationMeasure == null)
				return;

			// Removing the listener before any work makes each result be processed once; later
			// values of the node are ignored.
			getSegmentationMeasureNode().removePropertyChangeListener("value", listenerResult);

			ICaptureIndicationCursorCreationService service = getCaptureIndication().getIndicationManager().getIndicationService().getCursorIndicationCreationService();
			// The static MODE_FULL flag is raised for the creation calls in the loop and lowered
			// after it.
			CaptureCursorIndicationCreation.MODE_FULL=true;
		 	
			// prepare ampmax 
			final double thresholdref = segmentConsign.getAmpRefPct();
			// amplitudeDbUnitRef takes the raw amplitude of the consign's reference percentage as
			// its reference, while amplitudeDbUnit takes 1; both display the same peak amplitude
			// below, through setAmpMaxRef and setAmpMax.
			final AmplitudePercentUnit percentUnit = new AmplitudePercentUnit(1);
			final AmplitudeDbUnit amplitudeDbUnitRef = new AmplitudeDbUnit(percentUnit.getRaw(thresholdref));
			final AmplitudeDbUnit amplitudeDbUnit = new AmplitudeDbUnit(1);

			for (CaptureSeg3DAlgo.SegGroupe groupe : captureSegmentationMeasure.getCaptureSeg3DResult().getGroupes()) {
				
				// Cancel is checked at the start of each group, so indications already created
				// stay, and the cleanup after the loop still runs.
				if (processingMode != null && processingMode.isCancel())
					break;
				
				final CaptureSeg2DAlgo.SegmentRange segmentRange = groupe.getRange();
				// Sequence ids are used when the measure reports electronic scanning mode, shot
				// ids otherwise.
				final ICaptureCursorIndicationCreationFactory.ConsignCreation consign = new ICaptureCursorIndicationCreationFactory.ConsignCreation(
						getCaptureIndication().getSalvoId(),
						getCaptureIndication().getGateId(),
						CaptureIndicationTools.getSkewId(getCaptureIndication()),
						null,
						segmentRange.getBalMin(),
						segmentRange.getBalMax(),
						segmentRange.getIncMin(),
						segmentRange.getIncMax(),
						captureSegmentationMeasure.isModeBalayageElectornic() ? segmentRange.getSeqIdMin() : segmentRange.getShotIdMin(),
						captureSegmentationMeasure.isModeBalayageElectornic() ? segmentRange.getSeqIdMax() : segmentRange.getShotIdMax(),
						segmentRange.getTpsMinUs(),
						segmentRange.getTpsMaxUs(), 0.0, 0.0, 0);

				final ICaptureIndication indication = service.createIndication(consign);
				
				// A null indication from the service skips the group, and no result is recorded
				// for it.
				if (indication != null ) {
					
					CaptureSegmentationReadOnlyOperator op = CaptureSegmentationReadOnlyOperator.buildOperator(indication);
					
					final CaptureEllipse2DFactory.WCLPositionning positionning = CaptureEllipse2DFactory.WCLPositionning.build(indication.getSalvoId());
					// Java's % keeps the sign, and remainders above 90 are shifted down by 180: a
					// tilt of 200° gives 20°, and 120° gives -60°.
					final double angle180 = Math.toDegrees(groupe.getEllipse2d().getAngleTilt()) % 180;
					final double angle = angle180 > 90 ? angle180 - 180 : angle180;
					// The peak point comes from the group's strongest segment, and its time is
					// mapped to a 3D position along that acquisition's ray path.
					final CaptureSeg2DAlgo.PointSeg pointSeg = groupe.getSegmentWithAmpMax().getPointWithMaxAmp();
					final Point3d pt3D = pointSeg.captureSignalAcquisition.rayPath3DRepereControl.getPosition(pointSeg.tps);
					
					OperatorSegmentationResult result = new OperatorSegmentationResult();
					// Length is the absolute difference between the range's bal bounds, so 12 and
					// 4 give 8 whatever their order.
					result.setLength(Math.abs(segmentRange.getBalMax() - segmentRange.getBalMin()));
					result.setAmpMaxRef(amplitudeDbUnitRef.getDisplayed(pointSeg.amp));
					result.setAmpMax(amplitudeDbUnit.getDisplayed(pointSeg.amp));
					result.setBalMecAmpMax(pointSeg.captureSignalAcquisition.bal);
					// Only X goes through the salvo's WCL positioning; Y and Z are stored as the
					// ray path gives them.
					result.setXAmpMax(positionning.getWCL(pt3D.getX())); 
					result.setYAmpMax(pt3D.getY());
					result.setZAmpMax(pt3D.getZ());
					result.setCountSegments(groupe.getNbSegments());
					result.setTiltEllipse2D(angle);
					result.setXEllipse2D(groupe.getEllipse2d().getCenter().getX());
					result.setYEllipse2D(groupe.getEllipse2d().getCenter().getY());
					result.setXEllipse3D(groupe.getEllipse3d().getCenter().getX());
					result.setYEllipse3D(groupe.getEllipse3d().getCenter().getY());
					result.setZEllipse3D(groupe.getEllipse3d().getCenter().getZ());
					// The result lives in the read-only operator attached to the new indication,
					// where CaptureSegmentationOperatorUtil reads it back.
					op.getSegmentationResultContext().setInitialInstance(result);
					// Each created indication is marked auto-sized, gets the consign text and
					// object, is tagged as a segment indication and is locked.
					indication.setSizingType(CaptureIndicationTools.SizingType.AutoSizing);
				 	indication.setSizingCriteria(CaptureSegmentationConsignManager.createTextFromModel(segmentConsign));
					indication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name());
					indication.setSegmentationConsign(segmentConsign);
					indication.setLocked(true);

				}
			}
			CaptureCursorIndicationCreation.MODE_FULL=false;
			// The source indication is removed and the rest renumbered even when a cancel stopped
			// the loop early.
			getCaptureIndication().getIndicationManager().removeIndication(getCaptureIndication());
			getCaptureIndication().getIndicationManager().getIndicationService().numberAllIndications();
			// Set last, so observers of getProcessingNode see true only after creation and cleanup
			// are done.
			statusOperatorNode.setValue(true);

		}
	};

	/* ****************************************************** */
	/* ICaptureOperator interface */
	/* ****************************************************** */


	@Override
	public void runOperator() {
		// Only raises the flag; the indications are made in listenerResult once the lazy node
		// yields a measure.
		forceComputeNode.setValue(true);
	}

	@Override
	protected void internalAddGraphicRoiContributor() {
		// no contributor
	}

	@Override
	protected void internalRemoveGraphicRoiContributor() {
		// no contributor
	}

	@Override
	public void internalReleaseOperator() {
		// Removing the listener again is harmless if it already removed itself; the context is
		// released only when it exists.
		this.getSegmentationMeasureNode().removePropertyChangeListener("value", this.listenerResult);
		if(captureSegmentationMeasureContext != null)
			captureSegmentationMeasureContext.release();
	}

}
