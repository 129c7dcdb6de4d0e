/*
 * Groups three required PeakResult values, for amplitude, minimum depth and maximum depth, into
 * one Pojo. Each setter passes its change through doBeforeModelDataChange and
 * doAfterModelDataChange, and buildState gathers the three nested states into an
 * OperatorPeakResultState. deepClone gives the copy its own deep copies of each PeakResult, and
 * deepEquals compares all three in the same order after the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.OperatorPeakResultState;
import fr.pelnenia.impact.uimodel.state.PeakResultState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access plus propOrder fixes the XML element order as amplitude, depth min, depth max, and
 * required marks each element as mandatory in the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "operatorPeakResult", propOrder = {
	"peakResultAmplitude",
	"peakResultDepthMin",
	"peakResultDepthMax"
})
public class OperatorPeakResult extends Pojo {
	// -------------- Attributes ---------------
	@XmlElement(required = true)
	protected PeakResult peakResultAmplitude;
	@XmlElement(required = true)
	protected PeakResult peakResultDepthMin;
	@XmlElement(required = true)
	protected PeakResult peakResultDepthMax;

	// -------------- Property names -----------
	public static final String PN_PEAKRESULTAMPLITUDE = "peakResultAmplitude";
	public static final String PN_PEAKRESULTDEPTHMIN = "peakResultDepthMin";
	public static final String PN_PEAKRESULTDEPTHMAX = "peakResultDepthMax";

	// -------------- Getter & Setter ----------
	public PeakResult getPeakResultAmplitude() {
		return peakResultAmplitude;
	}

	public void setPeakResultAmplitude(PeakResult value) {
		Object oldValue = this.peakResultAmplitude;
		Object newValue = value;
		// The new result is stored only if the before hook returns true; the after hook then
		// receives the old and new references, either of which may be null.
		if (doBeforeModelDataChange(PN_PEAKRESULTAMPLITUDE, oldValue, newValue, null)) {
			this.peakResultAmplitude = value;
			doAfterModelDataChange(PN_PEAKRESULTAMPLITUDE, oldValue, newValue, null);
		}
	}

	public PeakResult getPeakResultDepthMin() {
		return peakResultDepthMin;
	}

	public void setPeakResultDepthMin(PeakResult value) {
		Object oldValue = this.peakResultDepthMin;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_PEAKRESULTDEPTHMIN, oldValue, newValue, null)) {
			this.peakResultDepthMin = value;
			doAfterModelDataChange(PN_PEAKRESULTDEPTHMIN, oldValue, newValue, null);
		}
	}

	public PeakResult getPeakResultDepthMax() {
		return peakResultDepthMax;
	}

	public void setPeakResultDepthMax(PeakResult value) {
		Object oldValue = this.peakResultDepthMax;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_PEAKRESULTDEPTHMAX, oldValue, newValue, null)) {
			this.peakResultDepthMax = value;
			doAfterModelDataChange(PN_PEAKRESULTDEPTHMAX, oldValue, newValue, null);
		}
	}

	// --- BUILD STATE ----
	@Override
	protected OperatorPeakResultState buildState() {
		// All three PeakResult fields must be non-null here; the first null one makes getState
		// throw NullPointerException, and no state is returned.
		PeakResultState peakResultAmplitudeState = this.peakResultAmplitude.getState();
		PeakResultState peakResultDepthMinState = this.peakResultDepthMin.getState();
		PeakResultState peakResultDepthMaxState = this.peakResultDepthMax.getState();
		return new OperatorPeakResultState(peakResultAmplitudeState, peakResultDepthMinState, peakResultDepthMaxState);
	}

	@Override
	public OperatorPeakResultState getState() {
		return (OperatorPeakResultState) super.getState();
	}

	@Override
	public OperatorPeakResult deepClone() {
		OperatorPeakResult result = (OperatorPeakResult) super.deepClone();
		// Each nested result is cloned with the new OperatorPeakResult as the argument and
		// replaces the reference super.deepClone left; a null field skips its step, so an object
		// with only amplitude set has just that one deep-copied.
		if (this.peakResultAmplitude != null) {
			result.peakResultAmplitude = (PeakResult) this.peakResultAmplitude.deepClone(result);
		}
		if (this.peakResultDepthMin != null) {
			result.peakResultDepthMin = (PeakResult) this.peakResultDepthMin.deepClone(result);
		}
		if (this.peakResultDepthMax != null) {
			result.peakResultDepthMax = (PeakResult) this.peakResultDepthMax.deepClone(result);
		}
		return result;
	}

	// --- EQUALS ----
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			OperatorPeakResult operatorPeakResult = (OperatorPeakResult) other;
			// Short-circuits: if the amplitudes differ, the depth results are never compared.
			result = deepEquals(this.peakResultAmplitude, operatorPeakResult.peakResultAmplitude)
				&& deepEquals(this.peakResultDepthMin, operatorPeakResult.peakResultDepthMin)
				&& deepEquals(this.peakResultDepthMax, operatorPeakResult.peakResultDepthMax)
			;
		}
		return result;
	}

	// Returns the Java class name as a fixed literal, which differs from the XML type name
	// operatorPeakResult.
	protected String getClassName() {
		return "OperatorPeakResult";
	}
}
