/*
 * Gives an edition bar editing a Transducer node shortcuts into the global model tree reached
 * through DefaultContext.getGlobalContext(), and builds derived nodes that are cached in fields on
 * first request. Plain getters re-read the global context on each call, so they follow whichever
 * salvo and transducer are current at that moment. The PRF nodes form a chain: getPrfNode switches
 * on the current salvo index between per-salvo PrfNode entries from getPrfListNode. Each entry
 * takes its upper bound from the same index of getPrfMaxListNode and its lower bound from the
 * shared getPrfMinNode. Once built, a cached node is never replaced, because no code here resets
 * these fields.
 */
package priroVio.presenter.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ANodeListNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.ISalvoAcquisitionInformation;

public class UTContext extends AImpactContext<Transducer> {

	/**
	 * Passed to each list node and each PrfNode, and used to register the two list nodes for
	 * activity updates.
	 */
	@SuppressWarnings("unused")
	private final IActivity activity;
	
	/**
	 * Both accessors are null until their getters first run, and then keep the model state
	 * captured at that call.
	 */
	private ScanningPositionAccessorNode scanningPositionAccessorNode;
	private IncrementPositionAccessorNode incrementPositionAccessorNode;

	/**
	 * PRF caches, filled by their getters; prfListNode and prfMaxListNode have one element per
	 * salvo.
	 */
	private INodeListNode<INumberNode<Double>, Double> prfListNode;
	private INodeListNode<IRONode<Double>, Double> prfMaxListNode;
	private IRONode<Double> prfMaxNode;
	private IRONode<Double> prfMinNode;
	private INumberNode<Double> prfNode;
	
	public UTContext(INode<Transducer> node, IActivity activity) {
		super(node, Transducer.class);
		this.activity = activity;
	}

