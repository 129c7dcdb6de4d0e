/*
 * Reference placement values for a transducer: two pairs of offsets and an orientation, all
 * doubles fixed at construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class TransducerReferenceState implements IState {

	/**
	 * scanningOffset, incrementOffset, scanOffset and indexOffset are four independent values. The
	 * constructor takes them in that order, so swapping two double arguments at a call site
	 * compiles silently.
	 */
	public final double scanningOffset;
	public final double incrementOffset;
	public final double scanOffset;
	public final double indexOffset;
	public final double orientation; 
	
	public TransducerReferenceState(final double scanningOffset, final double incrementOffset, final double scanOffset, final double indexOffset, final double orientation) {
		this.scanningOffset = scanningOffset;
		this.incrementOffset = incrementOffset;
		this.scanOffset = scanOffset;
		this.indexOffset = indexOffset;
		this.orientation = orientation;
	}

	public final double getScanningOffset() {
		return scanningOffset;
	}

	public final double getIncrementOffset() {
		return incrementOffset;
	}

	public final double getScanOffset() {
		return scanOffset;
	}

	public final double getIndexOffset() {
		return indexOffset;
	}

	public final double getOrientation() {
		return orientation;
	}

}
