/*
 * Holds the settings of a matrix element layout, given along two axes: a pitch, an element count
 * and a spacing for the width, and the same three for the length. Channel and axis settings come
 * from DecMulti. Setters pass each change through the before and after hooks under the PN_ names.
 * buildState snapshots eleven values into a DecMultiMatricielState, and deepEquals adds a
 * field-by-field comparison of the six own fields to the parent's check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMultiMatricielState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The order lists the width triple first, then the length triple; every name must match a field,
 * or JAXB rejects the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "decMultiMatriciel", 
		propOrder = {
			"pitchLargeur",
			"nbEltLargeur",
			"espaceInterLargeur",
			"pitchLongueur",
			"nbEltLongueur",
			"espaceInterLongueur"
		}
)
public class DecMultiMatriciel
	extends
		DecMulti
	{
	protected double pitchLargeur;
	protected int nbEltLargeur;
	protected double espaceInterLargeur;
	protected double pitchLongueur;
	protected int nbEltLongueur;
	protected double espaceInterLongueur;
	// Property names for the change hooks, kept equal to the field names; static, so not written
	// to XML.
	public static final String PN_PITCHLARGEUR = "pitchLargeur";
	public static final String PN_NBELTLARGEUR = "nbEltLargeur";
	public static final String PN_ESPACEINTERLARGEUR = "espaceInterLargeur";
	public static final String PN_PITCHLONGUEUR = "pitchLongueur";
	public static final String PN_NBELTLONGUEUR = "nbEltLongueur";
	public static final String PN_ESPACEINTERLONGUEUR = "espaceInterLongueur";

	public double getPitchLargeur() {
        return this.pitchLargeur;
    }

    /**
     * Sets the value of the pitchLargeur property.
     * 
     */
    public void setPitchLargeur(double value) {
        // Boxing to Double gives the hooks Objects; e.g. moving from 0.5 to 0.6 passes Double 0.5
        // and Double 0.6.
        Object oldValue = this.pitchLargeur;
        Object newValue = value;
        // Only a true result from the before hook lets the field change and fires the after hook;
        // a false result leaves the field and skips the after hook. An unchanged value still
        // triggers both calls.
        if (doBeforeModelDataChange(PN_PITCHLARGEUR, oldValue, newValue, null)) {
            this.pitchLargeur = value;
            doAfterModelDataChange(PN_PITCHLARGEUR, oldValue, newValue, null);
        }
    }

    public int getNbEltLargeur() {
        return this.nbEltLargeur;
    }

    /**
     * Sets the value of the nbEltLargeur property.
     * 
     */
    public void setNbEltLargeur(int value) {
        // Boxed to Integer; the setter accepts any int, including zero or negative counts, unless
        // the before hook refuses it.
        Object oldValue = this.nbEltLargeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBELTLARGEUR, oldValue, newValue, null)) {
            this.nbEltLargeur = value;
            doAfterModelDataChange(PN_NBELTLARGEUR, oldValue, newValue, null);
        }
    }

    public double getEspaceInterLargeur() {
        return this.espaceInterLargeur;
    }

    /**
     * Sets the value of the espaceInterLargeur property.
     * 
     */
    public void setEspaceInterLargeur(double value) {
        Object oldValue = this.espaceInterLargeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ESPACEINTERLARGEUR, oldValue, newValue, null)) {
            this.espaceInterLargeur = value;
            doAfterModelDataChange(PN_ESPACEINTERLARGEUR, oldValue, newValue, null);
        }
    }

    public double getPitchLongueur() {
        return this.pitchLongueur;
    }

    /**
     * Sets the value of the pitchLongueur property.
     * 
     */
    public void setPitchLongueur(double value) {
        Object oldValue = this.pitchLongueur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PITCHLONGUEUR, oldValue, newValue, null)) {
            this.pitchLongueur = value;
            doAfterModelDataChange(PN_PITCHLONGUEUR, oldValue, newValue, null);
        }
    }

    public int getNbEltLongueur() {
        return this.nbEltLongueur;
    }

    /**
     * Sets the value of the nbEltLongueur property.
     * 
     */
    public void setNbEltLongueur(int value) {
        Object oldValue = this.nbEltLongueur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBELTLONGUEUR, oldValue, newValue, null)) {
            this.nbEltLongueur = value;
            doAfterModelDataChange(PN_NBELTLONGUEUR, oldValue, newValue, null);
        }
    }

    public double getEspaceInterLongueur() {
        return this.espaceInterLongueur;
    }

    /**
     * Sets the value of the espaceInterLongueur property.
     * 
     */
    public void setEspaceInterLongueur(double value) {
        Object oldValue = this.espaceInterLongueur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ESPACEINTERLONGUEUR, oldValue, newValue, null)) {
            this.espaceInterLongueur = value;
            doAfterModelDataChange(PN_ESPACEINTERLONGUEUR, oldValue, newValue, null);
        }
    }

    // Inherited values go first in the constructor call, then the width triple and the length
    // triple. Many parameters are doubles, so exchanging the width and length arguments would
    // compile yet transpose the grid in the state.
    protected DecMultiMatricielState buildState() {
        final double pitchLargeurState = this.pitchLargeur;
        final int nbEltLargeurState = this.nbEltLargeur;
        final double espaceInterLargeurState = this.espaceInterLargeur;
        final double pitchLongueurState = this.pitchLongueur;
        final int nbEltLongueurState = this.nbEltLongueur;
        final double espaceInterLongueurState = this.espaceInterLongueur;
        final int firstChannelState = this.firstChannel;
        final int firstChannelReceptionState = this.firstChannelReception;
        final boolean xinversionState = this.xinversion;
        final boolean yinversionState = this.yinversion;
        final boolean transpositionState = this.transposition;
        return new DecMultiMatricielState(firstChannelState, firstChannelReceptionState, xinversionState, yinversionState, transpositionState, pitchLargeurState, nbEltLargeurState, espaceInterLargeurState, pitchLongueurState, nbEltLongueurState, espaceInterLongueurState);
    }

    public DecMultiMatricielState getState() {
        // Succeeds only while the parent's getState yields a DecMultiMatricielState, as buildState
        // produces; otherwise a ClassCastException is thrown.
        return ((DecMultiMatricielState) super.getState());
    }

    public DecMultiMatriciel deepClone() {
        return (DecMultiMatriciel) super.deepClone();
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
        // Requires the exact same runtime class, so a subclass instance is never deep-equal to
        // this one.
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final DecMultiMatriciel decMultiMatriciel = ((DecMultiMatriciel) other);
            // Compared in propOrder with == and short-circuit &&; a 4-by-8 grid against an 8-by-4
            // grid with matching pitches fails at nbEltLargeur (4 versus 8). NaN values never
            // compare equal.
            result = ((this.pitchLargeur == decMultiMatriciel.pitchLargeur)&&((this.nbEltLargeur == decMultiMatriciel.nbEltLargeur)&&((this.espaceInterLargeur == decMultiMatriciel.espaceInterLargeur)&&((this.pitchLongueur == decMultiMatriciel.pitchLongueur)&&((this.nbEltLongueur == decMultiMatriciel.nbEltLongueur)&&(this.espaceInterLongueur == decMultiMatriciel.espaceInterLongueur))))));
        }
        return result;
    }

    // A fixed literal, not derived from getClass(), so it does not follow a rename of the class.
    protected String getClassName() {
        return "DecMultiMatriciel";
    }

}
