/*
 * Stores the application step of the model. It holds the application family, plus the creation,
 * last inspection change and last analysis change dates and version infos, on top of the step
 * status inherited from Etape. Each setter routes the change through doBeforeModelDataChange,
 * whose false result skips the assignment, and then through doAfterModelDataChange; both are keyed
 * by a PN_ property name. buildState gathers the state of every child object, the inherited etat
 * and the fixed MODEL_VERSION into one ApplicationState. deepClone and deepEquals first delegate
 * to Etape and then handle the seven child objects one by one.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ApplicationState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.FamilleAppState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * L'application est de la classe Etape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "application", propOrder = {
    "familleApp",
    "inspectionCreationDate",
    "inspectionCreationVersion",
    "inspectionLastModifiedDate",
    "inspectionLastModifiedVersion",
    "analysisLastModificationDate",
    "analysisLastModificationVersion"
})
public class Application
    extends Etape
{

    // All seven child elements are marked required for XML binding. buildState also dereferences
    // each of them without a null check, so every one must be set before state is built.
    @XmlElement(required = true)
    protected FamilleApp familleApp;
    @XmlElement(required = true)
    protected DateTimeInfo inspectionCreationDate;
    @XmlElement(required = true)
    protected InfoVersion inspectionCreationVersion;
    @XmlElement(required = true)
    protected DateTimeInfo inspectionLastModifiedDate;
    @XmlElement(required = true)
    protected InfoVersion inspectionLastModifiedVersion;
    @XmlElement(required = true)
    protected DateTimeInfo analysisLastModificationDate;
    @XmlElement(required = true)
    protected InfoVersion analysisLastModificationVersion;
    // Model version constant, fixed at "1.1". It is exposed as the modelVersion XML attribute and
    // copied as is into every ApplicationState.
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.1";
    // Property names handed to doBeforeModelDataChange and doAfterModelDataChange to identify the
    // field being changed. Each text equals its field's name, and PN_MODEL_VERSION equals the
    // constant's name. No setter here uses PN_MODEL_VERSION.
    public final static String PN_FAMILLEAPP = "familleApp";
    public final static String PN_INSPECTIONCREATIONDATE = "inspectionCreationDate";
    public final static String PN_INSPECTIONCREATIONVERSION = "inspectionCreationVersion";
    public final static String PN_INSPECTIONLASTMODIFIEDDATE = "inspectionLastModifiedDate";
    public final static String PN_INSPECTIONLASTMODIFIEDVERSION = "inspectionLastModifiedVersion";
    public final static String PN_ANALYSISLASTMODIFICATIONDATE = "analysisLastModificationDate";
    public final static String PN_ANALYSISLASTMODIFICATIONVERSION = "analysisLastModificationVersion";
    public final static String PN_MODEL_VERSION = "MODEL_VERSION";

    /**
     * Gets the value of the familleApp property.
     * 
     * @return
     *     possible object is
     *     {@link FamilleApp }
     *     
     */
    public FamilleApp getFamilleApp() {
        // Returns the live child rather than a copy, so edits made through it do not pass through
        // setFamilleApp's hooks.
        return familleApp;
    }

    /**
     * Sets the value of the familleApp property.
     * 
     * @param value
     *     allowed object is
     *     {@link FamilleApp }
     *     
     */
    public void setFamilleApp(FamilleApp value) {
        // The old value is captured before the call so that both hooks receive the same pair. If
        // doBeforeModelDataChange returns false, the field keeps its old value and
        // doAfterModelDataChange is not called. The last argument is null here, as in every setter
        // of this class.
        Object oldValue = this.familleApp;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FAMILLEAPP, oldValue, newValue, null)) {
            this.familleApp = value;
            doAfterModelDataChange(PN_FAMILLEAPP, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inspectionCreationDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getInspectionCreationDate() {
        return inspectionCreationDate;
    }

    /**
     * Sets the value of the inspectionCreationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setInspectionCreationDate(DateTimeInfo value) {
        // A null value is not rejected: it is passed to the hooks unchanged and stored if the
        // before-hook allows it.
        Object oldValue = this.inspectionCreationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONCREATIONDATE, oldValue, newValue, null)) {
            this.inspectionCreationDate = value;
            doAfterModelDataChange(PN_INSPECTIONCREATIONDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inspectionCreationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getInspectionCreationVersion() {
        return inspectionCreationVersion;
    }

    /**
     * Sets the value of the inspectionCreationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setInspectionCreationVersion(InfoVersion value) {
        Object oldValue = this.inspectionCreationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONCREATIONVERSION, oldValue, newValue, null)) {
            this.inspectionCreationVersion = value;
            doAfterModelDataChange(PN_INSPECTIONCREATIONVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inspectionLastModifiedDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getInspectionLastModifiedDate() {
        return inspectionLastModifiedDate;
    }

    /**
     * Sets the value of the inspectionLastModifiedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setInspectionLastModifiedDate(DateTimeInfo value) {
        // There is no equality check, so setting the same DateTimeInfo instance again still calls
        // both hooks with identical old and new values.
        Object oldValue = this.inspectionLastModifiedDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONLASTMODIFIEDDATE, oldValue, newValue, null)) {
            this.inspectionLastModifiedDate = value;
            doAfterModelDataChange(PN_INSPECTIONLASTMODIFIEDDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inspectionLastModifiedVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getInspectionLastModifiedVersion() {
        return inspectionLastModifiedVersion;
    }

    /**
     * Sets the value of the inspectionLastModifiedVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setInspectionLastModifiedVersion(InfoVersion value) {
        Object oldValue = this.inspectionLastModifiedVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONLASTMODIFIEDVERSION, oldValue, newValue, null)) {
            this.inspectionLastModifiedVersion = value;
            doAfterModelDataChange(PN_INSPECTIONLASTMODIFIEDVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the analysisLastModificationDate property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getAnalysisLastModificationDate() {
        return analysisLastModificationDate;
    }

    /**
     * Sets the value of the analysisLastModificationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setAnalysisLastModificationDate(DateTimeInfo value) {
        Object oldValue = this.analysisLastModificationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANALYSISLASTMODIFICATIONDATE, oldValue, newValue, null)) {
            this.analysisLastModificationDate = value;
            doAfterModelDataChange(PN_ANALYSISLASTMODIFICATIONDATE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the analysisLastModificationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link InfoVersion }
     *     
     */
    public InfoVersion getAnalysisLastModificationVersion() {
        return analysisLastModificationVersion;
    }

    /**
     * Sets the value of the analysisLastModificationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setAnalysisLastModificationVersion(InfoVersion value) {
        Object oldValue = this.analysisLastModificationVersion;
        Object newValue = value;
        // An exception thrown from doBeforeModelDataChange leaves the field untouched, since the
        // assignment comes after that call.
        if (doBeforeModelDataChange(PN_ANALYSISLASTMODIFICATIONVERSION, oldValue, newValue, null)) {
            this.analysisLastModificationVersion = value;
            doAfterModelDataChange(PN_ANALYSISLASTMODIFICATIONVERSION, oldValue, newValue, null);
        }
    }

    // Reads each child's getState() in XML property order, then the inherited etat. It passes etat
    // first to the ApplicationState constructor, followed by the seven child states and
    // MODEL_VERSION. A null child throws NullPointerException before any state is built.
    @Override
    protected ApplicationState buildState() {
        FamilleAppState familleAppState;
        familleAppState = this.familleApp.getState();
        DateTimeInfoState inspectionCreationDateState;
        inspectionCreationDateState = this.inspectionCreationDate.getState();
        InfoVersionState inspectionCreationVersionState;
        inspectionCreationVersionState = this.inspectionCreationVersion.getState();
        DateTimeInfoState inspectionLastModifiedDateState;
        inspectionLastModifiedDateState = this.inspectionLastModifiedDate.getState();
        InfoVersionState inspectionLastModifiedVersionState;
        inspectionLastModifiedVersionState = this.inspectionLastModifiedVersion.getState();
        DateTimeInfoState analysisLastModificationDateState;
        analysisLastModificationDateState = this.analysisLastModificationDate.getState();
        InfoVersionState analysisLastModificationVersionState;
        analysisLastModificationVersionState = this.analysisLastModificationVersion.getState();
        String MODEL_VERSIONState;
        // MODEL_VERSION is a static constant, so every instance contributes the same "1.1" here.
        MODEL_VERSIONState = MODEL_VERSION;
        EnumEtatEtape etatState;
        // etat comes from Etape and is the only inherited value placed in the state.
        etatState = this.etat;
        ApplicationState result;
        result = new ApplicationState(etatState, familleAppState, inspectionCreationDateState, inspectionCreationVersionState, inspectionLastModifiedDateState, inspectionLastModifiedVersionState, analysisLastModificationDateState, analysisLastModificationVersionState, MODEL_VERSIONState);
        return result;
    }

    // Casts the inherited result to ApplicationState, the type buildState here returns, so callers
    // need no cast.
    @Override
    public ApplicationState getState() {
        return ((ApplicationState) super.getState());
    }

    // Starts from the Etape copy made by super.deepClone. It then replaces each non-null child
    // with that child's deepClone, passing the new Application, not this one, as the argument.
    // Null children are skipped so that deepClone is never called on null.
    @Override
    public Application deepClone() {
        Application result;
        result = ((Application) super.deepClone());
        // For example, if only familleApp and inspectionCreationDate are set, only those two are
        // cloned afresh. The other five fields of result keep whatever super.deepClone gave them.
        if (this.familleApp!= null) {
            result.familleApp = ((FamilleApp) this.familleApp.deepClone(result));
        }
        if (this.inspectionCreationDate!= null) {
            result.inspectionCreationDate = ((DateTimeInfo) this.inspectionCreationDate.deepClone(result));
        }
        if (this.inspectionCreationVersion!= null) {
            result.inspectionCreationVersion = ((InfoVersion) this.inspectionCreationVersion.deepClone(result));
        }
        if (this.inspectionLastModifiedDate!= null) {
            result.inspectionLastModifiedDate = ((DateTimeInfo) this.inspectionLastModifiedDate.deepClone(result));
        }
        if (this.inspectionLastModifiedVersion!= null) {
            result.inspectionLastModifiedVersion = ((InfoVersion) this.inspectionLastModifiedVersion.deepClone(result));
        }
        if (this.analysisLastModificationDate!= null) {
            result.analysisLastModificationDate = ((DateTimeInfo) this.analysisLastModificationDate.deepClone(result));
        }
        if (this.analysisLastModificationVersion!= null) {
            result.analysisLastModificationVersion = ((InfoVersion) this.analysisLastModificationVersion.deepClone(result));
        }
        return result;
    }

    // The same instance returns true at once. Null or a different runtime class returns false, so
    // a subclass of Application never equals an Application. Otherwise Etape's comparison runs
    // first, and the child comparisons run only if it succeeds.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || this.getClass()!= other.getClass()) {
            return false;
        }
        boolean result;
        result = super.deepEquals(other);
        if (result) {
            Application otherApplication;
            otherApplication = ((Application) other);
            // The child pairs are compared with the two-argument deepEquals helper and chained
            // with &&, so evaluation stops at the first mismatch. For example, differing
            // familleApp values skip all later comparisons.
            result = ((deepEquals(this.familleApp, otherApplication.familleApp)&&deepEquals(this.inspectionCreationDate, otherApplication.inspectionCreationDate))&&deepEquals(this.inspectionCreationVersion, otherApplication.inspectionCreationVersion))&&deepEquals(this.inspectionLastModifiedDate, otherApplication.inspectionLastModifiedDate);
            result = ((result&&deepEquals(this.inspectionLastModifiedVersion, otherApplication.inspectionLastModifiedVersion))&&deepEquals(this.analysisLastModificationDate, otherApplication.analysisLastModificationDate))&&deepEquals(this.analysisLastModificationVersion, otherApplication.analysisLastModificationVersion);
            result = ((result&&deepEquals(MODEL_VERSION, MODEL_VERSION)));
        }
        return result;
    }

    /**
     * Retourner le nom de cette classe.
     * 
     */
    @Override
    protected String getClassName() {
        return "Application";
    }

}
