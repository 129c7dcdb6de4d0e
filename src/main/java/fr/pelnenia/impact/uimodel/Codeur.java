/*
 * Describes a codeur step: a name id, an image id, an integer input, a resolution, a live list of
 * AxeCodeur axes, and creation date and version records, with model version "1.1". It extends
 * Etape, whose etat field is also packed into its state. Scalar setters go through the before and
 * after model-change hooks, while the axe list is changed in place through getAxe. buildState,
 * deepClone and deepEquals walk the same fields and hand nested objects to their own getState,
 * deepClone and deepEquals.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.CodeurState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Codeur disposition
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "codeur", propOrder = {
    "idNom",
    "idImage",
    "input",
    "resolution",
    "axe",
    "creationDate",
    "creationVersion"
})
@XmlSeeAlso({
    // JAXB loads these two subclasses into the context together with Codeur, so they can be bound
    // where a Codeur is expected.
    CodeurTemps.class,
    CodeurMeca.class
})
public class Codeur
    extends Etape
{

    /**
     * Identifiant du codeur
     * 
     */
    @XmlElement(required = true, defaultValue = "id Codeur")
    protected String idNom;
    /**
     * id image codeur Lien sur le type image
     * 
     */
    @XmlElement(required = true)
    protected String idImage;
    protected int input;
    protected double resolution;
    // Starts as an ObservableListImpact from the constructor; buildState and deepClone cast it to
    // that type, so it must stay one.
    @XmlElement(required = true)
    protected List<AxeCodeur> axe;
    @XmlElement(required = true)
    protected DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected InfoVersion creationVersion;
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.1";

    /**
     * The property name for idNom.
     * 
     */
    public final static String PN_IDNOM = "idNom";
    /**
     * The property name for idImage.
     * 
     */
    public final static String PN_IDIMAGE = "idImage";
    /**
     * The property name for input.
     * 
     */
    public final static String PN_INPUT = "input";
    /**
     * The property name for resolution.
     * 
     */
    public final static String PN_RESOLUTION = "resolution";
    /**
     * The property name for axe.
     * 
     */
    public final static String PN_AXE = "axe";
    /**
     * The property name for creationDate.
     * 
     */
    public final static String PN_CREATIONDATE = "creationDate";
    /**
     * The property name for creationVersion.
     * 
     */
    public final static String PN_CREATIONVERSION = "creationVersion";
    /**
     * The property name for MODEL_VERSION.
     * 
     */
    public final static String PN_MODEL_VERSION = "MODEL_VERSION";

    // Creates the axe list and calls initParent with this Codeur, so the list is attached to its
    // owner from construction on.
    public Codeur() {
        axe = new ObservableListImpact();
        if (axe != null) {
            ((ObservableListImpact) axe).initParent(this);
        }
    }

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        Object oldValue = this.idNom;
        Object newValue = value;
        // Values are passed as Object; when the hook returns false the field is left unchanged and
        // no after-change call follows.
        boolean doIt = this.doBeforeModelDataChange(PN_IDNOM, oldValue, newValue, null);
        if (doIt) {
            this.idNom = value;
            this.doAfterModelDataChange(PN_IDNOM, oldValue, newValue, null);
        }
    }

    /**
     * id image codeur Lien sur le type image
     * 
     */
    public String getIdImage() {
        return idImage;
    }

    /**
     * id image codeur Lien sur le type image
     * 
     */
    public void setIdImage(String value) {
        Object oldValue = this.idImage;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_IDIMAGE, oldValue, newValue, null);
        if (doIt) {
            this.idImage = value;
            this.doAfterModelDataChange(PN_IDIMAGE, oldValue, newValue, null);
        }
    }

    public int getInput() {
        return input;
    }

    public void setInput(int value) {
        // The int is boxed to Integer here, so the hooks compare and report boxed values.
        Object oldValue = this.input;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_INPUT, oldValue, newValue, null);
        if (doIt) {
            this.input = value;
            this.doAfterModelDataChange(PN_INPUT, oldValue, newValue, null);
        }
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double value) {
        // Boxed to Double for the hooks; the same veto rule applies as for the other setters.
        Object oldValue = this.resolution;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_RESOLUTION, oldValue, newValue, null);
        if (doIt) {
            this.resolution = value;
            this.doAfterModelDataChange(PN_RESOLUTION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the axe property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the axe property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAxe().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AxeCodeur }
     * 
     */
    public List<AxeCodeur> getAxe() {
        // Recreates an empty list if the field was cleared; it returns the live list, so callers
        // add or remove AxeCodeur items directly rather than through a setter.
        if (axe == null) {
            axe = new ObservableListImpact();
        }
        return this.axe;
    }

    public DateTimeInfo getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        if (doIt) {
            this.creationDate = value;
            this.doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        }
    }

    public InfoVersion getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        if (doIt) {
            this.creationVersion = value;
            this.doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        }
    }

    @Override
    protected CodeurState buildState() {
        String idNomState = idNom;
        String idImageState = idImage;
        int inputState = input;
        double resolutionState = resolution;
        // Converts the list through ObservableListImpact.getState into a list of AxeCodeurState.
        List<AxeCodeurState> axeState = ((ObservableListImpact) axe).getState();
        // creationDate and creationVersion must be set before the state is built: getState is
        // called on them directly, so if either one is null a NullPointerException is thrown.
        DateTimeInfoState creationDateState = creationDate.getState();
        InfoVersionState creationVersionState = creationVersion.getState();
        String MODEL_VERSIONState = MODEL_VERSION;
        // etat comes from Etape and goes first in the CodeurState constructor, ahead of the
        // codeur's own fields.
        EnumEtatEtape etatState = etat;
        return new CodeurState(etatState, idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState);
    }

    @Override
    public CodeurState getState() {
        return ((CodeurState) super.getState());
    }

    @Override
    public Codeur deepClone() {
        // Strings are shared as is, while the axe list and both creation records are cloned
        // through their own deepClone calls with the new Codeur passed as argument.
        Codeur result = ((Codeur) super.deepClone());
        if (idNom != null) {
            result.idNom = idNom;
        }
        if (idImage != null) {
            result.idImage = idImage;
        }
        // A null list is skipped, leaving the clone with whatever list super.deepClone gave it.
        if (axe != null) {
            result.axe = ((ObservableListImpact) axe).deepClone(result);
        }
        if (creationDate != null) {
            result.creationDate = ((DateTimeInfo) creationDate.deepClone(result));
        }
        if (creationVersion != null) {
            result.creationVersion = ((InfoVersion) creationVersion.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The classes must match exactly, so a CodeurTemps or CodeurMeca is never equal to a plain
        // Codeur; Etape's fields are checked first through super.deepEquals.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                Codeur typedOther = ((Codeur) other);
                // Primitive fields use ==, so a resolution of NaN never matches, not even against
                // a clone; MODEL_VERSION is static, so that last term compares the constant with
                // itself.
                result = ((((((((deepEquals(this.idNom, typedOther.idNom)&&deepEquals(this.idImage, typedOther.idImage))&&(this.input == typedOther.input))&&(this.resolution == typedOther.resolution))&&deepEquals(this.axe, typedOther.axe))&&deepEquals(this.creationDate, typedOther.creationDate))&&deepEquals(this.creationVersion, typedOther.creationVersion))&&deepEquals(MODEL_VERSION, typedOther.MODEL_VERSION)));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        // Returns a literal name rather than one taken from getClass(), so CodeurTemps and
        // CodeurMeca report "Codeur" unless they override it.
        return "Codeur";
    }

}
