/*
 * Abstract base for an IBST view context that hands out, on first request, the data nodes a view
 * needs: units, cursors, per-quantity cursor values, pseudo-sequences, signals, coordinate
 * systems, subsets, colour maps and limit sets. Nearly every getter checks its field, calls a
 * build method once and keeps the result, so later calls return the same node; subclasses supply
 * the abstract builders, among them the source node. Most nodes are built from getSourceNode and
 * from the cursor array of getCurseurs, which is itself built from the probe cursors of quantities
 * 2, 3, 6, 7 and 10 (and 4 when the source has Voies). A second, parallel set (getCurseurs2,
 * getProbe2QteCurseur, getQte2Curseur and the 2-suffixed signal and ray path nodes) mirrors the
 * first in its own fields. Gain, time offset and cursor state nodes are registered with one shared
 * change node when they are first built.
 */
package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeIntervalleNode;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.session.AViewContext;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.data.IbstCoordSystemNode;
import fr.pelnenia.civavisu.us.data.IbstSpecimenCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.data.EchCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LigneCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LignePSNode;
import fr.pelnenia.civavisu.us.ibst.data.ModelCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RafaleCurseur;
import fr.pelnenia.civavisu.us.ibst.data.RafalePSNode;
import fr.pelnenia.civavisu.us.ibst.data.RealCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RefBalayageGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefIncrementGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumSeqGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumTirGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefTpsGridNode;
import fr.pelnenia.civavisu.us.ibst.data.SequenceCurseur;
import fr.pelnenia.civavisu.us.ibst.data.SequencePSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirCurseur;
import fr.pelnenia.civavisu.us.ibst.data.TirPSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSeqPSSerieNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoieSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoiesCurseur;
import fr.pelnenia.civavisu.us.ibst.data.axis.AxisFactory;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanVoieIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstLocalLimitViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstQteLimitSetNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpRefNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpUnitNodeBuilder;
import fr.pelnenia.civavisu.us.ibst.util.BalElecUnit;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetDimNode;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.FrequencyMhzUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.visudck.us.ibst.data.ShotAngleNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

/**
 * Each lazily created node lives in a private field behind a getter; most getters are final, so
 * subclasses change what is built only through the protected build methods.
 */
public abstract class AIbstViewContext extends AViewContext implements IIbstViewContext {

	
	private IROValueNode<String> nameTagNode;
	private IValueNode<String> dataTypeNameNode;
	private IUnitNode incUnitNode;
	private IUnitNode balUnitNode;
	private IUnitNode numSeqUnitNode;
	private IUnitNode numTirUnitNode;
	private IUnitNode numVoiUnitNode;
	private IUnitNode tpsUnitNode;
	private IUnitNode tofdUnitNode;
	private IUnitNode depthUnitNode;
	private IUnitNode tempsDepthUnitNode;
	private IUnitNode xSpecimenUnitNode;
	private IUnitNode ySpecimenUnitNode;
	private IUnitNode zSpecimenUnitNode;
	private IUnitNode rSpecimenUnitNode;
	private IUnitNode thetaSpecimenUnitNode;
	private AUnitNode ampUnitNode;
	private IROValueNode<Double> ampRefNode;
	private AUnitNode freqUnitNode;
	/**
	 * Coordinate systems cached by dim, allocated with six slots on first use.
	 */
	private ICoordSystemNode ctrlCoordSys[];
	/**
	 * Kept apart from ctrlCoordSys: the V3D variants rest on a different subset.
	 */
	private ICoordSystemNode ctrlCoordSysV3D[];
	/**
	 * Cursor array from buildCurseurs: slot 0 Ligne, 1 Rafale, 2 Sequence, 3 Tir, 4 Ech, 5 Voies,
	 * with slot 5 left null when the source has no Voies at build time.
	 */
	private IIntegerNode curseurs[];
	private IIntegerNode curseurs2[];
	/**
	 * Per-quantity value nodes indexed by quantity number, 24 slots, filled one at a time by
	 * getQteCurseur.
	 */
	private IValueNode<Double> qteCurseurs[];
	private IValueNode<Double> qte2Curseurs[];
	private IPseudoSequenceNode ligPSNode;
	private IPseudoSequenceNode rafPSNode;
	private IPseudoSequenceNode seqPSNode;
	private IPseudoSequenceNode tirPSNode;
	private IInstanceNode<IPseudoSequenceSerie> tirSeqPSSerieNode;
	private IValueNode<Double> dynNode;
	private IDoubleNode gainNode;
	private IDoubleRangeNode signalLimitsNode;
	private ISignalNode tirSigNode;
	private ISignalNode voiSigNode;
	private ISignalNode tirSig2Node;
	private ISignalNode voiSig2Node;
	/**
	 * Axis transforms cached per quantity; only indices 6, 7 and 10 are ever stored.
	 */
	private IAxisTransformNode qteAxis[];
	private IIBSTSrcNode srcNode;
	/**
	 * Probe cursors built by the subclass per quantity; the cursors and quantity nodes of the
	 * first set are built on top of these.
	 */
	private IPropertyValueNode<Double> 	probeQteCurseurs[];
	private IPropertyValueNode<Double> 	probe2QteCurseurs[];
	private IInstanceNode<IIbstSubset> ctrlSubsets[];
	private IInstanceNode<IIbstSubset> ctrlSubsetsV3DNode[];
	private IRampColorMapNode tabCol;
	private IRampColorMapNode depthColorMapNode;
	private IRampColorMapNode tofColorMapNode;
	/**
	 * Created with the context, unlike the V3D contributor, which getV3DContributor creates on
	 * demand.
	 */
	private final Contributor grObjContributor = new Contributor();
	private Contributor v3dContributor = null;
	private V3DManagerNode v3DServiceSet;

	private IDoubleNode timeOffset;

	private IAscanFscanContext ascanFscanSrcCtx;

	private IAscanFscanContext ascanFscanVoieSrcCtx;

	private IDoubleRangeSetNode qteLimitsNode;
	
	private IDoubleRangeSetNode dimLimitsNode;

	private IbstLocalLimitViewContext limitedViewCtx;

	/**
	 * Built only for concatenated sources, over the first four cursors of the first set;
	 * realCurseursNode2 does the same for the second set.
	 */
	private RealCurseursSet.Node realCurseursNode;
	
	private RealCurseursSet.Node realCurseursNode2;

	/**
	 * Built once over whatever getRealCurseurs returns at its first call.
	 */
	private ModelCurseursSet.Node modelCurseursNode;
	
	private IValueNode<Boolean> isFscanCursorsVisible = null;
	
	private DoubleNode seuilAlgoProjNode;

	private RayPath3DNode rayPath3DNode = null;

