/*
 * Holds thirteen double-valued settings for an assist analysis, bound to XML by field, with a
 * getter and a guarded setter for each. Each setter passes the property name and the boxed old and
 * new values to the inherited doBeforeModelDataChange hook. It writes the field only when that
 * hook returns true, then reports the change through doAfterModelDataChange. buildState copies all
 * the fields plus the version constant into an AssistAnalysisInputState. deepEquals compares two
 * instances field by field after the inherited check passes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AssistAnalysisInputState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes these fields directly, so unmarshalling skips the
 * setters and their change hooks; propOrder fixes the element order and must name exactly the
 * bound fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assistAnalysisInput", propOrder = {
        "aMaxSN",
        "aMaxSLG",
        "aMinSLG",
        "aMaxLIF",
        "aMinLIF",
        "aMaxP",
        "aMinP",
        "aMaxCLC",
        "aMaxLSWF",
        "aMaxIRPV",
        "aMaxIRPX",
        "aMaxEOP",
        "tresholdLength"
})
public class AssistAnalysisInput
        extends Pojo
{

    // All settings are primitive doubles that default to 0.0, so an unset value cannot be told
    // apart from an explicit zero.
    protected double aMaxSN;
    protected double aMaxSLG;
    protected double aMinSLG;
    protected double aMaxLIF;
    protected double aMinLIF;
    protected double aMaxP;
    protected double aMinP;
    protected double aMaxCLC;
    protected double aMaxLSWF;
    protected double aMaxIRPV;
    protected double aMaxIRPX;
    protected double aMaxEOP;
    protected double tresholdLength;

	// Being static, the version tag is the same for every instance; it is still copied into each
	// state and included in deepEquals.
	@XmlAttribute(name = "modelVersion")
	public static final String MODEL_VERSION = "1.0";


	// Property names
	public static final String PN_AMAXSN = "aMaxSN";
	// Each PN_ constant equals its field's name and is the key the matching setter hands to the
	// change hooks, so renaming a field without its constant changes the name the hooks receive.
	public static final String PN_AMAXSLG = "aMaxSLG";
	public static final String PN_AMINSLG = "aMinSLG";
	public static final String PN_AMAXLIF = "aMaxLIF";
	public static final String PN_AMINLIF = "aMinLIF";
	public static final String PN_AMAXP = "aMaxP";
	public static final String PN_AMINP = "aMinP";
	public static final String PN_AMAXCLC = "aMaxCLC";
	public static final String PN_AMAXLSWF = "aMaxLSWF";
	public static final String PN_AMAXIRPV = "aMaxIRPV";
	public static final String PN_AMAXIRPX = "aMaxIRPX";
	public static final String PN_AMAXEOP = "aMaxEOP";
	public static final String PN_TRESHOLDLENGTH = "tresholdLength";
	// Unlike the others, this key matches the constant's identifier rather than a lower-camel
	// field name.
	public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    public double getAMaxSN() {
        return aMaxSN;
    }

    // Boxing oldValue and newValue lets one generic hook signature serve every property, and every
    // setter here passes null as the last argument. If the before-hook returns false, the field
    // keeps its old value and the after-hook is not called. Example: setAMaxSN(2.5) on a fresh
    // object calls both hooks with ("aMaxSN", 0.0, 2.5, null).
    public void setAMaxSN(double value) {
		Object oldValue = this.aMaxSN;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXSN, oldValue, newValue, null)) {
			this.aMaxSN = value;
			doAfterModelDataChange(PN_AMAXSN, oldValue, newValue, null);
		}
    }

    public double getAMaxSLG() {
        return aMaxSLG;
    }

    public void setAMaxSLG(double value) {
		Object oldValue = this.aMaxSLG;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXSLG, oldValue, newValue, null)) {
			this.aMaxSLG = value;
			doAfterModelDataChange(PN_AMAXSLG, oldValue, newValue, null);
		}
    }

    public double getAMinSLG() {
        return aMinSLG;
    }

    public void setAMinSLG(double value) {
		Object oldValue = this.aMinSLG;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMINSLG, oldValue, newValue, null)) {
			this.aMinSLG = value;
			doAfterModelDataChange(PN_AMINSLG, oldValue, newValue, null);
		}
    }

    public double getAMaxLIF() {
        return aMaxLIF;
    }

    public void setAMaxLIF(double value) {
		Object oldValue = this.aMaxLIF;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXLIF, oldValue, newValue, null)) {
			this.aMaxLIF = value;
			doAfterModelDataChange(PN_AMAXLIF, oldValue, newValue, null);
		}
    }

    public double getAMinLIF() {
        return aMinLIF;
    }

    public void setAMinLIF(double value) {
		Object oldValue = this.aMinLIF;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMINLIF, oldValue, newValue, null)) {
			this.aMinLIF = value;
			doAfterModelDataChange(PN_AMINLIF, oldValue, newValue, null);
		}
    }

    public double getAMaxP() {
        return aMaxP;
    }

    public void setAMaxP(double value) {
		Object oldValue = this.aMaxP;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXP, oldValue, newValue, null)) {
			this.aMaxP = value;
			doAfterModelDataChange(PN_AMAXP, oldValue, newValue, null);
		}
    }

    public double getAMinP() {
        return aMinP;
    }

    public void setAMinP(double value) {
		Object oldValue = this.aMinP;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMINP, oldValue, newValue, null)) {
			this.aMinP = value;
			doAfterModelDataChange(PN_AMINP, oldValue, newValue, null);
		}
    }

    public double getAMaxCLC() {
        return aMaxCLC;
    }

    public void setAMaxCLC(double value) {
		Object oldValue = this.aMaxCLC;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXCLC, oldValue, newValue, null)) {
			this.aMaxCLC = value;
			doAfterModelDataChange(PN_AMAXCLC, oldValue, newValue, null);
		}
    }

    public double getAMaxLSWF() {
        return aMaxLSWF;
    }

    public void setAMaxLSWF(double value) {
		Object oldValue = this.aMaxLSWF;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXLSWF, oldValue, newValue, null)) {
			this.aMaxLSWF = value;
			doAfterModelDataChange(PN_AMAXLSWF, oldValue, newValue, null);
		}
    }

    public double getAMaxIRPV() {
        return aMaxIRPV;
    }

    public void setAMaxIRPV(double value) {
		Object oldValue = this.aMaxIRPV;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXIRPV, oldValue, newValue, null)) {
			this.aMaxIRPV = value;
			doAfterModelDataChange(PN_AMAXIRPV, oldValue, newValue, null);
		}
    }

    public double getAMaxIRPX() {
        return aMaxIRPX;
    }

    public void setAMaxIRPX(double value) {
		Object oldValue = this.aMaxIRPX;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXIRPX, oldValue, newValue, null)) {
			this.aMaxIRPX = value;
			doAfterModelDataChange(PN_AMAXIRPX, oldValue, newValue, null);
		}
    }

    public double getAMaxEOP() {
        return aMaxEOP;
    }

    public void setAMaxEOP(double value) {
		Object oldValue = this.aMaxEOP;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AMAXEOP, oldValue, newValue, null)) {
			this.aMaxEOP = value;
			doAfterModelDataChange(PN_AMAXEOP, oldValue, newValue, null);
		}
    }

    public double getTresholdLength() {
        return tresholdLength;
    }

    // Same guarded sequence as the other setters; the key keeps the field's spelling, so hook code
    // must match "tresholdLength" exactly.
    public void setTresholdLength(double value) {
		Object oldValue = this.tresholdLength;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_TRESHOLDLENGTH, oldValue, newValue, null)) {
			this.tresholdLength = value;
			doAfterModelDataChange(PN_TRESHOLDLENGTH, oldValue, newValue, null);
		}
    }



	// Snapshots the current values. The argument order must match the AssistAnalysisInputState
	// constructor, and because thirteen of its parameters are doubles, a swapped pair would still
	// compile while silently mixing two settings.
	@Override
	protected AssistAnalysisInputState buildState() {
		double aMaxSNState = aMaxSN;
		double aMaxSLGState = aMaxSLG;
		double aMinSLGState = aMinSLG;
		double aMaxLIFState = aMaxLIF;
		double aMinLIFState = aMinLIF;
		double aMaxPState = aMaxP;
		double aMinPState = aMinP;
		double aMaxCLCState = aMaxCLC;
		double aMaxLSWFState = aMaxLSWF;
		double aMaxIRPVState = aMaxIRPV;
		double aMaxIRPXState = aMaxIRPX;
		double aMaxEOPState = aMaxEOP;
		double tresholdLengthState = tresholdLength;
		String MODEL_VERSIONState = MODEL_VERSION;
		return new AssistAnalysisInputState(aMaxSNState, aMaxSLGState, aMinSLGState, aMaxLIFState, aMinLIFState, aMaxPState, aMinPState, aMaxCLCState, aMaxLSWFState, aMaxIRPVState, aMaxIRPXState, aMaxEOPState, tresholdLengthState, MODEL_VERSIONState);
	}

	// The cast assumes the inherited getState yields the object built by buildState above; this
	// override adds no copying of its own.
	@Override
	public AssistAnalysisInputState getState() {
		return ((AssistAnalysisInputState) super.getState());
	}

	// Only the inherited clone is used, since every instance field is a primitive double and there
	// is no nested object or list to clone separately.
	@Override
	public AssistAnalysisInput deepClone() {
		AssistAnalysisInput result;
		result = ((AssistAnalysisInput) super.deepClone());
		return result;
	}

	// Requires the exact same runtime class, so a subclass instance never equals a plain
	// AssistAnalysisInput. Doubles are compared with ==, so a NaN setting makes two otherwise
	// identical objects unequal, while 0.0 and -0.0 compare as equal.
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other != null)&&(this.getClass() == other.getClass())) {
			boolean result;
			result = super.deepEquals(other);
			if (result) {
				final AssistAnalysisInput assistAnalysisInput = ((AssistAnalysisInput) other);
				double aMaxSNOther = assistAnalysisInput.aMaxSN;
				double aMaxSLGOther = assistAnalysisInput.aMaxSLG;
				double aMinSLGOther = assistAnalysisInput.aMinSLG;
				double aMaxLIFOther = assistAnalysisInput.aMaxLIF;
				double aMinLIFOther = assistAnalysisInput.aMinLIF;
				double aMaxPOther = assistAnalysisInput.aMaxP;
				double aMinPOther = assistAnalysisInput.aMinP;
				double aMaxCLCOther = assistAnalysisInput.aMaxCLC;
				double aMaxLSWFOther = assistAnalysisInput.aMaxLSWF;
				double aMaxIRPVOther = assistAnalysisInput.aMaxIRPV;
				double aMaxIRPXOther = assistAnalysisInput.aMaxIRPX;
				double aMaxEOPOther = assistAnalysisInput.aMaxEOP;
				double tresholdLengthOther = assistAnalysisInput.tresholdLength;
				String MODEL_VERSIONOther = assistAnalysisInput.MODEL_VERSION;
				// MODEL_VERSION is static, so both operands name the same constant; the && chain
				// stops at the first field that differs.
				result = ((((((((((((((aMaxSN == aMaxSNOther)&&(aMaxSLG == aMaxSLGOther))&&(aMinSLG == aMinSLGOther))&&(aMaxLIF == aMaxLIFOther))&&(aMinLIF == aMinLIFOther))&&(aMaxP == aMaxPOther))&&(aMinP == aMinPOther))&&(aMaxCLC == aMaxCLCOther))&&(aMaxLSWF == aMaxLSWFOther))&&(aMaxIRPV == aMaxIRPVOther))&&(aMaxIRPX == aMaxIRPXOther))&&(aMaxEOP == aMaxEOPOther))&&(tresholdLength == tresholdLengthOther))&&deepEquals(MODEL_VERSION, MODEL_VERSIONOther));
			}
			return result;
		} else {
			return false;
		}
	}

	// Returns a literal, so the name does not follow the runtime class unless a subclass overrides
	// this method.
	protected String getClassName() {
		return "AssistAnalysisInput";
	}

}
