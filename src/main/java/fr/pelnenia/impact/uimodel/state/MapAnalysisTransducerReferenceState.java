/*
 * Wraps a single list of AnalysisTransducerReferenceState as one IState value. The list reference
 * is stored and returned unchanged, with no copy or null check.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class MapAnalysisTransducerReferenceState implements IState {

	public final List<AnalysisTransducerReferenceState> transducerReference;

	public MapAnalysisTransducerReferenceState(List<AnalysisTransducerReferenceState> transducerReference) {
		this.transducerReference = transducerReference;
	}

	/** return attached field 'transducerReference */
	public final List<AnalysisTransducerReferenceState> getTransducerReference() {
		return this.transducerReference;
	}

}