	private RayPath3DNode rayPath3DNode2 = null;

	private CursorStateNode cursorStateNode;

	private IROValueNode<Double> angleOfTirNode;

	private IDoubleNode xSectionThickness;
	private IDoubleNode ySectionThickness;
	private IDoubleNode zSectionThickness;
	private IDoubleNode rSectionThickness;
	private IDoubleNode thetaSectionThickness;

	/**
	 * Exposes the protected listenTo of ADataNode so the context can make one node listen to the
	 * gain, time offset and cursor state nodes.
	 */
	protected class ChangeNode extends ADataNode {
		public void listenForChange(IDataNode node) {
			listenTo(node);
		}
	}

	/**
	 * Only nodes passed to listenForChange feed this node, and each is passed when its getter
	 * first builds it, so until getGainNode, getTimeOffsetNode or getCursorStateNode has run, this
	 * node listens to none of them.
	 */
	private final ChangeNode chgNode = new ChangeNode();

	@Override
	public final ChangeNode getContextChangedNode() {
		return chgNode;
	}
	
	
	/**
	 * Fixed-cursor modes, each created on its first request; the IncMec, BalMec and BalElec nodes
	 * start at WHOLE_DOMAIN.
	 */
	private IValueNode<EFixedCursorID> incMecFixedNode;
	private IValueNode<EFixedCursorID> balMecFixedNode;
	private IValueNode<EFixedCursorID> balElecFixedNode;
	private IValueNode<EFixedCursorID> tirFixedNode;

	@Override
	public IValueNode<EFixedCursorID> getIncMecFixedNode(){
		if( this.incMecFixedNode == null )
			this.incMecFixedNode = new ValueNode<>( EFixedCursorID.WHOLE_DOMAIN );
		return this.incMecFixedNode;
	}

	@Override
	public IValueNode<EFixedCursorID> getBalMecFixedNode(){
		if( this.balMecFixedNode == null )
			this.balMecFixedNode = new ValueNode<>( EFixedCursorID.WHOLE_DOMAIN );
		return this.balMecFixedNode;
	};

	@Override
	public IValueNode<EFixedCursorID> getBalElecFixedNode(){
		if( this.balElecFixedNode == null )
			this.balElecFixedNode = new ValueNode<>( EFixedCursorID.WHOLE_DOMAIN );
		return this.balElecFixedNode;
	};

	/**
	 * Unlike the three other fixed-cursor nodes, this one starts at CURRENT_VALUE.
	 */
	@Override
	public IValueNode<EFixedCursorID> getTirFixedNode(){
		if( this.tirFixedNode == null )
			this.tirFixedNode = new ValueNode<>( EFixedCursorID.CURRENT_VALUE );
		return this.tirFixedNode;
	};
	
	
	
	/**
	 * Built through the overridable internalBuildNameTagNode on the first call; the default is a
	 * ValueNode created without a value.
	 */
	@Override
	public final IROValueNode<String> getNameTagNode() {
		if (nameTagNode == null)
			this.nameTagNode = internalBuildNameTagNode();
		return this.nameTagNode;
	}

	protected IROValueNode<String> internalBuildNameTagNode() {
		return new ValueNode<String>();
	}
	/**
	 * Same once-only pattern as the name tag, using internalBuildDataTypeNameNode.
	 */
	@Override
	public final IValueNode<String> getDataTypeNameNode() {
		if( this.dataTypeNameNode == null )
			this.dataTypeNameNode = internalBuildDataTypeNameNode();
		return this.dataTypeNameNode;
	}

	/**
	 * Method called once to build the 'dataTypeNameNode' 
	 * @return a new instance of IValueNode<String>
	 */
	protected IValueNode<String> internalBuildDataTypeNameNode() {
		return new ValueNode<String>();
	}
	/**
	 * The unit getters below share one pattern: build through the matching method on the first
	 * call, keep the node, return that same node afterwards; most of their builders are abstract.
	 */
	@Override
	public final IUnitNode getIncrementUnitNode() {
		if (incUnitNode == null) {
			incUnitNode = buildIncrementUnitNode();
		}
		return incUnitNode;
	}

	protected abstract IUnitNode buildIncrementUnitNode();

	@Override
	public final IUnitNode getBalayageUnitNode() {
		if (balUnitNode == null) {
			balUnitNode = buildBalayageUnitNode();
		}
		return balUnitNode;
	}

	protected abstract IUnitNode buildBalayageUnitNode();

	@Override
	public final IUnitNode getNumSequenceUnitNode() {
		if (numSeqUnitNode == null) {
			numSeqUnitNode = buildNumSequenceUnitNode();
		}
		return numSeqUnitNode;
	}

	/**
	 * Default for sequence numbers is the shared static BalElecUnit node, so every context keeping
	 * this default returns that same instance.
	 */
	protected IUnitNode buildNumSequenceUnitNode() {
		return BalElecUnit.DEFAULT_BAL_ELEC_NODE;
	}

	@Override
	public final IUnitNode getNumTirUnitNode() {
		if (numTirUnitNode == null) {
			numTirUnitNode = buildNumTirUnitNode();
		}
		return numTirUnitNode;
	}

	protected abstract IUnitNode buildNumTirUnitNode();

	@Override
	public final IUnitNode getNumVoieUnitNode() {
		if (numVoiUnitNode == null) {
			numVoiUnitNode = buildNumVoieUnitNode();
		}
		return numVoiUnitNode;
	}

	protected abstract IUnitNode buildNumVoieUnitNode();

	@Override
	public final IUnitNode getTempsUnitNode() {
		if (tpsUnitNode == null) {
			tpsUnitNode = buildTempsUnitNode();
		}
		return tpsUnitNode;
	}

	protected abstract IUnitNode buildTempsUnitNode();

	/**
	 * Not final, unlike the other unit getters, so a subclass may replace the caching itself.
	 */
	@Override
	public IUnitNode getTofdUnitNode() {
		if (tofdUnitNode == null) {
			tofdUnitNode = buildTofdUnitNode();
		}
		return tofdUnitNode;
	}

	protected abstract IUnitNode buildTofdUnitNode();

	@Override
	public final IUnitNode getXUnitNode() {
		if (xSpecimenUnitNode == null) {
			xSpecimenUnitNode = buildXSpecimenUnitNode();
		}
		return xSpecimenUnitNode;
	}

	protected abstract IUnitNode buildXSpecimenUnitNode();

	@Override
	public final IUnitNode getYUnitNode() {
		if (ySpecimenUnitNode == null) {
			ySpecimenUnitNode = buildYSpecimenUnitNode();
		}
		return ySpecimenUnitNode;
	}

	protected abstract IUnitNode buildYSpecimenUnitNode();

