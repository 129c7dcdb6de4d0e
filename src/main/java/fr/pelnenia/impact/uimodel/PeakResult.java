package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds fields directly, so the setters and their change hooks are bypassed when
 * unmarshalling, and propOrder fixes the XML element order. Every field must be listed in
 * propOrder; a field that is added without being listed fails JAXB context creation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "peakResult", propOrder = { "value", "averageValue", "averageTofValue", "averageSoundPathTofValue", "averageSoundPathMmValue", "increment",
		"balayage", "numIncrement", "numBalayage", "numSequence", "numTir", "numChannel", "tps", "depth", "posX", "posY", "posZ", "typePic" })
public class PeakResult extends fr.pelnenia.impact.core.Pojo {

	protected double value;
	protected double averageValue;
	protected double averageTofValue;
	protected double averageSoundPathTofValue;
	protected double averageSoundPathMmValue;
	protected double increment;
	protected double balayage;
	protected int numIncrement;
	protected int numBalayage;
	protected int numSequence;
	protected int numTir;
	protected int numChannel;
	protected double tps;
	protected double depth;
	protected double posX;
	protected double posY;
	protected double posZ;
	// typePic is the only required element of this type and is written as the enum's string name.
	// It is the only reference field, so it is the only one that can be null.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumTypePic typePic;
	
	// *******************************************************************
	// Properties names
	// *******************************************************************

	public static final String PN_VALUE = "value";
	// These names are the keys passed to the change hooks, and they match the field names.
	// Renaming a field without renaming its constant breaks listeners that filter on the name.
	public static final String PN_AVERAGEVALUE = "averageValue";
	public static final String PN_AVERAGETOFVALUE = "averageTofValue";
	public static final String PN_AVERAGESOUNDPATHTOFVALUE = "averageSoundPathTofValue";
	public static final String PN_AVERAGESOUNDPATHMMVALUE = "averageSoundPathMmValue";
	public static final String PN_INCREMENT = "increment";
	public static final String PN_BALAYAGE = "balayage";
	public static final String PN_NUMINCREMENT = "numIncrement";
	public static final String PN_NUMBALAYAGE = "numBalayage";
	public static final String PN_NUMSEQUENCE = "numSequence";
	public static final String PN_NUMTIR = "numTir";
	public static final String PN_NUMCHANNEL = "numChannel";
	public static final String PN_TPS = "tps";
	public static final String PN_DEPTH = "depth";
	public static final String PN_POSX = "posX";
	public static final String PN_POSY = "posY";
	public static final String PN_POSZ = "posZ";
	public static final String PN_TYPEPIC = "typePic";

	// *******************************************************************

