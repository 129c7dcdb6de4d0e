package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label of a speed: metre per second or inch per microsecond.
 */
public class ImpactSpeedUnitLabel extends ImpactUnitLabel
{
    public ImpactSpeedUnitLabel()
    {
        // Metre per second, listed first, is the unit shown until another one is set.
        super(EnumUnit.METER_PER_SECOND, EnumUnit.INCH_PER_MICROSECOND);
    }
}
