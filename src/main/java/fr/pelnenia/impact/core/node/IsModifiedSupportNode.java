/*
 * Boolean node that reads false right after reset and true once it is recomputed after a later
 * invalidation.
 */
package fr.pelnenia.impact.core.node;

public class IsModifiedSupportNode extends AComputeNode<Boolean> {

	private Boolean value = true;
	
	public IsModifiedSupportNode() {
		super(Boolean.class);
		reset();
	}

	@Override
	protected Boolean computePropertyValue() {
		return value;
	}

	public final void reset() {
		value = false;
		invalidate();
		// Reading here stores false as the computed value before the field flips back to true.
		getValue();
		value = true;
	}

}
