/*
 * Holds one TOFD calibration step as a JAXB-bound model object, adding to what CalibrationPE
 * carries: two gates, two computed values, a wave type, two echo times and their counts, a
 * calibrated flag, a unit and a thickness. Each setter passes its change through
 * doBeforeModelDataChange and doAfterModelDataChange under a PN_ property name, so the base sees
 * every edit made through the API. buildState puts these fields and the inherited ones into a
 * CalibrationTofdConvState, which getState returns with its narrow type. deepClone and deepEquals
 * extend the inherited versions field by field and recurse into the two gates.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.CalibrationTofdConvState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the protected fields directly rather than calling the
 * setters, so unmarshalling fills them without firing the change hooks; propOrder fixes the
 * element order and has to list every bound field by its field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationTofdConv", propOrder = {
    "gateLateral",
    "gateBackWall",
    "computedTD",
    "computedPCS",
    "waveType",
    "lateralWaveTime",
    "backWallEchoTime",
    "numEchLat",
    "numEchBack",
    "calibrated",
    "tofdUnit",
    "thickness"
})
public class CalibrationTofdConv
		extends CalibrationPE {

	// Required in the schema, and buildState calls getState on it, so this gate and gateBackWall
	// must both be non-null whenever a state is built.
	@XmlElement(required = true)
	protected Porte gateLateral;
	@XmlElement(required = true)
	protected Porte gateBackWall;
	protected double computedTD;
	protected double computedPCS;
	// Enum fields are written to XML as strings, and this one and tofdUnit are both required
	// elements.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumWaveType waveType;
	protected double lateralWaveTime;
	protected double backWallEchoTime;
	protected int numEchLat;
	protected int numEchBack;
	protected boolean calibrated;
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumTofdUnit tofdUnit;
	protected double thickness;

	// Property names passed to the change hooks; each one equals its field name and its propOrder
	// entry, so keep all three in step if a field is renamed.
	public final static String PN_GATELATERAL = "gateLateral";
	public final static String PN_GATEBACKWALL = "gateBackWall";
	public final static String PN_COMPUTEDTD = "computedTD";
	public final static String PN_COMPUTEDPCS = "computedPCS";
	public final static String PN_WAVETYPE = "waveType";
	public final static String PN_LATERALWAVETIME = "lateralWaveTime";
	public final static String PN_BACKWALLECHOTIME = "backWallEchoTime";
	public final static String PN_NUMECHLAT = "numEchLat";
	public final static String PN_NUMECHBACK = "numEchBack";
	public final static String PN_CALIBRATED = "calibrated";
	public final static String PN_TOFDUNIT = "tofdUnit";
	public final static String PN_THICKNESS = "thickness";

	public Porte getGateLateral() {
		return gateLateral;
	}

	// The old value is captured first so both hooks see the pair, e.g. replacing gate A with gate
	// B passes (A, B). The field is assigned and the after hook runs only when
	// doBeforeModelDataChange returns true; on false the old gate stays. Null is not rejected
	// here, and every setter below follows this pattern.
	public void setGateLateral(Porte value) {
		Porte oldValue = gateLateral;
		Porte newValue = value;
		if (doBeforeModelDataChange(PN_GATELATERAL, oldValue, newValue, null)) {
			this.gateLateral = value;
			doAfterModelDataChange(PN_GATELATERAL, oldValue, newValue, null);
		}
	}

	public Porte getGateBackWall() {
		return gateBackWall;
	}

	public void setGateBackWall(Porte value) {
		Porte oldValue = gateBackWall;
		Porte newValue = value;
		if (doBeforeModelDataChange(PN_GATEBACKWALL, oldValue, newValue, null)) {
			this.gateBackWall = value;
			doAfterModelDataChange(PN_GATEBACKWALL, oldValue, newValue, null);
		}
	}

	public double getComputedTD() {
		return computedTD;
	}

	// No equality test comes before the hooks, so setting the current value still calls them with
	// equal old and new values; any filtering of such calls would have to happen inside the hooks.
	public void setComputedTD(double value) {
		double oldValue = computedTD;
		double newValue = value;
		if (doBeforeModelDataChange(PN_COMPUTEDTD, oldValue, newValue, null)) {
			this.computedTD = value;
			doAfterModelDataChange(PN_COMPUTEDTD, oldValue, newValue, null);
		}
	}

	public double getComputedPCS() {
		return computedPCS;
	}

	public void setComputedPCS(double value) {
		double oldValue = computedPCS;
		double newValue = value;
		if (doBeforeModelDataChange(PN_COMPUTEDPCS, oldValue, newValue, null)) {
			this.computedPCS = value;
			doAfterModelDataChange(PN_COMPUTEDPCS, oldValue, newValue, null);
		}
	}

	public EnumWaveType getWaveType() {
		return waveType;
	}

	public void setWaveType(EnumWaveType value) {
		EnumWaveType oldValue = waveType;
		EnumWaveType newValue = value;
		if (doBeforeModelDataChange(PN_WAVETYPE, oldValue, newValue, null)) {
			this.waveType = value;
			doAfterModelDataChange(PN_WAVETYPE, oldValue, newValue, null);
		}
	}

	public double getLateralWaveTime() {
		return lateralWaveTime;
	}

	public void setLateralWaveTime(double value) {
		double oldValue = lateralWaveTime;
		double newValue = value;
		if (doBeforeModelDataChange(PN_LATERALWAVETIME, oldValue, newValue, null)) {
			this.lateralWaveTime = value;
			doAfterModelDataChange(PN_LATERALWAVETIME, oldValue, newValue, null);
		}
	}

	public double getBackWallEchoTime() {
		return backWallEchoTime;
	}

	public void setBackWallEchoTime(double value) {
		double oldValue = backWallEchoTime;
		double newValue = value;
		if (doBeforeModelDataChange(PN_BACKWALLECHOTIME, oldValue, newValue, null)) {
			this.backWallEchoTime = value;
			doAfterModelDataChange(PN_BACKWALLECHOTIME, oldValue, newValue, null);
		}
	}

	public int getNumEchLat() {
		return numEchLat;
	}

	public void setNumEchLat(int value) {
		int oldValue = numEchLat;
		int newValue = value;
		if (doBeforeModelDataChange(PN_NUMECHLAT, oldValue, newValue, null)) {
			this.numEchLat = value;
			doAfterModelDataChange(PN_NUMECHLAT, oldValue, newValue, null);
		}
	}

	public int getNumEchBack() {
		return numEchBack;
	}

	public void setNumEchBack(int value) {
		int oldValue = numEchBack;
		int newValue = value;
		if (doBeforeModelDataChange(PN_NUMECHBACK, oldValue, newValue, null)) {
			this.numEchBack = value;
			doAfterModelDataChange(PN_NUMECHBACK, oldValue, newValue, null);
		}
	}

	public boolean isCalibrated() {
		return calibrated;
	}

	public void setCalibrated(boolean value) {
		boolean oldValue = calibrated;
		boolean newValue = value;
		if (doBeforeModelDataChange(PN_CALIBRATED, oldValue, newValue, null)) {
			this.calibrated = value;
			doAfterModelDataChange(PN_CALIBRATED, oldValue, newValue, null);
		}
	}

	public EnumTofdUnit getTofdUnit() {
		return tofdUnit;
	}

	public void setTofdUnit(EnumTofdUnit value) {
		EnumTofdUnit oldValue = tofdUnit;
		EnumTofdUnit newValue = value;
		if (doBeforeModelDataChange(PN_TOFDUNIT, oldValue, newValue, null)) {
			this.tofdUnit = value;
			doAfterModelDataChange(PN_TOFDUNIT, oldValue, newValue, null);
		}
	}

	public double getThickness() {
		return thickness;
	}

	public void setThickness(double value) {
		double oldValue = thickness;
		double newValue = value;
		if (doBeforeModelDataChange(PN_THICKNESS, oldValue, newValue, null)) {
			this.thickness = value;
			doAfterModelDataChange(PN_THICKNESS, oldValue, newValue, null);
		}
	}

	// Primitives and enum references are copied as they are, and each nested model (both gates,
	// beamCharacteristics, gain) is asked for its own state. The raypaths container and
	// trajetsNominal are passed as the same references the model holds.
	@Override
	protected CalibrationTofdConvState buildState() {
		PorteState gateLateralState = gateLateral.getState();
		PorteState gateBackWallState = gateBackWall.getState();
		double computedTDState = computedTD;
		double computedPCSState = computedPCS;
		EnumWaveType waveTypeState = waveType;
		double lateralWaveTimeState = lateralWaveTime;
		double backWallEchoTimeState = backWallEchoTime;
		int numEchLatState = numEchLat;
		int numEchBackState = numEchBack;
		boolean calibratedState = calibrated;
		EnumTofdUnit tofdUnitState = tofdUnit;
		double thicknessState = thickness;
		RaypathContainer raypathsState = raypaths;
		Object trajetsNominalState = trajetsNominal;
		BeamCharacteristicsState beamCharacteristicsState = beamCharacteristics.getState();
		double departState = depart;
		double profondeurState = profondeur;
		GainState gainState = gain.getState();
		EnumEtatEtape etatState = etat;
		// Inherited values come first (etat, depart, profondeur, gain, raypaths, trajetsNominal,
		// beamCharacteristics), then this class's fields in propOrder order. Many arguments share
		// a type, so swapping two doubles such as lateralWaveTime and backWallEchoTime would still
		// compile and store each value in the wrong place.
		return new CalibrationTofdConvState(etatState, departState, profondeurState, gainState, raypathsState, trajetsNominalState, beamCharacteristicsState, gateLateralState, gateBackWallState, computedTDState, computedPCSState, waveTypeState, lateralWaveTimeState, backWallEchoTimeState, numEchLatState, numEchBackState, calibratedState, tofdUnitState, thicknessState);
	}

	// Narrows the inherited result; the cast relies on that result being the
	// CalibrationTofdConvState that buildState creates.
	@Override
	public CalibrationTofdConvState getState() {
		return ((CalibrationTofdConvState) super.getState());
	}

	@Override
	public CalibrationTofdConv deepClone() {
		// Starts from the inherited copy, then replaces each present gate with its own deep copy,
		// passing the new clone into the gate's deepClone.
		CalibrationTofdConv result = ((CalibrationTofdConv) super.deepClone());
		if (gateLateral!= null) {
			result.gateLateral = ((Porte) gateLateral.deepClone(result));
		}
		if (gateBackWall!= null) {
			result.gateBackWall = ((Porte) gateBackWall.deepClone(result));
		}
		// Enum constants are single shared instances, so reusing the same reference is all a copy
		// needs.
		if (waveType!= null) {
			result.waveType = waveType;
		}
		if (tofdUnit!= null) {
			result.tofdUnit = tofdUnit;
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// Exact class comparison rather than instanceof, so an instance of a subclass never equals
		// this one and the result is the same whichever side is asked.
		if ((other == null)||(this.getClass()!= other.getClass())) {
			return false;
		}
		// Inherited fields are compared first, and this class's fields are checked only when those
		// match.
		boolean result = super.deepEquals(other);
		if (result) {
			CalibrationTofdConv calibrationTofdConv = ((CalibrationTofdConv) other);
			// The chain stops at the first difference. Doubles are compared with ==, so NaN in the
			// same field on both sides makes the objects unequal, while 0.0 and -0.0 count as
			// equal.
			result = (((((((((((deepEquals(gateLateral, calibrationTofdConv.gateLateral)&&deepEquals(gateBackWall, calibrationTofdConv.gateBackWall))&&(computedTD == calibrationTofdConv.computedTD))&&(computedPCS == calibrationTofdConv.computedPCS))&&deepEquals(waveType, calibrationTofdConv.waveType))&&(lateralWaveTime == calibrationTofdConv.lateralWaveTime))&&(backWallEchoTime == calibrationTofdConv.backWallEchoTime))&&(numEchLat == calibrationTofdConv.numEchLat))&&(numEchBack == calibrationTofdConv.numEchBack))&&(calibrated == calibrationTofdConv.calibrated))&&deepEquals(tofdUnit, calibrationTofdConv.tofdUnit))&&(thickness == calibrationTofdConv.thickness));
		}
		return result;
	}

	// Returns a fixed literal, so a subclass that does not override this still reports this name.
	@Override
	protected String getClassName() {
		return "CalibrationTofdConv";
	}

}
