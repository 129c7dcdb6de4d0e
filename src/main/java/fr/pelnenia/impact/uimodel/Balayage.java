package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BalayageState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for balayage complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "balayage", propOrder = {
    "lawsValidity",
    "reglages",
    "raypaths",
    "trajets",
    "trajetsNominal",
    "nbSkips",
    "focalPoints",
    "reflexionDisplay",
    "beamCharacteristics",
    "patchwork"
})
@XmlSeeAlso({
    // Each concrete subclass is listed so JAXB can bind it when a Balayage field or list holds a
    // subtype.
    FTP.class,
    ATFM.class,
    BalayageElectronique.class,
    BalayageImportCivaLaws.class,
    BalayageSectoriel.class,
    BalayageCompound.class
})
public abstract class Balayage
    extends Pojo
{

    protected boolean lawsValidity;
    // The XML type is String, and the adapter converts between that text and the Java value held
    // in the field.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter2 .class)
    protected Object reglages;
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter3 .class)
    protected RaypathContainer raypaths;
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter4 .class)
    protected Object trajets;
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter7 .class)
    protected Object trajetsNominal;
    protected int nbSkips;
    // Each focal point is bound as a Double element in the XML.
    @XmlElement(type = Double.class)
    protected List<Double> focalPoints = new ObservableListImpact<Double>();
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumReflexionDisplay reflexionDisplay;
    protected List<BeamCharacteristics> beamCharacteristics = new ObservableListImpact<BeamCharacteristics>();
    @XmlElement(required = true)
    protected Patchwork patchwork;
    
    public static final String PN_LAWSVALIDITY = "lawsValidity";
    public static final String PN_REGLAGES = "reglages";
    public static final String PN_RAYPATHS = "raypaths";
    public static final String PN_TRAJETS = "trajets";
    public static final String PN_TRAJETSNOMINAL = "trajetsNominal";
    public static final String PN_NBSKIPS = "nbSkips";
    public static final String PN_FOCALPOINTS = "focalPoints";
    public static final String PN_REFLEXIONDISPLAY = "reflexionDisplay";
    public static final String PN_BEAMCHARACTERISTICS = "beamCharacteristics";
    public static final String PN_PATCHWORK = "patchwork";

    public Balayage() {
    		// The lists are created with the field initializers before this body runs, so they are
    		// given this object as parent at once; the null checks only guard against a changed
    		// initializer.
    		if (this.focalPoints!= null) {((ObservableListImpact<Double> ) this.focalPoints).initParent(this);}	
    		if (this.beamCharacteristics!= null) { ((ObservableListImpact<BeamCharacteristics> ) this.beamCharacteristics).initParent(this);}
    }
    
    /**
     * Gets the value of the lawsValidity property.
     * 
     */
    public boolean isLawsValidity() {
        return lawsValidity;
    }

    /**
     * Sets the value of the lawsValidity property.
     * 
     */
    public void setLawsValidity(boolean value) {
        // The primitive is boxed so the change hooks can treat every property alike.
        Object oldValue = this.lawsValidity;
        Object newValue = value;
        // If the before-hook returns false the field keeps its old value and no after-hook fires.
        if (doBeforeModelDataChange(PN_LAWSVALIDITY, oldValue, newValue, null)) {
            this.lawsValidity = value;
            doAfterModelDataChange(PN_LAWSVALIDITY, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the reglages property.
     * 
     */
    public Object getReglages() {
        return reglages;
    }

    /**
     * Sets the value of the reglages property.
     * 
     */
    public void setReglages(Object value) {
        Object oldValue = this.reglages;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_REGLAGES, oldValue, newValue, null)) {
            this.reglages = value;
            doAfterModelDataChange(PN_REGLAGES, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the raypaths property.
     * 
     */
    public RaypathContainer getRaypaths() {
        return raypaths;
    }

    /**
     * Sets the value of the raypaths property.
     * 
     */
    public void setRaypaths(RaypathContainer value) {
        Object oldValue = this.raypaths;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RAYPATHS, oldValue, newValue, null)) {
            this.raypaths = value;
            doAfterModelDataChange(PN_RAYPATHS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trajets property.
     * 
     */
    public Object getTrajets() {
        return trajets;
    }

    /**
     * Sets the value of the trajets property.
     * 
     */
    public void setTrajets(Object value) {
        Object oldValue = this.trajets;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRAJETS, oldValue, newValue, null)) {
            this.trajets = value;
            doAfterModelDataChange(PN_TRAJETS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trajetsNominal property.
     * 
     */
    public Object getTrajetsNominal() {
        return trajetsNominal;
    }

    /**
     * Sets the value of the trajetsNominal property.
     * 
     */
    public void setTrajetsNominal(Object value) {
        Object oldValue = this.trajetsNominal;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRAJETSNOMINAL, oldValue, newValue, null)) {
            this.trajetsNominal = value;
            doAfterModelDataChange(PN_TRAJETSNOMINAL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the nbSkips property.
     * 
     */
    public int getNbSkips() {
        return nbSkips;
    }

    /**
     * Sets the value of the nbSkips property.
     * 
     */
    public void setNbSkips(int value) {
        Object oldValue = this.nbSkips;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBSKIPS, oldValue, newValue, null)) {
            this.nbSkips = value;
            doAfterModelDataChange(PN_NBSKIPS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the focalPoints property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the focalPoints property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFocalPoints().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getFocalPoints() {
        // A null list, for example after deserialization set it to null, is replaced by a new
        // empty list. The new list is not given this object as parent, unlike the lists made in
        // the constructor.
        if (focalPoints == null) {
            focalPoints = new ObservableListImpact<Double>();
        }
        return this.focalPoints;
    }

    /**
     * Gets the value of the reflexionDisplay property.
     * 
     * @return
     *     possible object is
     *     {@link EnumReflexionDisplay }
     *     
     */
    public EnumReflexionDisplay getReflexionDisplay() {
        return reflexionDisplay;
    }

    /**
     * Sets the value of the reflexionDisplay property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumReflexionDisplay }
     *     
     */
    public void setReflexionDisplay(EnumReflexionDisplay value) {
        Object oldValue = this.reflexionDisplay;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_REFLEXIONDISPLAY, oldValue, newValue, null)) {
            this.reflexionDisplay = value;
            doAfterModelDataChange(PN_REFLEXIONDISPLAY, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the beamCharacteristics property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the beamCharacteristics property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBeamCharacteristics().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BeamCharacteristics }
     * 
     * 
     */
    public List<BeamCharacteristics> getBeamCharacteristics() {
        // Same lazy creation as for focal points: the replacement list gets no parent.
        if (beamCharacteristics == null) {
            beamCharacteristics = new ObservableListImpact<BeamCharacteristics>();
        }
        return this.beamCharacteristics;
    }

    /**
     * Gets the value of the patchwork property.
     * 
     * @return
     *     possible object is
     *     {@link Patchwork }
     *     
     */
    public Patchwork getPatchwork() {
        return patchwork;
    }

    /**
     * Sets the value of the patchwork property.
     * 
     * @param value
     *     allowed object is
     *     {@link Patchwork }
     *     
     */
    public void setPatchwork(Patchwork value) {
        Object oldValue = this.patchwork;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PATCHWORK, oldValue, newValue, null)) {
            this.patchwork = value;
            doAfterModelDataChange(PN_PATCHWORK, oldValue, newValue, null);
        }
    }

    @Override
    protected BalayageState buildState() {
    		final boolean lawsValidityState = lawsValidity;
    		final Object reglagesState = reglages;
    		final RaypathContainer raypathsState = raypaths;
    		final Object trajetsState = trajets;
    		final Object trajetsNominalState = trajetsNominal;
    		final int nbSkipsState = nbSkips;
    		// The list is turned into its own state, so the snapshot does not follow later list
    		// edits.
    		final List<Double> focalPointsState = ((ObservableListImpact<Double> ) focalPoints).getState();
    		final EnumReflexionDisplay reflexionDisplayState = reflexionDisplay;
    		final List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact<BeamCharacteristics> ) beamCharacteristics).getState();
    		// A null patchwork gives a NullPointerException here, even though deepClone allows it
    		// to be null.
    		final PatchworkState patchworkState = patchwork.getState();
    		return new BalayageState(lawsValidityState, reglagesState, raypathsState, trajetsState, trajetsNominalState, nbSkipsState, focalPointsState, reflexionDisplayState, beamCharacteristicsState, patchworkState);
    }

    @Override
    public BalayageState getState() {
        return (BalayageState) super.getState();
    }

    @Override
    public Balayage deepClone() {
        Balayage result = (Balayage) super.deepClone();
        // Reglages, raypaths, trajets and trajetsNominal are shared by reference, not copied, so
        // the clone and the original point to the same objects.
        if (this.reglages!= null) {result.reglages = this.reglages;}
        if (this.raypaths!= null) {result.raypaths = this.raypaths;}
        if (this.trajets!= null) {result.trajets = this.trajets;}
        if (this.trajetsNominal!= null) {result.trajetsNominal = this.trajetsNominal;}
        // The list is cloned with the clone as its new owner, so changes made through the clone
        // reach the clone and not the original.
        if (this.focalPoints!= null) {result.focalPoints = ((ObservableListImpact<Double> ) this.focalPoints).deepClone(result);}
        // Enum values are singletons, so sharing the reference is correct.
        if (this.reflexionDisplay!= null) {result.reflexionDisplay = this.reflexionDisplay;}
        if (this.beamCharacteristics!= null) {result.beamCharacteristics = ((ObservableListImpact<BeamCharacteristics> ) this.beamCharacteristics).deepClone(result);}
        // Patchwork is deep-cloned with the clone as its parent, which keeps the two object trees
        // separate.
        if (this.patchwork!= null) {result.patchwork = ((Patchwork) this.patchwork.deepClone(result));}
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Only objects of the exact same runtime class can be equal, so subclasses never match
        // each other or the base type.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
             final Balayage _other = ((Balayage) other);
             // Primitives are compared with ==; objects and lists use the two-argument deepEquals,
             // and the && chain stops at the first difference.
             result = (((((((((((this.lawsValidity == _other.lawsValidity)&&deepEquals(this.reglages, _other.reglages))&&deepEquals(this.raypaths, _other.raypaths))&&deepEquals(this.trajets, _other.trajets))&&deepEquals(this.trajetsNominal, _other.trajetsNominal))&&(this.nbSkips == _other.nbSkips))&&deepEquals(this.focalPoints, _other.focalPoints))&&deepEquals(this.reflexionDisplay, _other.reflexionDisplay))&&deepEquals(this.beamCharacteristics, _other.beamCharacteristics))&&deepEquals(this.patchwork, _other.patchwork)));
        }
        return result;
    }

    
    protected String getClassName() {
        return "Balayage";
    }
}
