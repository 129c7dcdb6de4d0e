/*
 * Adds one enum setting, displayRebond, to the scan model. XmlSeeAlso names ScanMultiPlan so JAXB
 * can bind that subclass through this type. The setter passes changes through the before and after
 * hooks, and buildState builds a ScanSScanState from all Scan fields plus displayRebond. deepClone
 * and deepEquals each extend the inherited version with this one field. ScanMultiPlan relies on
 * this deepEquals to check displayRebond before comparing its own index.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanSScanState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanSScan", propOrder = { "displayRebond" })
@XmlSeeAlso({ ScanMultiPlan.class })
public class ScanSScan extends Scan{

	// The element is required and written as a string in the schema. A new instance holds null
	// until the field is set or unmarshalled.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumDisplayRebond displayRebond;
	public static final String PN_DISPLAYREBOND = "displayRebond";
	public EnumDisplayRebond getDisplayRebond() {
		return displayRebond;
	}

	// null is accepted and passed to both hooks. The field changes only when
	// doBeforeModelDataChange returns true.
	public void setDisplayRebond(final EnumDisplayRebond value) {
		final Object oldValue = displayRebond;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYREBOND, oldValue, newValue, null)) {
			this.displayRebond = value;
			this.doAfterModelDataChange(PN_DISPLAYREBOND, oldValue, newValue, null);
		}
}

	// displayRebond is the last argument, after the eleven Scan values. bounds, scanLimitations
	// and scanTransform are dereferenced, so they must be non-null when a snapshot is taken.
	@Override
	protected ScanSScanState buildState() {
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
		return new ScanSScanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, displayRebondState);
	}

	@Override
	public ScanSScanState getState() {
		return (ScanSScanState)super.getState();
	}

	// An enum constant is shared by reference, so the clone points to the same value. A null field
	// is left as the inherited clone set it.
	@Override
	public ScanSScan deepClone() {
		final ScanSScan result = (ScanSScan)super.deepClone();
		if (displayRebond != null) {
			result.displayRebond = displayRebond;
		}
		return result;
	}

	// An exact class match is required, so a ScanSScan never equals a ScanMultiPlan, even when
	// every shared field matches. displayRebond is compared only after the inherited check passes.
	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanSScan scanSScan = (ScanSScan)other;
			result = deepEquals(displayRebond, scanSScan.displayRebond);
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "ScanSScan";
	}

}
