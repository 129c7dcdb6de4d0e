/*
 * Models a focus setting made of a start distance, an inclination angle and a list of Point
 * objects, mapped to XML through JAXB field access in propOrder order. Each setter passes the
 * property name, old and new value to doBeforeModelDataChange and writes the field only when that
 * returns true, then calls doAfterModelDataChange. buildState copies both numbers and the list's
 * own state into a FocalisationDistanceState. deepClone and deepEquals extend the Focalisation
 * versions with this class's fields and list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.FocalisationDistanceState;
import fr.pelnenia.impact.uimodel.state.PointState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for focalisationDistance complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="focalisationDistance">
 *   &lt;complexContent>
 *     &lt;extension base="{}focalisation">
 *       &lt;sequence>
 *         &lt;element ref="{}distanceDebut"/>
 *         &lt;element ref="{}angleInclinaison"/>
 *         &lt;element ref="{}pointsFocalisation"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "focalisationDistance", propOrder = {"distanceDebut", "angleInclinaison", "pointsFocalisation" })
public class FocalisationDistance extends Focalisation {

    protected double distanceDebut;
    protected double angleInclinaison;
    // Starts as an ObservableListImpact; the constructor, buildState and deepClone all cast it to
    // that class, so any list stored here must be one.
    protected List<Point> pointsFocalisation = new ObservableListImpact();

    // Field initializers run before this body, so the list already exists here and receives this
    // object through initParent.
    public FocalisationDistance() {
        if (this.pointsFocalisation != null) {
            ((ObservableListImpact)this.pointsFocalisation).initParent(this);
        }
    }

    /**
     * Gets the value of the distanceDebut property.
     * 
     */
    public double getDistanceDebut() {
        return distanceDebut;
    }

    /**
     * Sets the value of the distanceDebut property.
     * 
     */
    public void setDistanceDebut(double value) {
        // The double is boxed to a Double so the hooks get it as an Object; if
        // doBeforeModelDataChange returns false the field keeps its old value and no after-hook
        // runs.
        Object oldValue = this.distanceDebut;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_DISTANCEDEBUT, oldValue, newValue, null)) {
            this.distanceDebut = value;
            this.doAfterModelDataChange(PN_DISTANCEDEBUT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the angleInclinaison property.
     * 
     */
    public double getAngleInclinaison() {
        return angleInclinaison;
    }

    /**
     * Sets the value of the angleInclinaison property.
     * 
     */
    public void setAngleInclinaison(double value) {
        Object oldValue = this.angleInclinaison;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_ANGLEINCLINAISON, oldValue, newValue, null)) {
            this.angleInclinaison = value;
            this.doAfterModelDataChange(PN_ANGLEINCLINAISON, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the pointsFocalisation property.
     * 
     */
    public List<Point> getPointsFocalisation() {
        // A null list is replaced by a new empty one, so this getter always returns a list; it is
        // the live field, so adding or removing points changes this object directly.
        if (pointsFocalisation == null) {
            this.pointsFocalisation = new ObservableListImpact();
        }
        return this.pointsFocalisation;
    }

    @Override
    protected FocalisationDistanceState buildState() {
        double distanceDebutState = distanceDebut;
        double angleInclinaisonState = angleInclinaison;
        // Unlike the getter, this does not re-create a null list, so it needs pointsFocalisation
        // to be non-null.
        List<PointState> pointsFocalisationState = ((ObservableListImpact)this.pointsFocalisation).getState();
        return new FocalisationDistanceState(distanceDebutState, angleInclinaisonState, pointsFocalisationState);
    }

    @Override
    public FocalisationDistanceState getState() {
        return (FocalisationDistanceState) super.getState();
    }

    @Override
    public FocalisationDistance deepClone() {
        FocalisationDistance result = (FocalisationDistance) super.deepClone();
        if (this.pointsFocalisation != null) {
            // The list's deepClone receives the new clone as its argument, and its result replaces
            // the list reference the clone got from super.deepClone.
            result.pointsFocalisation = ((ObservableListImpact)this.pointsFocalisation).deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact-class test means this never equals an instance of a subclass or of
        // Focalisation itself.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FocalisationDistance focalisationDistance = (FocalisationDistance) other;
            // Doubles compare with ==, so a NaN field makes two objects unequal, while 0.0 and
            // -0.0 count as equal.
            result = this.distanceDebut == focalisationDistance.distanceDebut && this.angleInclinaison == focalisationDistance.angleInclinaison && deepEquals(this.pointsFocalisation, focalisationDistance.pointsFocalisation);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "FocalisationDistance";
    }

    public static final String PN_DISTANCEDEBUT = "distanceDebut";
    public static final String PN_ANGLEINCLINAISON = "angleInclinaison";
    public static final String PN_POINTSFOCALISATION = "pointsFocalisation";
}
