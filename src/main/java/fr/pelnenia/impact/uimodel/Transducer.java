/*
 * Holds one transducer's configuration as a JAXB-bound model step: identity strings, a numeric id,
 * nested sub-objects for the probe, shoe, checks and calibration, creation info and two flags. It
 * carries the XML ID that TransducerPositionning elements point at through an IDREF. Each setter
 * routes its change through the inherited doBeforeModelDataChange / doAfterModelDataChange pair,
 * keyed by one of the PN_ name constants. buildState turns the current values into a
 * TransducerState built from the sub-objects' own states. deepClone and deepEquals recurse into
 * the nested objects.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.EquilibrageState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.ReglageHardTransducerState;
import fr.pelnenia.impact.uimodel.state.RepereTransducerState;
import fr.pelnenia.impact.uimodel.state.SabotState;
import fr.pelnenia.impact.uimodel.state.SondeState;
import fr.pelnenia.impact.uimodel.state.TransducerState;
import fr.pelnenia.impact.uimodel.state.VerificationSabotAngleHauteurState;
import fr.pelnenia.impact.uimodel.state.VerificationSabotVitesseState;
import fr.pelnenia.impact.uimodel.state.ZeroCalibrationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes the order of child elements in the XML; transducerID and MODEL_VERSION are
 * absent from it because they are bound as attributes, not elements.
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transducer", propOrder = {
    "idNom",
    "idImage",
    "id",
    "sonde",
    "sabot",
    "equilibrage",
    "verificationSabotAngleHauteur",
    "verificationSabotVitesse",
    "zeroCalibration",
    "repereTransducer",
    "reglageHardTransducer",
    "creationDate",
    "creationVersion",
    "autoFir",
    "autoPulseWidth"
})
public class Transducer
    extends Etape
{

    // required only marks the element as mandatory in the schema; without schema validation, a
    // document lacking it still unmarshals and leaves the field null.
    @XmlElement(required = true)
    protected String idNom;
    @XmlElement(required = true)
    protected String idImage;
    // With FIELD access this unannotated int is still bound as an element; when the element is
    // absent it keeps its default of 0.
    protected int id;
    // Not nillable and read without a null check in buildState, so sonde must be set before
    // getState is used.
    @XmlElement(required = true)
    protected Sonde sonde;
    @XmlElement(required = true)
    protected Sabot sabot;
    // nillable lets a null value be written as an element marked xsi:nil instead of being left
    // out; buildState and deepClone both accept null for this field and the three that follow.
    @XmlElement(required = true, nillable = true)
    protected Equilibrage equilibrage;
    @XmlElement(required = true, nillable = true)
    protected VerificationSabotAngleHauteur verificationSabotAngleHauteur;
    @XmlElement(required = true, nillable = true)
    protected VerificationSabotVitesse verificationSabotVitesse;
    @XmlElement(required = true, nillable = true)
    protected ZeroCalibration zeroCalibration;
    // Like sonde and sabot, this and the next three fields are dereferenced unconditionally in
    // buildState.
    @XmlElement(required = true)
    protected RepereTransducer repereTransducer;
    @XmlElement(required = true)
    protected ReglageHardTransducer reglageHardTransducer;
    @XmlElement(required = true)
    protected DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected InfoVersion creationVersion;
    // Primitive flags default to false when their element is absent.
    protected boolean autoFir;
    protected boolean autoPulseWidth;
    // This value is the XML ID that TransducerPositionning.transducer resolves against;
    // CollapsedStringAdapter trims and collapses whitespace, so an attribute written as " T1 " is
    // read as "T1" before matching.
    @XmlAttribute(name = "TransducerID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String transducerID;
    // Constant model version, exposed as the modelVersion attribute and copied into every state
    // built by buildState.
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "2.0";
    // Property names handed to the change hooks; each equals its field name, and PN_MODEL_VERSION
    // equals the constant's name.
    public final static String PN_IDNOM = "idNom";
    public final static String PN_IDIMAGE = "idImage";
    public final static String PN_ID = "id";
    public final static String PN_SONDE = "sonde";
    public final static String PN_SABOT = "sabot";
    public final static String PN_EQUILIBRAGE = "equilibrage";
    public final static String PN_VERIFICATIONSABOTANGLEHAUTEUR = "verificationSabotAngleHauteur";
    public final static String PN_VERIFICATIONSABOTVITESSE = "verificationSabotVitesse";
    public final static String PN_ZEROCALIBRATION = "zeroCalibration";
    public final static String PN_REPERETRANSDUCER = "repereTransducer";
    public final static String PN_REGLAGEHARDTRANSDUCER = "reglageHardTransducer";
    public final static String PN_CREATIONDATE = "creationDate";
    public final static String PN_CREATIONVERSION = "creationVersion";
    public final static String PN_AUTOFIR = "autoFir";
    public final static String PN_AUTOPULSEWIDTH = "autoPulseWidth";
    public final static String PN_TRANSDUCERID = "transducerID";
    public final static String PN_MODEL_VERSION = "MODEL_VERSION";

    /**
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
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdNom(String value) {
        // Old and new values are captured before anything changes. The field is assigned only when
        // doBeforeModelDataChange returns true, and doAfterModelDataChange runs only after the
        // assignment, so a refused change leaves the field and the after-hook untouched.
        Object oldValue = this.idNom;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDNOM, oldValue, newValue, null)) {
            this.idNom = value;
            doAfterModelDataChange(PN_IDNOM, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdImage() {
        return idImage;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdImage(String value) {
        // Same veto-then-notify pattern as setIdNom, keyed by PN_IDIMAGE.
        Object oldValue = this.idImage;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDIMAGE, oldValue, newValue, null)) {
            this.idImage = value;
            doAfterModelDataChange(PN_IDIMAGE, oldValue, newValue, null);
        }
    }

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
        // The int is autoboxed to Integer, so the hooks receive Objects; for example, setId(3) on
        // an id of 0 passes Integer 0 and Integer 3.
        Object oldValue = this.id;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ID, oldValue, newValue, null)) {
            this.id = value;
            doAfterModelDataChange(PN_ID, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link Sonde }
     *     
     */
    public Sonde getSonde() {
        return sonde;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Sonde }
     *     
     */
    public void setSonde(Sonde value) {
        // Replaces the whole Sonde object and does not check for null; a null accepted here makes
        // a later buildState throw.
        Object oldValue = this.sonde;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SONDE, oldValue, newValue, null)) {
            this.sonde = value;
            doAfterModelDataChange(PN_SONDE, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link Sabot }
     *     
     */
    public Sabot getSabot() {
        return sabot;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Sabot }
     *     
     */
    public void setSabot(Sabot value) {
        // Same as setSonde; a null sabot also breaks buildState.
        Object oldValue = this.sabot;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SABOT, oldValue, newValue, null)) {
            this.sabot = value;
            doAfterModelDataChange(PN_SABOT, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link Equilibrage }
     *     
     */
    public Equilibrage getEquilibrage() {
        return equilibrage;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Equilibrage }
     *     
     */
    public void setEquilibrage(Equilibrage value) {
        // Null is a valid value here, since buildState maps a null equilibrage to a null state.
        Object oldValue = this.equilibrage;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EQUILIBRAGE, oldValue, newValue, null)) {
            this.equilibrage = value;
            doAfterModelDataChange(PN_EQUILIBRAGE, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link VerificationSabotAngleHauteur }
     *     
     */
    public VerificationSabotAngleHauteur getVerificationSabotAngleHauteur() {
        return verificationSabotAngleHauteur;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationSabotAngleHauteur }
     *     
     */
    public void setVerificationSabotAngleHauteur(VerificationSabotAngleHauteur value) {
        // Accepts null for the same reason as setEquilibrage.
        Object oldValue = this.verificationSabotAngleHauteur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VERIFICATIONSABOTANGLEHAUTEUR, oldValue, newValue, null)) {
            this.verificationSabotAngleHauteur = value;
            doAfterModelDataChange(PN_VERIFICATIONSABOTANGLEHAUTEUR, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link VerificationSabotVitesse }
     *     
     */
    public VerificationSabotVitesse getVerificationSabotVitesse() {
        return verificationSabotVitesse;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationSabotVitesse }
     *     
     */
    public void setVerificationSabotVitesse(VerificationSabotVitesse value) {
        // Accepts null; the field is nillable and null-checked in buildState.
        Object oldValue = this.verificationSabotVitesse;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VERIFICATIONSABOTVITESSE, oldValue, newValue, null)) {
            this.verificationSabotVitesse = value;
            doAfterModelDataChange(PN_VERIFICATIONSABOTVITESSE, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link ZeroCalibration }
     *     
     */
    public ZeroCalibration getZeroCalibration() {
        return zeroCalibration;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link ZeroCalibration }
     *     
     */
    public void setZeroCalibration(ZeroCalibration value) {
        // Accepts null; the field is nillable and null-checked in buildState.
        Object oldValue = this.zeroCalibration;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZEROCALIBRATION, oldValue, newValue, null)) {
            this.zeroCalibration = value;
            doAfterModelDataChange(PN_ZEROCALIBRATION, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link RepereTransducer }
     *     
     */
    public RepereTransducer getRepereTransducer() {
        return repereTransducer;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link RepereTransducer }
     *     
     */
    public void setRepereTransducer(RepereTransducer value) {
        // A null accepted here makes buildState throw, because repereTransducer is read without a
        // check.
        Object oldValue = this.repereTransducer;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_REPERETRANSDUCER, oldValue, newValue, null)) {
            this.repereTransducer = value;
            doAfterModelDataChange(PN_REPERETRANSDUCER, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link ReglageHardTransducer }
     *     
     */
    public ReglageHardTransducer getReglageHardTransducer() {
        return reglageHardTransducer;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link ReglageHardTransducer }
     *     
     */
    public void setReglageHardTransducer(ReglageHardTransducer value) {
        // A null accepted here makes buildState throw, for the same reason as setRepereTransducer.
        Object oldValue = this.reglageHardTransducer;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_REGLAGEHARDTRANSDUCER, oldValue, newValue, null)) {
            this.reglageHardTransducer = value;
            doAfterModelDataChange(PN_REGLAGEHARDTRANSDUCER, oldValue, newValue, null);
        }
    }

    /**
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
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setCreationDate(DateTimeInfo value) {
        // A null accepted here makes buildState throw, for the same reason as setRepereTransducer.
        Object oldValue = this.creationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null)) {
            this.creationDate = value;
            doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        }
    }

    /**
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
     * 
     * @param value
     *     allowed object is
     *     {@link InfoVersion }
     *     
     */
    public void setCreationVersion(InfoVersion value) {
        // A null accepted here makes buildState throw, for the same reason as setRepereTransducer.
        Object oldValue = this.creationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null)) {
            this.creationVersion = value;
            doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the autoFir property.
     * 
     */
    public boolean isAutoFir() {
        return autoFir;
    }

    /**
     * Sets the value of the autoFir property.
     * 
     */
    public void setAutoFir(boolean value) {
        // The boolean is autoboxed to Boolean before it reaches the hooks.
        Object oldValue = this.autoFir;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTOFIR, oldValue, newValue, null)) {
            this.autoFir = value;
            doAfterModelDataChange(PN_AUTOFIR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the autoPulseWidth property.
     * 
     */
    public boolean isAutoPulseWidth() {
        return autoPulseWidth;
    }

    /**
     * Sets the value of the autoPulseWidth property.
     * 
     */
    public void setAutoPulseWidth(boolean value) {
        // Same boxed-boolean pattern as setAutoFir, keyed by PN_AUTOPULSEWIDTH.
        Object oldValue = this.autoPulseWidth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTOPULSEWIDTH, oldValue, newValue, null)) {
            this.autoPulseWidth = value;
            doAfterModelDataChange(PN_AUTOPULSEWIDTH, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransducerID() {
        return transducerID;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransducerID(String value) {
        // A TransducerPositionning that links to this Transducer holds the object itself, so
        // changing the ID keeps that link in memory, and the new ID is what gets written for the
        // reference on the next marshal.
        Object oldValue = this.transducerID;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCERID, oldValue, newValue, null)) {
            this.transducerID = value;
            doAfterModelDataChange(PN_TRANSDUCERID, oldValue, newValue, null);
        }
    }

    // Builds an immutable snapshot of the current values. Apart from the nillable ones, the
    // sub-objects are read without null checks, so a null sonde, sabot, repere, reglage,
    // date or version makes this throw NullPointerException.
    @Override
    protected TransducerState buildState() {
        final String idNomState = this.idNom;
        final String idImageState = this.idImage;
        final int idState = this.id;
        final SondeState sondeState = this.sonde.getState();
        final SabotState sabotState = this.sabot.getState();
        // The nillable fields may be nil in the XML, so a null value gives a null state.
        final EquilibrageState equilibrageState = (this.equilibrage == null) ? null : this.equilibrage.getState();
        final VerificationSabotAngleHauteurState verificationSabotAngleHauteurState = (this.verificationSabotAngleHauteur == null) ? null : this.verificationSabotAngleHauteur.getState();
        final VerificationSabotVitesseState verificationSabotVitesseState = (this.verificationSabotVitesse == null) ? null : this.verificationSabotVitesse.getState();
        final ZeroCalibrationState zeroCalibrationState = (this.zeroCalibration == null) ? null : this.zeroCalibration.getState();
        final RepereTransducerState repereTransducerState = this.repereTransducer.getState();
        final ReglageHardTransducerState reglageHardTransducerState = this.reglageHardTransducer.getState();
        final DateTimeInfoState creationDateState = this.creationDate.getState();
        final InfoVersionState creationVersionState = this.creationVersion.getState();
        final boolean autoFirState = this.autoFir;
        final boolean autoPulseWidthState = this.autoPulseWidth;
        final String transducerIDState = this.transducerID;
        // The class constant is copied in so that each state records the model version it was
        // built under.
        final String MODEL_VERSIONState = MODEL_VERSION;
        // etat is inherited from Etape and goes first in the TransducerState constructor, ahead of
        // the transducer's own fields.
        final EnumEtatEtape etatState = this.etat;
        return new TransducerState( etatState,idNomState, idImageState, idState, sondeState, sabotState, equilibrageState, verificationSabotAngleHauteurState, verificationSabotVitesseState, zeroCalibrationState, repereTransducerState, reglageHardTransducerState, creationDateState, creationVersionState, autoFirState, autoPulseWidthState, transducerIDState, MODEL_VERSIONState);
    }

    // Narrows the inherited getState result to TransducerState, the type this class's buildState
    // produces.
    @Override
    public TransducerState getState() {
        return ((TransducerState) super.getState());
    }

    @Override
    public Transducer deepClone() {
        // Starts from the parent's clone, then overwrites the reference fields. A field that is
        // null here gets no assignment, so the clone keeps whatever super.deepClone gave it.
        final Transducer result = ((Transducer) super.deepClone());
        // Strings are immutable, so sharing the same reference is enough.
        if (this.idNom!= null) {
            result.idNom = this.idNom;
        }
        if (this.idImage!= null) {
            result.idImage = this.idImage;
        }
        if (this.sonde!= null) {
            // Each nested object is cloned with the new Transducer passed as the argument, so the
            // copies are built against the clone rather than this instance.
            result.sonde = ((Sonde) this.sonde.deepClone(result));
        }
        if (this.sabot!= null) {
            result.sabot = ((Sabot) this.sabot.deepClone(result));
        }
        if (this.equilibrage!= null) {
            result.equilibrage = ((Equilibrage) this.equilibrage.deepClone(result));
        }
        if (this.verificationSabotAngleHauteur!= null) {
            result.verificationSabotAngleHauteur = ((VerificationSabotAngleHauteur) this.verificationSabotAngleHauteur.deepClone(result));
        }
        if (this.verificationSabotVitesse!= null) {
            result.verificationSabotVitesse = ((VerificationSabotVitesse) this.verificationSabotVitesse.deepClone(result));
        }
        if (this.zeroCalibration!= null) {
            result.zeroCalibration = ((ZeroCalibration) this.zeroCalibration.deepClone(result));
        }
        if (this.repereTransducer!= null) {
            result.repereTransducer = ((RepereTransducer) this.repereTransducer.deepClone(result));
        }
        if (this.reglageHardTransducer!= null) {
            result.reglageHardTransducer = ((ReglageHardTransducer) this.reglageHardTransducer.deepClone(result));
        }
        if (this.creationDate!= null) {
            result.creationDate = ((DateTimeInfo) this.creationDate.deepClone(result));
        }
        if (this.creationVersion!= null) {
            result.creationVersion = ((InfoVersion) this.creationVersion.deepClone(result));
        }
        if (this.transducerID!= null) {
            result.transducerID = this.transducerID;
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked" )
    public boolean deepEquals(final Object other) {
        if ((other == this)) {
            return true;
        }
        // getClass equality rather than instanceof means an instance of a subclass is never equal
        // to a plain Transducer.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // Fields inherited from Etape are compared first; if they differ, the field-by-field
        // checks below are skipped.
        boolean result = super.deepEquals(other);
        if (result) {
            final Transducer that = ((Transducer)other );
            // Overwriting result is correct here because this branch runs only when
            // super.deepEquals returned true. Each later line short-circuits once any field
            // differs.
            result = deepEquals(this.idNom, that.idNom);
            result = (result&&deepEquals(this.idImage, that.idImage));
            // Primitive fields are compared with ==, while objects go through the two-argument
            // deepEquals helper.
            result = (result&&(this.id == that.id));
            result = (result&&deepEquals(this.sonde, that.sonde));
            result = (result&&deepEquals(this.sabot, that.sabot));
            result = (result&&deepEquals(this.equilibrage, that.equilibrage));
            result = (result&&deepEquals(this.verificationSabotAngleHauteur, that.verificationSabotAngleHauteur));
            result = (result&&deepEquals(this.verificationSabotVitesse, that.verificationSabotVitesse));
            result = (result&&deepEquals(this.zeroCalibration, that.zeroCalibration));
            result = (result&&deepEquals(this.repereTransducer, that.repereTransducer));
            result = (result&&deepEquals(this.reglageHardTransducer, that.reglageHardTransducer));
            result = (result&&deepEquals(this.creationDate, that.creationDate));
            result = (result&&deepEquals(this.creationVersion, that.creationVersion));
            result = (result&&(this.autoFir == that.autoFir));
            result = (result&&(this.autoPulseWidth == that.autoPulseWidth));
            result = (result&&deepEquals(this.transducerID, that.transducerID));
            result = (result&&deepEquals(MODEL_VERSION, MODEL_VERSION));
        }
        return result;
    }
    /**
     * Returns the name of this class
     * 
     * @return
     *     the name of this class
     */
    @Override
    protected String getClassName() {
        // Returns a literal rather than getClass().getSimpleName(), so any subclass reports
        // "Transducer" unless it overrides this method.
        return "Transducer";
    }

}
