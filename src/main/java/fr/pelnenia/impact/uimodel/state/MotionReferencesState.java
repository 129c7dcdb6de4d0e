/*
 * Groups three reference states held by MotionState: a specimen reference, a group reference and
 * an acquisition transducer reference map. Each is stored by reference as passed and may be null,
 * since nothing is checked.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class MotionReferencesState implements IState {

	public final SpecimenReferenceState specimenReference;
	public final GroupReferenceState groupReference;
	/**
	 * This field is typed as the acquisition map, not MapAnalysisTransducerReferenceState, even
	 * though both wrap a list in the same way.
	 */
	public final MapAcquisitionTransducerReferenceState mapTransducerReference;

	public MotionReferencesState(SpecimenReferenceState specimenReference, GroupReferenceState groupReference, MapAcquisitionTransducerReferenceState mapTransducerReference) {
		this.specimenReference = specimenReference;
		this.groupReference = groupReference;
		this.mapTransducerReference = mapTransducerReference;
	}

	/** return attached field 'specimenReference */
	public final SpecimenReferenceState getSpecimenReference() {
		return this.specimenReference;
	}

	/** return attached field 'groupReference */
	public final GroupReferenceState getGroupReference() {
		return this.groupReference;
	}

	/** return attached field 'mapTransducerReference */
	public final MapAcquisitionTransducerReferenceState getMapTransducerReference() {
		return this.mapTransducerReference;
	}

}
