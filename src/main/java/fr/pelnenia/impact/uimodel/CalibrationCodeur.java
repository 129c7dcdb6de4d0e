/*
 * Holds an integer input and two doubles, resolution and longueur, as an Etape subtype bound to
 * XML through JAXB field access in the propOrder shown. Every setter offers the old and new values
 * to doBeforeModelDataChange. Only when that returns true does it assign the field and report
 * through doAfterModelDataChange. buildState copies the three values and the inherited etat into a
 * CalibrationCodeurState, which getState returns after the superclass call.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationCodeurState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for calibrationCodeur complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationCodeur", propOrder = {
    "input",
    "resolution",
    "longueur"
})
public class CalibrationCodeur extends Etape {

	protected int input;

	protected double resolution;

	protected double longueur;

	/**
	* Gets the value of the input property.
	* 
	*/
	public int getInput() {
		return input;
	}

	/**
	* Sets the value of the input property.
	* 
	*/
	public void setInput(int value) {
		// Primitives are boxed into Object here so the same change hooks serve every property
		// type. A false return from the before hook leaves input unchanged and skips the after
		// hook.
		Object oldValue = this.input;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_INPUT, oldValue, newValue, null)) {
			this.input = value;
			doAfterModelDataChange(PN_INPUT, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the resolution property.
	* 
	*/
	public double getResolution() {
		return resolution;
	}

	/**
	* Sets the value of the resolution property.
	* 
	*/
	public void setResolution(double value) {
		Object oldValue = this.resolution;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_RESOLUTION, oldValue, newValue, null)) {
			this.resolution = value;
			doAfterModelDataChange(PN_RESOLUTION, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the longueur property.
	* 
	*/
	public double getLongueur() {
		return longueur;
	}

	/**
	* Sets the value of the longueur property.
	* 
	*/
	public void setLongueur(double value) {
		Object oldValue = this.longueur;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_LONGUEUR, oldValue, newValue, null)) {
			this.longueur = value;
			doAfterModelDataChange(PN_LONGUEUR, oldValue, newValue, null);
		}
	}

	@Override
	protected CalibrationCodeurState buildState() {
		int inputState = input;
		double resolutionState = resolution;
		double longueurState = longueur;
		EnumEtatEtape etatState = etat;
		// The state receives plain copies of primitives, so later setter calls do not alter a
		// snapshot already built.
		return new CalibrationCodeurState(etatState, inputState, resolutionState, longueurState);
	}

	@Override
	public CalibrationCodeurState getState() {
		return (CalibrationCodeurState)super.getState();
	}

	public static final String PN_INPUT = "input";

	public static final String PN_RESOLUTION = "resolution";

	public static final String PN_LONGUEUR = "longueur";

	@Override
	public CalibrationCodeur deepClone() {
		// No reference fields are declared here, so nothing is added to the superclass clone.
		return (CalibrationCodeur)super.deepClone();
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other == null)||(getClass()!= other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			CalibrationCodeur tmp = ((CalibrationCodeur) other);
			// Doubles are compared with ==, so a NaN resolution or longueur makes two instances
			// unequal, while 0.0 and -0.0 compare equal.
			result = (((input == tmp.input)&&(resolution == tmp.resolution))&&(longueur == tmp.longueur));
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "CalibrationCodeur";
	}

}