	@Override
	public final IUnitNode getZUnitNode() {
		if (zSpecimenUnitNode == null) {
			zSpecimenUnitNode = buildZSpecimenUnitNode();
		}
		return zSpecimenUnitNode;
	}

	protected abstract IUnitNode buildZSpecimenUnitNode();

	@Override
	public final IUnitNode getRUnitNode() {
		if (rSpecimenUnitNode == null) {
			rSpecimenUnitNode = buildRSpecimenUnitNode();
		}
		return rSpecimenUnitNode;
	}

	protected abstract IUnitNode buildRSpecimenUnitNode();

	@Override
	public final IUnitNode getThetaUnitNode() {
		if (thetaSpecimenUnitNode == null) {
			thetaSpecimenUnitNode = buildThetaSpecimenUnitNode();
		}
		return thetaSpecimenUnitNode;
	}

	protected abstract IUnitNode buildThetaSpecimenUnitNode();

	@Override
	public final IUnitNode getDepthUnitNode() {
		if (depthUnitNode == null) {
			depthUnitNode = buildDepthUnitNode();
		}
		return depthUnitNode;
	}

	protected abstract IUnitNode buildDepthUnitNode();

	@Override
	public final IUnitNode getDepthForAScanUnitNode() {
		if (tempsDepthUnitNode == null) {
			tempsDepthUnitNode = buildDepthForAscanUnitNode();
		}
		return tempsDepthUnitNode;
	}

	protected abstract IUnitNode buildDepthForAscanUnitNode();

	@Override
	public final AUnitNode getAmpUnitNode() {
		if (ampUnitNode == null) {
			ampUnitNode = buildAmpUnitNode();
		}
		return ampUnitNode;
	}

	/**
	 * Calls getSourceNode, so a first amplitude unit request also triggers buildSourceNode if the
	 * source is not built yet.
	 */
	protected AUnitNode buildAmpUnitNode() {
		return AmpUnitNodeBuilder.build(getSourceNode());
	}

	/**
	 * The reference amplitude node is created directly from the source node; no subclass builder
	 * takes part.
	 */
	@Override
	public final IROValueNode<Double> getAmpRefNode() {
		if (ampRefNode == null) {
			ampRefNode = new AmpRefNode( getSourceNode() );
		}
		return ampRefNode;
	}

	@Override
	public final AUnitNode getFrequencyUnitNode() {
		if (freqUnitNode == null) {
			freqUnitNode = buildFrequencyUnitNode();
		}
		return freqUnitNode;
	}

	/**
	 * Default frequency unit is a fixed MHz unit wrapped in a StaticUnitNode.
	 */
	protected AUnitNode buildFrequencyUnitNode() { 
		return new StaticUnitNode(new FrequencyMhzUnit());
	}
	
	/**
	 * dim is asserted to be 0 to 3 only when assertions are enabled; the cache has six slots, so a
	 * dim of 6 or more throws ArrayIndexOutOfBoundsException. A null slot is rebuilt, so a builder
	 * returning null would be called again next time.
	 */
	@Override
	public final ICoordSystemNode getCoordSystemNode(int dim) {
		assert( dim == 0 || dim == 1 || dim == 2 || dim == 3 ); // r est la 3em dimension spatiale 

		if( ctrlCoordSys != null && ctrlCoordSys[dim] != null ) {
			// renvoie l'instance si elle existe
			return ctrlCoordSys[dim];
		}
		if( ctrlCoordSys == null )
			ctrlCoordSys =  new ICoordSystemNode[6];
		ctrlCoordSys[dim] = buildCoordSystemNode(dim);
		return ctrlCoordSys[dim];
	}
	
	/**
	 * Combines three views of one dimension: the plan node, a coordinate system over the dim
	 * subset, and a specimen coordinate system that also follows the Ligne and Rafale cursors
	 * (slots 0 and 1), the plan node and the coordinate system chosen for dim.
	 */
	private ICoordSystemNode buildCoordSystemNode(int dim) {
		return new IbstCoordSystemNode(
				getPlanNode(dim),
				new IbstSubsetCoordSystemNode(getSubsetNode(dim)), 
				new IbstSpecimenCoordSystemNode(getSourceNode(), getCurseurs()[0], getCurseurs()[1], getPlanNode(dim), getCoordinateSystemNode(dim), dim)
				);
	}
	
	/**
	 * Cached separately from getCoordSystemNode with the same six-slot rule; rests only on the
	 * ray-path subset, without plan or specimen nodes.
	 */
	@Override
	public final ICoordSystemNode getCoordSystemForV3DNode(int dim) {
		assert( dim == 0 || dim == 1 || dim == 2 || dim == 3 ); // r est la 3em dimension spatiale

		if( ctrlCoordSysV3D != null && ctrlCoordSysV3D[dim] != null ) {
			// renvoie l'instance si elle existe
			return ctrlCoordSysV3D[dim];
		}
		if( ctrlCoordSysV3D == null )
			ctrlCoordSysV3D =  new ICoordSystemNode[6];
		ctrlCoordSysV3D[dim] = buildCoordSystemForV3DNode(dim);
		return ctrlCoordSysV3D[dim];
	}
	
	private ICoordSystemNode buildCoordSystemForV3DNode(int dim) {
		
		return new IbstSubsetCoordSystemNode( getRayPathSubsetNode( dim )  ); 
	}
	
	/**
	 * Same lazy six-slot cache as getSubsetNode, but filled by buildSubsetV3DNode.
	 */
	private IInstanceNode<IIbstSubset> getRayPathSubsetNode( int dim ){
		assert( dim == 0 || dim == 1 || dim == 2 || dim == 3 ); // r est la 3em dimension spatiale
		
		// le subset du rayPath est le même dans l'espace global dans tous les cas 
		// juste la vision de l'axe est changée selon 'dim'  
		if( ctrlSubsetsV3DNode != null && ctrlSubsetsV3DNode[dim] != null ) {
			return ctrlSubsetsV3DNode[dim];
		}
		if( ctrlSubsetsV3DNode == null )
			ctrlSubsetsV3DNode =  new IInstanceNode[6];
		ctrlSubsetsV3DNode[dim] = buildSubsetV3DNode(dim);
		return ctrlSubsetsV3DNode[dim];
	}
	
	/**
	 * Passes a constant GLOBAL coordinate system, so unlike buildSubsetNode the V3D subset ignores
	 * getCoordinateSystemNode(dim) and only dim changes between slots.
	 */
	private IbstSubsetDimNode buildSubsetV3DNode(int dim) {
		
		return new IbstSubsetDimNode(getSourceNode(), getCurseurs(), new ConstValueNode<>(EIbstCoordinateSystem.GLOBAL), dim);
	}
	
