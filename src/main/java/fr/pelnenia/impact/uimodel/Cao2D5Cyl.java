/*
 * Extends the DXF-profile geometry with two more doubles, rayonRevol and secteurAngulaire, using
 * the same guarded setters. It repeats the parent's seven values when building its state, and in
 * deepEquals it compares only its own two fields after the parent's check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.Cao2D5CylState;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 2D CAD profile revolved around an axis.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cao2D5Cyl", propOrder = {
    "rayonRevol",
    "secteurAngulaire"
})
public class Cao2D5Cyl
    extends Cao2D5
{

    // Neither value is range-checked in this class; a negative rayonRevol or any secteurAngulaire
    // is stored as given.
    protected double rayonRevol;
    protected double secteurAngulaire;

    public static final String PN_RAYONREVOL = "rayonRevol";
    public static final String PN_SECTEURANGULAIRE = "secteurAngulaire";

    public double getRayonRevol() {
        return rayonRevol;
    }

    public void setRayonRevol(double value) {
        Object oldValue = this.rayonRevol;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RAYONREVOL, oldValue, newValue, null)) {
            this.rayonRevol = value;
            doAfterModelDataChange(PN_RAYONREVOL, oldValue, newValue, null);
        }
    }

    public double getSecteurAngulaire() {
        return secteurAngulaire;
    }

    public void setSecteurAngulaire(double value) {
        Object oldValue = this.secteurAngulaire;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SECTEURANGULAIRE, oldValue, newValue, null)) {
            this.secteurAngulaire = value;
            doAfterModelDataChange(PN_SECTEURANGULAIRE, oldValue, newValue, null);
        }
    }

    // Builds all nine arguments itself instead of reusing the parent's state. The seven inherited
    // values come first, in the same order Cao2D5.buildState uses, then rayonRevol and
    // secteurAngulaire, so a field added to Cao2D5 also has to be added here.
    @Override
    protected Cao2D5CylState buildState() {
        String dxfContentState = this.dxfContent;
        double minXState = this.minX;
        double maxXState = this.maxX;
        double minYState = this.minY;
        double maxYState = this.maxY;
        double minZState = this.minZ;
        double maxZState = this.maxZ;
        double rayonRevolState = this.rayonRevol;
        double secteurAngulaireState = this.secteurAngulaire;
        return new Cao2D5CylState(dxfContentState, minXState, maxXState, minYState, maxYState, minZState, maxZState, rayonRevolState, secteurAngulaireState);
    }

    @Override
    public Cao2D5CylState getState() {
        return (Cao2D5CylState) super.getState();
    }

    // The superclass copy is enough, since both added fields are primitives.
    @Override
    public Cao2D5Cyl deepClone() {
        return (Cao2D5Cyl) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        // super.deepEquals has already done the exact class check and compared the profile and six
        // bounds, so only the two own doubles remain, again compared with ==.
        boolean result = super.deepEquals(other);
        if (result) {
            final Cao2D5Cyl _other = (Cao2D5Cyl) other;
            result = (this.rayonRevol == _other.rayonRevol)
                && (this.secteurAngulaire == _other.secteurAngulaire);
        }
        return result;
    }

    // A literal name, kept apart from the Java class name.
    @Override
    protected String getClassName() {
        return "Cao2D5Cyl";
    }
}
