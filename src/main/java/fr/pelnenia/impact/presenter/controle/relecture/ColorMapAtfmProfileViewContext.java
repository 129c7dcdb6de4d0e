/*
 * Adapts an existing ibst view context to one rafale of the AtfmProfile control: the parent
 * context is passed to the proxy superclass, and identifiers and display nodes are fixed or
 * rebuilt here. Skew is always 0, the gate is always the AtfmProfile gate, and the salvo is the
 * rafale's property index. The build methods take palettes, gain, offsets and units from the
 * global context's layout acquisition node. They choose the salvo palette by rafale index and the
 * gate palette at (0, AtfmProfile gate). The colour-table domains are anonymous read-only nodes
 * that listen to the dynamique node or the source node.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.DynamiqueNode;
import fr.pelnenia.impact.imagerie.ibst.GainSoftAdapterNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.RampColorMapImpactNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Cette classe sert à définir une vue pour le type de controle AtfmProfile.
 */
public class ColorMapAtfmProfileViewContext extends AIbstViewContextProxy implements IIbstViewContextImpact {

    /**
     * Rafale whose index, dynamic, transducer emission and shot calibration feed every
     * rafale-dependent node built below.
     */
    final RafaleNode rafaleNode;

    /**
     * Rafale property index read once in the constructor, whereas buildTableCouleurs and
     * buildGainNode read the index node again when they run.
     */
    private final int index;

    /**
     * Constructeur.
     *
     * @param rafaleNode       noeud portant les informations de la rafale
     * @param viewContextIbst viewContext classique d'un ibst à "enrichir"
     */
    public ColorMapAtfmProfileViewContext(RafaleNode rafaleNode, IIbstViewContext viewContextIbst) {
        super(viewContextIbst);
        this.rafaleNode = rafaleNode;
        index = rafaleNode.getPropertyIndexNode().getValue();

    }

    /**
     * @return id skew tjs à 0
     */
    @Override
    public int getSkewId() {
        return 0;
    }

    /**
     * @return l'id de la porte à utiliser
     */
    @Override
    public int getGateId() {
        return ModelConstants.ATFM_PROFIL_GATE_ID;
    }

    /**
     * Retourne l'id de la salve à utiliser.
     *
     * @return id de la salve
     */
    @Override
    public int getSalvoId() {
        // Returns the index captured at construction, so a later change of the rafale's index node
        // does not change the salvo id.
        return index;
    }

    /**
     * Construction d'une source de données ibst issue d'un controle
     *
     * @return IBst
     */
    protected IIBSTSrcNode buildSourceNode() {
        // Wraps the parent's source node with this context's gain node and the rafale's own
        // dynamic node, not the mirror from buildDynamicNode.
        return new IbstImpactSrcNode(getParentIbstViewContext().getSourceNode(), getGainNode(), rafaleNode.getDynamicNode());
    }

    /**
     * Retourne la table des couleurs pour l'affichage en amplitude
     */
    protected IRampColorMapNode buildTableCouleurs() {
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        // The amplitude palette is the salvo palette entry at the rafale's index as read at call
        // time.
        ColorMapNode colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue()).getAmpColorMapNode();