	/**
	 * Gets the value of the value property.
	 * 
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 */
	public void setValue(double value) {
		// Both values are boxed to Object because the hooks take one signature for every property
		// type. For example, a double 2.5 becomes a Double holding 2.5.
		Object oldValue = this.value;
		Object newValue = value;
		// The field is written only when the before-hook returns true, so a veto leaves the old
		// value in place and the after-hook is never fired. The after-hook runs after the
		// assignment, so listeners see the new value.
		if(doBeforeModelDataChange(PN_VALUE, oldValue, newValue, null)) {
			this.value = value;
			doAfterModelDataChange(PN_VALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the averageValue property.
	 * 
	 */
	public double getAverageValue() {
		return averageValue;
	}

	/**
	 * Sets the value of the averageValue property.
	 * 
	 */
	public void setAverageValue(double value) {
		Object oldValue = this.averageValue;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AVERAGEVALUE, oldValue, newValue, null)) {
			this.averageValue = value;
			doAfterModelDataChange(PN_AVERAGEVALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the averageTofValue property.
	 * 
	 */
	public double getAverageTofValue() {
		return averageTofValue;
	}

	/**
	 * Sets the value of the averageTofValue property.
	 * 
	 */
	public void setAverageTofValue(double value) {
		Object oldValue = this.averageTofValue;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AVERAGETOFVALUE, oldValue, newValue, null)) {
			this.averageTofValue = value;
			doAfterModelDataChange(PN_AVERAGETOFVALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the averageSoundPathTofValue property.
	 * 
	 */
	public double getAverageSoundPathTofValue() {
		return averageSoundPathTofValue;
	}

	/**
	 * Sets the value of the averageSoundPathTofValue property.
	 * 
	 */
	public void setAverageSoundPathTofValue(double value) {
		Object oldValue = this.averageSoundPathTofValue;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AVERAGESOUNDPATHTOFVALUE, oldValue, newValue, null)) {
			this.averageSoundPathTofValue = value;
			doAfterModelDataChange(PN_AVERAGESOUNDPATHTOFVALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the averageSoundPathMmValue property.
	 * 
	 */
	public double getAverageSoundPathMmValue() {
		return averageSoundPathMmValue;
	}

	/**
	 * Sets the value of the averageSoundPathMmValue property.
	 * 
	 */
	public void setAverageSoundPathMmValue(double value) {
		Object oldValue = this.averageSoundPathMmValue;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_AVERAGESOUNDPATHMMVALUE, oldValue, newValue, null)) {
			this.averageSoundPathMmValue = value;
			doAfterModelDataChange(PN_AVERAGESOUNDPATHMMVALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the increment property.
	 * 
	 */
	public double getIncrement() {
		return increment;
	}

	/**
	 * Sets the value of the increment property.
	 * 
	 */
	public void setIncrement(double value) {
		Object oldValue = this.increment;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_INCREMENT, oldValue, newValue, null)) {
			this.increment = value;
			doAfterModelDataChange(PN_INCREMENT, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the balayage property.
	 * 
	 */
	public double getBalayage() {
		return balayage;
	}

	/**
	 * Sets the value of the balayage property.
	 * 
	 */
	public void setBalayage(double value) {
		Object oldValue = this.balayage;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_BALAYAGE, oldValue, newValue, null)) {
			this.balayage = value;
			doAfterModelDataChange(PN_BALAYAGE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the numIncrement property.
	 * 
	 */
	public int getNumIncrement() {
		return numIncrement;
	}

	/**
	 * Sets the value of the numIncrement property.
	 * 
	 */
	public void setNumIncrement(int value) {
		// Here the int is boxed to Integer, not Double, so a listener comparing old and new values
		// must expect the type that matches the field.
		Object oldValue = this.numIncrement;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_NUMINCREMENT, oldValue, newValue, null)) {
			this.numIncrement = value;
			doAfterModelDataChange(PN_NUMINCREMENT, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the numBalayage property.
	 * 
	 */
	public int getNumBalayage() {
		return numBalayage;
	}

	/**
	 * Sets the value of the numBalayage property.
	 * 
	 */
	public void setNumBalayage(int value) {
		Object oldValue = this.numBalayage;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_NUMBALAYAGE, oldValue, newValue, null)) {
			this.numBalayage = value;
			doAfterModelDataChange(PN_NUMBALAYAGE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the numSequence property.
	 * 
	 */
	public int getNumSequence() {
		return numSequence;
	}

	/**
	 * Sets the value of the numSequence property.
	 * 
	 */
	public void setNumSequence(int value) {
		Object oldValue = this.numSequence;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_NUMSEQUENCE, oldValue, newValue, null)) {
			this.numSequence = value;
			doAfterModelDataChange(PN_NUMSEQUENCE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the numTir property.
	 * 
	 */
	public int getNumTir() {
		return numTir;
	}

	/**
	 * Sets the value of the numTir property.
	 * 
	 */
	public void setNumTir(int value) {
		Object oldValue = this.numTir;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_NUMTIR, oldValue, newValue, null)) {
			this.numTir = value;
			doAfterModelDataChange(PN_NUMTIR, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the numChannel property.
	 * 
	 */
	public int getNumChannel() {
		return numChannel;
	}

	/**
	 * Sets the value of the numChannel property.
	 * 
	 */
	public void setNumChannel(int value) {
		Object oldValue = this.numChannel;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_NUMCHANNEL, oldValue, newValue, null)) {
			this.numChannel = value;
			doAfterModelDataChange(PN_NUMCHANNEL, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the tps property.
	 * 
	 */
	public double getTps() {
		return tps;
	}

	/**
	 * Sets the value of the tps property.
	 * 
	 */
	public void setTps(double value) {
		Object oldValue = this.tps;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_TPS, oldValue, newValue, null)) {
			this.tps = value;
			doAfterModelDataChange(PN_TPS, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the depth property.
	 * 
	 */
	public double getDepth() {
		return depth;
	}

	/**
	 * Sets the value of the depth property.
	 * 
	 */
	public void setDepth(double value) {
		Object oldValue = this.depth;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_DEPTH, oldValue, newValue, null)) {
			this.depth = value;
			doAfterModelDataChange(PN_DEPTH, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the posX property.
	 * 
	 */
	public double getPosX() {
		return posX;
	}

	/**
	 * Sets the value of the posX property.
	 * 
	 */
	public void setPosX(double value) {
		Object oldValue = this.posX;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_POSX, oldValue, newValue, null)) {
			this.posX = value;
			doAfterModelDataChange(PN_POSX, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the posY property.
	 * 
	 */
	public double getPosY() {
		return posY;
	}

	/**
	 * Sets the value of the posY property.
	 * 
	 */
	public void setPosY(double value) {
		Object oldValue = this.posY;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_POSY, oldValue, newValue, null)) {
			this.posY = value;
			doAfterModelDataChange(PN_POSY, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the posZ property.
	 * 
	 */
	public double getPosZ() {
		return posZ;
	}

	/**
	 * Sets the value of the posZ property.
	 * 
	 */
	public void setPosZ(double value) {
		Object oldValue = this.posZ;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_POSZ, oldValue, newValue, null)) {
			this.posZ = value;
			doAfterModelDataChange(PN_POSZ, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the typePic property.
	 * 
	 * @return possible object is {@link EnumTypePic }
	 * 
	 */
	public EnumTypePic getTypePic() {
		return typePic;
	}

	/**
	 * Sets the value of the typePic property.
	 * 
	 * @param value allowed object is {@link EnumTypePic }
	 * 
	 */
	public void setTypePic(EnumTypePic value) {
		// Null is accepted and passed to both hooks, even though the XML schema marks typePic as
		// required.
		Object oldValue = this.typePic;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_TYPEPIC, oldValue, newValue, null)) {
			this.typePic = value;
			doAfterModelDataChange(PN_TYPEPIC, oldValue, newValue, null);
		}
	}

	// *******************************************************************
	// State and Stateable
	// *******************************************************************

	@Override
	protected fr.pelnenia.impact.uimodel.state.PeakResultState buildState() {
		// The state snapshot copies every field by value. The constructor takes them positionally,
		// so this argument order must match the PeakResultState constructor exactly.
		double valueState = this.value;
		double averageValueState = this.averageValue;
		double averageTofValueState = this.averageTofValue;
		double averageSoundPathTofValueState = this.averageSoundPathTofValue;
		double averageSoundPathMmValueState = this.averageSoundPathMmValue;
		double incrementState = this.increment;
		double balayageState = this.balayage;
		int numIncrementState = this.numIncrement;
		int numBalayageState = this.numBalayage;
		int numSequenceState = this.numSequence;
		int numTirState = this.numTir;
		int numChannelState = this.numChannel;
		double tpsState = this.tps;
		double depthState = this.depth;
		double posXState = this.posX;
		double posYState = this.posY;
		double posZState = this.posZ;
		EnumTypePic typePicState = this.typePic;
		return new fr.pelnenia.impact.uimodel.state.PeakResultState(valueState, averageValueState, averageTofValueState, averageSoundPathTofValueState, averageSoundPathMmValueState, incrementState, balayageState, numIncrementState, numBalayageState, numSequenceState, numTirState, numChannelState, tpsState, depthState, posXState, posYState, posZState, typePicState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.PeakResultState getState() {
		// The cast holds only while buildState here returns a PeakResultState, assuming the
		// superclass caches or returns buildState's result.
		return (fr.pelnenia.impact.uimodel.state.PeakResultState) super.getState();
	}

	@Override
	public PeakResult deepClone() {
		// The primitives are carried over by the superclass clone. The enum reference is shared
		// rather than copied, since enum constants are singletons.
		PeakResult result = (PeakResult)super.deepClone();
		if(this.typePic != null) {
			result.typePic = this.typePic;
		}
		return result;
	}

	// *******************************************************************
	// Default Base implementation
	// *******************************************************************

	@Override
	public boolean deepEquals(Object other) {
		// getClass equality, not instanceof, means a subclass instance never equals a PeakResult,
		// which keeps the relation symmetric.
		if(other == this){
			return true;
		}
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if(result) {
			PeakResult peakResult = (PeakResult)other;
			// Doubles are compared with ==, so NaN never equals itself (an object holding NaN is
			// unequal to its own clone), while 0.0 and -0.0 compare equal.
			result = this.value == peakResult.value
					&& this.averageValue == peakResult.averageValue
					&& this.averageTofValue == peakResult.averageTofValue
					&& this.averageSoundPathTofValue == peakResult.averageSoundPathTofValue
					&& this.averageSoundPathMmValue == peakResult.averageSoundPathMmValue
					&& this.increment == peakResult.increment
					&& this.balayage == peakResult.balayage
					&& this.numIncrement == peakResult.numIncrement
					&& this.numBalayage == peakResult.numBalayage
					&& this.numSequence == peakResult.numSequence
					&& this.numTir == peakResult.numTir
					&& this.numChannel == peakResult.numChannel
					&& this.tps == peakResult.tps
					&& this.depth == peakResult.depth
					&& this.posX == peakResult.posX
					&& this.posY == peakResult.posY
					&& this.posZ == peakResult.posZ
					&& this.deepEquals(this.typePic, peakResult.typePic);
		}
		return result;
	}

	// *******************************************************************
	// Overrided methods
	// *******************************************************************
	protected String getClassName() {
		return "PeakResult";
	}
}
