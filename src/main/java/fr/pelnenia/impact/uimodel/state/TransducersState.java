/*
 * Step state for the whole set of transducers: the list of TransducerState entries plus three auto
 * flags, with etat passed to EtapeState first.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class TransducersState extends EtapeState {

	/**
	 * Kept by reference as passed; an empty list is stored just like a full one.
	 */
	public final List<TransducerState> transducer;
	public final boolean autoFir;
	public final boolean autoPulseWidth;
	public final boolean autoSamplingFreq;
	
	public TransducersState(final EnumEtatEtape etat, final List<TransducerState> transducer, final boolean autoFir, final boolean autoPulseWidth, final boolean autoSamplingFreq) {
		super(etat);
		this.transducer = transducer;
		this.autoFir = autoFir;
		this.autoPulseWidth = autoPulseWidth;
		this.autoSamplingFreq = autoSamplingFreq;
	}

	public final List<TransducerState> getTransducer() {
		return transducer;
	}

	public final boolean getAutoFir() {
		return autoFir;
	}

	public final boolean getAutoPulseWidth() {
		return autoPulseWidth;
	}

	public final boolean getAutoSamplingFreq() {
		return autoSamplingFreq;
	}

}
