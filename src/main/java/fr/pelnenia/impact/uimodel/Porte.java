package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.RangeState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.ZoneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The four enum fields are written to XML as plain strings, and all enum and object fields are
 * marked required in the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "porte", propOrder = {
    "id",
    "seuil",
    "detection",
    "synchronisation",
    "enregistrement",
    "range",
    "threshold",
    "zone",
    "seuilAmp",
    "dtStart",
    "couleur",
    "synchroId"
})
public class Porte
    extends Pojo
{

    // The id field identifies this gate within the program, while synchroId holds a plain int
    // reference to another gate's id; nothing here checks that such a gate exists.
    protected int id;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeSeuil seuil;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumModeDetection detection;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeSynchronisation synchronisation;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeEnregistrement enregistrement;
    @XmlElement(required = true)
    protected Range range;
    @XmlElement(required = true)
    protected Threshold threshold;
    @XmlElement(required = true)
    protected Zone zone;
    protected double seuilAmp;
    protected double dtStart;
    protected int couleur;
    protected int synchroId;

    public static final String PN_ID = "id";
    public static final String PN_SEUIL = "seuil";
    public static final String PN_DETECTION = "detection";
    public static final String PN_SYNCHRONISATION = "synchronisation";
    public static final String PN_ENREGISTREMENT = "enregistrement";
    public static final String PN_RANGE = "range";
    public static final String PN_THRESHOLD = "threshold";
    public static final String PN_ZONE = "zone";
    public static final String PN_SEUILAMP = "seuilAmp";
    public static final String PN_DTSTART = "dtStart";
    public static final String PN_COULEUR = "couleur";
    public static final String PN_SYNCHROID = "synchroId";


    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        Object oldValue = this.id;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ID, oldValue, newValue, null)) {
            this.id = value;
            doAfterModelDataChange(PN_ID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the seuil property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTypeSeuil }
     *     
     */
    public EnumTypeSeuil getSeuil() {
        return seuil;
    }

    /**
     * Sets the value of the seuil property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTypeSeuil }
     *     
     */
    public void setSeuil(EnumTypeSeuil value) {
        // Values are boxed to Object so that one before and after hook can serve every property
        // type; the field changes only when the before hook returns true.
        Object oldValue = this.seuil;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SEUIL, oldValue, newValue, null)) {
            this.seuil = value;
            doAfterModelDataChange(PN_SEUIL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the detection property.
     * 
     * @return
     *     possible object is
     *     {@link EnumModeDetection }
     *     
     */
    public EnumModeDetection getDetection() {
        return detection;
    }

    /**
     * Sets the value of the detection property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumModeDetection }
     *     
     */
    public void setDetection(EnumModeDetection value) {
        Object oldValue = this.detection;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DETECTION, oldValue, newValue, null)) {
            this.detection = value;
            doAfterModelDataChange(PN_DETECTION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the synchronisation property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTypeSynchronisation }
     *     
     */
    public EnumTypeSynchronisation getSynchronisation() {
        return synchronisation;
    }

    /**
     * Sets the value of the synchronisation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTypeSynchronisation }
     *     
     */
    public void setSynchronisation(EnumTypeSynchronisation value) {
        Object oldValue = this.synchronisation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SYNCHRONISATION, oldValue, newValue, null)) {
            this.synchronisation = value;
            doAfterModelDataChange(PN_SYNCHRONISATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the enregistrement property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTypeEnregistrement }
     *     
     */
    public EnumTypeEnregistrement getEnregistrement() {
        return enregistrement;
    }

    /**
     * Sets the value of the enregistrement property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTypeEnregistrement }
     *     
     */
    public void setEnregistrement(EnumTypeEnregistrement value) {
        Object oldValue = this.enregistrement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ENREGISTREMENT, oldValue, newValue, null)) {
            this.enregistrement = value;
            doAfterModelDataChange(PN_ENREGISTREMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the range property.
     * 
     * @return
     *     possible object is
     *     {@link Range }
     *     
     */
    public Range getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *     allowed object is
     *     {@link Range }
     *     
     */
    public void setRange(Range value) {
        Object oldValue = this.range;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RANGE, oldValue, newValue, null)) {
            this.range = value;
            doAfterModelDataChange(PN_RANGE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the threshold property.
     * 
     * @return
     *     possible object is
     *     {@link Threshold }
     *     
     */
    public Threshold getThreshold() {
        return threshold;
    }

    /**
     * Sets the value of the threshold property.
     * 
     * @param value
     *     allowed object is
     *     {@link Threshold }
     *     
     */
    public void setThreshold(Threshold value) {
        Object oldValue = this.threshold;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THRESHOLD, oldValue, newValue, null)) {
            this.threshold = value;
            doAfterModelDataChange(PN_THRESHOLD, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the zone property.
     * 
     * @return
     *     possible object is
     *     {@link Zone }
     *     
     */
    public Zone getZone() {
        return zone;
    }

    /**
     * Sets the value of the zone property.
     * 
     * @param value
     *     allowed object is
     *     {@link Zone }
     *     
     */
    public void setZone(Zone value) {
        Object oldValue = this.zone;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONE, oldValue, newValue, null)) {
            this.zone = value;
            doAfterModelDataChange(PN_ZONE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the seuilAmp property.
     * 
     */
    public double getSeuilAmp() {
        return seuilAmp;
    }

    /**
     * Sets the value of the seuilAmp property.
     * 
     */
    public void setSeuilAmp(double value) {
        Object oldValue = this.seuilAmp;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SEUILAMP, oldValue, newValue, null)) {
            this.seuilAmp = value;
            doAfterModelDataChange(PN_SEUILAMP, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dtStart property.
     * 
     */
    public double getDtStart() {
        return dtStart;
    }

    /**
     * Sets the value of the dtStart property.
     * 
     */
    public void setDtStart(double value) {
        Object oldValue = this.dtStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DTSTART, oldValue, newValue, null)) {
            this.dtStart = value;
            doAfterModelDataChange(PN_DTSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the couleur property.
     * 
     */
    public int getCouleur() {
        return couleur;
    }

    /**
     * Sets the value of the couleur property.
     * 
     */
    public void setCouleur(int value) {
        Object oldValue = this.couleur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COULEUR, oldValue, newValue, null)) {
            this.couleur = value;
            doAfterModelDataChange(PN_COULEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the synchroId property.
     * 
     */
    public int getSynchroId() {
        return synchroId;
    }

    /**
     * Sets the value of the synchroId property.
     * 
     */
    public void setSynchroId(int value) {
        Object oldValue = this.synchroId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SYNCHROID, oldValue, newValue, null)) {
            this.synchroId = value;
            doAfterModelDataChange(PN_SYNCHROID, oldValue, newValue, null);
        }
    }

    @Override
    protected PorteState buildState() {
        int idState = this.id;
        EnumTypeSeuil seuilState = this.seuil;
        EnumModeDetection detectionState = this.detection;
        EnumTypeSynchronisation synchronisationState = this.synchronisation;
        EnumTypeEnregistrement enregistrementState = this.enregistrement;
        // Range, threshold and zone are dereferenced without a null check, so building state when
        // any of them is null throws NullPointerException.
        RangeState rangeState = this.range.getState();
        ThresholdState thresholdState = this.threshold.getState();
        ZoneState zoneState = this.zone.getState();
        double seuilAmpState = this.seuilAmp;
        double dtStartState = this.dtStart;
        int couleurState = this.couleur;
        int synchroIdState = this.synchroId;
        // The arguments follow the propOrder sequence; reordering them would pass values into the
        // wrong PorteState slots, and fields of the same type would not raise a compile error.
        return new fr.pelnenia.impact.uimodel.state.PorteState(idState, seuilState, detectionState, synchronisationState, enregistrementState, rangeState, thresholdState, zoneState, seuilAmpState, dtStartState, couleurState, synchroIdState);
    }

    @Override
    public PorteState getState() {
        return (fr.pelnenia.impact.uimodel.state.PorteState) super.getState();
    }

    @Override
    public Porte deepClone() {
        Porte result = ((Porte) super.deepClone());
        // Enum values are shared by reference, because enum constants are singletons and copying
        // them is enough.
        if (this.seuil!= null) {
            result.seuil = this.seuil;
        }
        if (this.detection!= null) {
            result.detection = this.detection;
        }
        if (this.synchronisation!= null) {
            result.synchronisation = this.synchronisation;
        }
        if (this.enregistrement!= null) {
            result.enregistrement = this.enregistrement;
        }
        if (this.range!= null) {
            // Range, threshold and zone are cloned with result as their owner, so the copy holds
            // its own sub-objects.
            result.range = ((Range) this.range.deepClone(result));
        }
        if (this.threshold!= null) {
            result.threshold = ((Threshold) this.threshold.deepClone(result));
        }
        if (this.zone!= null) {
            result.zone = ((Zone) this.zone.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        } else {
            // An exact class match is required, so an instance of a subclass never equals a Porte
            // even when every field matches.
            if ((other == null)||(this.getClass()!= other.getClass())) {
                return false;
            } else {
                boolean result = super.deepEquals(other);
                if (result == true) {
                    Porte c = ((Porte) other);
                    // The id, couleur and synchroId fields are compared as ints, and seuilAmp and
                    // dtStart as doubles with ==, so a NaN value never matches. Enum and object
                    // fields go through the null-tolerant deepEquals overload.
                    result = (((((((((((((this.id == c.id)&&deepEquals(this.seuil, c.seuil))&&deepEquals(this.detection, c.detection))&&deepEquals(this.synchronisation, c.synchronisation))&&deepEquals(this.enregistrement, c.enregistrement))&&deepEquals(this.range, c.range))&&deepEquals(this.threshold, c.threshold))&&deepEquals(this.zone, c.zone))&&(this.seuilAmp == c.seuilAmp))&&(this.dtStart == c.dtStart))&&(this.couleur == c.couleur))&&(this.synchroId == c.synchroId)));
                }
                return result;
            }
        }
    }

    protected String getClassName() {
        return "Porte";
    }

}
