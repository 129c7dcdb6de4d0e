/*
 * Groups two zone option objects, a profile zone in waterZone and a material zone in materialZone,
 * under one JAXB-mapped model object. Each setter sends a reference change through the base
 * class's before and after change hooks, and writes the field only if the before-hook allows it.
 * buildState asks each zone for its own state and wraps both in an OptionsATFMState, while
 * deepClone and deepEquals likewise descend into both zones.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.OptionsATFMState;
import fr.pelnenia.impact.uimodel.state.OptionsATFMZoneMaterialState;
import fr.pelnenia.impact.uimodel.state.OptionsATFMZoneProfileState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "optionsATFM", propOrder = {
        "waterZone",
        "materialZone"
})
public class OptionsATFM
    extends Pojo
{

    // required affects the XML schema mapping only; the setter below does not reject null.
    @XmlElement(required = true)
    protected OptionsATFMZoneProfile waterZone;
    @XmlElement(required = true)
    protected OptionsATFMZoneMaterial materialZone;
    public final static String PN_WATERZONE = "waterZone";
    public final static String PN_MATERIALZONE = "materialZone";

    /**
     * Zone Profil
     * 
     * @return
     *     possible object is
     *     {@link OptionsATFMZoneProfile }
     *     
     */
    public OptionsATFMZoneProfile getWaterZone() {
        return waterZone;
    }

    /**
     * Sets the value of the waterZone property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionsATFMZoneProfile }
     *     
     */
    public void setWaterZone(OptionsATFMZoneProfile value) {
        // The old reference is kept so that the after-hook can see which zone object was replaced.
        // The setter stores the passed object itself, not a copy.
        OptionsATFMZoneProfile oldValue = waterZone;
        if (doBeforeModelDataChange(PN_WATERZONE, oldValue, value, null)) {
            waterZone = value;
            doAfterModelDataChange(PN_WATERZONE, oldValue, value, null);
        }
    }

    /**
     * Zone Matière
     * 
     * @return
     *     possible object is
     *     {@link OptionsATFMZoneMaterial }
     *     
     */
    public OptionsATFMZoneMaterial getMaterialZone() {
        return materialZone;
    }

    /**
     * Sets the value of the materialZone property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionsATFMZoneMaterial }
     *     
     */
    public void setMaterialZone(OptionsATFMZoneMaterial value) {
        OptionsATFMZoneMaterial oldValue = materialZone;
        if (doBeforeModelDataChange(PN_MATERIALZONE, oldValue, value, null)) {
            materialZone = value;
            doAfterModelDataChange(PN_MATERIALZONE, oldValue, value, null);
        }
    }

    @Override
    protected OptionsATFMState buildState() {
        // Both zones must be non-null here, because getState is called on each without a check. A
        // null zone throws NullPointerException, whereas deepClone below skips null zones.
        OptionsATFMZoneProfileState waterZoneState = this.waterZone.getState();
        OptionsATFMZoneMaterialState materialZoneState = this.materialZone.getState();
        return new OptionsATFMState(waterZoneState, materialZoneState);
    }

    @Override
    public OptionsATFMState getState() {
        return ((OptionsATFMState) super.getState());
    }

    @Override
    public OptionsATFM deepClone() {
        // Each non-null zone in the clone is replaced by that zone's own deepClone, called with
        // the new clone as its argument. The copy's zone fields then point at those clones rather
        // than at the original zone objects.
        OptionsATFM result = ((OptionsATFM) super.deepClone());
        if (waterZone!= null) {
            result.waterZone = ((OptionsATFMZoneProfile) waterZone.deepClone(result));
        }
        if (materialZone!= null) {
            result.materialZone = ((OptionsATFMZoneMaterial) materialZone.deepClone(result));
        }
        return result;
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
        if (result) {
            OptionsATFM optionsATFM = ((OptionsATFM) other);
            // Zones are compared with the two-argument deepEquals, called first for waterZone and
            // then for materialZone; && stops at the first mismatch.
            result = ((result && deepEquals(waterZone, optionsATFM.waterZone))&&deepEquals(materialZone, optionsATFM.materialZone));
        }
        return result;
    }

    protected String getClassName() {
        return "OptionsATFM";
    }

}
