package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ReferenceSignalState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour referenceSignal complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="referenceSignal">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sampleCount" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="samplingFrequency" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="bandWidth" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="bandWidthAmp" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="phase" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="gain" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="noise" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="delay" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="signalType" type="{}enumSignalType"/>
 *         &lt;element name="signal" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "referenceSignal", propOrder = { "sampleCount", "samplingFrequency", "bandWidth", "bandWidthAmp",
		"phase", "gain", "noise", "delay", "signalType", "signal" })
public class ReferenceSignal extends Pojo {

	// Fields are read and written directly by JAXB (FIELD access), so renaming one changes the XML
	// element name and must match both the propOrder list and the PN_ constant.
	protected int sampleCount;
	protected double samplingFrequency;
	protected double bandWidth;
	protected int bandWidthAmp;
	protected double phase;
	protected double gain;
	protected double noise;
	protected double delay;
	// Declared required and serialized as its string form; a null value still unmarshals but
	// breaks the schema contract.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumSignalType signalType;
	// Must stay an ObservableListImpact: the constructor, buildState and deepClone all cast to it,
	// so any other List type fails with ClassCastException.
	@XmlElement(type = Double.class)
	protected List<Double> signal = new ObservableListImpact();

	/**
	 * Constante identifiant le nom du champ {@link #sampleCount}.
	 */
	public static final String PN_SAMPLECOUNT = "sampleCount";

	/**
	 * Constante identifiant le nom du champ {@link #samplingFrequency}.
	 */
	public static final String PN_SAMPLINGFREQUENCY = "samplingFrequency";

	/**
	 * Constante identifiant le nom du champ {@link #bandWidth}.
	 */
	public static final String PN_BANDWIDTH = "bandWidth";

	/**
	 * Constante identifiant le nom du champ {@link #bandWidthAmp}.
	 */
	public static final String PN_BANDWIDTHAMP = "bandWidthAmp";

	/**
	 * Constante identifiant le nom du champ {@link #phase}.
	 */
	public static final String PN_PHASE = "phase";

	/**
	 * Constante identifiant le nom du champ {@link #gain}.
	 */
	public static final String PN_GAIN = "gain";

	/**
	 * Constante identifiant le nom du champ {@link #noise}.
	 */
	public static final String PN_NOISE = "noise";

	/**
	 * Constante identifiant le nom du champ {@link #delay}.
	 */
	public static final String PN_DELAY = "delay";

	/**
	 * Constante identifiant le nom du champ {@link #signalType}.
	 */
	public static final String PN_SIGNALTYPE = "signalType";

	/**
	 * Constante identifiant le nom du champ {@link #signal}.
	 */
	public static final String PN_SIGNAL = "signal";

	/**
	 * Constructeur à utiliser pour l'initialisation.
	 */
	public ReferenceSignal() {
		// Links the list to this object so element changes are reported through this owner; a list
		// swapped in later by getSignal is never linked this way.
		if (signal != null) {
			((ObservableListImpact) signal).initParent(this);
		}
	}

	/**
	 * Obtient la valeur de la propriété sampleCount.
	 * 
	 */
	public int getSampleCount() {
		return sampleCount;
	}

