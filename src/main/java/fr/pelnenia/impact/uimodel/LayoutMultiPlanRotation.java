/*
 * Extends a static layout with three integer settings, numRafale, numPorte and nbPlan, each
 * changed through a hook-guarded setter. buildState writes the name, the scans and the three
 * integers into its own state type. deepClone adds nothing to the inherited clone, and deepEquals
 * compares the integers after the inherited checks on class, name and scans.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.LayoutMultiPlanRotationState;
import fr.pelnenia.impact.uimodel.state.ScanState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutMultiPlanRotation", propOrder = {
    "numRafale",
    "numPorte",
    "nbPlan"
})
public class LayoutMultiPlanRotation
    extends LayoutStatic
{

    // These ints default to 0 and get no range check in this class.
    protected int numRafale;
    protected int numPorte;
    protected int nbPlan;
    public static final String PN_NUMRAFALE = "numRafale";
    public static final String PN_NUMPORTE = "numPorte";
    public static final String PN_NBPLAN = "nbPlan";

    public int getNumRafale() {
        return numRafale;
    }

    // Boxed for the hooks: moving from 2 to 3 passes Integer 2 as the old value and Integer 3 as
    // the new one; the other two setters behave the same way.
    public void setNumRafale(int value) {
        Object oldValue = this.numRafale;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NUMRAFALE, oldValue, newValue, null)) {
            this.numRafale = value;
            doAfterModelDataChange(PN_NUMRAFALE, oldValue, newValue, null);
        }
    }

    public int getNumPorte() {
        return numPorte;
    }

    public void setNumPorte(int value) {
        Object oldValue = this.numPorte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NUMPORTE, oldValue, newValue, null)) {
            this.numPorte = value;
            doAfterModelDataChange(PN_NUMPORTE, oldValue, newValue, null);
        }
    }

    public int getNbPlan() {
        return nbPlan;
    }

    public void setNbPlan(int value) {
        Object oldValue = this.nbPlan;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NBPLAN, oldValue, newValue, null)) {
            this.nbPlan = value;
            doAfterModelDataChange(PN_NBPLAN, oldValue, newValue, null);
        }
    }

    // Name and scans are read straight from the fields rather than through
    // LayoutStatic.buildState, and they come first in the constructor call, ahead of the three
    // integers.
    @Override
    protected LayoutMultiPlanRotationState buildState() {
        int numRafaleState = numRafale;
        int numPorteState = numPorte;
        int nbPlanState = nbPlan;
        String nomState = nom;
        List<ScanState> scansState = ((ObservableListImpact<Scan> ) scans).getState();
        return new LayoutMultiPlanRotationState(nomState, scansState, numRafaleState, numPorteState, nbPlanState);
    }

    @Override
    public LayoutMultiPlanRotationState getState() {
        return ((LayoutMultiPlanRotationState) super.getState());
    }

    // Assigns none of the three ints; their values in the clone come entirely from the inherited
    // deepClone.
    @Override
    public LayoutMultiPlanRotation deepClone() {
        return (LayoutMultiPlanRotation) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // A plain LayoutStatic with the same name and scans is never equal to this subclass,
        // because the classes differ.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            LayoutMultiPlanRotation layoutMultiPlanRotation = ((LayoutMultiPlanRotation) other);
            // The integers are compared with ==, only after the inherited comparison of name and
            // scans has succeeded.
            result = (result&&(this.numRafale == layoutMultiPlanRotation.numRafale));
            result = (result&&(this.numPorte == layoutMultiPlanRotation.numPorte));
            result = (result&&(this.nbPlan == layoutMultiPlanRotation.nbPlan));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "LayoutMultiPlanRotation";
    }

}
