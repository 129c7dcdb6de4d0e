/*
 * Base context that builds the derived nodes of a signal view on first request and then caches
 * them. Subclasses supply the signal node, its limits and the time cursors. This class derives the
 * rest: the spectrum of the limited signal, the bandwidth, the low, high and peak frequencies, the
 * amplitudes under both time cursors, the frequency cursors and the dB threshold. Because each
 * getter returns the same node on every later call, all spectrum-based nodes share one
 * SpectreSignalNode and one threshold node.
 */
package fr.pelnenia.civavisu.base.ui;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civavisu.base.data.AmpDoubleNode;
import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.data.LimitedSignalNode;
import fr.pelnenia.civavisu.base.data.SignalBPFreqBasseDoubleNode;
import fr.pelnenia.civavisu.base.data.SignalBPFreqHauteDoubleNode;
import fr.pelnenia.civavisu.base.data.SignalBPMaxDoubleNode;
import fr.pelnenia.civavisu.base.data.SignalBandePassanteDoubleNode;
import fr.pelnenia.civavisu.base.data.SpectreSignalNode;
import fr.pelnenia.common.util.units.FrequencyMhzUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public abstract class AAscanFscanViewContext implements IAscanFscanContext {

	private IDoubleNode curseurFreq;
	private IDoubleNode curseur2Freq;
	private IDoubleNode ampSignalNode;
	private IDoubleNode ampSignal2Node;

	private SpectreSignalNode spectreNode;
	private SignalBandePassanteDoubleNode signalBandePassanteNode;

	private IDoubleNode seuil_dBNode;

	private IDoubleNode freqMaxDoubleNode;
	private IDoubleNode freqBasseDoubleNode;
	private IDoubleNode freqHauteDoubleNode;

	private IUnitNode freqUnitNode;

	/**
	 * Null when the no-argument constructor was used.
	 */
	private final IAscanFscanContext parent;

	public AAscanFscanViewContext() {
		this(null);
	}

	public AAscanFscanViewContext(final IAscanFscanContext parent) {
		this.parent = parent;
	}

	/**
	 * Fails the assertion when no parent was given, so subclasses must call this only when they
	 * were built with a parent.
	 */
	protected final IAscanFscanContext internalGetParent() {
		SmartAssert.notNull(parent, "Si on demande le parent, c'est qu'un parent existe !");
		return parent;
	}

	/**
	 * The spectrum is computed from the signal restricted to getSignalLimits(). Both are read only
	 * on the first call, and later calls reuse that node.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final ISignalNode getSpectreNode() {
		if (spectreNode == null)
			spectreNode = new SpectreSignalNode(new LimitedSignalNode(getSignalNode(), getSignalLimits()));
		return spectreNode;
	}

	@Override
	public final IDoubleNode getSignalBandePassanteNode() {
		if (signalBandePassanteNode == null)
			signalBandePassanteNode = buildSignalbandePassanteNode();
		return signalBandePassanteNode;
	}

	private SignalBandePassanteDoubleNode buildSignalbandePassanteNode() {
		// The threshold comes through its getter, so the bandwidth node and the low and high
		// frequency nodes share one threshold.
		final IDoubleNode val_seuil_dB = getSeuil_dBNode();
		return new SignalBandePassanteDoubleNode(getSpectreNode(), val_seuil_dB);
	}

	@Override
	public final IDoubleNode getSeuil_dBNode() {
		if (seuil_dBNode == null)
			seuil_dBNode = buildSeuil_dBNode();
		return seuil_dBNode;
	}

	/**
	 * Overridable hook. By default it uses a Seuil_dBNode started at -6, one of that node's steps.
	 */
	protected IDoubleNode buildSeuil_dBNode() {
		IDoubleNode val_seuil_dB = new Seuil_dBNode();
		val_seuil_dB.setValue(-6.0);
		return val_seuil_dB;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final IDoubleNode getAmpSignalNode() {
		if (ampSignalNode == null)
			ampSignalNode = new AmpDoubleNode(getSignalNode(), getCurseurTemps());
		return ampSignalNode;
	}

	/**
	 * Unlike getAmpSignalNode, this getter is not final, so subclasses may replace it.
	 */
	@Override
	public IDoubleNode getAmpSignal2Node() {
		if (ampSignal2Node == null)
			ampSignal2Node = new AmpDoubleNode(getSignalNode(), getCurseur2Temps());
		return ampSignal2Node;
	}

	@Override
	public final IDoubleNode getCurseurFrequence() {
		if (curseurFreq == null)
			curseurFreq = buildCurseurFrequenceNode();
		return curseurFreq;
	}

	/**
	 * Hook for the first frequency cursor. The default is a plain DoubleNode with no link to the
	 * spectrum.
	 */
	protected IDoubleNode buildCurseurFrequenceNode() {
		return new DoubleNode();
	}

	@Override
	public final IDoubleNode getCurseur2Frequence() {
		if (curseur2Freq == null)
			curseur2Freq = buildCurseurFrequence2Node();
		return curseur2Freq;
	}

	/**
	 * Same default as the first cursor; each cursor gets its own node.
	 */
	protected IDoubleNode buildCurseurFrequence2Node() {
		return new DoubleNode();
	}

	@Override
	public final IUnitNode getFrequencyUnitNode() {
		if (freqUnitNode == null)
			freqUnitNode = buildFrequencyUnitNode();
		return freqUnitNode;
	}

	/**
	 * The frequency unit is fixed to MHz.
	 */
	private IUnitNode buildFrequencyUnitNode() {
		return new StaticUnitNode(new FrequencyMhzUnit());
	}

	@Override
	public final IDoubleNode getFreqBasseDoubleNode() {
		if (freqBasseDoubleNode == null)
			freqBasseDoubleNode = buildFreqBasseDoubleNode();
		return freqBasseDoubleNode;
	}

	private IDoubleNode buildFreqBasseDoubleNode() {
		// Uses the shared spectrum and threshold, the same ones as the bandwidth node.
		return new SignalBPFreqBasseDoubleNode(getSpectreNode(), getSeuil_dBNode());
	}

	@Override
	public final IDoubleNode getFreqHauteDoubleNode() {
		if (freqHauteDoubleNode == null)
			freqHauteDoubleNode = buildFreqHauteDoubleNode();
		return freqHauteDoubleNode;
	}

	private IDoubleNode buildFreqHauteDoubleNode() {
		return new SignalBPFreqHauteDoubleNode(getSpectreNode(), getSeuil_dBNode());
	}

	@Override
	public final IDoubleNode getFreqMaxDoubleNode() {
		if (freqMaxDoubleNode == null)
			freqMaxDoubleNode = buildFreqMaxDoubleNode();
		return freqMaxDoubleNode;
	}

	private IDoubleNode buildFreqMaxDoubleNode() {
		// Depends only on the spectrum, not on the threshold.
		return new SignalBPMaxDoubleNode(getSpectreNode());
	}

}