        // The amplitude domain runs from 0 to the current dynamique: a dynamique of 40 gives
        // Interval(0, 40), which the symmetric ramp below spans.
        IROValueNode<Interval> ampDomainNode = new AROValueNode<Interval>() {

            {
                // The dependency on the dynamique node is registered before cancelInstance.
                listenTo(ColorMapAtfmProfileViewContext.this.getDynamiqueNode());

                cancelInstance();
            }

            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                double dyn = ColorMapAtfmProfileViewContext.this.getDynamiqueNode().getValue();
                changeCurrentValue(new Interval(0, dyn));
            }
        };

        IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.SYMETRIC);

        return new RampColorMapImpactNode(colorMapNode, rampeShapeNode, ampDomainNode);

    }

    private final IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Retourne la table des couleurs pour l'affichage en mode TOF
     */
    protected IRampColorMapNode buildTofColorTable() {
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        // TOF and depth palettes both come from gate palette entry (0, AtfmProfile gate), the same
        // pair used for the sound-path unit in buildDepthForAscanUnitNode.
        ColorMapNode tofColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(0, ModelConstants.ATFM_PROFIL_GATE_ID).getTofColorMapNode();

        IROValueNode<Interval> tofDomainNode = new AROValueNode<Interval>() {

            {
                // Listens to the source node rather than the dynamique, since this domain comes
                // from the source's reference time bounds.
                listenTo(ColorMapAtfmProfileViewContext.this.getSourceNode());
                cancelInstance();
            }

            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                IIBSTSrc src = ColorMapAtfmProfileViewContext.this.getSourceNode().getInstance();
                // Bounds are passed maximum first: reference times from 3 to 12 give Interval(12,
                // 3), so the first bound given to the colour map is the largest time.
                changeCurrentValue(new Interval(src.getTpsMaxReference(), src.getTpsMinReference()));
            }
        };

        // Linear ramp, unlike the symmetric ramp of the amplitude table.
        IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.LINEAR);

        return new RampColorMapImpactNode(tofColorMapNode, rampeShapeNode, tofDomainNode);
    }

    /**
     * Retourne la table des couleurs pour l'affichage en mode Depth
     */
    protected IRampColorMapNode buildDepthColorTable() {
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        ColorMapNode depthColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(0, ModelConstants.ATFM_PROFIL_GATE_ID).getDepthColorMapNode();

        IROValueNode<Interval> depthDomainNode = new AROValueNode<Interval>() {

            {
                listenTo(ColorMapAtfmProfileViewContext.this.getSourceNode());
                cancelInstance();
            }

            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                IIBSTSrc src = ColorMapAtfmProfileViewContext.this.getSourceNode().getInstance();
                // Same maximum-first order as the TOF domain: user depth bounds from 5 to 20 give
                // Interval(20, 5).
                changeCurrentValue(new Interval(src.getUserBoundsReference().getDepthMax(), src.getUserBoundsReference().getDepthMin()));
            }
        };

        IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.LINEAR);

        return new RampColorMapImpactNode(depthColorMapNode, rampeShapeNode, depthDomainNode);

    }

    /**
     * Retourne l'unité de parcours sonore utilisée pour l'A-Scan
     */
    protected IUnitNode buildDepthForAscanUnitNode() {
        return DefaultContext.getGlobalContext().getCursorNodeManager().getSoundpathUnitNode(0, ModelConstants.ATFM_PROFIL_GATE_ID);
    }

    protected IUnitNode buildBalayageUnitNode() {

        // Scanning unit over the parametric piece, the trajectory's first axis and orientation,
        // and the transducer reference of the rafale's emission; its arguments, trailing 0
        // included, match buildIncrementUnitNode.
        return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), getTrajectoryNode().getFirstAxisNode(), getTransducerReferenceNode(), DefaultContext.getGlobalContext().getPreferencesNode(), getTrajectoryNode().getOrientationNode(), 0);
    }

    /**
     * Retourne l'unité de position en incrément
     *
     * @return IUnitNode
     */
    protected IUnitNode buildIncrementUnitNode() {
        // Each call builds a new ScanningUnitNode whose arguments match those of
        // buildBalayageUnitNode.
        return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), getTrajectoryNode().getFirstAxisNode(), getTransducerReferenceNode(), DefaultContext.getGlobalContext().getPreferencesNode(), getTrajectoryNode().getOrientationNode(), 0);
    }

    /**
     * Retourne le numéro du tir
     */
    protected IUnitNode buildNumTirUnitNode() {
        // Shot numbering uses the scan node of the rafale's shot calibration, on the same first
        // axis and transducer reference as the scanning units.
        return new AtfmProfileShotUnitNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), getTrajectoryNode().getFirstAxisNode(), getTransducerReferenceNode());
    }

    /**
     * Retourne le gain soft utilisé dans le traitement du signal
     */
    protected IDoubleNode buildGainNode() {
        ListPropertyNode<Double> gainSoftListNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();

        // The index is passed as the rafale's index node, not as a number, so the selected list
        // element follows that node; index 2 selects the third gain.
        IRONode<Double> gainSoftNode = new DoublePropertyNode(gainSoftListNode, rafaleNode.getPropertyIndexNode(), Double.class);

        // The adapter turns the read-only Double property into the IDoubleNode this builder
        // returns.
        return new GainSoftAdapterNode(gainSoftNode);
    }

    @Override
    public void releaseResources() {
    }

    /**
     * Retourne la dynamique de la rafale en cours, mise à jour à chaque changement de celle-ci
     */
    protected IROValueNode<Double> buildDynamicNode() {
        // Seeded with the rafale's dynamic as it is when this builder runs, then kept in step by
        // the listener below.
        return new AROValueNode<Double>(rafaleNode.getDynamicNode().getValue()) {


            {
                // Each call of buildDynamicNode adds one more listener to the rafale's dynamic
                // node, and that listener copies every new value into this node.
                rafaleNode.getDynamicNode().addListener((observable, oldValue, newValue) -> changeCurrentValue(newValue));
            }

        };
    }

    /**
     * Construction de la dynamique en fonction du signal source
     *
     * @return Dynamique IBst
     */
    protected IValueNode<Double> buildDynamiqueNode() {
        // Calls buildDynamicNode directly, so each dynamique node built here gets its own mirror
        // of the rafale dynamic, combined with the source and gain nodes.
        return new DynamiqueNode(getSourceNode(), getGainNode(), buildDynamicNode());
    }

    private AnalysisOffsetNode getOffsetNode() {
        // Offset node of the global layout acquisition, from which the trajectory and transducer
        // reference lookups start.
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }

    private MotionTrajectoryNode getTrajectoryNode() {
        return getOffsetNode().getTrajectoryNode();
    }

    private AnalysisTransducerReferenceNode getTransducerReferenceNode() {
        // The transducer reference is looked up with the rafale's transducer emission node as key.
        return getOffsetNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    }

    @Override
    public IIbstViewContextImpact cloneViewContext(int idPorte) {
        // Cloning for another gate is not supported, so any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public IRONode<Double> getDynamicNode() {
        // Returns the rafale's node itself, while buildDynamicNode returns a separate node that
        // copies its value.
        return rafaleNode.getDynamicNode();
    }



}
