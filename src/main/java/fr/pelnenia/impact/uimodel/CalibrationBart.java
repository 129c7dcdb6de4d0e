package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationBartState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.TestConvState;
import fr.pelnenia.impact.uimodel.state.TestExRyState;
import fr.pelnenia.impact.uimodel.state.TestPAState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for calibrationBart complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationBart", propOrder = {
    "depart",
    "profondeur",
    "gain",
    "testPA",
    "testConv",
    "testExRy",
    "iirFilterEnabled",
    "firFilterEnabled"
})
public class CalibrationBart extends Etape {

	protected double depart;

	protected double profondeur;

	@XmlElement(required = true)
	protected Gain gain;

	@XmlElement(required = true)
	protected TestPA testPA;

	@XmlElement(required = true)
	protected TestConv testConv;

	@XmlElement(required = true)
	protected TestExRy testExRy;

	protected boolean iirFilterEnabled;

	protected boolean firFilterEnabled;

	/**
	* Gets the value of the depart property.
	* 
	*/
	public double getDepart() {
		return depart;
	}

	/**
	* Sets the value of the depart property.
	* 
	*/
	public void setDepart(double value) {
		// Boxing both values to Object lets the same change hooks serve primitive and reference
		// properties alike.
		Object oldValue = this.depart;
		Object newValue = value;
		// The new value is stored only if doBeforeModelDataChange accepts it, and
		// doAfterModelDataChange runs only after the field holds the new value, so listeners
		// notified afterwards read the updated state.
		if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
			this.depart = value;
			doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the profondeur property.
	* 
	*/
	public double getProfondeur() {
		return profondeur;
	}

	/**
	* Sets the value of the profondeur property.
	* 
	*/
	public void setProfondeur(double value) {
		Object oldValue = this.profondeur;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
			this.profondeur = value;
			doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the gain property.
	* 
	* @return
	* possible object is
	* {@link Gain }
	*/
	public Gain getGain() {
		return gain;
	}

	/**
	* Sets the value of the gain property.
	* 
	* @param value
	* allowed object is
	* {@link Gain }
	*/
	public void setGain(Gain value) {
		Object oldValue = this.gain;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
			this.gain = value;
			doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the testPA property.
	* 
	* @return
	* possible object is
	* {@link TestPA }
	*/
	public TestPA getTestPA() {
		return testPA;
	}

	/**
	* Sets the value of the testPA property.
	* 
	* @param value
	* allowed object is
	* {@link TestPA }
	*/
	public void setTestPA(TestPA value) {
		Object oldValue = this.testPA;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_TESTPA, oldValue, newValue, null)) {
			this.testPA = value;
			doAfterModelDataChange(PN_TESTPA, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the testConv property.
	* 
	* @return
	* possible object is
	* {@link TestConv }
	*/
	public TestConv getTestConv() {
		return testConv;
	}

	/**
	* Sets the value of the testConv property.
	* 
	* @param value
	* allowed object is
	* {@link TestConv }
	*/
	public void setTestConv(TestConv value) {
		Object oldValue = this.testConv;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_TESTCONV, oldValue, newValue, null)) {
			this.testConv = value;
			doAfterModelDataChange(PN_TESTCONV, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the testExRy property.
	* 
	* @return
	* possible object is
	* {@link TestExRy }
	*/
	public TestExRy getTestExRy() {
		return testExRy;
	}

	/**
	* Sets the value of the testExRy property.
	* 
	* @param value
	* allowed object is
	* {@link TestExRy }
	*/
	public void setTestExRy(TestExRy value) {
		Object oldValue = this.testExRy;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_TESTEXRY, oldValue, newValue, null)) {
			this.testExRy = value;
			doAfterModelDataChange(PN_TESTEXRY, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the iirFilterEnabled property.
	* 
	*/
	public boolean isIirFilterEnabled() {
		return iirFilterEnabled;
	}

	/**
	* Sets the value of the iirFilterEnabled property.
	* 
	*/
	public void setIirFilterEnabled(boolean value) {
		Object oldValue = this.iirFilterEnabled;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_IIRFILTERENABLED, oldValue, newValue, null)) {
			this.iirFilterEnabled = value;
			doAfterModelDataChange(PN_IIRFILTERENABLED, oldValue, newValue, null);
		}
	}

	/**
	* Gets the value of the firFilterEnabled property.
	* 
	*/
	public boolean isFirFilterEnabled() {
		return firFilterEnabled;
	}

	/**
	* Sets the value of the firFilterEnabled property.
	* 
	*/
	public void setFirFilterEnabled(boolean value) {
		Object oldValue = this.firFilterEnabled;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_FIRFILTERENABLED, oldValue, newValue, null)) {
			this.firFilterEnabled = value;
			doAfterModelDataChange(PN_FIRFILTERENABLED, oldValue, newValue, null);
		}
	}

	@Override
	protected CalibrationBartState buildState() {
		// Each value is captured at call time; gain, testPA, testConv and testExRy must be
		// non-null here, because their getState is called without a null check.
		double departState = depart;
		double profondeurState = profondeur;
		GainState gainState = gain.getState();
		TestPAState testPAState = testPA.getState();
		TestConvState testConvState = testConv.getState();
		TestExRyState testExRyState = testExRy.getState();
		boolean iirFilterEnabledState = iirFilterEnabled;
		boolean firFilterEnabledState = firFilterEnabled;
		EnumEtatEtape etatState = etat;
		// The constructor arguments must follow this order: state, depart, profondeur, the four
		// nested states, then the two filter flags.
		return new CalibrationBartState(etatState, departState, profondeurState, gainState, testPAState, testConvState, testExRyState, iirFilterEnabledState, firFilterEnabledState);
	}

	// The cast holds as long as buildState in this class returns a CalibrationBartState.
	@Override
	public CalibrationBartState getState() {
		return (CalibrationBartState)super.getState();
	}

	// These names are passed to the change hooks to identify which property changed, and they
	// match the XML element names in propOrder.
	public static final String PN_DEPART = "depart";

	public static final String PN_PROFONDEUR = "profondeur";

	public static final String PN_GAIN = "gain";

	public static final String PN_TESTPA = "testPA";

	public static final String PN_TESTCONV = "testConv";

	public static final String PN_TESTEXRY = "testExRy";

	public static final String PN_IIRFILTERENABLED = "iirFilterEnabled";

	public static final String PN_FIRFILTERENABLED = "firFilterEnabled";

	// The nested objects are cloned with the new copy as their argument, so the copy does not
	// share them with the original; a null child stays null in the copy.
	@Override
	public CalibrationBart deepClone() {
		CalibrationBart result = (CalibrationBart)super.deepClone();
		if (gain != null) {
			result.gain = (Gain)gain.deepClone(result);
		}
		if (testPA != null) {
			result.testPA = (TestPA)testPA.deepClone(result);
		}
		if (testConv != null) {
			result.testConv = (TestConv)testConv.deepClone(result);
		}
		if (testExRy != null) {
			result.testExRy = (TestExRy)testExRy.deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// Exact class comparison makes a subclass instance never equal to a CalibrationBart, even
		// when all fields match.
		if ((other == null)||(getClass()!= other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			CalibrationBart tmp = ((CalibrationBart) other);
			// Doubles are compared with ==, so NaN never equals itself, while 0.0 equals -0.0.
			result = ((((((((depart == tmp.depart)&&(profondeur == tmp.profondeur))&&deepEquals(this.gain, tmp.gain))&&deepEquals(this.testPA, tmp.testPA))&&deepEquals(this.testConv, tmp.testConv))&&deepEquals(this.testExRy, tmp.testExRy))&&(iirFilterEnabled == tmp.iirFilterEnabled))&&(firFilterEnabled == tmp.firFilterEnabled));
		}
		return result;
	}

	// A literal is returned rather than the runtime class name, so a subclass that does not
	// override this reports "CalibrationBart".
	@Override
	protected String getClassName() {
		return "CalibrationBart";
	}

}
