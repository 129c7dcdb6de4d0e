/*
 * Holds the settings of a linear element layout: a width, a pitch, an inter-element spacing, an
 * element count, and separate inversion flags for emission and reception. These sit on top of the
 * channel and axis settings inherited from DecMulti. Each setter passes its change through
 * doBeforeModelDataChange and doAfterModelDataChange under the matching PN_ name. buildState
 * copies all eleven values, own and inherited, into a DecMultiLineaireState, and deepEquals
 * compares the six own fields after the parent's check passes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMultiLineaireState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly in this propOrder sequence. Each name must match a
 * field exactly, because JAXB refuses to build its context when a listed name has no field, so
 * renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "decMultiLineaire",
	propOrder = {
			"largeur",
			"pitch",
			"espaceInter",
			"nbElements",
			"emissionInverted",
			"receptionInverted"
	}
)
public class DecMultiLineaire
	extends
	DecMulti
	{
	protected double largeur;
	protected double pitch;
	protected double espaceInter;
	protected int nbElements;
	protected boolean emissionInverted;
	protected boolean receptionInverted;
	// Property names handed to the change hooks; being static, JAXB does not serialize them.
	public static final String PN_LARGEUR = "largeur";
	public static final String PN_PITCH = "pitch";
	public static final String PN_ESPACEINTER = "espaceInter";
	public static final String PN_NBELEMENTS = "nbElements";
	public static final String PN_EMISSIONINVERTED = "emissionInverted";
	public static final String PN_RECEPTIONINVERTED = "receptionInverted";
    public double getLargeur() {
        return this.largeur;
    }

    /**
     * Sets the value of the largeur property.
     * 
     */
    public void setLargeur(double value) {
        // Both values are autoboxed to Double so the hooks get Objects; changing 1.0 to 2.5 passes
        // Double 1.0 and Double 2.5, and the same pair goes to the after hook.
        Object oldValue = this.largeur;
        Object newValue = value;
        // The field is written only when the before hook returns true; on false the old value
        // stays and the after hook is skipped. No range check is made here, and setting an equal
        // value still runs both hooks.
        if (doBeforeModelDataChange(PN_LARGEUR, oldValue, newValue, null)) {
            this.largeur = value;
            doAfterModelDataChange(PN_LARGEUR, oldValue, newValue, null);
        }
    }

    public double getPitch() {
        return this.pitch;
    }

    /**
     * Sets the value of the pitch property.
     * 
     */
    public void setPitch(double value) {
        Object oldValue = this.pitch;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PITCH, oldValue, newValue, null)) {
            this.pitch = value;
            doAfterModelDataChange(PN_PITCH, oldValue, newValue, null);
        }
    }

    public double getEspaceInter() {
        return this.espaceInter;
    }

    /**
     * Sets the value of the espaceInter property.
     * 
     */
    public void setEspaceInter(double value) {
        Object oldValue = this.espaceInter;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ESPACEINTER, oldValue, newValue, null)) {
            this.espaceInter = value;
            doAfterModelDataChange(PN_ESPACEINTER, oldValue, newValue, null);
        }
    }

    public int getNbElements() {
        return this.nbElements;
    }

    /**
     * Sets the value of the nbElements property.
     * 
     */
    public void setNbElements(int value) {
        // Autoboxed to Integer; a zero or negative count is not rejected here, only a false return
        // from the before hook stops it.
        Object oldValue = this.nbElements;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBELEMENTS, oldValue, newValue, null)) {
            this.nbElements = value;
            doAfterModelDataChange(PN_NBELEMENTS, oldValue, newValue, null);
        }
    }

    public boolean isEmissionInverted() {
        return this.emissionInverted;
    }

    /**
     * Sets the value of the emissionInverted property.
     * 
     */
    public void setEmissionInverted(boolean value) {
        Object oldValue = this.emissionInverted;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EMISSIONINVERTED, oldValue, newValue, null)) {
            this.emissionInverted = value;
            doAfterModelDataChange(PN_EMISSIONINVERTED, oldValue, newValue, null);
        }
    }

    public boolean isReceptionInverted() {
        return this.receptionInverted;
    }

    /**
     * Sets the value of the receptionInverted property.
     * 
     */
    public void setReceptionInverted(boolean value) {
        Object oldValue = this.receptionInverted;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RECEPTIONINVERTED, oldValue, newValue, null)) {
            this.receptionInverted = value;
            doAfterModelDataChange(PN_RECEPTIONINVERTED, oldValue, newValue, null);
        }
    }

    // Copies the six own fields and the five inherited from DecMulti; the constructor takes the
    // inherited values first, then the own ones in propOrder order. Several parameters share a
    // type, so swapping two doubles or two booleans here would still compile but store values
    // under the wrong names.
    protected DecMultiLineaireState buildState() {
        final double largeurState = this.largeur;
        final double pitchState = this.pitch;
        final double espaceInterState = this.espaceInter;
        final int nbElementsState = this.nbElements;
        final boolean emissionInvertedState = this.emissionInverted;
        final boolean receptionInvertedState = this.receptionInverted;
        final int firstChannelState = this.firstChannel;
        final int firstChannelReceptionState = this.firstChannelReception;
        final boolean xinversionState = this.xinversion;
        final boolean yinversionState = this.yinversion;
        final boolean transpositionState = this.transposition;
        return new DecMultiLineaireState(firstChannelState, firstChannelReceptionState, xinversionState, yinversionState, transpositionState, largeurState, pitchState, espaceInterState, nbElementsState, emissionInvertedState, receptionInvertedState);
    }

    public DecMultiLineaireState getState() {
        // The cast holds only if the parent's getState returns a DecMultiLineaireState, such as
        // the one buildState creates; any other state type throws ClassCastException.
        return ((DecMultiLineaireState) super.getState());
    }

    public DecMultiLineaire deepClone() {
        return (DecMultiLineaire) super.deepClone();
    }

    /**
     * <p>
     * Override of the POJO deepEquals method
     * </p>
     */
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a plain DecMultiLineaire,
        // even with equal fields.
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final DecMultiLineaire decMultiLineaire = ((DecMultiLineaire) other);
            // Fields are compared with ==, so a NaN width never equals itself and 0.0 equals -0.0;
            // the && chain stops at the first mismatch.
            result = ((this.largeur == decMultiLineaire.largeur)&&((this.pitch == decMultiLineaire.pitch)&&((this.espaceInter == decMultiLineaire.espaceInter)&&((this.nbElements == decMultiLineaire.nbElements)&&((this.emissionInverted == decMultiLineaire.emissionInverted)&&(this.receptionInverted == decMultiLineaire.receptionInverted))))));
        }
        return result;
    }

    protected String getClassName() {
        return "DecMultiLineaire";
    }

}
