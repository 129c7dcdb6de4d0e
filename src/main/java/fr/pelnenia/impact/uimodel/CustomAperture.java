package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.CustomApertureState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * CustomAperture.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customAperture", propOrder = {
		"emissionElements",
		"receptionElements",
		"pattern"
})
public class CustomAperture extends Aperture{

	@XmlElement(type = Integer.class)
	protected List<Integer> emissionElements = new ObservableListImpact<Integer>();

	@XmlElement(type = Integer.class)
	protected List<Integer> receptionElements = new ObservableListImpact<Integer>();

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumTypePattern pattern;

	public static final String PN_EMISSIONELEMENTS = "emissionElements";
	public static final String PN_RECEPTIONELEMENTS = "receptionElements";
	public static final String PN_PATTERN = "pattern";

	
	// The element lists are attached to this aperture as parent right after the field initialisers
	// create them.
	public CustomAperture() {
		if (this.emissionElements != null) { ((ObservableListImpact<Integer>) this.emissionElements).initParent(this); }
		if (this.receptionElements != null) { ((ObservableListImpact<Integer>) this.receptionElements).initParent(this); }
	}

	/**
	 * Gets the value of the emissionElements property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the emissionElements property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getEmissionElements().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Integer }
	 * 
	 * 
	 */
	public List<Integer> getEmissionElements() {
		// The list is created only if it is null, so this getter never returns null.
		if (emissionElements == null) {
			emissionElements = new ObservableListImpact<Integer>();
		}
		return this.emissionElements;
	}

	/**
	 * Gets the value of the receptionElements property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the receptionElements property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getReceptionElements().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Integer }
	 * 
	 * 
	 */
	public List<Integer> getReceptionElements() {
		if (receptionElements == null) {
			receptionElements = new ObservableListImpact<Integer>();
		}
		return this.receptionElements;
	}

	/**
	 * Gets the value of the pattern property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumTypePattern }
	 *     
	 */
	public EnumTypePattern getPattern() {
		return pattern;
	}

	/**
	 * Sets the value of the pattern property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumTypePattern }
	 *     
	 */
	public void setPattern(EnumTypePattern value) {
		Object ancienneValeur = pattern;
		Object nouvelleValeur = value;
		// pattern is assigned only when the before-hook returns true; null is passed to the hooks
		// unchanged.
		if (doBeforeModelDataChange(PN_PATTERN, ancienneValeur, nouvelleValeur, null)) {
			pattern = value;
			doAfterModelDataChange(PN_PATTERN, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Builds the state of this object.
	 * 
	 * @return
	 *     the state of this object
	 */
	@Override
	protected CustomApertureState buildState() {
		// Both element lists must be ObservableListImpact instances for these casts to succeed.
		List<Integer> emissionElementsState = ((ObservableListImpact<Integer>) this.emissionElements).getState();
		List<Integer> receptionElementsState = ((ObservableListImpact<Integer>) this.receptionElements).getState();
		EnumTypePattern patternState = this.pattern;
		// The argument order must match the CustomApertureState constructor.
		return new CustomApertureState(emissionElementsState, receptionElementsState, patternState);
	}

	@Override
	public CustomApertureState getState() {
		return (CustomApertureState) super.getState();
	}

	@Override
	public CustomAperture deepClone() {
		CustomAperture result =  (CustomAperture) super.deepClone();
		// The lists are deep-cloned with the new aperture as parent, so the clone owns its own
		// element lists.
		if (this.emissionElements != null) { result.emissionElements = ((ObservableListImpact<Integer>) this.emissionElements).deepClone(result); }
		if (this.receptionElements != null) { result.receptionElements = ((ObservableListImpact<Integer>) this.receptionElements).deepClone(result); }
		// Enum constants are singletons, so copying the reference is enough.
		if (this.pattern != null) { result.pattern = this.pattern; }
		return result;
	}
	
	/**
	 * Compares this object to another object in depth.
	 * 
	 * @param object the object.
	 * @return <code>true</code> if the object is equal to this object, <code>false</code> otherwise.
	 */
	@Override
	public boolean deepEquals(Object object) {
		if (object == this)  { return true; }
		// Exact class equality is required, so an Aperture of another subclass never equals this
		// one.
		if (object == null || this.getClass() != object.getClass()) { return false; }
		boolean result = super.deepEquals(object);
		if (result) {
			CustomAperture other = (CustomAperture) object;
			// The superclass fields were already compared above; this adds the list contents and
			// the pattern.
			result =
				deepEquals(this.emissionElements, other.emissionElements) &&
				deepEquals(this.receptionElements, other.receptionElements) &&
				deepEquals(this.pattern, other.pattern);
		}
		return result;		
		
	}

		// The class name is returned as a literal string.
		@Override
		protected String getClassName() { return "CustomAperture"; }

}
