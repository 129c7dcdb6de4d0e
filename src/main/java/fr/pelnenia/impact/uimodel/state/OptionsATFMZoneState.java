/*
 * Common base for the zone options, holding two int interpolation settings for X and Z and a
 * double distribution, all fixed at construction. OptionsATFMZoneProfileState and
 * OptionsATFMZoneMaterialState inherit these and add their own fields, and every getter returns
 * the stored value.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class OptionsATFMZoneState implements IState {
    public final int interpolationX;
    public final int interpolationZ;
    public final double distribution;

    public OptionsATFMZoneState(int interpolationX, int interpolationZ, double distribution) {
        this.interpolationX = interpolationX;
        this.interpolationZ = interpolationZ;
        this.distribution = distribution;
    }

    public final int getInterpolationX() {
        return this.interpolationX;
    }

    public final int getInterpolationZ() {
        return this.interpolationZ;
    }

    public final double getDistribution() {
        return this.distribution;
    }
}