	public RafalesNode getRafalesNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}

	/**
	 * Not cached, so getFTPNode and getCalibrationBalayageNode resolve through whichever salvo is
	 * current at call time.
	 */
	public RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
	public FTPNode getFTPNode() {
		return getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}
	
	public CalibrationBalayageNode getCalibrationBalayageNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
	

	public TransducersNode getTransducersNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	public TransducerNode getTransducerNode() {
		// Current transducer from the global context; getReglageHardTransducerNode and
		// getSamplingFrequencyNode go through it on every call.
		return DefaultContext.getGlobalContext().getCurrentTransducerNode();
	}
	
	public ReglageHardTransducerNode getReglageHardTransducerNode() {
		return getTransducerNode().getReglageHardTransducerNode();
	}

	public JobRecordingNode getJobRecordingNode() {
		return getJobDetailsNode().getJobRecordingNode();
	}

	public JobDetailsNode getJobDetailsNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode();
	}

	public INumberNode<Double> getSWSpeedNode() {
		// Shear and longitudinal speeds are the VitesseOndeT and VitesseOndeL nodes of the part's
		// material, reached through getImpactNode.
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode();
	}
	
	public INumberNode<Double> getLWSpeedNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode();
	}

	public IRONode<Double> getSamplingFrequencyNode() {
		return getTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	public AcquisitionInformationNode getAcquisitionInformationNode() {
		return DefaultContext.getGlobalContext().getAcquisitionInformationNode();
	}

	public ScanningPositionAccessorNode getScanningPositionAccessorNode() {
		// Built once from the motion trajectory node; later trajectory edits reach it only through
		// that node.
		if (scanningPositionAccessorNode == null) {
			MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
			scanningPositionAccessorNode = new ScanningPositionAccessorNode(motionNode.getTrajectoryNode());
		}
		return scanningPositionAccessorNode;
	}
	public IncrementPositionAccessorNode getIncrementPositionAccessorNode() {
		if (incrementPositionAccessorNode == null) {
			CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
			MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
			// The current salvo is captured here only once, so switching salvo later does not
			// rebuild this accessor.
			RafaleNode rafaleNode = getCurrentRafaleNode();
			// The orientation comes from the reference entry keyed by the salvo's emission
			// transducer node.
			ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = motionNode.getReferencesNode()
					.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
			incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, motionNode.getTrajectoryNode(),
					transducerReferenceNode.getOrientationNode(), rafaleNode);
		}
		return incrementPositionAccessorNode;
	}
	

	/********* PRF *************/

	protected IRONode<Double> getPrfMaxNode() {
		// Reads the PRF max list at the position given by the current salvo index, so the value
		// follows salvo changes without being rebuilt.
		if (prfMaxNode == null) {
			prfMaxNode = new ListElementRONode<>(Double.class, getPrfMaxListNode(), getCurrentSalvoIndex());
		}
		return prfMaxNode;
	}
	
	private IRONode<Double> getPrfMinNode() {
		// A single lower bound from the acquisition information, shared by every salvo's PrfNode.
		if (prfMinNode == null) {
			prfMinNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getPrfMinNode();
		}
		return prfMinNode;
	}
	
	private INodeListNode<?, Double> getPrfMaxListNode() {
		if (prfMaxListNode == null) {
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			final AcquisitionInformationNode acquisitionInformationNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode();
			// The list length follows the salvo list's size node, so adding or removing a salvo
			// resizes it.
			prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity) {
				{
					// Instance initializer: registers the new list with the activity as soon as it
					// is constructed.
					UTContext.this.activity.addActivityUpdate(this);
				}

				// creation symbolique, l'index peut ne pas exister
				@Override
				protected IRONode<Double> createNodeAt(java.lang.Class<Double> cl, int index) {
					// Element i is the PRF shot max of salvo information i, which is how each
					// PrfNode gets the bound for its own index.
					return acquisitionInformationNode.getSalvoInformationListNode()
							.getNodeAt(ISalvoAcquisitionInformation.class, index).getPRFShotMaxNode();
				}
			};
		}
		return prfMaxListNode;
	}
	
	private INodeListNode<INumberNode<Double>, Double> getPrfListNode() {
		if (prfListNode == null) {
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			// Sized like the max list, so for any valid salvo index both lists have an element.
			prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity) {
				{
					UTContext.this.activity.addActivityUpdate(this);
				}

				// creation symbolique, l'index peut ne pas exister
				@Override
				protected INumberNode<Double> createNodeAt(java.lang.Class<Double> cl, int index) {
					// The cast relies on the salvo list holding RafaleNode elements.
					RafaleNode rafaleNode = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, index);
					// Each PrfNode combines the salvo's PRF value and calculation mode, the max at
					// the same index, the shared min and the preference for hiding unlicensed
					// items.
					return addToInternal(new PrfNode(rafaleNode.getRafaleParamAcqNode().getPRFNode(),
							DefaultContext.getGlobalContext().getAcquisitionInformationNode(), rafaleNode, index,
							rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode(), getPrfMaxListNode().getNodeAt(Double.class, index),
							getPrfMinNode(), getPreferencesNode().getHideItemWithoutLicenseNode(), UTContext.this.activity));
				}
			};
		}
		return prfListNode;
	}

	public INumberNode<Double> getPrfNode() {
		if (prfNode == null) {
			// Keyed by the current salvo index node, so reads and writes go to the PrfNode of the
			// salvo selected at that moment.
			prfNode = new SwitchedNumberNode<Integer, Double>(Double.class, getCurrentSalvoIndex()) {
				{
					// contruction de NodeMap fixe, non observable (par defaut)
					for (int rafaleIndex : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
						// Keys cover the application's maximum salvo count rather than the current
						// salvo list, so selecting any salvo up to that maximum has a reference
						// node.
						addRefNode(rafaleIndex, getPrfListNode().getNodeAt(Double.class, rafaleIndex));
					}
				}
			};
		}
		return prfNode;
	}
	
	@Override
	public void undo() {
		// Adds nothing to the superclass undo.
		super.undo();
	}


}
