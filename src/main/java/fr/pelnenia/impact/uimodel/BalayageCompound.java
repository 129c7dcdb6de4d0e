/*
 * Extends the Balayage model with nine more XML-bound properties: two enums (typeOnde,
 * resolution), three ints, two double angles, and two nested model objects (profondeurBS,
 * focalisation). Every setter boxes the old and new value, calls doBeforeModelDataChange with its
 * PN_ name, and writes the field and calls doAfterModelDataChange only when that returns true.
 * buildState flattens the inherited fields and the ones added here into a single
 * BalayageCompoundState. deepClone and deepEquals first delegate to Balayage, which covers the ten
 * inherited fields, and then handle the nine fields added here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BalayageCompoundState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.FocalisationState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;
import fr.pelnenia.impact.uimodel.state.ProfondeurBSState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for balayageCompound complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "balayageCompound", propOrder = {
    "typeOnde",
    "ouverture",
    "premierElement",
    "dernierElement",
    "angleDebut",
    "angleFin",
    "resolution",
    "profondeurBS",
    "focalisation"
})
public class BalayageCompound
    extends Balayage
{

    // Marked required and written as a string element in the XML schema.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeOnde typeOnde;
    protected int ouverture;
    protected int premierElement;
    protected int dernierElement;
    protected double angleDebut;
    protected double angleFin;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumResolution resolution;
    // Owned child objects: deepClone gives the clone its own copies, and buildState calls getState
    // on them, so both must be non-null before a state is built.
    @XmlElement(required = true)
    protected ProfondeurBS profondeurBS;
    @XmlElement(required = true)
    protected Focalisation focalisation;
    
    // Each constant equals its field name and its propOrder entry; the setters pass it to both
    // change hooks.
    public static final String PN_TYPEONDE = "typeOnde";
    public static final String PN_OUVERTURE = "ouverture";
    public static final String PN_PREMIERELEMENT = "premierElement";
    public static final String PN_DERNIERELEMENT = "dernierElement";
    public static final String PN_ANGLEDEBUT = "angleDebut";
    public static final String PN_ANGLEFIN = "angleFin";
    public static final String PN_RESOLUTION = "resolution";
    public static final String PN_PROFONDEURBS = "profondeurBS";
    public static final String PN_FOCALISATION = "focalisation";
    
    /**
     * Gets the value of the typeOnde property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTypeOnde }
     *     
     */
    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    /**
     * Sets the value of the typeOnde property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTypeOnde }
     *     
     */
    public void setTypeOnde(EnumTypeOnde value) {
        // Old and new values are boxed into Object so that one hook signature serves every
        // property type; enum constants pass through unchanged.
        Object oldValue = this.typeOnde;
        Object newValue = value;
        // A false result drops the change silently: the field keeps its value and no
        // after-notification is sent.
        if (doBeforeModelDataChange(PN_TYPEONDE, oldValue, newValue, null)) {
            this.typeOnde = value;
            doAfterModelDataChange(PN_TYPEONDE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ouverture property.
     * 
     */
    public int getOuverture() {
        return ouverture;
    }

    /**
     * Sets the value of the ouverture property.
     * 
     */
    public void setOuverture(int value) {
        // Autoboxing turns the ints into Integer objects; changing 16 to 32 passes Integer 16 and
        // Integer 32 to both hooks.
        Object oldValue = this.ouverture;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OUVERTURE, oldValue, newValue, null)) {
            this.ouverture = value;
            doAfterModelDataChange(PN_OUVERTURE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the premierElement property.
     * 
     */
    public int getPremierElement() {
        return premierElement;
    }

    /**
     * Sets the value of the premierElement property.
     * 
     */
    public void setPremierElement(int value) {
        Object oldValue = this.premierElement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null)) {
            this.premierElement = value;
            doAfterModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dernierElement property.
     * 
     */
    public int getDernierElement() {
        return dernierElement;
    }

    /**
     * Sets the value of the dernierElement property.
     * 
     */
    public void setDernierElement(int value) {
        Object oldValue = this.dernierElement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DERNIERELEMENT, oldValue, newValue, null)) {
            this.dernierElement = value;
            doAfterModelDataChange(PN_DERNIERELEMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the angleDebut property.
     * 
     */
    public double getAngleDebut() {
        return angleDebut;
    }

    /**
     * Sets the value of the angleDebut property.
     * 
     */
    public void setAngleDebut(double value) {
        // The doubles become Double objects, so the hooks compare boxed values, not primitives.
        Object oldValue = this.angleDebut;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null)) {
            this.angleDebut = value;
            doAfterModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the angleFin property.
     * 
     */
    public double getAngleFin() {
        return angleFin;
    }

    /**
     * Sets the value of the angleFin property.
     * 
     */
    public void setAngleFin(double value) {
        Object oldValue = this.angleFin;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLEFIN, oldValue, newValue, null)) {
            this.angleFin = value;
            doAfterModelDataChange(PN_ANGLEFIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the resolution property.
     * 
     * @return
     *     possible object is
     *     {@link EnumResolution }
     *     
     */
    public EnumResolution getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumResolution }
     *     
     */
    public void setResolution(EnumResolution value) {
        Object oldValue = this.resolution;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RESOLUTION, oldValue, newValue, null)) {
            this.resolution = value;
            doAfterModelDataChange(PN_RESOLUTION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the profondeurBS property.
     * 
     * @return
     *     possible object is
     *     {@link ProfondeurBS }
     *     
     */
    public ProfondeurBS getProfondeurBS() {
        return profondeurBS;
    }

    /**
     * Sets the value of the profondeurBS property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfondeurBS }
     *     
     */
    public void setProfondeurBS(ProfondeurBS value) {
        Object oldValue = this.profondeurBS;
        Object newValue = value;
        // Only the reference is stored; the incoming object is not cloned, so the caller and this
        // model share it afterwards.
        if (doBeforeModelDataChange(PN_PROFONDEURBS, oldValue, newValue, null)) {
            this.profondeurBS = value;
            doAfterModelDataChange(PN_PROFONDEURBS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the focalisation property.
     * 
     * @return
     *     possible object is
     *     {@link Focalisation }
     *     
     */
    public Focalisation getFocalisation() {
        return focalisation;
    }

    /**
     * Sets the value of the focalisation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Focalisation }
     *     
     */
    public void setFocalisation(Focalisation value) {
        Object oldValue = this.focalisation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FOCALISATION, oldValue, newValue, null)) {
            this.focalisation = value;
            doAfterModelDataChange(PN_FOCALISATION, oldValue, newValue, null);
        }
    }

    @Override
    protected BalayageCompoundState buildState() {
    		final EnumTypeOnde typeOndeState = typeOnde;
    		final int ouvertureState = ouverture;
    		final int premierElementState = premierElement;
    		final int dernierElementState = dernierElement;
    		final double angleDebutState = angleDebut;
    		final double angleFinState = angleFin;
    		final EnumResolution resolutionState = resolution;
    		// Calls getState on the nested objects; if profondeurBS, focalisation, or patchwork is
    		// null, this throws a NullPointerException.
    		final ProfondeurBSState profondeurBSState = profondeurBS.getState();
    		final FocalisationState focalisationState = focalisation.getState();
    		// Inherited fields are read directly instead of through super.buildState, so a single
    		// state object holds all nineteen values.
    		final boolean lawsValidityState = lawsValidity;
    		final Object reglagesState = reglages;
    		final RaypathContainer raypathsState = raypaths;
    		final Object trajetsState = trajets;
    		final Object trajetsNominalState = trajetsNominal;
    		final int nbSkipsState = nbSkips;
    		// Both lists pass their own getState result, not the live list reference.
    		final List<Double> focalPointsState = ((ObservableListImpact<Double> ) focalPoints).getState();
    		final EnumReflexionDisplay reflexionDisplayState = reflexionDisplay;
    		final List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact<BeamCharacteristics> ) beamCharacteristics).getState();
    		final PatchworkState patchworkState = patchwork.getState();
    		// The constructor is positional: the ten inherited values come first in Balayage's
    		// propOrder, then the nine added here. Swapping two ints or two doubles would still
    		// compile but would mix up values.
    		return new BalayageCompoundState(lawsValidityState, reglagesState, raypathsState, trajetsState, trajetsNominalState, nbSkipsState, focalPointsState, reflexionDisplayState, beamCharacteristicsState, patchworkState, typeOndeState, ouvertureState, premierElementState, dernierElementState, angleDebutState, angleFinState, resolutionState, profondeurBSState, focalisationState);
    }

    @Override
    public BalayageCompoundState getState() {
        // Narrows the inherited result; it throws a ClassCastException if that result is not a
        // BalayageCompoundState.
        return (BalayageCompoundState) super.getState();
    }

    @Override
    public BalayageCompound deepClone() {
        // Balayage's deepClone has already handled the inherited fields, deep-cloning both lists
        // and patchwork with the new clone as the argument.
        BalayageCompound result = (BalayageCompound) super.deepClone();
        // Enum constants are immutable singletons, so sharing the reference is enough.
        if (this.typeOnde!= null) {result.typeOnde = this.typeOnde;}
        if (this.resolution!= null) {result.resolution = this.resolution;}
        // Nested objects are cloned with the new clone as the argument, the same way Balayage
        // clones patchwork.
        if (this.profondeurBS!= null) {result.profondeurBS = ((ProfondeurBS) this.profondeurBS.deepClone(result));}
        if (this.focalisation!= null) {result.focalisation = ((Focalisation) this.focalisation.deepClone(result));}
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Identity shortcut; it also avoids comparing the nested objects with themselves.
        if (other == this) {
            return true;
        }
        // The exact class check means a BalayageCompound never equals another Balayage subtype,
        // even when the shared fields match.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The inherited fields are compared first; the fields added here are checked only when
        // those match.
        boolean result = super.deepEquals(other);
        if (result) {
             final BalayageCompound _other = ((BalayageCompound) other);
             // Ints and angles use ==, so a NaN angle makes objects unequal, while 0.0 equals
             // -0.0. Enums and nested objects go through the inherited two-argument deepEquals
             // helper.
             result = (((((((((this.deepEquals(this.typeOnde, _other.typeOnde)&&(this.ouverture == _other.ouverture))&&(this.premierElement == _other.premierElement))&&(this.dernierElement == _other.dernierElement))&&(this.angleDebut == _other.angleDebut))&&(this.angleFin == _other.angleFin))&&this.deepEquals(this.resolution, _other.resolution))&&this.deepEquals(this.profondeurBS, _other.profondeurBS))&&this.deepEquals(this.focalisation, _other.focalisation)));
        }
        return result;
    }

    
    @Override
    protected String getClassName() {
        // Replaces Balayage's "Balayage" so that this type reports its own name.
        return "BalayageCompound";
    }
}
