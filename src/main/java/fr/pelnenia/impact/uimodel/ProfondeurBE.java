/*
 * Holds one double, profondeur, on a Pojo, with a setter routed through the change hooks, a
 * ProfondeurBEState snapshot, and cloning and comparison built on the Pojo base.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ProfondeurBEState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "profondeurBE", propOrder = {
    "profondeur"
})
public class ProfondeurBE
    extends Pojo
{

    protected double profondeur;
    public final static String PN_PROFONDEUR="profondeur";

    public double getProfondeur() {
        return profondeur;
    }

    // The double is boxed into Double objects for the hooks; when doBeforeModelDataChange returns
    // false, the value is left unchanged and doAfterModelDataChange is skipped.
    public void setProfondeur(double value) {
        Object oldValue = this.profondeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    protected ProfondeurBEState buildState() {
        double profondeurState = this.profondeur;
        return new ProfondeurBEState(profondeurState);
    }

    @Override
    public ProfondeurBEState getState() {
        return ((ProfondeurBEState) super.getState());
    }

    // With only a primitive field there are no children to copy, so the clone is exactly what
    // Pojo's deepClone returns.
    @Override
    public ProfondeurBE deepClone() {
        return (ProfondeurBE) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return result;
        }
        final ProfondeurBE profondeurBE = ((ProfondeurBE) other);
        // Primitive == means a NaN value never matches, even against a copy that also holds NaN,
        // while 0.0 and -0.0 do match.
        result = (this.profondeur == profondeurBE.profondeur);
        return result;
    }

    protected String getClassName() {
        return "ProfondeurBE";
    }

}
