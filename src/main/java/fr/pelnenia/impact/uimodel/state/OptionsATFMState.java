/*
 * Pairs two zone settings into one IState. A profile-zone record is stored as waterZone and a
 * material-zone record as materialZone, and both are OptionsATFMZoneState subtypes that share the
 * interpolation and distribution fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class OptionsATFMState implements IState {
    public final OptionsATFMZoneProfileState waterZone;
    public final OptionsATFMZoneMaterialState materialZone;

    public OptionsATFMState(OptionsATFMZoneProfileState waterZone, OptionsATFMZoneMaterialState materialZone) {
        this.waterZone = waterZone;
        this.materialZone = materialZone;
    }

    public final OptionsATFMZoneProfileState getWaterZone() {
        return this.waterZone;
    }

    public final OptionsATFMZoneMaterialState getMaterialZone() {
        return this.materialZone;
    }
}
