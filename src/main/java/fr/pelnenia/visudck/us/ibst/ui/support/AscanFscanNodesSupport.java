/*
 * Exposes the nodes of an A-scan/F-scan view to UI code, drawing on three sources. Cursor,
 * signal-limit, amplitude-unit and time-unit nodes come from the owning NodesSupport, and the
 * signal node comes from the injected ISignalAccessor. Every other node comes from an
 * IAscanFscanContext, but none of those is handed out directly: each getter lazily creates a
 * forwarding node on its first call and points it at the matching node of the current context.
 * bindViewContext stores the context and re-points every forwarding node already created. A caller
 * that already holds a node therefore keeps the same object, which now follows the new context.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.curseur.DoubleValueDepNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefInstanceNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public final class AscanFscanNodesSupport implements IAscanFscanNodesSupport {

	/**
	 * Checks both collaborators with SmartAssert.notNull before building; the context is not given
	 * here and is set later through bindViewContext.
	 */
	public static AscanFscanNodesSupport build(NodesSupport owner, ISignalAccessor signalAccessor){
		SmartAssert.notNull(owner);
		SmartAssert.notNull(signalAccessor);
		return new AscanFscanNodesSupport(owner, signalAccessor);
	}
	private AscanFscanNodesSupport(NodesSupport owner,
			ISignalAccessor signalAccessor) {
		super();
		this.owner = owner;
		this.signalAccessor = signalAccessor;
	}

	/**
	 * the view context
	 */
	private IAscanFscanContext viewContext = null;

	// refs vers les noeuds du contexte
	private DoubleValueDepNode refCurseurFreqNode;
	private DoubleValueDepNode refCurseurFreq2Node;
	private DoubleValueDepNode refAmpSignalNode;
	private DoubleValueDepNode refAmpSignal2Node;
	private DoubleValueDepNode refSignalBandePassanteNode;
	private DoubleValueDepNode refSeuil_dBNode;
	private DoubleValueDepNode refFreqMaxDoubleNode;
	private DoubleValueDepNode refFreqBasseDoubleNode;
	private DoubleValueDepNode refFreqHauteDoubleNode;
	/**
	 * Uses an instance-node wrapper because getSpectreNode yields an instance node rather than a
	 * double node; it follows the same lazy create-then-re-point rule as the double refs, each
	 * staying null until its getter runs and then kept for the object's lifetime.
	 */
	private RefInstanceNode<ISignalInstance> refSpectreNode;
	
	private final ISignalAccessor signalAccessor;
	/**
	 * Nodes taken from the owner are returned as they are, never wrapped, so they do not change
	 * with bindViewContext.
	 */
	private final NodesSupport owner;

	/**
	 * Package-private. Refs still null are skipped and read the context when first requested. Each
	 * ref already created is re-pointed to the same-named node of the new context, and its object
	 * is never replaced. With a null argument and at least one ref created, the first re-point
	 * throws NullPointerException.
	 */
	void bindViewContext(final IAscanFscanContext viewcontext) {
		this.viewContext = viewcontext;
		// mis a jour des liens
		if(null != this.refCurseurFreqNode) this.refCurseurFreqNode.setReferenceNode(viewcontext.getCurseurFrequence());
		if(null != this.refCurseurFreq2Node) this.refCurseurFreq2Node.setReferenceNode(viewcontext.getCurseur2Frequence());
		if(null != this.refAmpSignalNode) this.refAmpSignalNode.setReferenceNode(viewcontext.getAmpSignalNode());
		if(null != this.refAmpSignal2Node) this.refAmpSignal2Node.setReferenceNode(viewcontext.getAmpSignal2Node());
		if(null != this.refSpectreNode) this.refSpectreNode.setReferenceNode(viewcontext.getSpectreNode());
		if(null != this.refSignalBandePassanteNode) this.refSignalBandePassanteNode.setReferenceNode(viewcontext.getSignalBandePassanteNode());
		if(null != this.refSeuil_dBNode) this.refSeuil_dBNode.setReferenceNode(viewcontext.getSeuil_dBNode());
		if(null != this.refFreqMaxDoubleNode) this.refFreqMaxDoubleNode.setReferenceNode(viewcontext.getFreqMaxDoubleNode());
		if(null != this.refFreqBasseDoubleNode) this.refFreqBasseDoubleNode.setReferenceNode(viewcontext.getFreqBasseDoubleNode());
		if(null != this.refFreqHauteDoubleNode) this.refFreqHauteDoubleNode.setReferenceNode(viewcontext.getFreqHauteDoubleNode());
	}

	@Override
	public IValueNode<Double> getCurseurTemps() {
		// Quantity index 10 on the owner's first cursor set; getCurseur2Temps passes the same
		// index to the second set.
		return this.owner.getQteCurseur(10);
	}
	
	@Override
	public IValueNode<Double> getCurseur2Temps() {
		return this.owner.getQte2Curseur(10);
	}

	@Override
	public IDoubleNode getCurseurFrequence() {
		// The first call builds the forwarding node and points it at the context's node, and later
		// calls return that same object. If no context is bound yet, the first call throws
		// NullPointerException on viewContext.
		if (null == this.refCurseurFreqNode) {
			this.refCurseurFreqNode = new DoubleValueDepNode();
			this.refCurseurFreqNode
					.setReferenceNode(this.viewContext.getCurseurFrequence());
		}
		return this.refCurseurFreqNode;
	}

	@Override
	public IDoubleNode getCurseur2Frequence() {
		if (null == this.refCurseurFreq2Node) {
			this.refCurseurFreq2Node = new DoubleValueDepNode();
			this.refCurseurFreq2Node
					.setReferenceNode(this.viewContext.getCurseur2Frequence());
		}
		return this.refCurseurFreq2Node;
	}

	@Override
	public IValueNode<Double> getCurseurAmplitude() {
		// The amplitude cursors use quantity index 12, on the first and second cursor sets alike.
		return this.owner.getQteCurseur(12);
	}

	@Override
	public IValueNode<Double> getCurseur2Amplitude() {
		return this.owner.getQte2Curseur(12);
	}

	@Override
	public IDoubleNode getAmpSignalNode() {
		if (null == this.refAmpSignalNode) {
			this.refAmpSignalNode = new DoubleValueDepNode();
			this.refAmpSignalNode
					.setReferenceNode(this.viewContext.getAmpSignalNode());
		}
		return this.refAmpSignalNode;
	}

	@Override
	public IDoubleNode getAmpSignal2Node() {
		if (null == this.refAmpSignal2Node) {
			this.refAmpSignal2Node = new DoubleValueDepNode();
			this.refAmpSignal2Node
					.setReferenceNode(this.viewContext.getAmpSignal2Node());
		}
		return this.refAmpSignal2Node;
	}


	@Override
	public IInstanceNode<ISignalInstance> getSignalNode() {
		// Not wrapped: each call asks the accessor, so the result is whatever the accessor returns
		// at that moment.
		return this.signalAccessor.getSignalNode();
	}

	@Override
	public IInstanceNode<ISignalInstance> getSpectreNode() {
		if (null == this.refSpectreNode) {
			this.refSpectreNode = new RefInstanceNode<ISignalInstance>();
			this.refSpectreNode
					.setReferenceNode(this.viewContext.getSpectreNode());
		}
		return this.refSpectreNode;
	}

	@Override
	public IDoubleRangeNode getSignalLimits() {
		return this.owner.getSignalLimits();
	}

	@Override
	public IDoubleNode getSignalBandePassanteNode() {
		if (null == this.refSignalBandePassanteNode) {
			this.refSignalBandePassanteNode = new DoubleValueDepNode();
			this.refSignalBandePassanteNode
					.setReferenceNode(this.viewContext.getSignalBandePassanteNode());
		}
		return this.refSignalBandePassanteNode;
	}

	@Override
	public IDoubleNode getSeuil_dBNode() {
		if (null == this.refSeuil_dBNode) {
			this.refSeuil_dBNode = new DoubleValueDepNode();
			this.refSeuil_dBNode
					.setReferenceNode(this.viewContext.getSeuil_dBNode());
		}
		return this.refSeuil_dBNode;
	}

	@Override
	public IDoubleNode getFreqMaxDoubleNode() {
		if (null == this.refFreqMaxDoubleNode) {
			this.refFreqMaxDoubleNode = new DoubleValueDepNode();
			this.refFreqMaxDoubleNode
					.setReferenceNode(this.viewContext.getFreqMaxDoubleNode());
		}
		return this.refFreqMaxDoubleNode;
	}

	@Override
	public IDoubleNode getFreqBasseDoubleNode() {
		if (null == this.refFreqBasseDoubleNode) {
			this.refFreqBasseDoubleNode = new DoubleValueDepNode();
			this.refFreqBasseDoubleNode
					.setReferenceNode(this.viewContext.getFreqBasseDoubleNode());
		}
		return this.refFreqBasseDoubleNode;
	}

	@Override
	public IDoubleNode getFreqHauteDoubleNode() {
		if (null == this.refFreqHauteDoubleNode) {
			this.refFreqHauteDoubleNode = new DoubleValueDepNode();
			this.refFreqHauteDoubleNode
					.setReferenceNode(this.viewContext.getFreqHauteDoubleNode());
		}
		return this.refFreqHauteDoubleNode;
	}

	@Override
	public IIntegerNode getCurseurEchantillon() {
		// Slot 4 of the owner's cursor array, which must have at least five entries or
		// ArrayIndexOutOfBoundsException is thrown; getCurseurEchantillon2 reads the same slot of
		// the second array.
		return this.owner.getCurseurs()[4];
	}

	@Override
	public IIntegerNode getCurseurEchantillon2() {
		return this.owner.getCurseurs2()[4];
	}

	@Override
	public IUnitNode getFrequencyUnitNode() {
		// Unlike the amplitude and time units, which come from the owner, the frequency unit comes
		// from the context and is not wrapped, so it reflects whichever context is bound at call
		// time.
		return this.viewContext.getFrequencyUnitNode();
	}

	@Override
	public IUnitNode getAmpUnitNode() {
		return this.owner.getAmpUnitNode();
	}

	@Override
	public IUnitNode getTempsUnitNode() {
		return this.owner.getTempsUnitNode();
	}

}
