/*
 * Provides the same node set as AscanFscanNodesSupport for a DefaultNodesSupport owner, but
 * returns the bound IAscanFscanContext's nodes directly instead of through forwarding nodes.
 * Cursor, signal-limit, amplitude-unit and time-unit nodes come from the owner, and the signal
 * node comes from the ISignalAccessor. Every other node is read from the context at call time.
 * Because nothing is cached, bindViewContext affects only later calls, and nodes returned earlier
 * still belong to the previous context.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public final class DefaultAscanFscanNodesSupport implements IAscanFscanNodesSupport {

	/**
	 * Checks owner and accessor with SmartAssert.notNull; the context is bound afterwards through
	 * bindViewContext.
	 */
	public static DefaultAscanFscanNodesSupport build(DefaultNodesSupport owner, ISignalAccessor signalAccessor){
		SmartAssert.notNull(owner);
		SmartAssert.notNull(signalAccessor);
		return new DefaultAscanFscanNodesSupport(owner, signalAccessor);
	}
	private DefaultAscanFscanNodesSupport(DefaultNodesSupport owner,
			ISignalAccessor signalAccessor) {
		super();
		this.owner = owner;
		this.signalAccessor = signalAccessor;
	}

	/**
	 * the view context
	 */
	private IAscanFscanContext viewContext = null;

	private final ISignalAccessor signalAccessor;
	private final DefaultNodesSupport owner;

	/**
	 * Package-private and only stores the reference; it must run before any context-backed getter,
	 * which otherwise throws NullPointerException.
	 */
	void bindViewContext(final IAscanFscanContext viewcontext) {
		this.viewContext = viewcontext;
	}

	@Override
	public IValueNode<Double> getCurseurTemps() {
		// Quantity index 10 on the owner's first cursor set; getCurseur2Temps passes the same
		// index to the second set, and the amplitude getters use index 12 the same way.
		return this.owner.getQteCurseur(10);
	}
	
	@Override
	public IValueNode<Double> getCurseur2Temps() {
		return this.owner.getQte2Curseur(10);
	}

	@Override
	public IDoubleNode getCurseurFrequence() {
		return this.viewContext.getCurseurFrequence();
	}

	@Override
	public IDoubleNode getCurseur2Frequence() {
		return this.viewContext.getCurseur2Frequence();
	}

	@Override
	public IValueNode<Double> getCurseurAmplitude() {
		return this.owner.getQteCurseur(12);
	}

	@Override
	public IValueNode<Double> getCurseur2Amplitude() {
		return this.owner.getQte2Curseur(12);
	}

	@Override
	public IDoubleNode getAmpSignalNode() {
		return this.viewContext.getAmpSignalNode();
	}

	@Override
	public IDoubleNode getAmpSignal2Node() {
		return this.viewContext.getAmpSignal2Node();
	}


	@Override
	public IInstanceNode<ISignalInstance> getSignalNode() {
		return this.signalAccessor.getSignalNode();
	}

	@Override
	public IInstanceNode<ISignalInstance> getSpectreNode() {
		return this.viewContext.getSpectreNode();
	}

	@Override
	public IDoubleRangeNode getSignalLimits() {
		return this.owner.getSignalLimits();
	}

	@Override
	public IDoubleNode getSignalBandePassanteNode() {
		return this.viewContext.getSignalBandePassanteNode();
	}

	@Override
	public IDoubleNode getSeuil_dBNode() {
		return this.viewContext.getSeuil_dBNode();
	}

	@Override
	public IDoubleNode getFreqMaxDoubleNode() {
		return this.viewContext.getFreqMaxDoubleNode();
	}

	@Override
	public IDoubleNode getFreqBasseDoubleNode() {
		return this.viewContext.getFreqBasseDoubleNode();
	}

	@Override
	public IDoubleNode getFreqHauteDoubleNode() {
		return this.viewContext.getFreqHauteDoubleNode();
	}

	@Override
	public IIntegerNode getCurseurEchantillon() {
		// Slot 4 of the owner's cursor array, which needs at least five entries.
		return this.owner.getCurseurs()[4];
	}

	@Override
	public IIntegerNode getCurseurEchantillon2() {
		return this.owner.getCurseurs2()[4];
	}

	@Override
	public IUnitNode getFrequencyUnitNode() {
		// Frequency unit from the context, whereas the amplitude and time units come from the
		// owner.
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
