/*
 * Wraps a single list of AcquisitionTransducerReferenceState so it can travel as one IState, as in
 * MotionReferencesState. The list is kept without copying.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class MapAcquisitionTransducerReferenceState implements IState {

	public final List<AcquisitionTransducerReferenceState> transducerReference;

	public MapAcquisitionTransducerReferenceState(List<AcquisitionTransducerReferenceState> transducerReference) {
		this.transducerReference = transducerReference;
	}

	/** return attached field 'transducerReference */
	public final List<AcquisitionTransducerReferenceState> getTransducerReference() {
		return this.transducerReference;
	}

}
