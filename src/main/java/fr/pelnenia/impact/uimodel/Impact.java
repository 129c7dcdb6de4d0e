package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AcquisitionState;
import fr.pelnenia.impact.uimodel.state.ApplicationState;
import fr.pelnenia.impact.uimodel.state.CalibrationState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.ImpactState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.ParametresHardState;
import fr.pelnenia.impact.uimodel.state.PrepVerifState;
import fr.pelnenia.impact.uimodel.state.ReglageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for impact complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="impact">
 *   &lt;complexContent>
 *     &lt;extension base="{}etape">
 *       &lt;sequence>
 *         &lt;element ref="{}application"/>
 *         &lt;element ref="{}prepVerif"/>
 *         &lt;element ref="{}calibration"/>
 *         &lt;element ref="{}reglage"/>
 *         &lt;element ref="{}acquisition"/>
 *         &lt;element ref="{}parametresHard"/>
 *         &lt;element ref="{}infoVersion"/>
 *         &lt;element ref="{}applicationCreationDate"/>
 *         &lt;element ref="{}applicationCreationVersion"/>
 *         &lt;element ref="{}applicationLastModifiedDate"/>
 *         &lt;element ref="{}applicationLastModifiedVersion"/>
 *         &lt;element ref="{}creationDate"/>
 *         &lt;element ref="{}creationVersion"/>
 *         &lt;element ref="{}lastModificationDate"/>
 *         &lt;element ref="{}lastModificationVersion"/>
 *       &lt;/sequence>
 *       &lt;attribute name="modelVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "impact", propOrder = {
    "application",
    "prepVerif",
    "calibration",
    "reglage",
    "acquisition",
    "parametresHard",
    "infoVersion",
    "applicationCreationDate",
    "applicationCreationVersion",
    "applicationLastModifiedDate",
    "applicationLastModifiedVersion",
    "creationDate",
    "creationVersion",
    "lastModificationDate",
    "lastModificationVersion"
})
public class Impact
    extends Etape
{

    // All fifteen child elements are required by the schema, but nothing here initialises them, so
    // a newly built Impact has them all null until set or unmarshalled.
    @XmlElement(required = true)
    protected Application application;
    @XmlElement(required = true)
    protected PrepVerif prepVerif;
    @XmlElement(required = true)
    protected Calibration calibration;
    @XmlElement(required = true)
    protected Reglage reglage;
    @XmlElement(required = true)
    protected Acquisition acquisition;
    @XmlElement(required = true)
    protected ParametresHard parametresHard;
    @XmlElement(required = true)
    protected InfoVersion infoVersion;
    // The creation and modification dates and versions reuse the DateTimeInfo and InfoVersion
    // types as separate children, each with its own state and clone.
    @XmlElement(required = true)
    protected DateTimeInfo applicationCreationDate;
    @XmlElement(required = true)
    protected InfoVersion applicationCreationVersion;
    @XmlElement(required = true)
    protected DateTimeInfo applicationLastModifiedDate;
    @XmlElement(required = true)
    protected InfoVersion applicationLastModifiedVersion;
    @XmlElement(required = true)
    protected DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected InfoVersion creationVersion;
    @XmlElement(required = true)
    protected DateTimeInfo lastModificationDate;
    @XmlElement(required = true)
    protected InfoVersion lastModificationVersion;
    // Holds the version read from the document, which can differ from CURRENT_MODEL_VERSION; it
    // may be null when the attribute is absent.
    @XmlAttribute(name = "modelVersion")
    protected String modelVersion;
    // Although annotated as an attribute, this is a static constant, which JAXB does not bind with
    // field access; it is not read from or written to XML, and buildState always passes 10.1.
    @XmlAttribute(name = "currentModelVersion")
    public final static String CURRENT_MODEL_VERSION = "10.1";
    // Property names handed to the change hooks; each must match its field name for listeners to
    // recognise the change.
    public static final String PN_APPLICATION = "application";
    public static final String PN_PREPVERIF = "prepVerif";
    public static final String PN_CALIBRATION = "calibration";
    public static final String PN_REGLAGE = "reglage";
    public static final String PN_ACQUISITION = "acquisition";
    public static final String PN_PARAMETRESHARD = "parametresHard";
    public static final String PN_INFOVERSION = "infoVersion";
    public static final String PN_APPLICATIONCREATIONDATE = "applicationCreationDate";
    public static final String PN_APPLICATIONCREATIONVERSION = "applicationCreationVersion";
    public static final String PN_APPLICATIONLASTMODIFIEDDATE = "applicationLastModifiedDate";
    public static final String PN_APPLICATIONLASTMODIFIEDVERSION = "applicationLastModifiedVersion";
    public static final String PN_CREATIONDATE = "creationDate";
    public static final String PN_CREATIONVERSION = "creationVersion";
    public static final String PN_LASTMODIFICATIONDATE = "lastModificationDate";
    public static final String PN_LASTMODIFICATIONVERSION = "lastModificationVersion";
    public static final String PN_MODELVERSION = "modelVersion";
    // Unlike the others, this name is the constant's identifier rather than an XML element name.
    public static final String PN_CURRENT_MODEL_VERSION = "CURRENT_MODEL_VERSION";

    /**
     * Gets the value of the application property.
     * 
     * @return
     *     possible object is
     *     {@link Application }
     *     
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Sets the value of the application property.
     * 
     * @param value
     *     allowed object is
     *     {@link Application }
     *     
     */
    public void setApplication(Application value) {
        // The before-hook can refuse the change; the field is assigned and the after-hook fires
        // only when it accepts, with the same old and new values.
        Object oldValue = this.application;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATION, oldValue, newValue, null)) {
            this.application = value;
            doAfterModelDataChange(PN_APPLICATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the prepVerif property.
     * 
     * @return
     *     possible object is
     *     {@link PrepVerif }
     *     
     */
    public PrepVerif getPrepVerif() {
        return prepVerif;
    }

    /**
     * Sets the value of the prepVerif property.
     * 
     * @param value
     *     allowed object is
     *     {@link PrepVerif }
     *     
     */
    public void setPrepVerif(PrepVerif value) {
        Object oldValue = this.prepVerif;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PREPVERIF, oldValue, newValue, null)) {
            this.prepVerif = value;
            doAfterModelDataChange(PN_PREPVERIF, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the calibration property.
     * 
     * @return
     *     possible object is
     *     {@link Calibration }
     *     
     */
    public Calibration getCalibration() {
        return calibration;
    }

    /**
     * Sets the value of the calibration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Calibration }
     *     
     */
    public void setCalibration(Calibration value) {
        Object oldValue = this.calibration;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBRATION, oldValue, newValue, null)) {
            this.calibration = value;
            doAfterModelDataChange(PN_CALIBRATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the reglage property.
     * 
     * @return
     *     possible object is
     *     {@link Reglage }
     *     
     */
    public Reglage getReglage() {
        return reglage;
    }

    /**
     * Sets the value of the reglage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Reglage }
     *     
     */
    public void setReglage(Reglage value) {
        Object oldValue = this.reglage;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_REGLAGE, oldValue, newValue, null)) {
            this.reglage = value;
            doAfterModelDataChange(PN_REGLAGE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the acquisition property.
     * 
     * @return
     *     possible object is
     *     {@link Acquisition }
     *     
     */
    public Acquisition getAcquisition() {
        return acquisition;
    }

    /**
     * Sets the value of the acquisition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Acquisition }
     *     
     */
    public void setAcquisition(Acquisition value) {
        Object oldValue = this.acquisition;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ACQUISITION, oldValue, newValue, null)) {
            this.acquisition = value;
            doAfterModelDataChange(PN_ACQUISITION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the parametresHard property.
     * 
     * @return
     *     possible object is
     *     {@link ParametresHard }
     *     
     */
    public ParametresHard getParametresHard() {
        return parametresHard;
    }

    /**
     * Sets the value of the parametresHard property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParametresHard }
     *     
     */
    public void setParametresHard(ParametresHard value) {
        Object oldValue = this.parametresHard;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PARAMETRESHARD, oldValue, newValue, null)) {
            this.parametresHard = value;
            doAfterModelDataChange(PN_PARAMETRESHARD, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the infoVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getInfoVersion() {
        return infoVersion;
    }

    /**
     * Sets the value of the infoVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setInfoVersion(InfoVersion value) {
        Object oldValue = this.infoVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INFOVERSION, oldValue, newValue, null)) {
            this.infoVersion = value;
            doAfterModelDataChange(PN_INFOVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the applicationCreationDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getApplicationCreationDate() {
        return applicationCreationDate;
    }

    /**
     * Sets the value of the applicationCreationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setApplicationCreationDate(DateTimeInfo value) {
        Object oldValue = this.applicationCreationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONCREATIONDATE, oldValue, newValue, null)) {
            this.applicationCreationDate = value;
            doAfterModelDataChange(PN_APPLICATIONCREATIONDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the applicationCreationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getApplicationCreationVersion() {
        return applicationCreationVersion;
    }

    /**
     * Sets the value of the applicationCreationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setApplicationCreationVersion(InfoVersion value) {
        Object oldValue = this.applicationCreationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONCREATIONVERSION, oldValue, newValue, null)) {
            this.applicationCreationVersion = value;
            doAfterModelDataChange(PN_APPLICATIONCREATIONVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the applicationLastModifiedDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getApplicationLastModifiedDate() {
        return applicationLastModifiedDate;
    }

    /**
     * Sets the value of the applicationLastModifiedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setApplicationLastModifiedDate(DateTimeInfo value) {
        Object oldValue = this.applicationLastModifiedDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONLASTMODIFIEDDATE, oldValue, newValue, null)) {
            this.applicationLastModifiedDate = value;
            doAfterModelDataChange(PN_APPLICATIONLASTMODIFIEDDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the applicationLastModifiedVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getApplicationLastModifiedVersion() {
        return applicationLastModifiedVersion;
    }

    /**
     * Sets the value of the applicationLastModifiedVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setApplicationLastModifiedVersion(InfoVersion value) {
        Object oldValue = this.applicationLastModifiedVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONLASTMODIFIEDVERSION, oldValue, newValue, null)) {
            this.applicationLastModifiedVersion = value;
            doAfterModelDataChange(PN_APPLICATIONLASTMODIFIEDVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setCreationDate(DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null)) {
            this.creationDate = value;
            doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the creationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getCreationVersion() {
        return creationVersion;
    }

    /**
     * Sets the value of the creationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setCreationVersion(InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null)) {
            this.creationVersion = value;
            doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the lastModificationDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getLastModificationDate() {
        return lastModificationDate;
    }

    /**
     * Sets the value of the lastModificationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setLastModificationDate(DateTimeInfo value) {
        Object oldValue = this.lastModificationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTMODIFICATIONDATE, oldValue, newValue, null)) {
            this.lastModificationDate = value;
            doAfterModelDataChange(PN_LASTMODIFICATIONDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the lastModificationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getLastModificationVersion() {
        return lastModificationVersion;
    }

    /**
     * Sets the value of the lastModificationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setLastModificationVersion(InfoVersion value) {
        Object oldValue = this.lastModificationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTMODIFICATIONVERSION, oldValue, newValue, null)) {
            this.lastModificationVersion = value;
            doAfterModelDataChange(PN_LASTMODIFICATIONVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the modelVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelVersion() {
        return modelVersion;
    }

    /**
     * Sets the value of the modelVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelVersion(String value) {
        // The model version goes through the same vetoable hooks as the child elements, so
        // listeners see its changes too.
        Object oldValue = this.modelVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MODELVERSION, oldValue, newValue, null)) {
            this.modelVersion = value;
            doAfterModelDataChange(PN_MODELVERSION, oldValue, newValue, null);
        }
    }

    // Gathers the state of every child in schema order; any null child makes this throw
    // NullPointerException.
    @Override
    protected ImpactState buildState() {
        final ApplicationState applicationState = application.getState();
        final PrepVerifState prepVerifState = prepVerif.getState();
        final CalibrationState calibrationState = calibration.getState();
        final ReglageState reglageState = reglage.getState();
        final AcquisitionState acquisitionState = acquisition.getState();
        final ParametresHardState parametresHardState = parametresHard.getState();
        final InfoVersionState infoVersionState = infoVersion.getState();
        final DateTimeInfoState applicationCreationDateState = applicationCreationDate.getState();
        final InfoVersionState applicationCreationVersionState = applicationCreationVersion.getState();
        final DateTimeInfoState applicationLastModifiedDateState = applicationLastModifiedDate.getState();
        final InfoVersionState applicationLastModifiedVersionState = applicationLastModifiedVersion.getState();
        final DateTimeInfoState creationDateState = creationDate.getState();
        final InfoVersionState creationVersionState = creationVersion.getState();
        final DateTimeInfoState lastModificationDateState = lastModificationDate.getState();
        final InfoVersionState lastModificationVersionState = lastModificationVersion.getState();
        // Strings are immutable, so they go into the state directly rather than through a getState
        // call.
        final String modelVersionState = modelVersion ;
        final String CURRENT_MODEL_VERSIONState = CURRENT_MODEL_VERSION ;
        // etat is the inherited step status and is passed first, ahead of the children, matching
        // the ImpactState constructor order.
        final EnumEtatEtape etatState = etat;
        // The argument order must match the ImpactState constructor exactly; several neighbouring
        // arguments share a type, so swapping two of them would still compile.
        return new ImpactState(etatState,applicationState, prepVerifState, calibrationState, reglageState, acquisitionState, parametresHardState, infoVersionState, applicationCreationDateState, applicationCreationVersionState, applicationLastModifiedDateState, applicationLastModifiedVersionState, creationDateState, creationVersionState, lastModificationDateState, lastModificationVersionState, modelVersionState, CURRENT_MODEL_VERSIONState);
    }

    @Override
    public ImpactState getState() {
        // Safe cast because buildState above returns an ImpactState.
        return (ImpactState) super.getState();
    }

    @Override
    public Impact deepClone() {
        // Each non-null child is deep-cloned with the new Impact as its parent, so the copy shares
        // no mutable children with the original.
        Impact result = (Impact) super.deepClone();
        if (this.application!= null) {
            result.application = (Application) this.application.deepClone(result);
        }
        if (this.prepVerif!= null) {
            result.prepVerif = (PrepVerif) this.prepVerif.deepClone(result);
        }
        if (this.calibration!= null) {
            result.calibration = (Calibration) this.calibration.deepClone(result);
        }
        if (this.reglage!= null) {
            result.reglage = (Reglage) this.reglage.deepClone(result);
        }
        if (this.acquisition!= null) {
            result.acquisition = (Acquisition) this.acquisition.deepClone(result);
        }
        if (this.parametresHard!= null) {
            result.parametresHard = (ParametresHard) this.parametresHard.deepClone(result);
        }
        if (this.infoVersion!= null) {
            result.infoVersion = (InfoVersion) this.infoVersion.deepClone(result);
        }
        if (this.applicationCreationDate!= null) {
            result.applicationCreationDate = (DateTimeInfo) this.applicationCreationDate.deepClone(result);
        }
        if (this.applicationCreationVersion!= null) {
            result.applicationCreationVersion = (InfoVersion) this.applicationCreationVersion.deepClone(result);
        }
        if (this.applicationLastModifiedDate!= null) {
            result.applicationLastModifiedDate = (DateTimeInfo) this.applicationLastModifiedDate.deepClone(result);
        }
        if (this.applicationLastModifiedVersion!= null) {
            result.applicationLastModifiedVersion = (InfoVersion) this.applicationLastModifiedVersion.deepClone(result);
        }
        if (this.creationDate!= null) {
            result.creationDate = (DateTimeInfo) this.creationDate.deepClone(result);
        }
        if (this.creationVersion!= null) {
            result.creationVersion = (InfoVersion) this.creationVersion.deepClone(result);
        }
        if (this.lastModificationDate!= null) {
            result.lastModificationDate = (DateTimeInfo) this.lastModificationDate.deepClone(result);
        }
        if (this.lastModificationVersion!= null) {
            result.lastModificationVersion = (InfoVersion) this.lastModificationVersion.deepClone(result);
        }
        // Strings are immutable, so the reference is copied as is; the null check only skips a
        // null assignment.
        if (this.modelVersion!= null) {
            result.modelVersion = this.modelVersion;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Equality requires the same runtime class, equal inherited state, and deep equality of
        // every child and of modelVersion.
        if (other == this) {
            return true;
        } else {
            if ((other!= null)&&(getClass() == other.getClass())) {
                boolean result = super.deepEquals(other);
                if (result) {
                    final Impact impact = ((Impact) other);
                    // The last term compares the static constant with itself and is always true,
                    // so it never affects the result.
                    result = (deepEquals(this.application, impact.application)&&deepEquals(this.prepVerif, impact.prepVerif)&&deepEquals(this.calibration, impact.calibration)&&deepEquals(this.reglage, impact.reglage)&&deepEquals(this.acquisition, impact.acquisition)&&deepEquals(this.parametresHard, impact.parametresHard)&&deepEquals(this.infoVersion, impact.infoVersion)&&deepEquals(this.applicationCreationDate, impact.applicationCreationDate)&&deepEquals(this.applicationCreationVersion, impact.applicationCreationVersion)&&deepEquals(this.applicationLastModifiedDate, impact.applicationLastModifiedDate)&&deepEquals(this.applicationLastModifiedVersion, impact.applicationLastModifiedVersion)&&deepEquals(this.creationDate, impact.creationDate)&&deepEquals(this.creationVersion, impact.creationVersion)&&deepEquals(this.lastModificationDate, impact.lastModificationDate)&&deepEquals(this.lastModificationVersion, impact.lastModificationVersion)&&deepEquals(this.modelVersion, impact.modelVersion)&&deepEquals(CURRENT_MODEL_VERSION, CURRENT_MODEL_VERSION));
                }
                return result;
            } else {
                return false;
            }
        }
    }

    @Override
    protected String getClassName() {
        // Literal name, unaffected by a class rename.
        return "Impact";
    }

}
