/*
 * Adds one flag, materialZoneEnvelopEnabled, to the interpolation counts and distribution kept by
 * OptionsATFMZoneState. The parent constructor runs first to store those three values.
 */
package fr.pelnenia.impact.uimodel.state;

public class OptionsATFMZoneMaterialState extends OptionsATFMZoneState {
    public final boolean materialZoneEnvelopEnabled;

    public OptionsATFMZoneMaterialState(int interpolationX, int interpolationZ, double distribution, boolean materialZoneEnvelopEnabled) {
        super(interpolationX, interpolationZ, distribution);
        this.materialZoneEnvelopEnabled = materialZoneEnvelopEnabled;
    }

    public final boolean getMaterialZoneEnvelopEnabled() {
        return this.materialZoneEnvelopEnabled;
    }
}
