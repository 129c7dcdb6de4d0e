/*
 * Holds the enabled flag of the edition application plus the activation of its four sub-modules:
 * equipment, settings, configuration and inspection. Setters funnel every change through
 * doBeforeModelDataChange, whose false result cancels it, and then through doAfterModelDataChange.
 * buildState combines the inherited enabled flag with each child's state. deepClone and deepEquals
 * build on ModuleActivation and then walk the four children in XML property order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ApplicationEditionActivationState;
import fr.pelnenia.impact.uimodel.state.ConfigurationActivationState;
import fr.pelnenia.impact.uimodel.state.EquipmentActivationState;
import fr.pelnenia.impact.uimodel.state.InspectionActivationState;
import fr.pelnenia.impact.uimodel.state.SettingsActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe ApplicationEditionActivation pour la définition des sous modules disponibles dans l'application édition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationEditionActivation", propOrder = {
    "equipmentActivation",
    "settingsActivation",
    "configurationActivation",
    "inspectionActivation"
})
public class ApplicationEditionActivation
    extends ModuleActivation
{

    // All four children are required in XML and are read without a null check by buildState. An
    // object built in code must therefore have all four set before its state is taken.
    @XmlElement(required = true)
    protected EquipmentActivation equipmentActivation;
    @XmlElement(required = true)
    protected SettingsActivation settingsActivation;
    @XmlElement(required = true)
    protected ConfigurationActivation configurationActivation;
    @XmlElement(required = true)
    protected InspectionActivation inspectionActivation;
    // Names given to the change hooks to identify the field. Each text equals both the field name
    // and the XML element name in propOrder.
    public final static String PN_EQUIPMENTACTIVATION = "equipmentActivation";
    public final static String PN_SETTINGSACTIVATION = "settingsActivation";
    public final static String PN_CONFIGURATIONACTIVATION = "configurationActivation";
    public final static String PN_INSPECTIONACTIVATION = "inspectionActivation";

    /**
     * Gets the value of the equipmentActivation property.
     * 
     * @return
     *     possible object is
     *     {@link EquipmentActivation }
     *     
     */
    public EquipmentActivation getEquipmentActivation() {
        return equipmentActivation;
    }

    /**
     * Sets the value of the equipmentActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EquipmentActivation }
     *     
     */
    public void setEquipmentActivation(EquipmentActivation value) {
        // The old value is read before the veto check so the after-hook can report it. When
        // doBeforeModelDataChange returns false, nothing is assigned and no after-notification
        // happens.
        Object oldValue = this.equipmentActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EQUIPMENTACTIVATION, oldValue, newValue, null)) {
            this.equipmentActivation = value;
            doAfterModelDataChange(PN_EQUIPMENTACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the settingsActivation property.
     * 
     * @return
     *     possible object is
     *     {@link SettingsActivation }
     *     
     */
    public SettingsActivation getSettingsActivation() {
        return settingsActivation;
    }

    /**
     * Sets the value of the settingsActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SettingsActivation }
     *     
     */
    public void setSettingsActivation(SettingsActivation value) {
        // Assigning the same instance again still runs both hooks, since old and new values are
        // not compared. The fourth hook argument is null in every setter here.
        Object oldValue = this.settingsActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SETTINGSACTIVATION, oldValue, newValue, null)) {
            this.settingsActivation = value;
            doAfterModelDataChange(PN_SETTINGSACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the configurationActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationActivation }
     *     
     */
    public ConfigurationActivation getConfigurationActivation() {
        return configurationActivation;
    }

    /**
     * Sets the value of the configurationActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationActivation }
     *     
     */
    public void setConfigurationActivation(ConfigurationActivation value) {
        // A null value is accepted and stored if the hook allows it, and buildState would then
        // throw NullPointerException on this field.
        Object oldValue = this.configurationActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONFIGURATIONACTIVATION, oldValue, newValue, null)) {
            this.configurationActivation = value;
            doAfterModelDataChange(PN_CONFIGURATIONACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inspectionActivation property.
     * 
     * @return
     *     possible object is
     *     {@link InspectionActivation }
     *     
     */
    public InspectionActivation getInspectionActivation() {
        return inspectionActivation;
    }

    /**
     * Sets the value of the inspectionActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link InspectionActivation }
     *     
     */
    public void setInspectionActivation(InspectionActivation value) {
        // If doAfterModelDataChange throws, the new value has already been assigned and stays in
        // place.
        Object oldValue = this.inspectionActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONACTIVATION, oldValue, newValue, null)) {
            this.inspectionActivation = value;
            doAfterModelDataChange(PN_INSPECTIONACTIVATION, oldValue, newValue, null);
        }
    }

    // Reads the four child states in the same order as propOrder and passes the inherited enabled
    // flag first. For example, with equipmentActivation null, a NullPointerException occurs on the
    // first read, before any other child is read.
    @Override
    protected ApplicationEditionActivationState buildState() {
        EquipmentActivationState equipmentActivationState;
        equipmentActivationState = this.equipmentActivation.getState();
        SettingsActivationState settingsActivationState;
        settingsActivationState = this.settingsActivation.getState();
        ConfigurationActivationState configurationActivationState;
        configurationActivationState = this.configurationActivation.getState();
        InspectionActivationState inspectionActivationState;
        inspectionActivationState = this.inspectionActivation.getState();
        boolean enabledState;
        enabledState = this.enabled;
        ApplicationEditionActivationState result;
        result = new ApplicationEditionActivationState(enabledState, equipmentActivationState, settingsActivationState, configurationActivationState, inspectionActivationState);
        return result;
    }

    // Narrows the inherited getState result to ApplicationEditionActivationState, the type
    // buildState here returns.
    @Override
    public ApplicationEditionActivationState getState() {
        return ((ApplicationEditionActivationState) super.getState());
    }

    // super.deepClone copies the ModuleActivation part. Each non-null child is then replaced by
    // its own deepClone, called with the new copy as the argument. A null child is left as
    // super.deepClone set it.
    @Override
    public ApplicationEditionActivation deepClone() {
        ApplicationEditionActivation result;
        result = ((ApplicationEditionActivation) super.deepClone());
        if (this.equipmentActivation!= null) {
            result.equipmentActivation = ((EquipmentActivation) this.equipmentActivation.deepClone(result));
        }
        if (this.settingsActivation!= null) {
            result.settingsActivation = ((SettingsActivation) this.settingsActivation.deepClone(result));
        }
        if (this.configurationActivation!= null) {
            result.configurationActivation = ((ConfigurationActivation) this.configurationActivation.deepClone(result));
        }
        if (this.inspectionActivation!= null) {
            result.inspectionActivation = ((InspectionActivation) this.inspectionActivation.deepClone(result));
        }
        return result;
    }

    // Returns true for the same instance and false for null or any other runtime class. This
    // includes ApplicationActivation, which shares the ModuleActivation base.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || this.getClass()!= other.getClass()) {
            return false;
        }
        boolean result;
        result = super.deepEquals(other);
        if (result) {
            ApplicationEditionActivation otherApplicationEditionActivation;
            otherApplicationEditionActivation = ((ApplicationEditionActivation) other);
            // Children are compared in the order equipment, settings, configuration, inspection,
            // and && stops at the first difference. For example, equal equipment but different
            // settings returns false without comparing configuration or inspection.
            result = ((deepEquals(this.equipmentActivation, otherApplicationEditionActivation.equipmentActivation)&&deepEquals(this.settingsActivation, otherApplicationEditionActivation.settingsActivation))&&deepEquals(this.configurationActivation, otherApplicationEditionActivation.configurationActivation))&&deepEquals(this.inspectionActivation, otherApplicationEditionActivation.inspectionActivation);
        }
        return result;
    }

    /**
     * Retourner le nom de cette classe.
     * 
     */
    @Override
    protected String getClassName() {
        return "ApplicationEditionActivation";
    }

}
