/*
 * Calibration step for a Balayage, extending CalibrationTirs with one required balayage element.
 * Its setter uses the before and after change hooks. buildState combines the inherited etat,
 * depart, profondeur and gain with the balayage state, and deepClone and deepEquals add balayage
 * to the inherited copy and comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BalayageState;
import fr.pelnenia.impact.uimodel.state.CalibrationBalayageState;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationBalayage", propOrder = {
    "balayage"
})
public class CalibrationBalayage
    extends CalibrationTirs
{

    // Must be non-null when buildState runs, which calls getState on it; the inherited gain must
    // be non-null as well.
    @XmlElement(required = true)
    protected Balayage balayage;
    public static final String PN_BALAYAGE = "balayage";

    /**
     * Gets the value of the balayage property.
     * 
     * @return
     *     possible object is
     *     {@link Balayage }
     *     
     */
    public Balayage getBalayage() {
        return balayage;
    }

    /**
     * Sets the value of the balayage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Balayage }
     *     
     */
    public void setBalayage(Balayage value) {
        Object oldValue = this.balayage;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_BALAYAGE, oldValue, newValue, null)) {
            this.balayage = value;
            doAfterModelDataChange(PN_BALAYAGE, oldValue, newValue, null);
        }
    }

    // Only depart, profondeur, gain and etat come from the ancestors, and each is read directly
    // rather than through a parent buildState.
    protected CalibrationBalayageState buildState() {
        BalayageState balayageState = balayage.getState();
        double departState = (depart);
        double profondeurState = (profondeur);
        GainState gainState = gain.getState();
        EnumEtatEtape etatState = (etat);
        return new CalibrationBalayageState(etatState, departState, profondeurState, gainState, balayageState);
    }

    public CalibrationBalayageState getState() {
        return ((CalibrationBalayageState) super.getState());
    }

    public CalibrationBalayage deepClone() {
        // balayage is cloned with the new result as its argument, after the inherited clone is
        // made.
        CalibrationBalayage result = ((CalibrationBalayage) super.deepClone());
        if (balayage!= null) {
            result.balayage = ((Balayage) balayage.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // An exact class match is required, so a CalibrationBalayage never equals an object of
        // another class, even another subclass of CalibrationTirs.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result == true) {
                CalibrationBalayage calibrationBalayage = ((CalibrationBalayage) other);
                result = this.deepEquals(this.balayage, calibrationBalayage.balayage);
            }
            return result;
        } else {
            return false;
        }
    }

    protected String getClassName() {
        return "CalibrationBalayage";
    }

}
