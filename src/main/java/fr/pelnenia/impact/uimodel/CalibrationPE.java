/*
 * Extends CalibrationTirs with a RaypathContainer, an untyped trajetsNominal object and a
 * BeamCharacteristics child, all required XML elements. Setters change the field only when
 * doBeforeModelDataChange returns true, and call doAfterModelDataChange only after that
 * assignment. buildState merges these fields with the inherited depart, profondeur, gain and etat
 * into a CalibrationPEState. deepClone shares the raypath and nominal-path objects with the copy
 * but clones the beam characteristics for it.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.CalibrationPEState;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for calibrationPE complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationPE", propOrder = {
    "raypaths",
    "trajetsNominal",
    "beamCharacteristics"
})
@XmlSeeAlso({
    // Listing the subclass lets a JAXB context built for this class also bind CalibrationTofdConv
    // elements.
    CalibrationTofdConv.class
})
public class CalibrationPE extends CalibrationTirs {

	// Written as a string element. The adapter converts between that text and the container, so
	// the XML holds text rather than nested elements for it.
	@XmlElement(required = true, type = String.class)
	@XmlJavaTypeAdapter(Adapter3.class)
	protected RaypathContainer raypaths;

	// The declared type is Object, so any value the adapter produces can sit here, and the getter
	// and setter do no type checks.
	@XmlElement(required = true, type = String.class)
	@XmlJavaTypeAdapter(Adapter7.class)
	protected Object trajetsNominal;

	@XmlElement(required = true)
	protected BeamCharacteristics beamCharacteristics;

	/**
	* Gets the value of the raypaths property.
	* 
	* @return
	* possible object is
	* {@link RaypathContainer }
	*/
	public RaypathContainer getRaypaths() {
		return raypaths;
	}

	/**
	* Sets the value of the raypaths property.
	* 
	* @param value
	* allowed object is
	* {@link RaypathContainer }
	*/
	public void setRaypaths(RaypathContainer value) {
		Object oldValue = this.raypaths;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_RAYPATHS, oldValue, newValue, null)) {
			this.raypaths = value;
			doAfterModelDataChange(PN_RAYPATHS, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the trajetsNominal property.
	* 
	* @return
	* possible object is
	* {@link Object }
	*/
	public Object getTrajetsNominal() {
		return trajetsNominal;
	}

	/**
	* Sets the value of the trajetsNominal property.
	* 
	* @param value
	* allowed object is
	* {@link Object }
	*/
	public void setTrajetsNominal(Object value) {
		Object oldValue = this.trajetsNominal;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_TRAJETSNOMINAL, oldValue, newValue, null)) {
			this.trajetsNominal = value;
			doAfterModelDataChange(PN_TRAJETSNOMINAL, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the beamCharacteristics property.
	* 
	* @return
	* possible object is
	* {@link BeamCharacteristics }
	*/
	public BeamCharacteristics getBeamCharacteristics() {
		return beamCharacteristics;
	}

	/**
	* Sets the value of the beamCharacteristics property.
	* 
	* @param value
	* allowed object is
	* {@link BeamCharacteristics }
	*/
	public void setBeamCharacteristics(BeamCharacteristics value) {
		Object oldValue = this.beamCharacteristics;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_BEAMCHARACTERISTICS, oldValue, newValue, null)) {
			this.beamCharacteristics = value;
			doAfterModelDataChange(PN_BEAMCHARACTERISTICS, oldValue, newValue, null);
		}
	}

	@Override
	protected CalibrationPEState buildState() {
		RaypathContainer raypathsState = raypaths;
		Object trajetsNominalState = trajetsNominal;
		// Calls getState on beamCharacteristics and on the inherited gain, so both must be
		// non-null before a state is built, or a NullPointerException results.
		BeamCharacteristicsState beamCharacteristicsState = beamCharacteristics.getState();
		double departState = depart;
		double profondeurState = profondeur;
		GainState gainState = gain.getState();
		EnumEtatEtape etatState = etat;
		return new CalibrationPEState(etatState, departState, profondeurState, gainState, raypathsState, trajetsNominalState, beamCharacteristicsState);
	}

	@Override
	public CalibrationPEState getState() {
		// The cast holds because buildState above returns a CalibrationPEState. A subclass
		// overriding buildState must return a compatible type.
		return (CalibrationPEState)super.getState();
	}

	public static final String PN_RAYPATHS = "raypaths";

	public static final String PN_TRAJETSNOMINAL = "trajetsNominal";

	public static final String PN_BEAMCHARACTERISTICS = "beamCharacteristics";

	@Override
	public CalibrationPE deepClone() {
		CalibrationPE result = (CalibrationPE)super.deepClone();
		if (raypaths != null) {
			// The reference is copied, not cloned, so the original and the clone share one
			// RaypathContainer and one trajetsNominal object, and changes inside them show in
			// both.
			result.raypaths = this.raypaths;
		}
		if (trajetsNominal != null) {
			result.trajetsNominal = this.trajetsNominal;
		}
		if (beamCharacteristics != null) {
			// Unlike the shared references above, this child is cloned, with result passed as the
			// argument.
			result.beamCharacteristics = (BeamCharacteristics)beamCharacteristics.deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// Exact class equality means a CalibrationPE never equals a subclass instance such as a
		// CalibrationTofdConv, even with identical fields.
		if ((other == null)||(getClass()!= other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			CalibrationPE tmp = ((CalibrationPE) other);
			result = ((deepEquals(this.raypaths, tmp.raypaths)&&(deepEquals(this.trajetsNominal, tmp.trajetsNominal)))&&deepEquals(this.beamCharacteristics, tmp.beamCharacteristics));
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "CalibrationPE";
	}

}
