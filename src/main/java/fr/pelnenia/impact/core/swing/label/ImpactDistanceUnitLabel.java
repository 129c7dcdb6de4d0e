package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label of a distance: millimetre or inch.
 */
public class ImpactDistanceUnitLabel extends ImpactUnitLabel
{
    public ImpactDistanceUnitLabel()
    {
        // Millimetre, listed first, is the unit shown until another one is set.
        super(EnumUnit.MILIMETER, EnumUnit.INCH);
    }
}
