/*
 * Holds a pair of doubles, profondeurDebut and profondeurFin, on a Pojo; each is set through the
 * change hooks, and the two are captured together in a ProfondeurBSState.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ProfondeurBSState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order as profondeurDebut, then profondeurFin, the same order in
 * which buildState passes them to ProfondeurBSState.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "profondeurBS", propOrder = {
    "profondeurDebut",
    "profondeurFin"
})
public class ProfondeurBS
    extends Pojo
{

    protected double profondeurDebut;
    protected double profondeurFin;
    public final static String PN_PROFONDEURDEBUT="profondeurDebut";
    public final static String PN_PROFONDEURFIN="profondeurFin";

    public double getProfondeurDebut() {
        return profondeurDebut;
    }

    // Each setter checks only its own field; nothing here relates profondeurDebut to
    // profondeurFin, so either can be set above or below the other.
    public void setProfondeurDebut(double value) {
        Object oldValue = this.profondeurDebut;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEURDEBUT, oldValue, newValue, null)) {
            this.profondeurDebut = value;
            doAfterModelDataChange(PN_PROFONDEURDEBUT, oldValue, newValue, null);
        }
    }

    public double getProfondeurFin() {
        return profondeurFin;
    }

    public void setProfondeurFin(double value) {
        Object oldValue = this.profondeurFin;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEURFIN, oldValue, newValue, null)) {
            this.profondeurFin = value;
            doAfterModelDataChange(PN_PROFONDEURFIN, oldValue, newValue, null);
        }
    }

    // Both values are copied as primitives at call time, so a state built before a later setter
    // call keeps the earlier numbers.
    protected ProfondeurBSState buildState() {
        double profondeurDebutState = this.profondeurDebut;
        double profondeurFinState = this.profondeurFin;
        return new ProfondeurBSState(profondeurDebutState, profondeurFinState);
    }

    @Override
    public ProfondeurBSState getState() {
        return ((ProfondeurBSState) super.getState());
    }

    @Override
    public ProfondeurBS deepClone() {
        return (ProfondeurBS) super.deepClone();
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
        final ProfondeurBS profondeurBS = ((ProfondeurBS) other);
        // Both doubles must be equal under primitive ==, so debut 1.0 with fin 2.0 never matches
        // debut 2.0 with fin 1.0, and a NaN in either field never matches.
        result = ((this.profondeurDebut == profondeurBS.profondeurDebut)&&(this.profondeurFin == profondeurBS.profondeurFin));
        return result;
    }

    protected String getClassName() {
        return "ProfondeurBS";
    }

}
