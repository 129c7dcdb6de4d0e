/*
 * Adds one boolean flag, dataLossEnabled, to the shared scan model and carries it through the
 * state snapshot, cloning and equality. The setter writes the flag only when
 * doBeforeModelDataChange returns true, then reports it through doAfterModelDataChange. buildState
 * gathers every inherited scan field plus the flag into a ScanMecaState, reading bounds,
 * limitations and transform through their own getState. XmlSeeAlso names ScanCScan and ScanDScan
 * so JAXB knows them when binding this type.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanMecaState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanMeca", propOrder = { "dataLossEnabled" })
@XmlSeeAlso({ ScanCScan.class, ScanDScan.class })
public class ScanMeca extends Scan{

	// Starts as false in a new instance, because it has no initializer.
	protected boolean dataLossEnabled;
	public static final String PN_DATALOSSENABLED = "dataLossEnabled";
	public boolean isDataLossEnabled() {
		return dataLossEnabled;
	}

	// Both values are boxed to Object for the generic hooks. If doBeforeModelDataChange returns
	// false, the field keeps its old value and the after-hook is skipped.
	public void setDataLossEnabled(final boolean value) {
		final Object oldValue = dataLossEnabled;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DATALOSSENABLED, oldValue, newValue, null)) {
			this.dataLossEnabled = value;
			this.doAfterModelDataChange(PN_DATALOSSENABLED, oldValue, newValue, null);
		}
}

	// The snapshot is built straight from the fields, not from a parent snapshot. The flag is the
	// twelfth argument, after the eleven inherited values that run from bounds to scanTransform.
	// bounds, scanLimitations and scanTransform are dereferenced here, so they must be non-null
	// when this runs.
	@Override
	protected ScanMecaState buildState() {
		final boolean dataLossEnabledState = dataLossEnabled;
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
		return new ScanMecaState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, dataLossEnabledState);
	}

	@Override
	public ScanMecaState getState() {
		return (ScanMecaState)super.getState();
	}

	// The flag is a primitive, so nothing beyond the inherited clone has to be copied.
	@Override
	public ScanMeca deepClone() {
		return (ScanMeca)super.deepClone();
	}

	// An exact class match is required, so a ScanMeca never equals a ScanCScan or a ScanDScan. The
	// inherited fields are compared first, and the flag is compared only if they match.
	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanMeca scanMeca = (ScanMeca)other;
			result = dataLossEnabled == scanMeca.dataLossEnabled;
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "ScanMeca";
	}

}
