/*
 * Holds the editable parameters of a time-calibration step as a JAXB-mapped model object. Each
 * setter first asks the inherited doBeforeModelDataChange hook with the property name and old and
 * new values, and it writes the field and calls doAfterModelDataChange only when that hook returns
 * true. buildState turns the current field values into an immutable CalibrationTempsState, and it
 * fetches the nested states of gain, porte and transducer. deepClone and deepEquals extend the
 * Etape versions: nested model objects get their own clones, and each declared field takes part in
 * equality.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationTempsState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.TransducerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Parametres d'une etape de calibration temporelle
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationTemps", propOrder = { "depart", "profondeur", "gain", "typeOnde", "vitesseOndeL", 
        "vitesseOndeT", "vitesseOndeLCalibrated", "vitesseOndeTCalibrated", "temps", "distanceReflecteur", 
        "nbElements", "connector", "convChannelNumber", "convChannelNumberReception", "emissionChannel", "receptionChannel", "d1", "d2", "porte", "transducer" })
public class CalibrationTemps extends Etape {
    // With field access set on the class, JAXB maps each non-static field, annotated or not, and
    // writes them in the order given by propOrder.
    protected double depart;

    protected double profondeur;

    // Marked required in the XML schema; buildState also calls getState on it without a null
    // check, so it must be set before a state is built.
    @XmlElement(required = true)
    protected Gain gain;

    // The enum is written to XML as a string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeOnde typeOnde;

    protected double vitesseOndeL;

    protected double vitesseOndeT;

    // Stored separately from vitesseOndeL; no method here links this flag to that value.
    protected boolean vitesseOndeLCalibrated;

    protected boolean vitesseOndeTCalibrated;
    
    protected double temps;
    
    protected double distanceReflecteur;

    protected int nbElements;

    // This and the two channel-number enums below are written to XML as string values, and
    // deepClone shares their constants by reference.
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

    protected double d1;

    protected double d2;

    // Like gain, porte and transducer are dereferenced in buildState, so a null value there throws
    // NullPointerException.
    @XmlElement(required = true)
    protected Porte porte;

    @XmlElement(required = true)
    protected Transducer transducer;

    // Property names passed to the change hooks; each one matches its field name and its propOrder
    // entry, so a listener can tell which property changed.
    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAIN = "gain";
    public static final String PN_TYPEONDE = "typeOnde";
    public static final String PN_VITESSEONDEL = "vitesseOndeL";
    public static final String PN_VITESSEONDET = "vitesseOndeT";
    public static final String PN_VITESSEONDELCALIBRATED = "vitesseOndeLCalibrated";
    public static final String PN_VITESSEONDETCALIBRATED = "vitesseOndeTCalibrated";
    public static final String PN_TEMPS = "temps";
    public static final String PN_DISTANCEREFLECTEUR = "distanceReflecteur";
    public static final String PN_NBELEMENTS = "nbElements";
    public static final String PN_CONNECTOR = "connector";
    public static final String PN_CONVCHANNELNUMBER = "convChannelNumber";
    public static final String PN_CONVCHANNELNUMBERRECEPTION = "convChannelNumberReception";
    public static final String PN_EMISSIONCHANNEL = "emissionChannel";
    public static final String PN_RECEPTIONCHANNEL = "receptionChannel";
    public static final String PN_D1 = "d1";
    public static final String PN_D2 = "d2";
    public static final String PN_PORTE = "porte";
    public static final String PN_TRANSDUCER = "transducer";

    public double getDepart() {
        return depart;
    }

    /**
     * Sets the value of the depart property.
     */
    public void setDepart(double value) {
        // The old value is captured before assignment because the after-hook needs it, and the
        // field already holds the new value by then. Primitives are autoboxed to Double here.
        final Object oldValue = this.depart;
        final Object newValue = value;

        // The before-hook can veto the change: if it returns false, depart keeps its value and no
        // after-notification is sent. For example, with depart at 2.0, setDepart(5.0) passes 2.0
        // and 5.0, and the field becomes 5.0 only if the hook returns true.
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Sets the value of the profondeur property.
     */
    public void setProfondeur(double value) {
        final Object oldValue = this.profondeur;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gain property.
     * 
     * @return possible object is {@link Gain }
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * Sets the value of the gain property.
     * 
     * @param value
     *            allowed object is {@link Gain }
     */
    public void setGain(Gain value) {
        // The field stores the passed reference as is. A null gain gets through here if the hook
        // allows it, but a later buildState would then fail on this.gain.getState().
        final Object oldValue = this.gain;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    /**
     * Sets the value of the typeOnde property.
     * 
     * @param value
     *            allowed object is {@link EnumTypeOnde }
     */
    public void setTypeOnde(EnumTypeOnde value) {
        final Object oldValue = this.typeOnde;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_TYPEONDE, oldValue, newValue, null)) {
            this.typeOnde = value;
            doAfterModelDataChange(PN_TYPEONDE, oldValue, newValue, null);
        }
    }

    public double getVitesseOndeL() {
        return vitesseOndeL;
    }

    /**
     * Sets the value of the vitesseOndeL property.
     */
    public void setVitesseOndeL(double value) {
        final Object oldValue = this.vitesseOndeL;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_VITESSEONDEL, oldValue, newValue, null)) {
            this.vitesseOndeL = value;
            doAfterModelDataChange(PN_VITESSEONDEL, oldValue, newValue, null);
        }
    }

    public double getVitesseOndeT() {
        return vitesseOndeT;
    }

    /**
     * Sets the value of the vitesseOndeT property.
     */
    public void setVitesseOndeT(double value) {
        final Object oldValue = this.vitesseOndeT;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_VITESSEONDET, oldValue, newValue, null)) {
            this.vitesseOndeT = value;
            doAfterModelDataChange(PN_VITESSEONDET, oldValue, newValue, null);
        }
    }

    public boolean isVitesseOndeLCalibrated() {
        return vitesseOndeLCalibrated;
    }

    /**
     * Sets the value of the vitesseOndeLCalibrated property.
     */
    public void setVitesseOndeLCalibrated(boolean value) {
        // Booleans are boxed to Boolean, so the hooks receive Object values for every property
        // type.
        final Object oldValue = this.vitesseOndeLCalibrated;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_VITESSEONDELCALIBRATED, oldValue, newValue, null)) {
            this.vitesseOndeLCalibrated = value;
            doAfterModelDataChange(PN_VITESSEONDELCALIBRATED, oldValue, newValue, null);
        }
    }

    public boolean isVitesseOndeTCalibrated() {
        return vitesseOndeTCalibrated;
    }

    /**
     * Sets the value of the vitesseOndeTCalibrated property.
     */
    public void setVitesseOndeTCalibrated(boolean value) {
        final Object oldValue = this.vitesseOndeTCalibrated;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_VITESSEONDETCALIBRATED, oldValue, newValue, null)) {
            this.vitesseOndeTCalibrated = value; 
            doAfterModelDataChange(PN_VITESSEONDETCALIBRATED, oldValue, newValue, null);
        }
    }

    public double getTemps() {
        return temps;
    }

    /**
     * Sets the value of the temps property.
     */
    public void setTemps(double value) {
        final Object oldValue = this.temps;
        final Object newValue = value;
        
        if (doBeforeModelDataChange(PN_TEMPS, oldValue, newValue, null)) {
            this.temps = value;
            doAfterModelDataChange(PN_TEMPS, oldValue, newValue, null);
        }
    }

	public double getDistanceReflecteur() {
		return distanceReflecteur;
	}

	public void setDistanceReflecteur(double value) {
        // The same veto-then-notify sequence as the other setters, keyed by PN_DISTANCEREFLECTEUR.
        final Object oldValue = this.distanceReflecteur;
        final Object newValue = value;
        
        if (doBeforeModelDataChange(PN_DISTANCEREFLECTEUR, oldValue, newValue, null)) {
            this.distanceReflecteur = value;
            doAfterModelDataChange(PN_DISTANCEREFLECTEUR, oldValue, newValue, null);
        }

	}

	public int getNbElements() {
        return nbElements;
    }

    /**
     * Sets the value of the nbElements property.
     */
    public void setNbElements(int value) {
        // The int is boxed to Integer before it is handed to the hooks.
        final Object oldValue = this.nbElements;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_NBELEMENTS, oldValue, newValue, null)) {
            this.nbElements = value;
            doAfterModelDataChange(PN_NBELEMENTS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the connector property.
     * 
     * @return possible object is {@link EnumConnector }
     */
    public EnumConnector getConnector() {
        return connector;
    }

    /**
     * Sets the value of the connector property.
     * 
     * @param value
     *            allowed object is {@link EnumConnector }
     */
    public void setConnector(EnumConnector value) {
        // Enum setters follow the same pattern; the hooks receive the enum constants themselves as
        // old and new values.
        final Object oldValue = this.connector;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_CONNECTOR, oldValue, newValue, null)) {
            this.connector = value;
            doAfterModelDataChange(PN_CONNECTOR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the convChannelNumber property.
     * 
     * @return possible object is {@link EnumChannelNumber }
     */
    public EnumChannelNumber getConvChannelNumber() {
        return convChannelNumber;
    }

    /**
     * Sets the value of the convChannelNumber property.
     * 
     * @param value
     *            allowed object is {@link EnumChannelNumber }
     */
    public void setConvChannelNumber(EnumChannelNumber value) {
        final Object oldValue = this.convChannelNumber;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_CONVCHANNELNUMBER, oldValue, newValue, null)) {
            this.convChannelNumber = value;
            doAfterModelDataChange(PN_CONVCHANNELNUMBER, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the convChannelNumberReception property.
     */
    public EnumChannelNumber getConvChannelNumberReception() {
        return convChannelNumberReception;
    }

    /**
     * Sets the value of the convChannelNumberReception property.
     */
    public void setConvChannelNumberReception(EnumChannelNumber value) {
        // The reception channel number is a separate property from convChannelNumber, so each one
        // fires its own change events.
        final Object oldValue = this.convChannelNumberReception;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_CONVCHANNELNUMBERRECEPTION, oldValue, newValue, null)) {
            this.convChannelNumberReception = value;
            doAfterModelDataChange(PN_CONVCHANNELNUMBERRECEPTION, oldValue, newValue, null);
        }
    }

    public int getEmissionChannel() {
        return emissionChannel;
    }

    /**
     * Sets the value of the emissionChannel property.
     */
    public void setEmissionChannel(int value) {
        final Object oldValue = this.emissionChannel;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_EMISSIONCHANNEL, oldValue, newValue, null)) {
            this.emissionChannel = value;
            doAfterModelDataChange(PN_EMISSIONCHANNEL, oldValue, newValue, null);
        }
    }

    public int getReceptionChannel() {
        return receptionChannel;
    }

    /**
     * Sets the value of the receptionChannel property.
     */
    public void setReceptionChannel(int value) {
        final Object oldValue = this.receptionChannel;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null)) {
            this.receptionChannel = value;
            doAfterModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null);
        }
    }

    public double getD1() {
        return d1;
    }

    /**
     * Sets the value of the d1 property.
     */
    public void setD1(double value) {
        final Object oldValue = this.d1;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_D1, oldValue, newValue, null)) {
            this.d1 = value;
            doAfterModelDataChange(PN_D1, oldValue, newValue, null);
        }
    }

    public double getD2() {
        return d2;
    }

    /**
     * Sets the value of the d2 property.
     */
    public void setD2(double value) {
        final Object oldValue = this.d2;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_D2, oldValue, newValue, null)) {
            this.d2 = value;
            doAfterModelDataChange(PN_D2, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the porte property.
     * 
     * @return possible object is {@link Porte }
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * Sets the value of the porte property.
     * 
     * @param value
     *            allowed object is {@link Porte }
     */
    public void setPorte(Porte value) {
        // Replacing porte swaps the whole object; changes made inside the previous Porte are not
        // reported through this property name.
        final Object oldValue = this.porte;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the transducer property.
     * 
     * @return possible object is {@link Transducer }
     */
    public Transducer getTransducer() {
        return transducer;
    }

    /**
     * Sets the value of the transducer property.
     * 
     * @param value
     *            allowed object is {@link Transducer }
     */
    public void setTransducer(Transducer value) {
        final Object oldValue = this.transducer;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_TRANSDUCER, oldValue, newValue, null)) {
            this.transducer = value;
            doAfterModelDataChange(PN_TRANSDUCER, oldValue, newValue, null);
        }
    }

    @Override
    protected CalibrationTempsState buildState() {
        // Reads every field into locals so that one CalibrationTempsState holds the values as they
        // were at this call.
        final double departState = this.depart;
        final double profondeurState = this.profondeur;
        // Needs gain to be non-null; unlike deepClone, there is no null guard here.
        final GainState gainState = this.gain.getState();
        final EnumTypeOnde typeOndeState = this.typeOnde;
        final double vitesseOndeLState = this.vitesseOndeL;
        final double vitesseOndeTState = this.vitesseOndeT;
        final boolean vitesseOndeLCalibratedState = this.vitesseOndeLCalibrated;
        final boolean vitesseOndeTCalibratedState = this.vitesseOndeTCalibrated;
        final double tempsState = this.temps;
        final double distanceReflecteurState = this.distanceReflecteur;
        final int nbElementsState = this.nbElements;
        final EnumConnector connectorState = this.connector;
        final EnumChannelNumber convChannelNumberState = this.convChannelNumber;
        final EnumChannelNumber convChannelNumberReceptionState = this.convChannelNumberReception;
        final int emissionChannelState = this.emissionChannel;
        final int receptionChannelState = this.receptionChannel;
        final double d1State = this.d1;
        final double d2State = this.d2;
        final PorteState porteState = this.porte.getState();
        final TransducerState transducerState = this.transducer.getState();

        // etat is declared on Etape, and it is passed first to the state constructor.
        final EnumEtatEtape etatState = this.etat;

        // The arguments are positional and many share the type double or int, so a reordering here
        // compiles without error but mixes up values. The order must match the
        // CalibrationTempsState constructor parameters.
        return new CalibrationTempsState(etatState, departState, profondeurState, gainState, typeOndeState,
                vitesseOndeLState, vitesseOndeTState, vitesseOndeLCalibratedState, vitesseOndeTCalibratedState,
                tempsState, distanceReflecteurState, nbElementsState, connectorState, convChannelNumberState,
                convChannelNumberReceptionState, emissionChannelState, receptionChannelState, d1State, d2State,
                porteState, transducerState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CalibrationTempsState getState() {
        // Narrows the Etape result to CalibrationTempsState; if the base returned any other
        // runtime type, the cast would throw ClassCastException.
        return (CalibrationTempsState) super.getState();
    }

    @Override
    public CalibrationTemps deepClone() {
        // The base clone must produce an object of this runtime class, or the cast fails. The
        // lines below then replace the object-valued fields with their own copies.
        final CalibrationTemps copy = (CalibrationTemps) super.deepClone();
        if (this.gain != null) {
            // Passes the new copy as the argument, so the cloned Gain is tied to the copy rather
            // than to this instance.
            copy.gain = (Gain) this.gain.deepClone(copy);
        }
        // Enum constants are singletons, so the copy shares the same constant; only the cloned
        // model objects need new instances.
        if (this.typeOnde != null) {
            copy.typeOnde = this.typeOnde;
        }
        if (this.connector != null) {
            copy.connector = this.connector;
        }
        if (this.convChannelNumber != null) {
            copy.convChannelNumber = this.convChannelNumber;
        }
        if (this.convChannelNumberReception != null)
            copy.convChannelNumberReception = this.convChannelNumberReception;
        if (this.porte != null) {
            // porte and transducer are cloned in the same way as gain; a null one stays whatever
            // super.deepClone left in the copy.
            copy.porte = (Porte) this.porte.deepClone(copy);
        }
        if (this.transducer != null) {
            copy.transducer = (Transducer) this.transducer.deepClone(copy);
        }
        return copy;
    }

    @Override
    public boolean deepEquals(Object object) {
        boolean result = false;
        // The same reference is equal at once, without the field checks.
        if (object == this) {
            result = true;
        } else if ((object != null) && (this.getClass() == object.getClass())) {
            // The exact-class test above means that an instance of a subclass never equals a plain
            // CalibrationTemps. Fields here are compared only after the Etape fields match.
            result = super.deepEquals(object);
            if (result) {
                CalibrationTemps test = (CalibrationTemps) object;
                // Doubles are compared with !=, so a NaN field makes two otherwise identical steps
                // unequal, since NaN != NaN is true, while 0.0 and -0.0 count as equal. Object
                // fields go through the two-argument deepEquals helper.
                if ((this.depart != test.depart) || (this.profondeur != test.profondeur)
                        || (!deepEquals(this.gain, test.gain)) 
                        || (!deepEquals(this.typeOnde, test.typeOnde))
                        || (this.vitesseOndeL != test.vitesseOndeL) 
                        || (this.vitesseOndeT != test.vitesseOndeT) 
                        || (this.vitesseOndeLCalibrated != test.vitesseOndeLCalibrated)
                        || (this.vitesseOndeTCalibrated != test.vitesseOndeTCalibrated)
                        || (this.temps != test.temps) 
                        || (this.distanceReflecteur != test.distanceReflecteur)
                        || (this.nbElements != test.nbElements)
                        || (!deepEquals(this.connector, test.connector))
                        || (!deepEquals(this.convChannelNumber, test.convChannelNumber))
                        || (!deepEquals(this.convChannelNumberReception, test.convChannelNumberReception))
                        || (this.emissionChannel != test.emissionChannel)
                        || (this.receptionChannel != test.receptionChannel) || (this.d1 != test.d1)
                        || (this.d2 != test.d2) || (!deepEquals(this.porte, test.porte))
                        || (!deepEquals(this.transducer, test.transducer)))
                {
                    // Any single differing field is enough to give false, and the || chain stops
                    // at the first difference.
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // A fixed literal, so it does not depend on the runtime class name.
        return "CalibrationTemps";
    }
}
