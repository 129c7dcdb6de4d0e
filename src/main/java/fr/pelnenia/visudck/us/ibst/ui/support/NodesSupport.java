/*
 * Gives views a stable set of data nodes that follow a switchable view context, while shared
 * settings stay with a fixed master context. Per-view nodes are created lazily on first request as
 * reference nodes pointing at the current context's nodes, and are cached in fields. These cover
 * cursors, quantity cursors, signals, pseudo-sequences, subsets, coordinate systems, axis
 * transforms, ray paths and the two A-scan/F-scan helpers. bindViewContext swaps the current
 * context and re-points each node already created, so callers keep the same node objects across
 * switches. Units, color maps, limits, gain, the source, the tag and the has flags are read
 * straight from the master context, and bindViewContext does not touch them.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.data.curseur.IntDepNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.visudck.us.ibst.data.RefRayPath3DNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.RefInstanceNode;
import fr.pelnenia.xtools.dn.RefROValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public final class NodesSupport implements INodesSupport
{

	/**
	 * Proxies for the integer cursor nodes of the current context, null until the matching getter
	 * first runs. Their length is taken from the context at that moment, and bindViewContext uses
	 * that length to index the new context's arrays.
	 */
	private IntDepNode[] refCurseurNode;
	private IntDepNode[] refCurseurNode2;
	private IntDepNode[] refRealCurseurNode;
	private IntDepNode[] refRealCurseurNode2;
	/**
	 * Quantity cursor proxies, fixed at 24 slots once created, so the index passed to the getters
	 * must lie in 0..23.
	 */
	private RefValueNode<Double>[] refQteCurseurNode;
	private RefValueNode<Double>[] refQteCurseurNode2;
	/**
	 * Property nodes bound bidirectionally to the context's probe quantity cursors; they also have
	 * 24 slots, all filled on first use.
	 */
	private IPropertyValueNode<Double>[] refProbeQteCurseurNode;
	private IPropertyValueNode<Double>[] refProbe2QteCurseurNode2;

	/**
	 * Signal proxies, each built from the current context's node and the master's node, then
	 * re-pointed by bindViewContext.
	 */
	private RefInstanceNode<ISignalInstance> refTirSignalNode;
	private RefInstanceNode<ISignalInstance> refVoieSignalNode;
	private RefInstanceNode<ISignalInstance> refTirSignal2Node;
	private RefInstanceNode<ISignalInstance> refVoieSignal2Node;

	/**
	 * Axis transform proxies with 24 slots, filled one by one; a slot stays null while the context
	 * has no node for that index.
	 */
	private RefInstanceNode<IAxisTransform>[] refAxisTransformNode;


	private RefROValueNode<Double> refAngleOfShotNode;

	/**
	 * Pseudo-sequence proxies; refIncrementPSNode follows the context's ligne node.
	 */
	private RefInstanceNode<IPseudoSequence> refIncrementPSNode;
	private RefInstanceNode<IPseudoSequence> refRafalePSNode;
	private RefInstanceNode<IPseudoSequence> refSequencePSNode;
	private RefInstanceNode<IPseudoSequence> refTirPSNode;

	/**
	 * Subset proxies with 6 slots, filled per dim on demand, so unrequested slots stay null and
	 * bindViewContext must skip them.
	 */
	private RefInstanceNode<IIbstSubset>[] refCtrlSubsets;
	private RefRayPath3DNode refRayPath3DNode;
	private RefRayPath3DNode refRayPath3DNode2;

	/**
	 * Coordinate system proxies laid out like refCtrlSubsets: 6 slots, filled per dim on request.
	 */
	private RefInstanceNode<IValuedInstance<CoordSystemImm>>[] refCoordSystemImmNode;

	/**
	 * Context fixed at construction; it supplies the source, units, color maps and other shared
	 * settings, and is also the first current context.
	 */
	private final IIbstViewContext masterViewContext;
	/**
	 * Context the proxies currently point at; replaced by bindViewContext.
	 */
	private IIbstViewContext viewContext = null;
	/**
	 * Lazily built helpers for the tir and voie signals, each bound to the current context's
	 * matching A-scan/F-scan source context.
	 */
	private AscanFscanNodesSupport ascanFscanNodesSupport = null;
	private AscanFscanNodesSupport ascanFscanVoiesNodesSupport = null;

	/**
	 * @param masterViewContext
	 *            \c IIbstViewContext, vue racine destinée à être ré-initialisée lors de la mise à jour de la source.
	 * @return L'implémentation par défaut de \c INodesSupport.
	 * @pre masterViewContext != null
	 */
	public static NodesSupport build(IIbstViewContext masterViewContext)
	{

		// Rejects null here because the private constructor only asserts it, and assertions may be
		// disabled at run time.
		if(masterViewContext == null)
		{
			throw new IllegalArgumentException("masterViewContext can't be null.");
		}

		return new NodesSupport(masterViewContext);
	}

	private NodesSupport(IIbstViewContext masterViewContext)
	{

		// Invariants
		assert masterViewContext != null;

		this.masterViewContext = masterViewContext;
		// Until bindViewContext is called, each proxy points at the master's own nodes.
		this.viewContext = masterViewContext;
	}

	/**
	 * Makes viewcontext the current context and re-points each proxy created so far; proxies not
	 * yet created read the new context when first requested. The field is assigned first because
	 * the A-scan helpers and ray path nodes below read this.viewContext. For the cursor arrays,
	 * the new context must expose at least as many cursors as the proxies hold, since entry i is
	 * read from its array.
	 */
	public void bindViewContext(IIbstViewContext viewcontext)
	{
		this.viewContext = viewcontext;

		if(null != this.ascanFscanNodesSupport)
		{
			this.ascanFscanNodesSupport.bindViewContext(this.viewContext.getAscanFscanSrcCtx());
		}

		if(null != this.ascanFscanVoiesNodesSupport)
		{
			this.ascanFscanVoiesNodesSupport.bindViewContext(this.viewContext.getAscanFscanVoieSrcCtx());
		}

		if(null != this.refCurseurNode)
		{
			for(int i = 0; i < this.refCurseurNode.length; i++)
				this.refCurseurNode[i].setReferenceNode(viewcontext.getCurseurs()[i]);
		}

		if(null != this.refCurseurNode2)
		{
			for(int i = 0; i < this.refCurseurNode2.length; i++)
				this.refCurseurNode2[i].setReferenceNode(viewcontext.getCurseurs2()[i]);
		}

		if(null != this.refRealCurseurNode)
		{
			for(int i = 0; i < this.refRealCurseurNode.length; i++)
				this.refRealCurseurNode[i].setReferenceNode(viewcontext.getRealCurseurs()[i]);
		}

		if(null != this.refRealCurseurNode2)
		{
			for(int i = 0; i < this.refRealCurseurNode2.length; i++)
				this.refRealCurseurNode2[i].setReferenceNode(viewcontext.getRealCurseurs2()[i]);
		}

		if(null != this.refQteCurseurNode)
		{
			for(int i = 0; i < this.refQteCurseurNode.length; i++)
				this.refQteCurseurNode[i].setReferenceNode(viewcontext.getQteCurseur(i));
		}

		if(null != this.refQteCurseurNode2)
		{
			for(int i = 0; i < this.refQteCurseurNode2.length; i++)
				this.refQteCurseurNode2[i].setReferenceNode(viewcontext.getQte2Curseur(i));
		}

		// Probe nodes are rebound with bindBidirectional rather than setReferenceNode, so values
		// flow both ways between each proxy and the new context's probe cursor.
		if(null != this.refProbeQteCurseurNode)
		{
			for(int i = 0; i < this.refProbeQteCurseurNode.length; i++)
				this.refProbeQteCurseurNode[i].bindBidirectional(viewcontext.getProbeQteCurseur(i));
		}

		if(null != this.refProbe2QteCurseurNode2)
		{
			for(int i = 0; i < this.refProbe2QteCurseurNode2.length; i++)
				this.refProbe2QteCurseurNode2[i].bindBidirectional(viewcontext.getProbe2QteCurseur(i));
		}

		if(null != this.refAngleOfShotNode)
			this.refAngleOfShotNode.setReferenceNode(viewcontext.getAngleOfShotNode());

		if(null != this.refTirSignalNode)
			this.refTirSignalNode.setReferenceNode(viewcontext.getTirSignalNode());

		if(null != this.refVoieSignalNode)
			this.refVoieSignalNode.setReferenceNode(viewcontext.getVoieSignalNode());

		if(null != this.refTirSignal2Node)
			this.refTirSignal2Node.setReferenceNode(viewcontext.getTirSignal2Node());

		if(null != this.refVoieSignal2Node)
			this.refVoieSignal2Node.setReferenceNode(viewcontext.getVoieSignal2Node());

		if(null != this.refIncrementPSNode)
			this.refIncrementPSNode.setReferenceNode(viewcontext.getLignePSNode());

		if(null != this.refSequencePSNode)
			this.refSequencePSNode.setReferenceNode(viewcontext.getSequencePSNode());

		if(null != this.refRafalePSNode)
			this.refRafalePSNode.setReferenceNode(viewcontext.getRafalePSNode());

		if(null != this.refTirPSNode)
			this.refTirPSNode.setReferenceNode(viewcontext.getTirPSNode());

		// Only slots a caller has requested are rebound; the others stay null until getSubsetNode
		// creates them from the context that is current at that time.
		if(null != this.refCtrlSubsets)
		{
			for(int i = 0; i < this.refCtrlSubsets.length; i++)
			{
				if(null != this.refCtrlSubsets[i])
					this.refCtrlSubsets[i].setReferenceNode(viewcontext.getSubsetNode(i));
			}
		}

		if(null != this.refCoordSystemImmNode)
		{
			for(int i = 0; i < this.refCoordSystemImmNode.length; i++)
			{
				if(null != this.refCoordSystemImmNode[i])
					this.refCoordSystemImmNode[i].setReferenceNode(viewcontext.getCoordSystemNode(i));
			}
		}

		// A slot left null because the earlier context had no axis transform is not filled here,
		// even if the new context has one; only getImageAxisTransformNode fills it.
		if(null != this.refAxisTransformNode)
		{
			for(int i = 0; i < this.refAxisTransformNode.length; i++)
			{
				if(null != this.refAxisTransformNode[i])
					this.refAxisTransformNode[i].setReferenceNode(viewcontext.getImageAxisTransformNode(i));
			}
		}

		if(null != this.refRayPath3DNode)
		{
			this.refRayPath3DNode.setReferenceNode(this.viewContext.getRayPath3DNode());
		}

		if(null != this.refRayPath3DNode2)
		{
			this.refRayPath3DNode2.setReferenceNode(this.viewContext.getRayPath3DNode2());
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IInstanceNode<IIBSTSrc> getSourceNode()
	{
		// The source comes from the master context, not the current one, so switching view
		// contexts does not change it.
		return this.masterViewContext.getSourceNode();
	}

	/**
	 * Returns the context set by the last bindViewContext, or the master if none was bound.
	 */
	public IIbstViewContext getViewContext()
	{
		return this.viewContext;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IIntegerNode[] getCurseurs()
	{
		// Built once from the current context's cursor array; for example, 3 cursors give 3
		// IntDepNode proxies. Later calls return the same array, even after a context switch.
		if(this.refCurseurNode == null)
		{
			this.refCurseurNode = new IntDepNode[this.viewContext.getCurseurs().length];

			for(int i = 0; i < this.refCurseurNode.length; i++)
			{
				this.refCurseurNode[i] = new IntDepNode(this.viewContext.getCurseurs()[i]);
			}

		}

		return this.refCurseurNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IIntegerNode[] getCurseurs2()
	{
		// Same lazy build as getCurseurs, over the context's second cursor array.
		if(this.refCurseurNode2 == null)
		{
			this.refCurseurNode2 = new IntDepNode[this.viewContext.getCurseurs2().length];

			for(int i = 0; i < this.refCurseurNode2.length; i++)
			{
				this.refCurseurNode2[i] = new IntDepNode(this.viewContext.getCurseurs2()[i]);
			}

		}

		return this.refCurseurNode2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IIntegerNode[] getRealCurseurs()
	{
		// Same lazy build over the real cursors; the array length is fixed by the context current
		// at the first call.
		if(this.refRealCurseurNode == null)
		{
			this.refRealCurseurNode = new IntDepNode[this.viewContext.getRealCurseurs().length];

			for(int i = 0; i < this.refRealCurseurNode.length; i++)
			{
				this.refRealCurseurNode[i] = new IntDepNode(this.viewContext.getRealCurseurs()[i]);
			}

		}

		return this.refRealCurseurNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IIntegerNode[] getRealCurseurs2()
	{
		if(this.refRealCurseurNode2 == null)
		{
			this.refRealCurseurNode2 = new IntDepNode[this.viewContext.getRealCurseurs2().length];

			for(int i = 0; i < this.refRealCurseurNode2.length; i++)
			{
				this.refRealCurseurNode2[i] = new IntDepNode(this.viewContext.getRealCurseurs2()[i]);
			}

		}

		return this.refRealCurseurNode2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IPropertyValueNode<Double> getProbeQteCurseur(int qte)
	{
		// All 24 proxies are created and bound on the first call, whatever qte is; a qte outside
		// 0..23 then throws ArrayIndexOutOfBoundsException.
		if(this.refProbeQteCurseurNode == null)
		{

			this.refProbeQteCurseurNode = new IPropertyValueNode[24];
			for(int i = 0; i < this.refProbeQteCurseurNode.length; i++)
			{
				this.refProbeQteCurseurNode[i] = new PropertyValueNode<Double>();
				this.refProbeQteCurseurNode[i].bindBidirectional(this.viewContext.getProbeQteCurseur(i));
			}

		}

		return this.refProbeQteCurseurNode[qte];
	}

	@Override
	public boolean isProbeQteCurseurInitialized(int qte)
	{
		// Does not create the nodes. Before the first getProbeQteCurseur call it returns false;
		// afterwards it returns true for every index in 0..23, since all slots are filled
		// together.
		return this.refProbeQteCurseurNode != null && this.refProbeQteCurseurNode[qte] != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IPropertyValueNode<Double> getProbe2QteCurseur(int qte)
	{
		if(this.refProbe2QteCurseurNode2 == null)
		{

			this.refProbe2QteCurseurNode2 = new IPropertyValueNode[24];
			for(int i = 0; i < this.refProbe2QteCurseurNode2.length; i++)
			{
				this.refProbe2QteCurseurNode2[i] = new PropertyValueNode<Double>();
				this.refProbe2QteCurseurNode2[i].bindBidirectional(this.viewContext.getProbe2QteCurseur(i));
			}

		}

		return this.refProbe2QteCurseurNode2[qte];
	}

	@Override
	public boolean isProbe2QteCurseurInitialized(int qte)
	{
		// Same rule as isProbeQteCurseurInitialized, for the second probe set.
		return this.refProbe2QteCurseurNode2 != null && this.refProbe2QteCurseurNode2[qte] != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IValueNode<Double> getQteCurseur(int qte)
	{

		if(this.refQteCurseurNode == null)
		{

			// The array is created with a raw generic type, hence the unchecked suppression.
			this.refQteCurseurNode = new RefValueNode[24];

			for(int i = 0; i < this.refQteCurseurNode.length; i++)
			{
				// Each proxy is constructed with the current context's source node, then pointed
				// at that context's quantity cursor i.
				this.refQteCurseurNode[i] = new RefValueNode<Double>(null, this.viewContext.getSourceNode());
				this.refQteCurseurNode[i].setReferenceNode(this.viewContext.getQteCurseur(i));
			}

		}

		return this.refQteCurseurNode[qte];
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public IValueNode<Double> getQte2Curseur(int qte)
	{

		if(this.refQteCurseurNode2 == null)
		{

			this.refQteCurseurNode2 = new RefValueNode[24];

			for(int i = 0; i < this.refQteCurseurNode2.length; i++)
			{
				this.refQteCurseurNode2[i] = new RefValueNode<Double>(null, this.viewContext.getSourceNode());
				this.refQteCurseurNode2[i].setReferenceNode(this.viewContext.getQte2Curseur(i));
			}

		}

		return this.refQteCurseurNode2[qte];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getBalayageUnitNode()
	{
		// Unit nodes come from the master, so all view contexts share one unit setting.
		return this.masterViewContext.getBalayageUnitNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getIncrementUnitNode()
	{
		return this.masterViewContext.getIncrementUnitNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getNumSequenceUnitNode()
	{
		return this.masterViewContext.getNumSequenceUnitNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getNumTirUnitNode()
	{
		return this.masterViewContext.getNumTirUnitNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getNumVoieUnitNode()
	{
		return this.masterViewContext.getNumVoieUnitNode();
	}

	@Override
	public IUnitNode getFrequencyUnitNode()
	{
		return this.masterViewContext.getFrequencyUnitNode();
	}

	@Override
	public IUnitNode getAmpUnitNode()
	{
		return this.masterViewContext.getAmpUnitNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDoubleNode getTimeOffsetNode()
	{
		return this.masterViewContext.getTimeOffsetNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IRampColorMapNode getTablesCouleurs()
	{
		return this.masterViewContext.getTablesCouleurs();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IRampColorMapNode getTofColorMapNode()
	{
		return this.masterViewContext.getTofColorMapNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IRampColorMapNode getDepthColorMapNode()
	{
		return this.masterViewContext.getDepthColorMapNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDoubleNode getGainNode()
	{
		return this.masterViewContext.getGainNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasLignes()
	{
		// The has flags describe the master context's data, whichever context is current.
		return this.masterViewContext.hasLignes();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRafales()
	{
		return this.masterViewContext.hasRafales();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasSequences()
	{
		return this.masterViewContext.hasSequences();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasTirs()
	{
		return this.masterViewContext.hasTirs();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasVoies()
	{
		return this.masterViewContext.hasVoies();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRealLignes()
	{
		return this.masterViewContext.hasRealLignes();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRealRafales()
	{
		return this.masterViewContext.hasRealRafales();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRealSequences()
	{
		return this.masterViewContext.hasRealSequences();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRealTirs()
	{
		return this.masterViewContext.hasRealTirs();
	}

	@Override
	public boolean hasSignals()
	{
		return this.masterViewContext.hasSignals();
	}

	@Override
	public boolean hasRayPath()
	{
		return this.masterViewContext.hasRayPath();
	}

	@Override
	public boolean hasAngle()
	{
		return this.masterViewContext.hasAngle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IValueNode<Double> getDynamiqueNode()
	{
		return this.masterViewContext.getDynamiqueNode();
	}

	@Override
	public IInstanceNode<ISignalInstance> getTirSignalNode()
	{
		if(null == this.refTirSignalNode)
		{
			// Created with the current and master nodes, then explicitly pointed at the current
			// node; the other signal getters rely only on the constructor.
			this.refTirSignalNode = new RefInstanceNode<ISignalInstance>(this.viewContext.getTirSignalNode(), this.masterViewContext.getTirSignalNode());

			this.refTirSignalNode.setReferenceNode(this.viewContext.getTirSignalNode());
		}

		return this.refTirSignalNode;
	}

	@Override
	public IInstanceNode<ISignalInstance> getVoieSignalNode()
	{
		if(null == this.refVoieSignalNode)
		{
			this.refVoieSignalNode = new RefInstanceNode<ISignalInstance>(this.viewContext.getVoieSignalNode(), this.masterViewContext.getVoieSignalNode());
		}

		return this.refVoieSignalNode;
	}

	@Override
	public IInstanceNode<ISignalInstance> getTirSignal2Node()
	{
		if(null == this.refTirSignal2Node)
		{
			this.refTirSignal2Node = new RefInstanceNode<ISignalInstance>(this.viewContext.getTirSignal2Node(), this.masterViewContext.getTirSignal2Node());
		}

		return this.refTirSignal2Node;
	}

	@Override
	public IInstanceNode<ISignalInstance> getVoieSignal2Node()
	{
		if(null == this.refVoieSignal2Node)
		{
			this.refVoieSignal2Node = new RefInstanceNode<ISignalInstance>(this.viewContext.getVoieSignal2Node(), this.masterViewContext.getVoieSignal2Node());
		}
		return this.refVoieSignal2Node;
	}

	@Override
	public AscanFscanNodesSupport getAscanFscanNodesSupport()
	{
		if(null == this.ascanFscanNodesSupport)
		{
			// The accessor goes through getTirSignalNode, so the helper reads the proxy that
			// bindViewContext re-points rather than the node of one fixed context.
			this.ascanFscanNodesSupport = AscanFscanNodesSupport.build(this, new IAscanFscanNodesSupport.ISignalAccessor() {
				@Override
				public IInstanceNode<ISignalInstance> getSignalNode()
				{
					return NodesSupport.this.getTirSignalNode();
				}
			});
			// Binds the new helper to the current context's A-scan/F-scan source; bindViewContext
			// repeats this for each later context.
			this.ascanFscanNodesSupport.bindViewContext(this.viewContext.getAscanFscanSrcCtx());
		}

		return this.ascanFscanNodesSupport;
	}

	@Override
	public IAscanFscanNodesSupport getAscanFscanVoiesNodesSupport()
	{
		if(null == this.ascanFscanVoiesNodesSupport)
		{
			// Same as the tir helper, but it reads the voie signal proxy and binds to the
			// context's voie A-scan/F-scan source.
			this.ascanFscanVoiesNodesSupport = AscanFscanNodesSupport.build(this, new IAscanFscanNodesSupport.ISignalAccessor() {
				@Override
				public IInstanceNode<ISignalInstance> getSignalNode()
				{
					return NodesSupport.this.getVoieSignalNode();
				}
			});
			this.ascanFscanVoiesNodesSupport.bindViewContext(this.viewContext.getAscanFscanVoieSrcCtx());
		}

		return this.ascanFscanVoiesNodesSupport;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getTempsUnitNode()
	{
		return this.masterViewContext.getTempsUnitNode();
	}

	@Override
	public IUnitNode getTofdUnitNode()
	{
		return this.masterViewContext.getTofdUnitNode();
	}

	@Override
	public IUnitNode getXUnitNode()
	{
		return this.masterViewContext.getXUnitNode();
	}

	@Override
	public IUnitNode getYUnitNode()
	{
		return this.masterViewContext.getYUnitNode();
	}

	@Override
	public IUnitNode getZUnitNode()
	{
		return this.masterViewContext.getZUnitNode();
	}

	@Override
	public IUnitNode getRUnitNode()
	{
		return this.masterViewContext.getRUnitNode();
	}

	@Override
	public IUnitNode getThetaUnitNode()
	{
		return this.masterViewContext.getThetaUnitNode();
	}

	@Override
	public IUnitNode getDepthUnitNode()
	{
		return this.masterViewContext.getDepthUnitNode();
	}

	@Override
	public IUnitNode getDepthForAScanUnitNode()
	{
		return this.masterViewContext.getDepthForAScanUnitNode();
	}

	@Override
	public IDoubleRangeNode getSignalLimits()
	{
		return this.masterViewContext.getSignalLimits();
	}

	@Override
	public IROValueNode<Double> getAngleOfShotNode()
	{
		if(null == this.refAngleOfShotNode)
		{
			// Read-only proxy for the angle of shot, pointed at the current context and re-pointed
			// by bindViewContext.
			this.refAngleOfShotNode = new RefROValueNode<Double>();

			this.refAngleOfShotNode.setReferenceNode(this.viewContext.getAngleOfShotNode());
		}
		return this.refAngleOfShotNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDoubleRangeSetNode getQtesLimitsNode()
	{
		return this.masterViewContext.getQtesLimitsNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IInstanceNode<IPseudoSequence> getLignePSNode()
	{
		if(null == this.refIncrementPSNode)
		{
			// The ligne node is stored in refIncrementPSNode, which bindViewContext rebinds to the
			// new context's ligne node.
			this.refIncrementPSNode = new RefInstanceNode<IPseudoSequence>(this.viewContext.getLignePSNode(), this.masterViewContext.getLignePSNode());
		}

		return this.refIncrementPSNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IInstanceNode<IPseudoSequence> getRafalePSNode()
	{
		if(null == this.refRafalePSNode)
		{
			this.refRafalePSNode = new RefInstanceNode<IPseudoSequence>(this.viewContext.getRafalePSNode(), this.masterViewContext.getRafalePSNode());
		}

		return this.refRafalePSNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IInstanceNode<IPseudoSequence> getSequencePSNode()
	{
		if(null == this.refSequencePSNode)
		{
			this.refSequencePSNode = new RefInstanceNode<IPseudoSequence>(this.viewContext.getSequencePSNode(), this.masterViewContext.getSequencePSNode());
		}

		return this.refSequencePSNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IInstanceNode<IPseudoSequence> getTirPSNode()
	{
		if(null == this.refTirPSNode)
		{
			this.refTirPSNode = new RefInstanceNode<IPseudoSequence>(this.viewContext.getTirPSNode(), this.masterViewContext.getTirPSNode());
		}

		return this.refTirPSNode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final IInstanceNode<IIbstSubset> getSubsetNode(int dim)
	{

		// dim is checked only by assertion. With assertions off, 4 and 5 still fit the 6-slot
		// array, while 6 or more throws ArrayIndexOutOfBoundsException.
		assert dim == 0 || //
				dim == 1 || //
				dim == 2 || //
				dim == 3;

		if(null != this.refCtrlSubsets)
		{
			if(null != this.refCtrlSubsets[dim])
				return this.refCtrlSubsets[dim];
		}
		else
		{
			this.refCtrlSubsets = new RefInstanceNode[6];
		}

		// A slot is created once per dim; later calls return it from the cache check above.
		this.refCtrlSubsets[dim] = new RefInstanceNode<IIbstSubset>(this.viewContext.getSubsetNode(dim), this.masterViewContext.getSubsetNode(dim));

		return this.refCtrlSubsets[dim];
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public IInstanceNode<IAxisTransform> getImageAxisTransformNode(int qte)
	{
		// Unlike the subset and coordinate getters, a slot is cached only when the context returns
		// a node. For a missing node the method returns null and tries again on the next call.
		if(null != this.refAxisTransformNode)
		{
			if(null != this.refAxisTransformNode[qte])
				return this.refAxisTransformNode[qte];
		}
		else
		{
			this.refAxisTransformNode = new RefInstanceNode[24];
		}

		if(null == this.refAxisTransformNode[qte])
		{
			IInstanceNode<IAxisTransform> node = this.viewContext.getImageAxisTransformNode(qte);
			if(null != node)
			{
				this.refAxisTransformNode[qte] = new RefInstanceNode<IAxisTransform>();
				this.refAxisTransformNode[qte].setReferenceNode(node);
			}
		}

		return this.refAxisTransformNode[qte];
	}

	@Override
	public IRayPath3DNode getRayPath3DNode()
	{
		if(null == this.refRayPath3DNode)
		{
			// The proxy is created once and pointed at the current context's ray path;
			// bindViewContext re-points it later.
			this.refRayPath3DNode = new RefRayPath3DNode();
			this.refRayPath3DNode.setReferenceNode(this.viewContext.getRayPath3DNode());

		}

		return this.refRayPath3DNode;
	}

	@Override
	public IRayPath3DNode getRayPath3DNode2()
	{
		if(null == this.refRayPath3DNode2)
		{
			this.refRayPath3DNode2 = new RefRayPath3DNode();
			this.refRayPath3DNode2.setReferenceNode(this.viewContext.getRayPath3DNode2());

		}

		return this.refRayPath3DNode2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IInstanceNode<IValuedInstance<CoordSystemImm>> getCoordSystemImmNode(int dim)
	{
		// Unlike getSubsetNode, an out-of-range dim is rejected even with assertions disabled; for
		// example, dim 4 throws IllegalArgumentException although the array has 6 slots.
		if(dim != 0 && //
				dim != 1 && //
				dim != 2 && //
				dim != 3)
			throw new IllegalArgumentException("Illegal value of dim : " + dim + ".");

		if(null != this.refCoordSystemImmNode)
		{
			if(null != this.refCoordSystemImmNode[dim])
				return this.refCoordSystemImmNode[dim];
		}
		else
		{
			this.refCoordSystemImmNode = new RefInstanceNode[6];
		}

		// Built from the current and master coordinate nodes for this dim and cached, so a second
		// call with the same dim returns this object.
		this.refCoordSystemImmNode[dim] = new RefInstanceNode<IValuedInstance<CoordSystemImm>>(this.viewContext.getCoordSystemNode(dim), this.masterViewContext.getCoordSystemNode(dim));

		return this.refCoordSystemImmNode[dim];
	}

	@Override
	public IROValueNode<String> getTagNode()
	{
		// The tag is the master's name tag, so every view context shares it.
		return this.masterViewContext.getNameTagNode();
	}

}
