/*
 * Acts as the editing context for a transducer node and gives the presenters in this package
 * shortcuts into the model tree. Most getters start from the global DefaultContext, so their
 * result follows whatever rafale or transducer is current at call time. The position accessors and
 * the PRF nodes are built lazily on first request and cached in fields. The PRF chain is ordered
 * this way: getPrfNode selects, by current salvo index, one entry of the PRF list. Each list entry
 * is a PrfNode combining a rafale's PRF and calculation mode with that salvo's maximum from the
 * PRF-max list and the shared minimum node.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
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
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.ISalvoAcquisitionInformation;

public class UTContext extends AImpactContext<Transducer> {

    /**
     * Receives the update registration of each lazily built list node, and is handed to every
     * PrfNode and list node so they share one activity.
     */
    private final IActivity activity;
    /**
     * Null until getScanningPositionAccessorNode first runs; after that the same instance is
     * returned on every call.
     */
    private ScanningPositionAccessorNode scanningPositionAccessorNode;
    private IncrementPositionAccessorNode incrementPositionAccessorNode;
    /**
     * Lazily built list with one PrfNode per rafale, indexed like the rafale list.
     */
    private INodeListNode<INumberNode<Double>, Double> prfListNode;
    /**
     * Lazily built list of per-salvo PRF maxima, used as the upper bound for the PrfNode at the
     * same index.
     */
    private INodeListNode<IRONode<Double>, Double> prfMaxListNode;

    private IRONode<Double> prfMaxNode;

    private IRONode<Double> prfMinNode;

    private INumberNode<Double> prfNode;

    public UTContext(INode<Transducer> originalNode, IActivity activity) {
        super(originalNode, Transducer.class);
        this.activity = activity;
    }


    /**
     * Reads from the global calibration subtree, not from this context's own node, so every
     * UTContext sees the same rafale list.
     */
    public RafalesNode getRafalesNode(){
        return DefaultContext.getGlobalContext()
                .getImpactNode()
                .getCalibrationNode()
                .getRafalesNode();
    }

    /**
     * Resolved on each call, so callers chaining from it follow changes of the current rafale.
     */
    public RafaleNode getCurrentRafaleNode(){
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }


    public FTPNode getFTPNode() {
        return getCalibrationBalayageNode().getBalayageNode().getFTPNode();
    }

    /**
     * Goes through the current rafale's shot calibration, so the FTP node above changes with the
     * current rafale too.
     */
    public CalibrationBalayageNode getCalibrationBalayageNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    public TransducersNode getTransducersNode(){
        return DefaultContext.getGlobalContext()
                .getImpactNode()
                .getPrepVerifNode()
                .getTransducersNode();
    }

    public TransducerNode getTransducerNode(){
        return DefaultContext.getGlobalContext()
                .getCurrentTransducerNode();
    }

    public ReglageHardTransducerNode getReglageHardTransducerNode(){
        return getTransducerNode()
                .getReglageHardTransducerNode();
    }

    public JobRecordingNode getJobRecordingNode() {
        return getJobDetailsNode().getJobRecordingNode();
    }

    public JobDetailsNode getJobDetailsNode() {
        return DefaultContext.getGlobalContext()
                .getImpactNode()
                .getReglageNode()
                .getJobDetailsNode();
    }

    /**
     * Unlike the getters above, this one starts from the inherited getImpactNode() rather than
     * DefaultContext.
     */
    public INumberNode<Double> getSWSpeedNode(){
        return getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getMateriauNode()
                .getVitesseOndeTNode();
    }

    public INumberNode<Double> getLWSpeedNode(){
        return getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getMateriauNode()
                .getVitesseOndeLNode();
    }

    public IRONode<Double> getSamplingFrequencyNode() {
        return getTransducerNode()
                .getReglageHardTransducerNode()
                .getSamplingFrequencyNode();
    }

    public AcquisitionInformationNode getAcquisitionInformationNode() {
        return DefaultContext.getGlobalContext().getAcquisitionInformationNode();
    }

    /**
     * Built from the reglage motion node's trajectory on first call, then reused.
     */
    public ScanningPositionAccessorNode getScanningPositionAccessorNode() {
        if(scanningPositionAccessorNode == null){
            MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
            scanningPositionAccessorNode =
                    new ScanningPositionAccessorNode(motionNode.getTrajectoryNode());
        }
        return scanningPositionAccessorNode;
    }
    public IncrementPositionAccessorNode getIncrementPositionAccessorNode() {
        if(incrementPositionAccessorNode == null){
            CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
            MotionNode motionNode = getImpactNode().getReglageNode().getMotionNode();
            RafaleNode rafaleNode = getCurrentRafaleNode();
            // The transducer reference is looked up in the motion references map, keyed by the
            // current rafale's emission transducer node.
            ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode =
                    motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(
                            rafaleNode.getTransducerEmissionNode());
            // The rafale and the reference orientation captured here are those current at the
            // first call; later calls return this cached instance without rebuilding.
            incrementPositionAccessorNode =
                    new IncrementPositionAccessorNode(codeurNode, motionNode.getTrajectoryNode(), transducerReferenceNode.getOrientationNode(), rafaleNode);
        }
        return incrementPositionAccessorNode;
    }

    /**
     * Only delegates to the superclass; the cached nodes above are left as they are.
     */
    @Override
    public void undo() {
        super.undo();
    }

    /**
     * Reads the PRF-max list entry at the current salvo index node, so the value follows the
     * selected salvo.
     */
    protected IRONode<Double> getPrfMaxNode() {
        if (prfMaxNode == null) {
            prfMaxNode = new ListElementRONode<>(Double.class, getPrfMaxListNode(),
                    getCurrentSalvoIndex());
        }

        return prfMaxNode;
    }

    private IRONode<Double> getPrfMinNode() {
        if (prfMinNode == null) {
            // The minimum comes from the Acquisition_Enregistrement mode's acquisition information
            // and is one node shared by every PrfNode.
            AcquisitionInformationNode acquisitionInformationNode = UiNavigationParametersPr.getAcquisitionInformationNode(ModelMode.Acquisition_Enregistrement);
            prfMinNode = acquisitionInformationNode
                    .getPrfMinNode();
        }
        return prfMinNode;
    }

    private INodeListNode<?, Double> getPrfMaxListNode() {
        if (prfMaxListNode == null) {
            ListPropertyNode<Rafale> listRafaleNode =
                    getRafalesNode().getListRafaleNode();
            AcquisitionInformationNode acquisitionInformationNode = UiNavigationParametersPr.getAcquisitionInformationNode(ModelMode.Acquisition_Enregistrement);
            // The list length follows the rafale list size node, and each element is produced on
            // demand by createNodeAt for its index.
            prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class,
                    listRafaleNode.getSizeNode(), activity
            ) {
                {
                    // The instance initializer registers the list with the activity as soon as it
                    // is constructed.
                    UTContext.this.activity.addActivityUpdate(this);
                }

                @SuppressWarnings("unchecked") @Override protected IRONode<Double> createNodeAt(
                        Class<Double> clazz, int index
                ) {
                    // Takes the salvo-information entry at the same index, casts it to
                    // SalvoInformationNode and exposes its maximum UT shot PRF.
                    return ((SalvoInformationNode)acquisitionInformationNode.
                            getSalvoInformationListNode().
                            getNodeAt(ISalvoAcquisitionInformation.class, index)).
                            getPRFShotUTMaxNode();
                }
            };
        }
        return prfMaxListNode;
    }

    private INodeListNode<INumberNode<Double>, Double> getPrfListNode() {
        if (prfListNode == null) {
            ListPropertyNode<Rafale> listRafaleNode =
                    getRafalesNode().getListRafaleNode();
            // Same sizing as the PRF-max list, so index i of both lists refers to the same rafale.
            prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class,
                    listRafaleNode.getSizeNode(), activity) {
                {
                    UTContext.this.activity.addActivityUpdate(this);
                }

                @SuppressWarnings("unchecked") @Override protected INumberNode<Double> createNodeAt(
                        Class<Double> clazz, int index
                ) {
                    // The rafale element at this index is cast to RafaleNode to reach its
                    // acquisition parameters.
                    RafaleNode rafaleNode =
                            (RafaleNode)listRafaleNode.getNodeAt(Rafale.class, index);
                    // Each PrfNode takes the rafale's PRF and calculation mode, the max entry with
                    // the same index, the shared minimum and the license-hiding preference, and is
                    // passed through the inherited addToInternal.
                    return addToInternal(new PrfNode(
                            rafaleNode.getRafaleParamAcqNode().getPRFNode(),
                            rafaleNode,
                            rafaleNode
                                    .getRafaleParamAcqNode()
                                    .getPrfCalculationModeNode(),
                            getPrfMaxListNode().getNodeAt(Double.class, index),
                            getPrfMinNode(),
                            UTContext.this.getPreferencesNode().getHideItemWithoutLicenseNode(),
                            UTContext.this.activity));
                }
            };
        }
        return prfListNode;
    }


    public INumberNode<Double> getPrfNode() {
        if (prfNode == null) {
            // Switches between the per-rafale PRF nodes according to the current salvo index, so
            // one node can be bound while the selected salvo changes.
            prfNode = new SwitchedNumberNode<Integer, Double>(Double.class,
                    getCurrentSalvoIndex()) {
                {
                    // One reference node is registered for each index MathUtil.count yields from
                    // the application's maximum salvo count, which creates every PRF list entry up
                    // front.
                    for (int rafaleIndex : MathUtil.count(GekkoUtil.getApplication()
                            .getAppProperties().getCountOfSalvoMax())) {
                        addRefNode(rafaleIndex,
                                getPrfListNode().getNodeAt(Double.class, rafaleIndex));
                    }
                }
            };
        }
        return prfNode;
    }
}
