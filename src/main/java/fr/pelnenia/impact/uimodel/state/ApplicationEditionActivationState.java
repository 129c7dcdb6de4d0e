/*
 * Middle level of the activation tree. It keeps its own enabled flag in ModuleActivationState and
 * holds four child activation states: equipment, settings, configuration and inspection.
 */
package fr.pelnenia.impact.uimodel.state;

public class ApplicationEditionActivationState extends ModuleActivationState {
    public final EquipmentActivationState equipmentActivation;
    public final SettingsActivationState settingsActivation;
    public final ConfigurationActivationState configurationActivation;
    public final InspectionActivationState inspectionActivation;

    /**
     * The four children have distinct types, so mixing them up at a call site fails to compile
     * rather than silently swapping them. None of them is checked for null.
     */
    public ApplicationEditionActivationState(
        boolean enabled,
        EquipmentActivationState equipmentActivation,
        SettingsActivationState settingsActivation,
        ConfigurationActivationState configurationActivation,
        InspectionActivationState inspectionActivation
    )
    {
        super(enabled);
        this.equipmentActivation = equipmentActivation;
        this.settingsActivation = settingsActivation;
        this.configurationActivation = configurationActivation;
        this.inspectionActivation = inspectionActivation;
    }

    public final EquipmentActivationState getEquipmentActivation() { return equipmentActivation; }

	public final SettingsActivationState getSettingsActivation() { return settingsActivation; }

	public final ConfigurationActivationState getConfigurationActivation() { return configurationActivation; }

	public final InspectionActivationState getInspectionActivation() { return inspectionActivation; }
}
