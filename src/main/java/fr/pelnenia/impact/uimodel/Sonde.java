package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigurationSondeState;
import fr.pelnenia.impact.uimodel.state.DecoupageState;
import fr.pelnenia.impact.uimodel.state.FirFilterState;
import fr.pelnenia.impact.uimodel.state.SondeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sonde complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="sonde"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="etape"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="idNom" type="{http://www.w3.org/2001/XMLSchema}string" default="Sonde courante"/&gt;
 *         &lt;element ref="decoupage"/&gt;
 *         &lt;element name="freqCentrale" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element ref="configurationSonde"/&gt;
 *         &lt;element name="filterOn" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element ref="firFilter"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="modelVersion" type="{http://www.w3.org/2001/XMLSchema}string" default="1.1" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sonde", propOrder = {
    "idNom",
    "decoupage",
    "freqCentrale",
    "configurationSonde",
    "filterOn",
    "firFilter"
})
public class Sonde
    extends Etape
{

    // When the element is absent, JAXB uses the schema default on unmarshal; a Java-built instance
    // keeps null until set.
    @XmlElement(required = true, defaultValue="Sonde courante")
    protected String idNom;
    @XmlElement(required = true)
    protected Decoupage decoupage;
    protected double freqCentrale;
    @XmlElement(required = true)
    protected ConfigurationSonde configurationSonde;
    protected boolean filterOn;
    @XmlElement(required = true)
    protected FirFilter firFilter;
    // This annotation applies to the static constant that follows; JAXB does not bind static
    // fields, so modelVersion is never read from or written to XML through it.
    @XmlAttribute(name = "modelVersion")
    
    public static final String MODEL_VERSION = "1.1";
    
    public static final String PN_IDNOM = "idNom";
    public static final String PN_DECOUPAGE = "decoupage";
    public static final String PN_FREQCENTRALE = "freqCentrale";
    public static final String PN_CONFIGURATIONSONDE = "configurationSonde";
    public static final String PN_FILTERON = "filterOn";
    public static final String PN_FIRFILTER = "firFilter";
    // Unlike the other names, this one is the constant's name rather than an XML property name.
    public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    /**
     * Gets the value of the idNom property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdNom() {
        return idNom;
    }

    /**
     * Sets the value of the idNom property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdNom(String value) {
        Object oldValue = this.idNom;
        Object newValue = value;
        // Each setter routes through the same before and after hooks, passing the property name
        // exactly as in the PN_ constants; keep the two in step.
        if (doBeforeModelDataChange("idNom", oldValue, newValue, null)) {
            this.idNom = value;
            doAfterModelDataChange("idNom", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the decoupage property.
     * 
     * @return
     *     possible object is
     *     {@link Decoupage }
     *     
     */
    public Decoupage getDecoupage() {
        return decoupage;
    }

    /**
     * Sets the value of the decoupage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Decoupage }
     *     
     */
    public void setDecoupage(Decoupage value) {
        Object oldValue = this.decoupage;
        Object newValue = value;
        if (doBeforeModelDataChange("decoupage", oldValue, newValue, null)) {
            this.decoupage = value;
            doAfterModelDataChange("decoupage", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the freqCentrale property.
     * 
     */
    public double getFreqCentrale() {
        return freqCentrale;
    }

    /**
     * Sets the value of the freqCentrale property.
     * 
     */
    public void setFreqCentrale(double value) {
        // The double is boxed so the hooks can compare old and new values as objects.
        Object oldValue = this.freqCentrale;
        Object newValue = value;
        if (doBeforeModelDataChange("freqCentrale", oldValue, newValue, null)) {
            this.freqCentrale = value;
            doAfterModelDataChange("freqCentrale", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the configurationSonde property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationSonde }
     *     
     */
    public ConfigurationSonde getConfigurationSonde() {
        return configurationSonde;
    }

    /**
     * Sets the value of the configurationSonde property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationSonde }
     *     
     */
    public void setConfigurationSonde(ConfigurationSonde value) {
        Object oldValue = this.configurationSonde;
        Object newValue = value;
        if (doBeforeModelDataChange("configurationSonde", oldValue, newValue, null)) {
            this.configurationSonde = value;
            doAfterModelDataChange("configurationSonde", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the filterOn property.
     * 
     */
    public boolean isFilterOn() {
        return filterOn;
    }

    /**
     * Sets the value of the filterOn property.
     * 
     */
    public void setFilterOn(boolean value) {
        Object oldValue = this.filterOn;
        Object newValue = value;
        if (doBeforeModelDataChange("filterOn", oldValue, newValue, null)) {
            this.filterOn = value;
            doAfterModelDataChange("filterOn", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the firFilter property.
     * 
     * @return
     *     possible object is
     *     {@link FirFilter }
     *     
     */
    public FirFilter getFirFilter() {
        return firFilter;
    }

    /**
     * Sets the value of the firFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link FirFilter }
     *     
     */
    public void setFirFilter(FirFilter value) {
        Object oldValue = this.firFilter;
        Object newValue = value;
        if (doBeforeModelDataChange("firFilter", oldValue, newValue, null)) {
            this.firFilter = value;
            doAfterModelDataChange("firFilter", oldValue, newValue, null);
        }
    }

    @Override
    protected SondeState buildState() {
        String idNomState = this.idNom;
        // decoupage, configurationSonde and firFilter must all be set, or building the state
        // throws NullPointerException.
        DecoupageState decoupageState = this.decoupage.getState();
        double freqCentraleState = this.freqCentrale;
        ConfigurationSondeState configurationSondeState = this.configurationSonde.getState();
        boolean filterOnState = this.filterOn;
        FirFilterState firFilterState = this.firFilter.getState();
        // The state always records the class constant, never a per-instance version.
        String MODEL_VERSIONState = Sonde.MODEL_VERSION;
        // etat comes from Etape and is passed first to match the SondeState constructor order.
        EnumEtatEtape etatState = this.etat;
        return new SondeState(etatState, idNomState, decoupageState, freqCentraleState, configurationSondeState, filterOnState, firFilterState, MODEL_VERSIONState);
    }

    @Override
    public SondeState getState() {
        return (SondeState) super.getState();
    }

    @Override
    public Sonde deepClone() {
        Sonde result = (Sonde) super.deepClone();
        // Strings are immutable, so sharing the reference is enough for a deep clone.
        if (this.idNom!= null) {
            result.idNom = this.idNom;
        }
        // Child objects are cloned with the new Sonde as parent; null children stay null from the
        // inherited clone.
        if (this.decoupage!= null) {
            result.decoupage = ((Decoupage) this.decoupage.deepClone(result));
        }
        if (this.configurationSonde!= null) {
            result.configurationSonde = ((ConfigurationSonde) this.configurationSonde.deepClone(result));
        }
        if (this.firFilter!= null) {
            result.firFilter = ((FirFilter) this.firFilter.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Sonde sonde = ((Sonde) other);
            // freqCentrale uses ==, so NaN never equals itself and 0.0 equals -0.0. The last term
            // compares the constant with itself and is always true.
            result = ((((((deepEquals(this.idNom, sonde.idNom)&&deepEquals(this.decoupage, sonde.decoupage))&&(this.freqCentrale == sonde.freqCentrale))&&deepEquals(this.configurationSonde, sonde.configurationSonde))&&(this.filterOn == sonde.filterOn))&&deepEquals(this.firFilter, sonde.firFilter))&&deepEquals(Sonde.MODEL_VERSION, Sonde.MODEL_VERSION));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "Sonde";
    }

}
