/*
 * Adds an integer index to the ScanSScan model, using the same setter hooks, state snapshot, clone
 * and equality chain. buildState collects every field from Scan and ScanSScan plus index into a
 * ScanMultiPlanState without calling the parent's buildState. Because of that, a field added to
 * Scan or ScanSScan has to be listed here as well.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanMultiPlanState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanMultiPlan", propOrder = { "index" })
public class ScanMultiPlan extends ScanSScan{

	// Defaults to 0 in a new instance, because no initializer is given.
	protected int index;
	public static final String PN_INDEX = "index";
	public int getIndex() {
		return index;
	}

	// The boxed old and new Integer values go to both hooks. The field changes only when
	// doBeforeModelDataChange returns true.
	public void setIndex(final int value) {
		final Object oldValue = index;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_INDEX, oldValue, newValue, null)) {
			this.index = value;
			this.doAfterModelDataChange(PN_INDEX, oldValue, newValue, null);
		}
}

	// The argument order ends with displayRebond and then index, after the eleven Scan values that
	// start with bounds.
	@Override
	protected ScanMultiPlanState buildState() {
		final int indexState = index;
		final EnumDisplayRebond displayRebondState = displayRebond;
		final BoundsState boundsState = bounds.getState();
		final EnumScanType scanTypeState = scanType;
		final int numRafaleState = numRafale;
		final int numPorteState = numPorte;
		final int numTirState = numTir;
		final boolean rotationState = rotation;
		final boolean isometryState = isometry;
		final boolean zoomLinkedState = zoomLinked;
		final boolean paletteShowedState = paletteShowed;
		final ScanLimitationsState scanLimitationsState = scanLimitations.getState();
		final ScanTransformState scanTransformState = scanTransform.getState();
		return new ScanMultiPlanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, displayRebondState, indexState);
	}

	@Override
	public ScanMultiPlanState getState() {
		return (ScanMultiPlanState)super.getState();
	}

	@Override
	public ScanMultiPlan deepClone() {
		return (ScanMultiPlan)super.deepClone();
	}

	// super.deepEquals already checks displayRebond and the Scan fields, so only index is compared
	// here. For example, two plans that match everywhere except index 2 versus 3 give false.
	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanMultiPlan scanMultiPlan = (ScanMultiPlan)other;
			result = index == scanMultiPlan.index;
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "ScanMultiPlan";
	}

}
