/*
 * Holds the values of one step (an Etape) as a JAXB-bound model object, read from and written to
 * XML in the element order given by propOrder. Every setter boxes the old and new value to Object
 * and hands them, with the matching PN_ name, to doBeforeModelDataChange. It stores the value and
 * calls doAfterModelDataChange only when that first call returns true. buildState copies the
 * fields, plus the states of the nested gain, porte and transducer objects, into a
 * VerificationSabotVitesseState that getState returns. deepClone and deepEquals walk the same
 * fields: they clone or compare the nested objects deeply and enum and primitive values directly.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.TransducerState;
import fr.pelnenia.impact.uimodel.state.VerificationSabotVitesseState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Verification step for wedge speed
 * 
 * <p>VerificationSabotVitesse complex type的 Java 类。
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "verificationSabotVitesse", propOrder = {
    "calibrated",
    "depart",
    "profondeur",
    "gain",
    "vitesse",
    "epaisseur",
    "connector",
    "convChannelNumber",
    "convChannelNumberReception",
    "emissionChannel",
    "receptionChannel",
    "nbElements",
    "porte",
    "transducer"
})
public class VerificationSabotVitesse
    extends Etape
{

    protected boolean calibrated;
    protected double depart;
    protected double profondeur;
    // Required in XML, and buildState calls gain.getState() without a null check, so a Gain must
    // be set before any state is built.
    @XmlElement(required = true)
    protected Gain gain;
    protected double vitesse;
    protected double epaisseur;
    // Bound as an XML string through @XmlSchemaType, so the enum constant is written as text
    // rather than as a nested element.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumConnector connector;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumChannelNumber convChannelNumber;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumChannelNumber convChannelNumberReception;
    protected int emissionChannel;
    protected int receptionChannel;
    protected int nbElements;
    // Like gain and transducer, porte is dereferenced by buildState, so a null here makes state
    // building throw NullPointerException.
    @XmlElement(required = true)
    protected Porte porte;
    @XmlElement(required = true)
    protected Transducer transducer;

    /**
     * 获取calibrated属性的值。
     * 
     */
    public boolean isCalibrated() {
        return calibrated;
    }

    /**
     * 设置calibrated属性的值。
     * 
     */
    public void setCalibrated(boolean value) {
        // Autoboxing turns the boolean into a Boolean so one hook signature fits every property
        // type; if the hook returns false, the field keeps its old value and no after-notification
        // is sent.
        Object oldValue = this.calibrated;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBRATED, oldValue, newValue, null)) {
            this.calibrated = value;
            doAfterModelDataChange(PN_CALIBRATED, oldValue, newValue, null);
        }
    }

    /**
     * 获取depart属性的值。
     * 
     */
    public double getDepart() {
        return depart;
    }

    /**
     * 设置depart属性的值。
     * 
     */
    public void setDepart(double value) {
        // Same veto-then-store-then-notify order as setCalibrated; the hooks receive Double
        // objects, for example 12.5 arrives as Double 12.5.
        Object oldValue = this.depart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    /**
     * 获取profondeur属性的值。
     * 
     */
    public double getProfondeur() {
        return profondeur;
    }

    /**
     * 设置profondeur属性的值。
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
     * 获取gain属性的值。
     * 
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * 设置gain属性的值。
     * 
     */
    public void setGain(Gain value) {
        // Only the Gain reference is stored, so later changes made inside that Gain object do not
        // pass through this setter or its hooks.
        Object oldValue = this.gain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    /**
     * 获取vitesse属性的值。
     * 
     */
    public double getVitesse() {
        return vitesse;
    }

    /**
     * 设置vitesse属性的值。
     * 
     */
    public void setVitesse(double value) {
        Object oldValue = this.vitesse;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VITESSE, oldValue, newValue, null)) {
            this.vitesse = value;
            doAfterModelDataChange(PN_VITESSE, oldValue, newValue, null);
        }
    }

    /**
     * 获取epaisseur属性的值。
     * 
     */
    public double getEpaisseur() {
        return epaisseur;
    }

    /**
     * 设置epaisseur属性的值。
     * 
     */
    public void setEpaisseur(double value) {
        Object oldValue = this.epaisseur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EPAISSEUR, oldValue, newValue, null)) {
            this.epaisseur = value;
            doAfterModelDataChange(PN_EPAISSEUR, oldValue, newValue, null);
        }
    }

    /**
     * 获取connector属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumConnector }
     *     
     */
    public EnumConnector getConnector() {
        return connector;
    }

    /**
     * 设置connector属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumConnector }
     *     
     */
    public void setConnector(EnumConnector value) {
        // A null connector goes through the hooks like any other value; nothing here rejects it.
        Object oldValue = this.connector;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONNECTOR, oldValue, newValue, null)) {
            this.connector = value;
            doAfterModelDataChange(PN_CONNECTOR, oldValue, newValue, null);
        }
    }

    /**
     * 获取convChannelNumber属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumChannelNumber }
     *     
     */
    public EnumChannelNumber getConvChannelNumber() {
        return convChannelNumber;
    }

    /**
     * 设置convChannelNumber属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumChannelNumber }
     *     
     */
    public void setConvChannelNumber(EnumChannelNumber value) {
        Object oldValue = this.convChannelNumber;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONVCHANNELNUMBER, oldValue, newValue, null)) {
            this.convChannelNumber = value;
            doAfterModelDataChange(PN_CONVCHANNELNUMBER, oldValue, newValue, null);
        }
    }

    /**
     * 获取convChannelNumberReception属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumChannelNumber }
     *     
     */
    public EnumChannelNumber getConvChannelNumberReception() {
        return convChannelNumberReception;
    }

    /**
     * 设置convChannelNumberReception属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumChannelNumber }
     *     
     */
    public void setConvChannelNumberReception(EnumChannelNumber value) {
        Object oldValue = this.convChannelNumberReception;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONVCHANNELNUMBERRECEPTION, oldValue, newValue, null)) {
            this.convChannelNumberReception = value;
            doAfterModelDataChange(PN_CONVCHANNELNUMBERRECEPTION, oldValue, newValue, null);
        }
    }

    /**
     * 获取emissionChannel属性的值。
     * 
     */
    public int getEmissionChannel() {
        return emissionChannel;
    }

    /**
     * 设置emissionChannel属性的值。
     * 
     */
    public void setEmissionChannel(int value) {
        // The int is boxed to Integer for the hooks; the channel numbers are stored as given, with
        // no range check.
        Object oldValue = this.emissionChannel;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EMISSIONCHANNEL, oldValue, newValue, null)) {
            this.emissionChannel = value;
            doAfterModelDataChange(PN_EMISSIONCHANNEL, oldValue, newValue, null);
        }
    }

    /**
     * 获取receptionChannel属性的值。
     * 
     */
    public int getReceptionChannel() {
        return receptionChannel;
    }

    /**
     * 设置receptionChannel属性的值。
     * 
     */
    public void setReceptionChannel(int value) {
        Object oldValue = this.receptionChannel;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null)) {
            this.receptionChannel = value;
            doAfterModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null);
        }
    }

    /**
     * 获取nbElements属性的值。
     * 
     */
    public int getNbElements() {
        return nbElements;
    }

    /**
     * 设置nbElements属性的值。
     * 
     */
    public void setNbElements(int value) {
        Object oldValue = this.nbElements;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBELEMENTS, oldValue, newValue, null)) {
            this.nbElements = value;
            doAfterModelDataChange(PN_NBELEMENTS, oldValue, newValue, null);
        }
    }

    /**
     * 获取porte属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Porte }
     *     
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * 设置porte属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Porte }
     *     
     */
    public void setPorte(Porte value) {
        Object oldValue = this.porte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * 获取transducer属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Transducer }
     *     
     */
    public Transducer getTransducer() {
        return transducer;
    }

    /**
     * 设置transducer属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Transducer }
     *     
     */
    public void setTransducer(Transducer value) {
        Object oldValue = this.transducer;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCER, oldValue, newValue, null)) {
            this.transducer = value;
            doAfterModelDataChange(PN_TRANSDUCER, oldValue, newValue, null);
        }
    }

    // Primitives and enums are read by value, while gain, porte and transducer each supply their
    // own state, so each of those three must be non-null at this point.
    protected VerificationSabotVitesseState buildState() {
        boolean calibratedState = this.calibrated;
        double departState = this.depart;
        double profondeurState = this.profondeur;
        GainState gainState = this.gain.getState();
        double vitesseState = this.vitesse;
        double epaisseurState = this.epaisseur;
        EnumConnector connectorState = this.connector;
        EnumChannelNumber convChannelNumberState = this.convChannelNumber;
        EnumChannelNumber convChannelNumberReceptionState = this.convChannelNumberReception;
        int emissionChannelState = this.emissionChannel;
        int receptionChannelState = this.receptionChannel;
        int nbElementsState = this.nbElements;
        PorteState porteState = this.porte.getState();
        TransducerState transducerState = this.transducer.getState();
        // Inherited attributes
        EnumEtatEtape etatState = this.etat;
  
        // The inherited etat goes first, then this class's fields in propOrder sequence; the order
        // must match the VerificationSabotVitesseState constructor, because neighbouring
        // parameters share types (depart and profondeur, or the three ints) and a swap would still
        // compile.
        return new VerificationSabotVitesseState(
          etatState, 
          calibratedState, 
          departState, 
          profondeurState, 
          gainState, 
          vitesseState, 
          epaisseurState, 
          connectorState, 
          convChannelNumberState, 
          convChannelNumberReceptionState, 
          emissionChannelState, 
          receptionChannelState, 
          nbElementsState, 
          porteState, 
          transducerState);
    }

    // Narrows the inherited result; the cast throws ClassCastException if super.getState() yields
    // any other state type.
    public VerificationSabotVitesseState getState() {
        return ((VerificationSabotVitesseState) super.getState());
    }

    // Starts from the superclass copy, then replaces gain, porte and transducer with what their
    // deepClone(result) calls return, passing the new copy in as argument; primitive fields are
    // not touched here and keep whatever super.deepClone() gave them.
    public VerificationSabotVitesse deepClone() {
        final VerificationSabotVitesse result = ((VerificationSabotVitesse) super.deepClone());
        if (gain!= null) {
            result.gain = ((Gain) gain.deepClone(result));
        }
        // Enum constants are singletons, so sharing the reference is enough; when connector is
        // null the assignment is skipped and result keeps what super.deepClone() set.
        if (connector!= null) {
            result.connector = connector;
        }
        if (convChannelNumber!= null) {
            result.convChannelNumber = convChannelNumber;
        }
        if (convChannelNumberReception!= null) {
            result.convChannelNumberReception = convChannelNumberReception;
        }
        if (porte!= null) {
            result.porte = ((Porte) porte.deepClone(result));
        }
        if (transducer!= null) {
            result.transducer = ((Transducer) transducer.deepClone(result));
        }
        return result;
    }

    // Identity short-cuts to true, then an exact runtime-class match is required, so an instance
    // of any subclass never equals a plain VerificationSabotVitesse; Etape's comparison runs
    // before the fields here, and the method returns at the first difference.
    public boolean deepEquals(final Object o) {
        if (o == this) {
            return true;
        }
        if ((o == null)||(getClass()!= o.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(o);
        if (result == false) {
            return result;
        }
        final VerificationSabotVitesse other = ((VerificationSabotVitesse) o);
        // Doubles are compared with ==, so NaN never matches (two steps whose depart is NaN
        // compare unequal) while 0.0 and -0.0 count as equal.
        result = ((calibrated == other.calibrated)&&(depart == other.depart)&&(profondeur == other.profondeur));
        if (result == false) {
            return result;
        }
        // Nested objects and enums go through the inherited two-argument deepEquals instead of ==,
        // so two distinct but equal Gain objects can still match.
        result = deepEquals(gain, other.gain);
        if (result == false) {
            return result;
        }
        result =(vitesse == other.vitesse);
        if (result == false) {
            return result;
        }
        result =(epaisseur == other.epaisseur);
        if (result == false) {
            return result;
        }
        result = deepEquals(connector, other.connector);
        if (result == false) {
            return result;
        }
        result = deepEquals(convChannelNumber, other.convChannelNumber);
        if (result == false) {
            return result;
        }
        result = deepEquals(convChannelNumberReception, other.convChannelNumberReception);
        if (result == false) {
            return result;
        }
        // The three int fields are compared in one step; a difference in any of them ends the
        // comparison before porte and transducer are examined.
        result = ((emissionChannel == other.emissionChannel)&&(receptionChannel == other.receptionChannel)&&(nbElements == other.nbElements));
        if (result == false) {
            return result;
        }
        result = deepEquals(porte, other.porte);
        if (result == false) {
            return result;
        }
        result = deepEquals(transducer, other.transducer);
        if (result == false) {
            return result;
        }
        return result;
    }

    protected String getClassName() {
        return "VerificationSabotVitesse";
    }

    /**
     * Property names
     * 
     */
    public static final String PN_CALIBRATED = "calibrated";
    // Each PN_ value equals its field name and is the key that the matching setter passes to both
    // change hooks; changing a value changes what the hooks receive.
    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAIN = "gain";
    public static final String PN_VITESSE = "vitesse";
    public static final String PN_EPAISSEUR = "epaisseur";
    public static final String PN_CONNECTOR = "connector";
    public static final String PN_CONVCHANNELNUMBER = "convChannelNumber";
    public static final String PN_CONVCHANNELNUMBERRECEPTION = "convChannelNumberReception";
    public static final String PN_EMISSIONCHANNEL = "emissionChannel";
    public static final String PN_RECEPTIONCHANNEL = "receptionChannel";
    public static final String PN_NBELEMENTS = "nbElements";
    public static final String PN_PORTE = "porte";
    public static final String PN_TRANSDUCER = "transducer";

}