	/**
	 * Définit la valeur de la propriété sampleCount.
	 * 
	 */
	public void setSampleCount(final int value) {
		// Boxing the old and new values lets one change-notification path serve every primitive
		// property.
		final Object oldValue = this.sampleCount;
		final Object newValue = value;
		// The change is applied only if the before-hook accepts it; a false return leaves the
		// field as it was and fires no after-notification.
		if (doBeforeModelDataChange(PN_SAMPLECOUNT, oldValue, newValue, null)) {
			this.sampleCount = value;
			doAfterModelDataChange(PN_SAMPLECOUNT, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété samplingFrequency.
	 * 
	 */
	public double getSamplingFrequency() {
		return samplingFrequency;
	}

	/**
	 * Définit la valeur de la propriété samplingFrequency.
	 * 
	 */
	public void setSamplingFrequency(final double value) {
		final Object oldValue = this.samplingFrequency;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_SAMPLINGFREQUENCY, oldValue, newValue, null)) {
			this.samplingFrequency = value;
			doAfterModelDataChange(PN_SAMPLINGFREQUENCY, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété bandWidth.
	 * 
	 */
	public double getBandWidth() {
		return bandWidth;
	}

	/**
	 * Définit la valeur de la propriété bandWidth.
	 * 
	 */
	public void setBandWidth(final double value) {
		final Object oldValue = this.bandWidth;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_BANDWIDTH, oldValue, newValue, null)) {
			this.bandWidth = value;
			doAfterModelDataChange(PN_BANDWIDTH, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété bandWidthAmp.
	 * 
	 */
	public int getBandWidthAmp() {
		return bandWidthAmp;
	}

	/**
	 * Définit la valeur de la propriété bandWidthAmp.
	 * 
	 */
	public void setBandWidthAmp(final int value) {
		final Object oldValue = this.bandWidthAmp;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_BANDWIDTHAMP, oldValue, newValue, null)) {
			this.bandWidthAmp = value;
			doAfterModelDataChange(PN_BANDWIDTHAMP, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété phase.
	 * 
	 */
	public double getPhase() {
		return phase;
	}

	/**
	 * Définit la valeur de la propriété phase.
	 * 
	 */
	public void setPhase(final double value) {
		final Object oldValue = this.phase;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_PHASE, oldValue, newValue, null)) {
			this.phase = value;
			doAfterModelDataChange(PN_PHASE, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété gain.
	 * 
	 */
	public double getGain() {
		return gain;
	}

	/**
	 * Définit la valeur de la propriété gain.
	 * 
	 */
	public void setGain(final double value) {
		final Object oldValue = this.gain;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
			this.gain = value;
			doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété noise.
	 * 
	 */
	public double getNoise() {
		return noise;
	}

	/**
	 * Définit la valeur de la propriété noise.
	 * 
	 */
	public void setNoise(final double value) {
		final Object oldValue = this.noise;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_NOISE, oldValue, newValue, null)) {
			this.noise = value;
			doAfterModelDataChange(PN_NOISE, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété delay.
	 * 
	 */
	public double getDelay() {
		return delay;
	}

	/**
	 * Définit la valeur de la propriété delay.
	 * 
	 */
	public void setDelay(final double value) {
		final Object oldValue = this.delay;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_DELAY, oldValue, newValue, null)) {
			this.delay = value;
			doAfterModelDataChange(PN_DELAY, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété signalType.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumSignalType }
	 *     
	 */
	public EnumSignalType getSignalType() {
		return signalType;
	}

	/**
	 * Définit la valeur de la propriété signalType.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumSignalType }
	 *     
	 */
	public void setSignalType(final EnumSignalType value) {
		final Object oldValue = this.signalType;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_SIGNALTYPE, oldValue, newValue, null)) {
			this.signalType = value;
			doAfterModelDataChange(PN_SIGNALTYPE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the signal property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the signal property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSignal().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Double }
	 * 
	 * 
	 */
	public List<Double> getSignal() {
		// Recreates the list if it was nulled, so callers never see null; the new list is created
		// without initParent.
		if (signal == null) {
			signal = new ObservableListImpact();
		}
		return this.signal;
	}

	// Copies every field into an immutable-style snapshot; signal must be non-null here or the
	// cast call throws NullPointerException.
	@Override
	protected ReferenceSignalState buildState() {
		final int sampleCountState = this.sampleCount;
		final double samplingFrequencyState = this.samplingFrequency;
		final double bandWidthState = this.bandWidth;
		final int bandWidthAmpState = this.bandWidthAmp;
		final double phaseState = this.phase;
		final double gainState = this.gain;
		final double noiseState = this.noise;
		final double delayState = this.delay;
		final EnumSignalType signalTypeState = this.signalType;
		// The list gives its own state snapshot instead of handing over the live list, so later
		// edits do not leak into the snapshot.
		final List<Double> signalState = ((ObservableListImpact) this.signal).getState();
		return new ReferenceSignalState(sampleCountState, samplingFrequencyState, bandWidthState,
				bandWidthAmpState, phaseState, gainState, noiseState, delayState, signalTypeState, signalState);
	}

	@Override
	public ReferenceSignalState getState() {
		return (ReferenceSignalState) super.getState();
	}

	@Override
	public ReferenceSignal deepClone() {
		// The superclass copy is shallow for references; the code below replaces only what needs
		// its own instance.
		final ReferenceSignal result = (ReferenceSignal) super.deepClone();
		if (this.signalType != null) {
			// Enum constants are shared singletons, so copying the reference is enough.
			result.signalType = this.signalType;
		}
		if (this.signal != null) {
			// The list is cloned with the new object as parent so changes in the copy notify the
			// copy, not the source.
			result.signal = ((ObservableListImpact) this.signal).deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(final Object other) {
		if (other == this) {
			return true;
		}
		// Exact class match, not instanceof, so a subclass never equals its parent type.
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			final ReferenceSignal referenceSignal = (ReferenceSignal) other;
			result = (this.sampleCount == referenceSignal.sampleCount);
			// Doubles are compared with ==, so NaN never equals NaN and 0.0 equals -0.0.
			result = result && (this.samplingFrequency == referenceSignal.samplingFrequency);
			result = result && (this.bandWidth == referenceSignal.bandWidth);
			result = result && (this.bandWidthAmp == referenceSignal.bandWidthAmp);
			result = result && (this.phase == referenceSignal.phase);
			result = result && (this.gain == referenceSignal.gain);
			result = result && (this.noise == referenceSignal.noise);
			result = result && (this.delay == referenceSignal.delay);
			result = result && deepEquals(this.signalType, referenceSignal.signalType);
			result = result && deepEquals(this.signal, referenceSignal.signal);
		}
		return result;
	}

	protected String getClassName() {
		return "ReferenceSignal";
	}

}