	/**
	 * Probe cursors are cached in 24 slots; qte outside 0 to 23 throws
	 * ArrayIndexOutOfBoundsException. The builder is abstract, so each quantity's probe cursor
	 * comes from the subclass.
	 */
	@Override
	public final IPropertyValueNode<Double> getProbeQteCurseur(int qte) {
		if (probeQteCurseurs != null && probeQteCurseurs[qte] != null) {
			return probeQteCurseurs[qte];
		}
		if (probeQteCurseurs == null)
			probeQteCurseurs = new IPropertyValueNode[24];
		probeQteCurseurs[qte] = buildProbeQteCurseurs(qte);
		return probeQteCurseurs[qte];
	}
	
	/**
	 * Tests for a probe cursor without building one; once the array exists, qte must still be
	 * within 0 to 23.
	 */
	@Override
	public boolean isProbeQteCurseurInitialized(int qte) {	
		return this.probeQteCurseurs != null && this.probeQteCurseurs[qte] != null ;
	}

	protected abstract IPropertyValueNode<Double> buildProbeQteCurseurs(int qte);

	/**
	 * Second probe set, with its own array and the same 24-slot rule.
	 */
	@Override
	public final IPropertyValueNode<Double> getProbe2QteCurseur(int qte) {
		if (probe2QteCurseurs != null && probe2QteCurseurs[qte] != null) {
			return probe2QteCurseurs[qte];
		}
		if (probe2QteCurseurs == null)
			probe2QteCurseurs = new IPropertyValueNode[24];
		probe2QteCurseurs[qte] = buildProbe2QteCurseurs(qte);
		return probe2QteCurseurs[qte];
	}
	
	@Override
	public boolean isProbe2QteCurseurInitialized(int qte) {	
		return this.probe2QteCurseurs != null && this.probe2QteCurseurs[qte] != null ;
	}
	
