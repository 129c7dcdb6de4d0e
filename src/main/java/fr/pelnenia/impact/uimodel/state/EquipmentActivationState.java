package fr.pelnenia.impact.uimodel.state;

/**
 * Equipment activation, adding specimen, probe and scanner activation under its own enabled flag.
 */
public class EquipmentActivationState extends ModuleActivationState {

    public final SpecimenActivationState specimenActivation;

    public final ModuleActivationState probeActivation;

    public final ModuleActivationState scannerActivation;

    public EquipmentActivationState( boolean enabled,
                                     SpecimenActivationState specimenActivation,
                                     ModuleActivationState probeActivation,
                                     ModuleActivationState scannerActivation ) {

        // The equipment flag is stored by the parent; the sub-activations keep their own flags and
        // are not forced to agree with it.
        super( enabled );

        this.specimenActivation = specimenActivation;

        this.probeActivation = probeActivation;

        this.scannerActivation = scannerActivation;

    }

    public final SpecimenActivationState getSpecimenActivation() {
        return this.specimenActivation;
    }

    public final ModuleActivationState getProbeActivation() {
        return this.probeActivation;
    }

    public final ModuleActivationState getScannerActivation() {
        return this.scannerActivation;
    }

}
