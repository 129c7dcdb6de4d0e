package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FloatingGateState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for floatingGate complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="floatingGate">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}activation"/>
 *         &lt;element ref="{}levelMaxDB"/>
 *         &lt;element ref="{}levelMinDB"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "floatingGate", propOrder = {"activation", "levelMaxDB", "levelMinDB" })
public class FloatingGate extends Pojo {

    // All three are primitives. A fresh instance starts with activation false and both levels at
    // 0.0.
    protected boolean activation;
    protected double levelMaxDB;
    protected double levelMinDB;

    /**
     * Gets the value of the activation property.
     * 
     */
    public boolean isActivation() {
        return activation;
    }

    /**
     * Sets the value of the activation property.
     * 
     */
    public void setActivation(boolean value) {
        // The boolean is boxed so the shared change hooks can take any property type.
        Object oldValue = this.activation;
        Object newValue = value;
        // A before-hook returning false vetoes the change: the field stays as it was.
        if (this.doBeforeModelDataChange(PN_ACTIVATION, oldValue, newValue, null)) {
            this.activation = value;
            this.doAfterModelDataChange(PN_ACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the levelMaxDB property.
     * 
     */
    public double getLevelMaxDB() {
        return levelMaxDB;
    }

    /**
     * Sets the value of the levelMaxDB property.
     * 
     */
    public void setLevelMaxDB(double value) {
        Object oldValue = this.levelMaxDB;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_LEVELMAXDB, oldValue, newValue, null)) {
            this.levelMaxDB = value;
            this.doAfterModelDataChange(PN_LEVELMAXDB, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the levelMinDB property.
     * 
     */
    public double getLevelMinDB() {
        return levelMinDB;
    }

    /**
     * Sets the value of the levelMinDB property.
     * 
     */
    public void setLevelMinDB(double value) {
        Object oldValue = this.levelMinDB;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_LEVELMINDB, oldValue, newValue, null)) {
            this.levelMinDB = value;
            this.doAfterModelDataChange(PN_LEVELMINDB, oldValue, newValue, null);
        }
    }

    @Override
    protected FloatingGateState buildState() {
        // The state holds copies of the primitive values, so it does not follow later changes to
        // this object.
        boolean activationState = activation;
        double levelMaxDBState = levelMaxDB;
        double levelMinDBState = levelMinDB;
        return new FloatingGateState(activationState, levelMaxDBState, levelMinDBState);
    }

    @Override
    public FloatingGateState getState() {
        return (FloatingGateState) super.getState();
    }

    @Override
    public FloatingGate deepClone() {
        // No reference fields live here, so the superclass copy is all this class adds.
        return (FloatingGate) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact-class check: equality never holds across different subclasses.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FloatingGate floatingGate = (FloatingGate) other;
            // Exact double comparison: NaN levels make two gates unequal, even when they are
            // otherwise the same.
            result = this.activation == floatingGate.activation && this.levelMaxDB == floatingGate.levelMaxDB && this.levelMinDB == floatingGate.levelMinDB;
        }
        return result;
    }

    protected String getClassName() {
        return "FloatingGate";
    }

    // Property names for the change hooks; each equals its field name.
    public static final String PN_ACTIVATION = "activation";

    public static final String PN_LEVELMAXDB = "levelMaxDB";

    public static final String PN_LEVELMINDB = "levelMinDB";
}
