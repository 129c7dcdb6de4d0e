/*
 * Models a sizing configuration as one flag, one EnumTypeSizing choice and ten double criteria,
 * with JAXB binding, vetoable change notification, state snapshots, copying and comparison. Every
 * setter offers the old and new value to doBeforeModelDataChange, stores the value only when that
 * returns true, then calls doAfterModelDataChange with the same arguments. buildState copies all
 * twelve fields, in propOrder order, into a SizingState that getState returns under its concrete
 * type. deepClone starts from the superclass copy and reassigns only the enum, and deepEquals
 * compares each field once the superclass check passes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SizingState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB binds these fields directly, so XML loading does not pass through the
 * setters or their hooks; propOrder fixes the element order to match the field order below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sizing", propOrder = {
        "activated",
        "typeSizing",
        "criteriaMaxSpatialdB",
        "criteriaMaxDepthdB",
        "criteriaRefSpatialdB",
        "criteriaRefDepthdB",
        "ampRefPct",
        "criteriaThicknessPct",
        "criteriaDetectionThickness",
        "criteriaSizingThickness",
        "advancedSizingMinimalScan",
        "advancedSizingMinimalIndex"
})
public class Sizing extends Pojo
 {

	// Primitive fields start as false and 0.0 on a new object until a setter or XML value replaces
	// them.
	protected boolean activated;

	// The only reference field; required in the schema and written in its string form, yet it may
	// still be null in memory, which deepClone checks for.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumTypeSizing typeSizing;

	// None of the ten double setters checks a range; any value, negative or NaN included, is
	// stored if the before hook allows it.
	protected double criteriaMaxSpatialdB;

	protected double criteriaMaxDepthdB;

	protected double criteriaRefSpatialdB;

	protected double criteriaRefDepthdB;

	protected double ampRefPct;

	protected double criteriaThicknessPct;

	protected double criteriaDetectionThickness;

	protected double criteriaSizingThickness;

	protected double advancedSizingMinimalScan;

	protected double advancedSizingMinimalIndex;

	// Property name passed to both hooks for activated; every PN_ constant in this class equals
	// the name of its field.
	public final static String PN_ACTIVATED = "activated";
	public boolean isActivated() {
		return activated;
	}

	// Example: with activated false, setActivated(true) calls the before hook with ("activated",
	// false, true, null); if it returns true the field becomes true and the after hook receives
	// the same four arguments, otherwise nothing changes and no after call is made.
	public void setActivated(boolean value) {
		boolean oldValue = this.activated;
		boolean newValue = value;
		if (doBeforeModelDataChange(PN_ACTIVATED, oldValue, newValue, null)) {
			this.activated = value;
			doAfterModelDataChange(PN_ACTIVATED, oldValue, newValue, null);
		}
	}
	public final static String PN_TYPESIZING = "typeSizing";
	public EnumTypeSizing getTypeSizing() {
		return typeSizing;
	}

	// Accepts null; the before hook sees the previous constant as oldValue, and buildState later
	// passes whatever is stored, null included, into the state.
	public void setTypeSizing(EnumTypeSizing value) {
		EnumTypeSizing oldValue = this.typeSizing;
		EnumTypeSizing newValue = value;
		if (doBeforeModelDataChange(PN_TYPESIZING, oldValue, newValue, null)) {
			this.typeSizing = value;
			doAfterModelDataChange(PN_TYPESIZING, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIAMAXSPATIALDB = "criteriaMaxSpatialdB";
	public double getCriteriaMaxSpatialdB() {
		return criteriaMaxSpatialdB;
	}

	public void setCriteriaMaxSpatialdB(double value) {
		double oldValue = this.criteriaMaxSpatialdB;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIAMAXSPATIALDB, oldValue, newValue, null)) {
			this.criteriaMaxSpatialdB = value;
			doAfterModelDataChange(PN_CRITERIAMAXSPATIALDB, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIAMAXDEPTHDB = "criteriaMaxDepthdB";
	public double getCriteriaMaxDepthdB() {
		return criteriaMaxDepthdB;
	}

	public void setCriteriaMaxDepthdB(double value) {
		double oldValue = this.criteriaMaxDepthdB;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIAMAXDEPTHDB, oldValue, newValue, null)) {
			this.criteriaMaxDepthdB = value;
			doAfterModelDataChange(PN_CRITERIAMAXDEPTHDB, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIAREFSPATIALDB = "criteriaRefSpatialdB";
	public double getCriteriaRefSpatialdB() {
		return criteriaRefSpatialdB;
	}

	public void setCriteriaRefSpatialdB(double value) {
		double oldValue = this.criteriaRefSpatialdB;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIAREFSPATIALDB, oldValue, newValue, null)) {
			this.criteriaRefSpatialdB = value;
			doAfterModelDataChange(PN_CRITERIAREFSPATIALDB, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIAREFDEPTHDB = "criteriaRefDepthdB";
	public double getCriteriaRefDepthdB() {
		return criteriaRefDepthdB;
	}

	public void setCriteriaRefDepthdB(double value) {
		double oldValue = this.criteriaRefDepthdB;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIAREFDEPTHDB, oldValue, newValue, null)) {
			this.criteriaRefDepthdB = value;
			doAfterModelDataChange(PN_CRITERIAREFDEPTHDB, oldValue, newValue, null);
		}
	}
	public final static String PN_AMPREFPCT = "ampRefPct";
	public double getAmpRefPct() {
		return ampRefPct;
	}

	// Equal old and new values are not skipped: setAmpRefPct(40.0) while the field already holds
	// 40.0 still runs the before hook and, if that allows it, the after hook.
	public void setAmpRefPct(double value) {
		double oldValue = this.ampRefPct;
		double newValue = value;
		if (doBeforeModelDataChange(PN_AMPREFPCT, oldValue, newValue, null)) {
			this.ampRefPct = value;
			doAfterModelDataChange(PN_AMPREFPCT, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIATHICKNESSPCT = "criteriaThicknessPct";
	public double getCriteriaThicknessPct() {
		return criteriaThicknessPct;
	}

	public void setCriteriaThicknessPct(double value) {
		double oldValue = this.criteriaThicknessPct;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIATHICKNESSPCT, oldValue, newValue, null)) {
			this.criteriaThicknessPct = value;
			doAfterModelDataChange(PN_CRITERIATHICKNESSPCT, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIADETECTIONTHICKNESS = "criteriaDetectionThickness";
	public double getCriteriaDetectionThickness() {
		return criteriaDetectionThickness;
	}

	public void setCriteriaDetectionThickness(double value) {
		double oldValue = this.criteriaDetectionThickness;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIADETECTIONTHICKNESS, oldValue, newValue, null)) {
			this.criteriaDetectionThickness = value;
			doAfterModelDataChange(PN_CRITERIADETECTIONTHICKNESS, oldValue, newValue, null);
		}
	}
	public final static String PN_CRITERIASIZINGTHICKNESS = "criteriaSizingThickness";
	public double getCriteriaSizingThickness() {
		return criteriaSizingThickness;
	}

	public void setCriteriaSizingThickness(double value) {
		double oldValue = this.criteriaSizingThickness;
		double newValue = value;
		if (doBeforeModelDataChange(PN_CRITERIASIZINGTHICKNESS, oldValue, newValue, null)) {
			this.criteriaSizingThickness = value;
			doAfterModelDataChange(PN_CRITERIASIZINGTHICKNESS, oldValue, newValue, null);
		}
	}
	public final static String PN_ADVANCEDSIZINGMINIMALSCAN = "advancedSizingMinimalScan";
	public double getAdvancedSizingMinimalScan() {
		return advancedSizingMinimalScan;
	}

	public void setAdvancedSizingMinimalScan(double value) {
		double oldValue = this.advancedSizingMinimalScan;
		double newValue = value;
		if (doBeforeModelDataChange(PN_ADVANCEDSIZINGMINIMALSCAN, oldValue, newValue, null)) {
			this.advancedSizingMinimalScan = value;
			doAfterModelDataChange(PN_ADVANCEDSIZINGMINIMALSCAN, oldValue, newValue, null);
		}
	}
	public final static String PN_ADVANCEDSIZINGMINIMALINDEX = "advancedSizingMinimalIndex";
	public double getAdvancedSizingMinimalIndex() {
		return advancedSizingMinimalIndex;
	}

	public void setAdvancedSizingMinimalIndex(double value) {
		double oldValue = this.advancedSizingMinimalIndex;
		double newValue = value;
		if (doBeforeModelDataChange(PN_ADVANCEDSIZINGMINIMALINDEX, oldValue, newValue, null)) {
			this.advancedSizingMinimalIndex = value;
			doAfterModelDataChange(PN_ADVANCEDSIZINGMINIMALINDEX, oldValue, newValue, null);
		}
	}

	@Override
	protected SizingState buildState()
	{
		// Fields are copied into locals in propOrder order; SizingState's constructor takes them
		// by position, so reordering either list would swap values between the many double
		// arguments without any compile error.
		boolean activatedState = this.activated;
		EnumTypeSizing typeSizingState = this.typeSizing;
		double criteriaMaxSpatialdBState = this.criteriaMaxSpatialdB;
		double criteriaMaxDepthdBState = this.criteriaMaxDepthdB;
		double criteriaRefSpatialdBState = this.criteriaRefSpatialdB;
		double criteriaRefDepthdBState = this.criteriaRefDepthdB;
		double ampRefPctState = this.ampRefPct;
		double criteriaThicknessPctState = this.criteriaThicknessPct;
		double criteriaDetectionThicknessState = this.criteriaDetectionThickness;
		double criteriaSizingThicknessState = this.criteriaSizingThickness;
		double advancedSizingMinimalScanState = this.advancedSizingMinimalScan;
		double advancedSizingMinimalIndexState = this.advancedSizingMinimalIndex;

		return new SizingState(activatedState, typeSizingState, criteriaMaxSpatialdBState, criteriaMaxDepthdBState, criteriaRefSpatialdBState, criteriaRefDepthdBState, ampRefPctState, criteriaThicknessPctState, criteriaDetectionThicknessState, criteriaSizingThicknessState, advancedSizingMinimalScanState, advancedSizingMinimalIndexState);
	}

	@Override
	public SizingState getState()
	{
		// Narrows the inherited state to SizingState; the cast holds as long as the inherited
		// getState yields the object buildState builds.
		return (SizingState)super.getState();
	}

	@Override
	public Sizing deepClone()
	{
		// This method copies none of the primitive fields itself, so their values in the result
		// depend on super.deepClone; the enum is reassigned, and because an enum constant is a
		// single shared instance, reusing the reference is all a copy of it needs.
		Sizing result = (Sizing)super.deepClone();
		if (this.typeSizing != null)
		{
			result.typeSizing = this.typeSizing;
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		else if ((other == null) || (this.getClass() != other.getClass()))
		{
			// An exact class match is required, so an instance of a subclass of Sizing never
			// compares equal to a Sizing.
			return false;
		}
		else
		{
			// The superclass comparison runs first; field comparisons start only if it passes, and
			// && stops at the first mismatch.
			boolean result = super.deepEquals(other);
			if(result)
			{
				final Sizing sizing = (Sizing)other;
				// Doubles use ==: if criteriaRefDepthdB is NaN in both objects the result is
				// false, while 0.0 against -0.0 gives true; typeSizing goes through the
				// two-argument deepEquals helper instead.
				result =
					this.activated == sizing.activated && 
					deepEquals(this.typeSizing, sizing.typeSizing) && 
					this.criteriaMaxSpatialdB == sizing.criteriaMaxSpatialdB && 
					this.criteriaMaxDepthdB == sizing.criteriaMaxDepthdB && 
					this.criteriaRefSpatialdB == sizing.criteriaRefSpatialdB && 
					this.criteriaRefDepthdB == sizing.criteriaRefDepthdB && 
					this.ampRefPct == sizing.ampRefPct && 
					this.criteriaThicknessPct == sizing.criteriaThicknessPct && 
					this.criteriaDetectionThickness == sizing.criteriaDetectionThickness && 
					this.criteriaSizingThickness == sizing.criteriaSizingThickness && 
					this.advancedSizingMinimalScan == sizing.advancedSizingMinimalScan && 
					this.advancedSizingMinimalIndex == sizing.advancedSizingMinimalIndex;
			}
			return result;
		}
	}

	// The name is a literal, not derived from getClass, so a subclass still reports "Sizing"
	// unless it overrides this.
	protected String getClassName()
	{
		return "Sizing";
	}

 }
