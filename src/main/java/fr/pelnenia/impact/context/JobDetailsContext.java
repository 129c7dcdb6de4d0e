/*
 * Edits a JobDetails node through AImpactContext and exposes, from its clone, the recording and
 * fields children. Material wave speeds come from the impact node's parametric piece material,
 * sampling frequency from the current transducer, and the data file and current salvo from the
 * global context. Three helper nodes are built lazily on first request, cached in fields and
 * returned unchanged afterwards.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;

/**
 * Parameters to register a job.
 *
 */
public class JobDetailsContext extends AImpactContext<JobDetails> {
	/**
	 * Null until the matching getter first runs; the two fields below follow the same rule.
	 */
	private AcquisitionInformationNode acquisitionInformationNode;
	private ScanningPositionAccessorNode scanningPositionAccessorNode;
	private IncrementPositionAccessorNode incrementPositionAccessorNode;

	public JobDetailsContext(JobDetailsNode jobDetailsNode) {
		super(jobDetailsNode, JobDetails.class);
	}

	public JobDetailsNode getJobDetailsNode() {
		// The clone held by the base class is cast, so it must be a JobDetailsNode or a
		// ClassCastException is thrown.
		return (JobDetailsNode) getCloneNode();
	}

	public JobRecordingNode getJobRecordingNode() {
		return getJobDetailsNode().getJobRecordingNode();
	}

	public JobFieldsNode getJobFieldsNode() {
		return getJobDetailsNode().getJobFieldsNode();
	}

	public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
		return DefaultContext.getGlobalContext().getApplicationImpactDataFileNode();
	}
	
	public RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
	public INumberNode<Double> getSWSpeedNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode();
	}
	
	public INumberNode<Double> getLWSpeedNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode();
	}
	
	public IRONode<Double> getSamplingFrequencyNode() {
		// The transducer comes from the inherited getCurrentTransducerNode, and the frequency is
		// read through its getReglageHardTransducerNode.
		return getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	public AcquisitionInformationNode getAcquisitionInformationNode() {
		if (acquisitionInformationNode == null) {
			// Built from the platform properties of the application HAL as they are at the first
			// call.
			acquisitionInformationNode = new AcquisitionInformationNode(GekkoUtil.getApplication().getHAL().getPlatformProperties());
		}
		return acquisitionInformationNode;
	}

	public ScanningPositionAccessorNode getScanningPositionAccessorNode() {
		if (scanningPositionAccessorNode == null) {
			MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
			this.getCurrentRafaleNode();
			// Only the trajectory node is passed in, so the instance depends on the motion node
			// current at the first call.
			scanningPositionAccessorNode = new ScanningPositionAccessorNode(motionNode.getTrajectoryNode());
		}
		return scanningPositionAccessorNode;
	}

	public IncrementPositionAccessorNode getIncrementPositionAccessorNode() {
		if (incrementPositionAccessorNode == null) {
			CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
			MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
			RafaleNode rafaleNode = this.getCurrentRafaleNode();
			// The reference is looked up in the motion references map using the current salvo's
			// emission transducer node as key; only its orientation node reaches the accessor.
			ATransducerReferenceNode<? extends TransducerReference> reference = motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
			// Coder, trajectory, orientation and salvo are captured once; later calls return this
			// instance without reading them again.
			incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode,
					motionNode.getTrajectoryNode(),
					reference.getOrientationNode(),
					rafaleNode);
		}
		return incrementPositionAccessorNode;
	}

	public TransducersNode getTransducersNode() {
		return getImpactNode().getPrepVerifNode().getTransducersNode();
	}
}