	protected abstract IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte) ;

	/**
	 * Returns a copy of the cached array, so callers cannot replace its slots, though the cursor
	 * nodes themselves are shared. buildCurseurs calls getProbeQteCurseur, and the field is set
	 * only after it returns, so a buildProbeQteCurseurs that called getCurseurs would recurse.
	 */
	@Override
	public final IIntegerNode[] getCurseurs() {
		if (curseurs != null)
			return curseurs.clone();
		curseurs = buildCurseurs();
		return curseurs.clone();
	}

	/**
	 * Same as getCurseurs over the second probe set, kept in its own array.
	 */
	@Override
	public final IIntegerNode[] getCurseurs2() {
		if (curseurs2 != null)
			return curseurs2.clone();
		curseurs2 = buildCurseurs2();
		return curseurs2.clone();
	}

	/**
	 * For a concatenated source, returns four nodes from a RealCurseursSet built once over cursors
	 * 0 to 3; otherwise returns the six-slot copy from getCurseurs, so the array length depends on
	 * the source. Nothing here catches exceptions from getInstance.
	 */
	@Override
	public final IIntegerNode[] getRealCurseurs() {
		// les curseurs 'renvoyés par le domaine' peuvent être des transformées affines de curseurs virtuelles du domaine
		if (getSourceNode().getInstance().isConcatenation()){
			if( this.realCurseursNode == null){
				IIntegerNode[] c = getCurseurs();
				this.realCurseursNode = new RealCurseursSet.Node(getSourceNode(),c[0], c[1], c[2], c[3]);
			}
			return new IIntegerNode[] {
					this.realCurseursNode.getLineNode(),
					this.realCurseursNode.getRafNode(),
					this.realCurseursNode.getSeqNode(),
					this.realCurseursNode.getTirNode(),
			};
		}
		return this.getCurseurs();
	}
	
	/**
	 * Second-set counterpart of getRealCurseurs, using getCurseurs2 and realCurseursNode2.
	 */
	@Override
	public final IIntegerNode[] getRealCurseurs2() {
		// les curseurs 'renvoyés par le domaine' peuvent être des transformées affines de curseurs virtuelles du domaine
		if (getSourceNode().getInstance().isConcatenation()){
			if( this.realCurseursNode2 == null){
				IIntegerNode[] c = getCurseurs2();
				this.realCurseursNode2 = new RealCurseursSet.Node(getSourceNode(),c[0], c[1], c[2], c[3]);
			}
			return new IIntegerNode[] {
					this.realCurseursNode2.getLineNode(),
					this.realCurseursNode2.getRafNode(),
					this.realCurseursNode2.getSeqNode(),
					this.realCurseursNode2.getTirNode(),
			};
		}
		return this.getCurseurs2();
	}
	
	/**
	 * Built once from getRealCurseurs at the first call and never rebuilt; returns a new
	 * four-element array each time, over the same cached nodes.
	 */
	@Override
	public final IIntegerNode[] getModelCurseurs() {
		// ! attention : les curseurs virtuels sont des copies des curseurs réels et ne rendent pas compte des curseurs du domaine
		if( this.modelCurseursNode == null){
			IIntegerNode[] c = getRealCurseurs();
			this.modelCurseursNode = new ModelCurseursSet.Node(getSourceNode(),c[0], c[1], c[2], c[3]);
		}
		return new IIntegerNode[] {
				this.modelCurseursNode.getLineNode(),
				this.modelCurseursNode.getRafNode(),
				this.modelCurseursNode.getSeqNode(),
				this.modelCurseursNode.getTirNode(),
		};
	}

	/**
	 * Each cursor is driven by one probe quantity: Ligne by 6, Rafale by 7 (also given the Ligne
	 * cursor), Sequence by 2, Tir by 3, Ech by 10.
	 */
	protected IIntegerNode[] buildCurseurs() {
		IIBSTSrcNode srcNode = getSourceNode();
		IIntegerNode[] curseurs = new IIntegerNode[6];
		curseurs[0] = new LigneCurseur(getProbeQteCurseur(6), srcNode);
		curseurs[1] = new RafaleCurseur(getProbeQteCurseur(7), srcNode, curseurs[0]);
		curseurs[2] = new SequenceCurseur(getProbeQteCurseur(2), srcNode);
		curseurs[3] = new TirCurseur(getProbeQteCurseur(3), srcNode);
		curseurs[4] = new EchCurseur(getProbeQteCurseur(10), srcNode);
		// Slot 5 is filled only if hasVoies is true at build time; otherwise it stays null and the
		// Voie signal nodes receive null for it.
		if (hasVoies())
			curseurs[5] = new VoiesCurseur(getProbeQteCurseur(4), srcNode, curseurs[0], curseurs[1], curseurs[2],
					curseurs[3]);
		return curseurs;
	}
	
	/**
	 * Mirror of buildCurseurs over the second probe cursors, same slot layout and same hasVoies
	 * rule.
	 */
	protected IIntegerNode[] buildCurseurs2() {
		IIBSTSrcNode srcNode = getSourceNode();
		IIntegerNode[] curseurs = new IIntegerNode[6];
		curseurs[0] = new LigneCurseur(getProbe2QteCurseur(6), srcNode);
		curseurs[1] = new RafaleCurseur(getProbe2QteCurseur(7), srcNode, curseurs[0]);
		curseurs[2] = new SequenceCurseur(getProbe2QteCurseur(2), srcNode);
		curseurs[3] = new TirCurseur(getProbe2QteCurseur(3), srcNode);
		curseurs[4] = new EchCurseur(getProbe2QteCurseur(10), srcNode);
		if (hasVoies())
			curseurs[5] = new VoiesCurseur(getProbe2QteCurseur(4), srcNode, curseurs[0], curseurs[1], curseurs[2],
					curseurs[3]);
		return curseurs;
	}

	/**
	 * Cached per quantity in 24 slots like the probe cursors; the first call for a quantity also
	 * builds that quantity's probe cursor.
	 */
	@Override
	public final IValueNode<Double> getQteCurseur(int qte) {
		if (qteCurseurs != null && qteCurseurs[qte] != null)
			return qteCurseurs[qte];
		if (qteCurseurs == null)
			qteCurseurs = new IValueNode[24];
		qteCurseurs[qte] = buildQteCurseurs(qte);
		return qteCurseurs[qte];
	}

	/**
	 * Quantities 2, 3, 6, 7 and 10 are wrapped in grid nodes; 17 to 20 and 22 get a RefValueNode
	 * over the probe with a computed starting value; any other quantity returns the probe cursor
	 * itself, so both getters then hand out one node.
	 */
	protected IValueNode<Double> buildQteCurseurs(int qte) {
		IPropertyValueNode<Double> probeQteCurseur = getProbeQteCurseur(qte); 
		IIBSTSrcNode srcNode = getSourceNode();
		IIBSTSrc src = srcNode.getInstance();
		IValueNode<Double> qteCurseur = null;
		// Starting value for the 17 to 20 branches; stays 0 when the source is null, the bounds
		// read is interrupted or the branch's condition fails.
		double val = 0d;
		switch (qte) {
		case 2:
			qteCurseur = new RefNumSeqGridNode( probeQteCurseur, srcNode);
			break;
			
		case 3:
			qteCurseur = new RefNumTirGridNode( probeQteCurseur, srcNode);
			break;
			
		case 6:
			qteCurseur = new RefIncrementGridNode( probeQteCurseur, srcNode);
			break;
			
		case 7:
			// The Balayage grid also needs the Ligne cursor, so this may trigger buildCurseurs,
			// which in turn builds probe cursors 2, 3, 6, 7 and 10.
			qteCurseur = new RefBalayageGridNode( getCurseurs()[0], probeQteCurseur, srcNode);
			break;
			
		case 10:
			qteCurseur = new RefTpsGridNode( probeQteCurseur, srcNode);
			break;
			
		case 17:
			// Reads the x bounds' centre value only when getGeomCylRadius is not finite (infinite
			// or NaN); with a finite radius the cursor starts at 0.
			if (null != src && !Double.isFinite(src.getGeomCylRadius()))
				try {
					val = src.getUserBounds().getDx().getCenterValue();
				} catch (InterruptedException e) {
				}
			qteCurseur = new RefValueNode<>( probeQteCurseur );
			qteCurseur.setValue(val);
			break;
		// Unlike 17 and 19, the y centre is read whatever the radius.
		case 18:
			if (null != src )
				try {
					val = src.getUserBounds().getDy().getCenterValue();
				} catch (InterruptedException e) {
				}
			qteCurseur = new RefValueNode<>( probeQteCurseur );
			qteCurseur.setValue( val );
			break;
			
		case 19:
			if (null != src && !Double.isFinite(src.getGeomCylRadius()))
				try {
					val = src.getUserBounds().getDz().getCenterValue();
				} catch (InterruptedException e) {
				}
			qteCurseur = new RefValueNode<>( probeQteCurseur );
			qteCurseur.setValue(val);
			break;
		// Defaults to 1 rather than 0; with a source, half the maximum of the r bounds is used, so
		// a maximum of 50 starts the cursor at 25. No radius check here.
		case 20:
			val = 1d;
			if (null != src)
				try {
					val = src.getUserBounds().getDr().getMax()/2d;
				} catch (InterruptedException e) {
				}
			qteCurseur = new RefValueNode<>( probeQteCurseur );
			qteCurseur.setValue(val);
			break;
		// Starts at PI/4, about 0.785, without reading the source.
		case 22:
			qteCurseur = new RefValueNode<>( probeQteCurseur );
			qteCurseur.setValue( Math.PI/4);
			break;
		default:
			qteCurseur = probeQteCurseur; 
			break;
		}
		// Reached only when a branch produced null, for instance the default branch with a null
		// probe cursor; falls back to a node holding 0.
		if (qteCurseur == null)
			qteCurseur = new ValueNode<>(0d);
		return qteCurseur;
	}

	@Override
	public final IValueNode<Double> getQte2Curseur(int qte) {
		if (qte2Curseurs != null && qte2Curseurs[qte] != null)
			return qte2Curseurs[qte];
		if (qte2Curseurs == null)
			qte2Curseurs = new IValueNode[24];
		qte2Curseurs[qte] = buildQte2Curseurs(qte);
		return qte2Curseurs[qte];
	}

	/**
	 * Second-set counterpart of buildQteCurseurs with the same quantity cases; differences are
	 * noted on their branches.
	 */
	protected IValueNode<Double> buildQte2Curseurs(int qte) {
		IPropertyValueNode<Double> probe2QteCurseur = getProbe2QteCurseur(qte); 
		IIBSTSrcNode srcNode = getSourceNode();
		IValueNode<Double> qte2Curseur = null;
		IIBSTSrc src = srcNode.getInstance();
		double val = 0d;
		switch (qte) {
		case 2:
			qte2Curseur = new RefNumSeqGridNode( probe2QteCurseur, srcNode);
			break;
		case 3:
			qte2Curseur = new RefNumTirGridNode( probe2QteCurseur, srcNode );
			break;
		case 6:
			qte2Curseur = new RefIncrementGridNode( probe2QteCurseur, srcNode );
			break;
		case 7:
			// Wraps a new LigneCurseur over probe-2 quantity 6, a different object from
			// getCurseurs2()[0].
			qte2Curseur = new RefBalayageGridNode( new LigneCurseur(getProbe2QteCurseur(6), srcNode), probe2QteCurseur, srcNode );
			break;
		case 10:
			qte2Curseur = new RefTpsGridNode( probe2QteCurseur, srcNode );
			break;
		case 17:
			if (null != src && !Double.isFinite(src.getGeomCylRadius()))
				try {
					val = src.getUserBounds().getDx().getCenterValue();
				} catch (InterruptedException e) {
				}
			qte2Curseur = new RefValueNode<>( probe2QteCurseur );
			qte2Curseur.setValue(val);
			break;
		case 18:
			if (null != src )
				try {
					val = src.getUserBounds().getDy().getCenterValue();
				} catch (InterruptedException e) {
				}
			qte2Curseur = new RefValueNode<>( probe2QteCurseur, srcNode );
			qte2Curseur.setValue( val );
			break;
		case 19:
			if (null != src && !Double.isFinite(src.getGeomCylRadius()))
				try {
					val = src.getUserBounds().getDz().getCenterValue();
				} catch (InterruptedException e) {
				}
			qte2Curseur = new RefValueNode<>( probe2QteCurseur );
			qte2Curseur.setValue(val);
			break;
		// Defaults to 1; unlike the first set, half the r maximum replaces it only when the radius
		// is finite, so a non-finite radius, a null source or an interrupted read leave 1.
		case 20:
			val = 1d;
			if (null != src )
				try {
					if( Double.isFinite(src.getGeomCylRadius()) )
						val = src.getUserBounds().getDr().getMax()/2d;
				} catch (InterruptedException e) {
				}
			qte2Curseur = new RefValueNode<>( probe2QteCurseur ); 
			qte2Curseur.setValue(val);
			break;
		case 22:
			qte2Curseur = new RefValueNode<>( probe2QteCurseur, srcNode );
			qte2Curseur.setValue( Math.PI/4);
			break;
		default:
			qte2Curseur = probe2QteCurseur ; 
			break;
		}
		if (qte2Curseur == null)
			qte2Curseur = new ValueNode<>(0d);
		
		return qte2Curseur;
	}

	/**
	 * Pseudo-sequence getters build once and cache; each builder passes the source and the cursors
	 * of other slots but not its own: Ligne leaves out slot 0, Rafale slot 1, Sequence slot 2, Tir
	 * slot 3.
	 */
	@Override
	public final IPseudoSequenceNode getLignePSNode() {
		if (ligPSNode == null)
			ligPSNode = buildLignePSNode();
		return ligPSNode;
	}

	protected IPseudoSequenceNode buildLignePSNode() {
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		// Takes the quantity-7 value node instead of the Rafale cursor in slot 1, plus the
		// Sequence and Tir cursors.
		return new LignePSNode(srcNode, getQteCurseur(7), curseurs[2], curseurs[3]);
	}

	@Override
	public final IPseudoSequenceNode getRafalePSNode() {
		if (rafPSNode == null)
			rafPSNode = buildRafalePSNode();
		return rafPSNode;
	}

	protected IPseudoSequenceNode buildRafalePSNode() {
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new RafalePSNode(srcNode, curseurs[0], curseurs[2], curseurs[3]);
	}

	@Override
	public final IPseudoSequenceNode getSequencePSNode() {
		if (seqPSNode == null)
			seqPSNode = buildSequencePSNode();
		return seqPSNode;
	}

	protected IPseudoSequenceNode buildSequencePSNode() {
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new SequencePSNode(srcNode, curseurs[0], curseurs[1], curseurs[3]);
	}

	@Override
	public final IPseudoSequenceNode getTirPSNode() {
		if (tirPSNode == null)
			tirPSNode = buildTirPSNode();
		return tirPSNode;
	}

	protected IPseudoSequenceNode buildTirPSNode() {
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new TirPSNode(srcNode, curseurs[0], curseurs[1], curseurs[2]);
	}

	@Override
	public final IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() {
		if (tirSeqPSSerieNode == null)
			tirSeqPSSerieNode = buildTirSeqPSSerieNode();
		return tirSeqPSSerieNode;
	}

	/**
	 * Passes only the Ligne and Rafale cursors, slots 0 and 1.
	 */
	protected IInstanceNode<IPseudoSequenceSerie> buildTirSeqPSSerieNode() {
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new TirSeqPSSerieNode(srcNode, curseurs[0], curseurs[1]);
	}

	@Override
	public final IValueNode<Double> getDynamiqueNode() {
		if (dynNode == null)
			dynNode = buildDynamiqueNode();
		return dynNode;
	}

	protected abstract IValueNode<Double> buildDynamiqueNode();

	/**
	 * Registers the gain node with the change node right after building it, so the change node
	 * listens to it from then on.
	 */
	@Override
	public final IDoubleNode getGainNode() {
		if (gainNode == null) {
			gainNode = buildGainNode();
			getContextChangedNode().listenForChange(gainNode);
		}
		return gainNode;
	}

	protected abstract IDoubleNode buildGainNode();

	/**
	 * Quantities in this list return null and nothing is cached; 6, 7 and 10 build and cache a
	 * transform; any other quantity below 24, for example 17, reaches buildImageAxisTransformNode
	 * and throws UnsupportedOperationException.
	 */
	@Override
	public final IAxisTransformNode getImageAxisTransformNode( int qte ) {
		// pas de transformation d'axe pour ces quantités
		if (qte == 0 || qte == 1 || qte == 2 || qte == 3 || qte == 4 || qte == 5
				|| qte == 12 || qte == 13 || qte == 21)
			return null;

		if (qteAxis == null)
			qteAxis = new IAxisTransformNode[24];
		if (qteAxis[qte] == null)
			qteAxis[qte] = buildImageAxisTransformNode(qte);
		return qteAxis[qte];
	}

	/**
	 * Hands AxisFactory the source, a fresh cursor copy and the pairs (0, 6), (1, 7) and (5, 10);
	 * nothing is cached here, getImageAxisTransformNode does that.
	 */
	protected final IAxisTransformNode buildImageAxisTransformNode(final int qte) {
		switch (qte) {
		case 6:
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 0, 6);
		case 7:
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 1, 7);
		case 10:
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 5, 10);
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The has* queries read the current source instance on each call and return false when
	 * anything throws. Count-based ones test for a count other than 1: a count of 3 or of 0 gives
	 * true, exactly 1 gives false.
	 */
	@Override
	public final boolean hasLignes() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.getNbLigne() != 1;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The hasReal* variants ask the source directly instead of comparing a count.
	 */
	@Override
	public final boolean hasRealLignes() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasRealLignes();
		} catch (Exception e) {
		}
		return false;
	}

	
	@Override
	public final boolean hasAngle() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasAngle();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasRafales() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.getNbRafaleMax() != 1;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasRealRafales() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasRealRafales();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasSequences() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.getNbSequence() != 1;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasRealSequences() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasRealSequences();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasTirs() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.getNbTir() != 1 ;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasRealTirs() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasRealTirs();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Same try-and-false pattern; getRealCurseurs asks the source the same question but without
	 * the catch.
	 */
	@Override
	public final boolean isConcat() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.isConcatenation();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasVoies() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasVoies();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasSignals() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasSignals();
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final boolean hasRayPath() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();
			return src.hasRayPath();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Signal nodes follow the cursors present when first built; the Tir signal uses slots 0 to 3
	 * of the first set, the 2 variant those of getCurseurs2.
	 */
	@Override
	public final ISignalNode getTirSignalNode() {
		if (tirSigNode == null)
			tirSigNode = buildTirSignalNode();
		return tirSigNode;
	}

	private ISignalNode buildTirSignalNode() {
		IIntegerNode[] curseurs = getCurseurs();
		return new TirSignalNode(getSourceNode(), curseurs[0], curseurs[1], curseurs[2], curseurs[3]);
	}

	@Override
	public final ISignalNode getTirSignal2Node() {
		if (tirSig2Node == null)
			tirSig2Node = buildTirSignal2Node();
		return tirSig2Node;
	}

	private ISignalNode buildTirSignal2Node() {
		IIntegerNode[] curseurs = getCurseurs2();
		return new TirSignalNode(getSourceNode(), curseurs[0], curseurs[1], curseurs[2], curseurs[3]);
	}

	@Override
	public final ISignalNode getVoieSignalNode() {
		if (voiSigNode == null)
			voiSigNode = buildVoieSignalNode();
		return voiSigNode;
	}

	/**
	 * Also passes slot 5, which is null if the source had no Voies when the cursors were built.
	 */
	private ISignalNode buildVoieSignalNode() {
		IIntegerNode[] curseurs = getCurseurs();
		return new VoieSignalNode(getSourceNode(), curseurs[0], curseurs[1], curseurs[2], curseurs[3], curseurs[5]);
	}

	@Override
	public final ISignalNode getVoieSignal2Node() {
		if (voiSig2Node == null)
			voiSig2Node = buildVoieSignal2Node();
		return voiSig2Node;
	}

	private ISignalNode buildVoieSignal2Node() {
		IIntegerNode[] curseurs = getCurseurs2();
		return new VoieSignalNode(getSourceNode(), curseurs[0], curseurs[1], curseurs[2], curseurs[3], curseurs[5]);
	}

	@Override
	public final IDoubleRangeNode getSignalLimits() {
		if (signalLimitsNode == null)
			signalLimitsNode = buildSignalLimits();
		return signalLimitsNode;
	}

	/**
	 * Builds a range from getTpsMin to getTpsMax for both bound pairs, with five times getDt as
	 * last argument: tpsMin 0, tpsMax 100 and dt 0.5 give 0 to 100 with 2.5. Returns null if the
	 * source is unavailable or the read is interrupted; getSignalLimits then stores null and tries
	 * again at its next call.
	 */
	protected IDoubleRangeNode buildSignalLimits() {
		try {
			IIBSTSrc src = getSourceNode().getInstance();

			double tpsMin = src.getTpsMin();
			double tpsMax = src.getTpsMax();
			return new DoubleRangeIntervalleNode(tpsMin, tpsMax, tpsMin, tpsMax, src.getDt() * 5);
		} catch (UnavailableInstanceException | InterruptedException e) {
		}
		return null;
	}

	@Override
	public Contributor getGrObjContributor() {
		return grObjContributor;
	}

	@Override
	public Contributor getV3DContributor() {
		if (v3dContributor == null) {
			this.v3dContributor = new Contributor();
		}
		return v3dContributor;
	}

	/**
	 * Creates the manager over getV3DContributor, so the V3D contributor is built first if needed
	 * and both refer to the same contributor.
	 */
	@Override
	public V3DManagerNode getV3DManager() {
		if (v3DServiceSet == null) {
			this.v3DServiceSet = new V3DManagerNode(getV3DContributor());
		}
		return v3DServiceSet;
	}
	
	/**
	 * Nearly every other builder calls this, and srcNode is set only after buildSourceNode
	 * returns, so that builder must not call getters that themselves need the source node.
	 */
	@Override
	public final IIBSTSrcNode getSourceNode() {
		if (srcNode == null) {
			srcNode = buildSourceNode();
		}
		return srcNode;
	}

	protected abstract IIBSTSrcNode buildSourceNode();

	/**
	 * Same six-slot cache and assertion as getCoordSystemNode; each subset follows a copy of the
	 * cursor array and the coordinate system chosen for dim.
	 */
	@Override
	public final IInstanceNode<IIbstSubset> getSubsetNode(int dim) {
		assert (dim == 0 || dim == 1 || dim == 2 || dim == 3 );

		if (ctrlSubsets != null && ctrlSubsets[dim] != null) {
			return ctrlSubsets[dim];
		}
		if (ctrlSubsets == null) {
			ctrlSubsets = new IInstanceNode[6];
		}
		ctrlSubsets[dim] = buildSubsetNode(dim);
		return ctrlSubsets[dim];
	}
	
	private IbstSubsetDimNode buildSubsetNode(int dim) {
		return new IbstSubsetDimNode(getSourceNode(), getCurseurs(), getCoordinateSystemNode(dim), dim);
	}

	/**
	 * Colour maps use the same build-once pattern over abstract builders.
	 */
	@Override
	public final IRampColorMapNode getTofColorMapNode() {
		if (tofColorMapNode == null)
			tofColorMapNode = buildTofColorTable();
		return tofColorMapNode;
	}

	@Override
	public final IRampColorMapNode getDepthColorMapNode() {
		if (depthColorMapNode == null)
			depthColorMapNode = buildDepthColorTable();
		return depthColorMapNode;
	}

	@Override
	public final IRampColorMapNode getTablesCouleurs() {
		if (tabCol == null)
			tabCol = buildTableCouleurs();
		return tabCol;
	}

	protected abstract IRampColorMapNode buildTofColorTable();

	protected abstract IRampColorMapNode buildDepthColorTable();

	protected abstract IRampColorMapNode buildTableCouleurs();


	/**
	 * Like the gain, registered with the change node when first built.
	 */
	@Override
	public final IDoubleNode getTimeOffsetNode() {
		if (timeOffset == null) {
			timeOffset = buildTimeOffset();
			getContextChangedNode().listenForChange(timeOffset);
		}
		return timeOffset;
	}

	protected abstract IDoubleNode buildTimeOffset();
	
	protected IValueNode<Boolean> buildSegmentationInitialiseeNode() {
		return new ValueNode<>( false );
	}
	
	/**
	 * Creates the limited context over this context on first request; both limit-set getters below
	 * go through it.
	 */
	@Override
	public final IIbstViewContext getLimitedViewContext() {
		if (limitedViewCtx == null) {
			limitedViewCtx = buildLimitedViewContext();
		}
		return limitedViewCtx;
	}

	protected IbstLocalLimitViewContext buildLimitedViewContext() {
		return new IbstLocalLimitViewContext(this);
	}

	@Override
	public final IDoubleRangeSetNode getQtesLimitsNode() {
		if (qteLimitsNode == null) {
			qteLimitsNode = buildQtesLimitsNode();
		}
		return qteLimitsNode;
	}

	/**
	 * Wraps the limited context's limit set; the cast holds because buildLimitedViewContext is
	 * typed to return IbstLocalLimitViewContext.
	 */
	protected IDoubleRangeSetNode buildQtesLimitsNode() {
		IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext)getLimitedViewContext();
		return new IbstQteLimitSetNode( limitedViewContext.getLimitSetNode() );
	}

	@Override
	public final IDoubleRangeSetNode getDimLimitsNode() {
		if (dimLimitsNode == null) {
			dimLimitsNode = buildDimLimitsNode();
		}
		return dimLimitsNode;
	}

	/**
	 * Returns the node the limited context gives from getLimitSetNode, without wrapping it as the
	 * quantity limits do.
	 */
	protected IDoubleRangeSetNode buildDimLimitsNode() {
		IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext)getLimitedViewContext();
		return limitedViewContext.getLimitSetNode();
	}

	/**
	 * Thickness nodes exist only for quantities 17 to 20 and 22, each starting at 1 except 22 at
	 * 0.1; any other id returns null and nothing is stored.
	 */
	@Override
	public final IDoubleNode getSectionThicknessNode(int axisId) {
		switch (axisId) {
			case 17:
				if( null == this.xSectionThickness ) this.xSectionThickness = new DoubleNode(1d); 
				return this.xSectionThickness;
			case 18:
				if( null == this.ySectionThickness ) this.ySectionThickness = new DoubleNode(1d); 
				return this.ySectionThickness;
			case 19:
				if( null == this.zSectionThickness ) this.zSectionThickness = new DoubleNode(1d); 
				return this.zSectionThickness;
			case 20:
				if( null == this.rSectionThickness ) this.rSectionThickness = new DoubleNode(1d); 
				return this.rSectionThickness;
			case 22:
				if( null == this.thetaSectionThickness ) this.thetaSectionThickness = new DoubleNode(0.1d); 
				return this.thetaSectionThickness;
			default:
				return null;
		}
	}

	@Override
	public final IAscanFscanContext getAscanFscanSrcCtx() {
		if (ascanFscanSrcCtx == null) {
			ascanFscanSrcCtx = buildAscanFscanSrcCtx();
		}
		return ascanFscanSrcCtx;
	}

	/**
	 * The A-scan/F-scan contexts receive this context, so they read its nodes rather than copies.
	 */
	protected IAscanFscanContext buildAscanFscanSrcCtx() {
		return new AFScanIbstSessionViewContext(this);
	}

	@Override
	public final IAscanFscanContext getAscanFscanVoieSrcCtx() {
		if (ascanFscanVoieSrcCtx == null) {
			ascanFscanVoieSrcCtx = buildAscanFscanVoieSrcCtx();
		}
		return ascanFscanVoieSrcCtx;
	}

	protected IAscanFscanContext buildAscanFscanVoieSrcCtx() {
		return new AFScanVoieIbstSessionViewContext(this);
	}

	@Override
	public final IValueNode<Boolean> isFscanCursorsVisibleNode() {
		if( this.isFscanCursorsVisible == null ) {
			this.isFscanCursorsVisible = buildFscanCursorsVisibleNode();
		}
		return this.isFscanCursorsVisible;
	}
	
	protected IValueNode<Boolean> buildFscanCursorsVisibleNode(){
		return new ValueNode<>( false );
	}
	
	/**
	 * Goes through isFscanCursorsVisibleNode, so it works before that node was ever requested; the
	 * default node starts at false.
	 */
	@Override
	public final void setFscanCursorsVisible( Object parent, boolean val ){
		this.isFscanCursorsVisibleNode().setValue(val);
	}

	@Override
	public final RayPath3DNode getRayPath3DNode() {
		if (null == rayPath3DNode) {
			this.rayPath3DNode = buildRayPath3DNode();
		}
		return rayPath3DNode;
	}
	
	@Override
	public final RayPath3DNode getRayPath3DNode2() {
		if (null == rayPath3DNode2) {
			this.rayPath3DNode2 = buildRayPath3DNode2();
		}
		return rayPath3DNode2;
	}

	/**
	 * Uses slots 0 to 4 of the first set, Ech cursor included; buildRayPath3DNode2 does the same
	 * with getCurseurs2.
	 */
	protected RayPath3DNode buildRayPath3DNode() {
		return new RayPath3DNode(getSourceNode(), getCurseurs()[0], getCurseurs()[1], getCurseurs()[2], getCurseurs()[3], getCurseurs()[4] );
	}
	protected RayPath3DNode buildRayPath3DNode2() {
		return new RayPath3DNode(getSourceNode(), getCurseurs2()[0], getCurseurs2()[1], getCurseurs2()[2], getCurseurs2()[3], getCurseurs2()[4] );
	}
	
	@Override
	public final DoubleNode getSeuilAlgoProjNode() {
		if( seuilAlgoProjNode == null) {
			this.seuilAlgoProjNode = buildSeuilAlgoProjNode();
		}
		return seuilAlgoProjNode;
	}
	
	protected abstract DoubleNode buildSeuilAlgoProjNode();

	/**
	 * Registered with the change node once built; the default state is ONE.
	 */
	@Override
	public final CursorStateNode getCursorStateNode() {
		if (cursorStateNode == null) {
			cursorStateNode = buildCursorStateNode();
			
			getContextChangedNode().listenForChange(cursorStateNode);
		}
		return cursorStateNode;
	}
	
	protected CursorStateNode buildCursorStateNode() {
		return new CursorStateNode(CursorState.ONE);
	}

	@Override
	public final IROValueNode<Double> getAngleOfShotNode() {
		if (this.angleOfTirNode == null) {
			this.angleOfTirNode = buildAngleOfTirNode();
		}
		return angleOfTirNode;
	}

	/**
	 * Built from the source and the Tir cursor in slot 3 of the first set.
	 */
	private IROValueNode<Double> buildAngleOfTirNode() {
		return new ShotAngleNode(getSourceNode(), getCurseurs()[3]);
	}
	
}
