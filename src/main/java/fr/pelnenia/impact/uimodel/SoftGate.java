/*
 * Describes one gate through ids, a start and a length, three nested model objects (Range,
 * Threshold, FloatingGate), two enum modes, a color value and a synchro id, bound to XML field by
 * field. The setters share one protocol: the before hook may veto a change, and only an accepted
 * change is stored and then reported to the after hook. buildState turns the nested objects into
 * their own states and passes them with the plain fields to SoftGateState, so all three must be
 * non-null at that point. deepClone rebuilds the nested objects through their own deepClone while
 * reusing enum constants, and deepEquals compares every field in propOrder order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FloatingGateState;
import fr.pelnenia.impact.uimodel.state.RangeState;
import fr.pelnenia.impact.uimodel.state.SoftGateState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access lets JAXB bypass the setters, so no change hooks fire while XML is loaded; element
 * names such as synchonization come from the field names exactly as spelled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "softGate", propOrder = {
        "salvoId",
        "gateId",
        "start",
        "length",
        "range",
        "threshold",
        "detection",
        "synchonization",
        "color",
        "floatingGate",
        "synchroId"
})
public class SoftGate extends Pojo
 {

	// salvoId, gateId and synchroId are plain ints whose setters check no range; they start at 0
	// on a new object.
	protected int salvoId;

	protected int gateId;

	protected double start;

	protected double length;

	// Range, Threshold and FloatingGate are required in the schema and must be present before
	// buildState, which calls getState on each one directly.
	@XmlElement(required = true)
	protected Range range;

	@XmlElement(required = true)
	protected Threshold threshold;

	// The enum fields hold a constant written as a string; the setters accept null and buildState
	// passes it on unchanged.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumModeDetection detection;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumTypeSynchronisation synchonization;

	protected int color;

	@XmlElement(required = true)
	protected FloatingGate floatingGate;

	protected int synchroId;

	public final static String PN_SALVOID = "salvoId";
	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		int oldValue = this.salvoId;
		int newValue = value;
		if (doBeforeModelDataChange(PN_SALVOID, oldValue, newValue, null)) {
			this.salvoId = value;
			doAfterModelDataChange(PN_SALVOID, oldValue, newValue, null);
		}
	}
	public final static String PN_GATEID = "gateId";
	public int getGateId() {
		return gateId;
	}

	public void setGateId(int value) {
		int oldValue = this.gateId;
		int newValue = value;
		if (doBeforeModelDataChange(PN_GATEID, oldValue, newValue, null)) {
			this.gateId = value;
			doAfterModelDataChange(PN_GATEID, oldValue, newValue, null);
		}
	}
	public final static String PN_START = "start";
	public double getStart() {
		return start;
	}

	// Example: setStart(2.5) over a current 1.0 asks the before hook with ("start", 1.0, 2.5,
	// null); on true start becomes 2.5 and the after hook gets the same arguments, on false start
	// stays 1.0.
	public void setStart(double value) {
		double oldValue = this.start;
		double newValue = value;
		if (doBeforeModelDataChange(PN_START, oldValue, newValue, null)) {
			this.start = value;
			doAfterModelDataChange(PN_START, oldValue, newValue, null);
		}
	}
	public final static String PN_LENGTH = "length";
	public double getLength() {
		return length;
	}

	public void setLength(double value) {
		double oldValue = this.length;
		double newValue = value;
		if (doBeforeModelDataChange(PN_LENGTH, oldValue, newValue, null)) {
			this.length = value;
			doAfterModelDataChange(PN_LENGTH, oldValue, newValue, null);
		}
	}
	public final static String PN_RANGE = "range";
	public Range getRange() {
		return range;
	}

	// Replaces only the reference; the hooks see the old and new Range objects, and a change made
	// through the Range's own setters does not pass through this method.
	public void setRange(Range value) {
		Range oldValue = this.range;
		Range newValue = value;
		if (doBeforeModelDataChange(PN_RANGE, oldValue, newValue, null)) {
			this.range = value;
			doAfterModelDataChange(PN_RANGE, oldValue, newValue, null);
		}
	}
	public final static String PN_THRESHOLD = "threshold";
	public Threshold getThreshold() {
		return threshold;
	}

	public void setThreshold(Threshold value) {
		Threshold oldValue = this.threshold;
		Threshold newValue = value;
		if (doBeforeModelDataChange(PN_THRESHOLD, oldValue, newValue, null)) {
			this.threshold = value;
			doAfterModelDataChange(PN_THRESHOLD, oldValue, newValue, null);
		}
	}
	public final static String PN_DETECTION = "detection";
	public EnumModeDetection getDetection() {
		return detection;
	}

	public void setDetection(EnumModeDetection value) {
		EnumModeDetection oldValue = this.detection;
		EnumModeDetection newValue = value;
		if (doBeforeModelDataChange(PN_DETECTION, oldValue, newValue, null)) {
			this.detection = value;
			doAfterModelDataChange(PN_DETECTION, oldValue, newValue, null);
		}
	}
	public final static String PN_SYNCHONIZATION = "synchonization";
	public EnumTypeSynchronisation getSynchonization() {
		return synchonization;
	}

	public void setSynchonization(EnumTypeSynchronisation value) {
		EnumTypeSynchronisation oldValue = this.synchonization;
		EnumTypeSynchronisation newValue = value;
		if (doBeforeModelDataChange(PN_SYNCHONIZATION, oldValue, newValue, null)) {
			this.synchonization = value;
			doAfterModelDataChange(PN_SYNCHONIZATION, oldValue, newValue, null);
		}
	}
	public final static String PN_COLOR = "color";
	public int getColor() {
		return color;
	}

	public void setColor(int value) {
		int oldValue = this.color;
		int newValue = value;
		if (doBeforeModelDataChange(PN_COLOR, oldValue, newValue, null)) {
			this.color = value;
			doAfterModelDataChange(PN_COLOR, oldValue, newValue, null);
		}
	}
	public final static String PN_FLOATINGGATE = "floatingGate";
	public FloatingGate getFloatingGate() {
		return floatingGate;
	}

	public void setFloatingGate(FloatingGate value) {
		FloatingGate oldValue = this.floatingGate;
		FloatingGate newValue = value;
		if (doBeforeModelDataChange(PN_FLOATINGGATE, oldValue, newValue, null)) {
			this.floatingGate = value;
			doAfterModelDataChange(PN_FLOATINGGATE, oldValue, newValue, null);
		}
	}
	public final static String PN_SYNCHROID = "synchroId";
	public int getSynchroId() {
		return synchroId;
	}

	public void setSynchroId(int value) {
		int oldValue = this.synchroId;
		int newValue = value;
		if (doBeforeModelDataChange(PN_SYNCHROID, oldValue, newValue, null)) {
			this.synchroId = value;
			doAfterModelDataChange(PN_SYNCHROID, oldValue, newValue, null);
		}
	}

	@Override
	protected SoftGateState buildState()
	{
		int salvoIdState = this.salvoId;
		int gateIdState = this.gateId;
		double startState = this.start;
		double lengthState = this.length;
		// getState is called on range, threshold and floatingGate, so a null in any of them throws
		// NullPointerException here.
		RangeState rangeState = this.range.getState();
		ThresholdState thresholdState = this.threshold.getState();
		EnumModeDetection detectionState = this.detection;
		EnumTypeSynchronisation synchonizationState = this.synchonization;
		int colorState = this.color;
		FloatingGateState floatingGateState = this.floatingGate.getState();
		int synchroIdState = this.synchroId;

		// The arguments are positional and several share a type (ints, doubles), so their order
		// must match SoftGateState's constructor exactly.
		return new SoftGateState(salvoIdState, gateIdState, startState, lengthState, rangeState, thresholdState, detectionState, synchonizationState, colorState, floatingGateState, synchroIdState);
	}

	@Override
	public SoftGateState getState()
	{
		return (SoftGateState)super.getState();
	}

	@Override
	public SoftGate deepClone()
	{
		// After the superclass copy, each non-null nested object is replaced by the result of its
		// own deepClone, called with the new SoftGate.
		SoftGate result = (SoftGate)super.deepClone();
		if (this.range != null)
		{
			result.range = (Range)this.range.deepClone(result);
		}
		if (this.threshold != null)
		{
			result.threshold = (Threshold)this.threshold.deepClone(result);
		}
		// Enum constants are single instances, so the clone reuses them instead of copying them.
		if (this.detection != null)
		{
			result.detection = this.detection;
		}
		if (this.synchonization != null)
		{
			result.synchonization = this.synchonization;
		}
		if (this.floatingGate != null)
		{
			result.floatingGate = (FloatingGate)this.floatingGate.deepClone(result);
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
			// Only the exact same class compares equal; an instance of a subclass is rejected
			// before any field is read.
			return false;
		}
		else
		{
			boolean result = super.deepEquals(other);
			if(result)
			{
				final SoftGate softGate = (SoftGate)other;
				// start and length use ==, so NaN never matches itself; nested objects and enums
				// go through the two-argument deepEquals helper, and && stops at the first
				// mismatch.
				result =
					this.salvoId == softGate.salvoId && 
					this.gateId == softGate.gateId && 
					this.start == softGate.start && 
					this.length == softGate.length && 
					deepEquals(this.range, softGate.range) && 
					deepEquals(this.threshold, softGate.threshold) && 
					deepEquals(this.detection, softGate.detection) && 
					deepEquals(this.synchonization, softGate.synchonization) && 
					this.color == softGate.color && 
					deepEquals(this.floatingGate, softGate.floatingGate) && 
					this.synchroId == softGate.synchroId;
			}
			return result;
		}
	}

	protected String getClassName()
	{
		// The name is a literal, not taken from getClass, so a subclass reports "SoftGate" unless
		// it overrides this.
		return "SoftGate";
	}

 }
