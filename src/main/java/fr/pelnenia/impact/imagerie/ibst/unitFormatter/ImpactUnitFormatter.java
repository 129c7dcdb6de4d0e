/*
 * Same conversion and formatting contract as the default formatter, but inch wrapping applies only
 * to units the tools report as millimetre units, the decimal pattern is chosen per unit and value,
 * and the label comes from the localized resource bundle. Differences go through getDisplayed, so
 * they follow the same wrapping rule, and a NaN difference is reported as 0.
 */
package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.text.DecimalFormat;

public class ImpactUnitFormatter implements IUnitFormatter {
    private final IROValueNode<IUnit> unitNode;

    public ImpactUnitFormatter(IROValueNode<IUnit> unitNode) {
        this.unitNode = unitNode;
    }

    @Override
    public double getDisplayed(double raw) {
        IUnit unit = unitNode.getValue();
        // Both conditions are needed: a non-millimetre unit keeps its own conversion even when
        // inches are selected.
        if (ImpactUnitTools.get().useInch() && ImpactUnitTools.get().isMmUnit(unit)) unit = new MmToInchUnit(unit);
        return unit.getDisplayed(raw);
    }

    @Override
    public double getRaw(double displayed) {
        IUnit unit = unitNode.getValue();
        if (ImpactUnitTools.get().useInch() && ImpactUnitTools.get().isMmUnit(unit)) unit = new MmToInchUnit(unit);
        return unit.getRaw(displayed);
    }

    @Override
    public String format(double number) {
        IUnit unit = unitNode.getValue();
        // The pattern is picked from the displayed value rather than the raw one, so it matches
        // the number that is actually printed.
        DecimalFormat formatter = ImpactUnitTools.get().getDecimalFormat(unit, getDisplayed(number));
        return formatter.format(getDisplayed(number));
    }
    
    @Override
    public String formatDiff(double min, double max) {
        IUnit unit = unitNode.getValue();
        double diff = doubleFormatDiff(min, max);
        DecimalFormat formatter = ImpactUnitTools.get().getDecimalFormat(
                unit, diff
        );
        return formatter.format(diff);
    }
    
    @Override
    public Double doubleFormatDiff(double min, double max) {
        IUnit unit = unitNode.getValue();
        double diff = 0;
        if (unit instanceof ISectionsUnit) {
            double[] samples = ((ISectionsUnit) unit).getRawSections(min,max);
            for (int i = 0; i < samples.length - 1; i++) {
                diff += Math.abs(getDisplayed(samples[i + 1]) - getDisplayed(samples[i]));
            }
        } else {
            diff = Math.abs(getDisplayed(max) - getDisplayed(min));
        }
        // A NaN from either end, or from any section step, propagates through the sum, so it is
        // replaced by 0 before returning.
        if(Double.isNaN(diff)) {
            diff = 0;
        }
        return diff;
    }
    
    @Override
    public String getSuffix() {
        IUnit unit = unitNode.getValue();
        // Millimetre units take their label from the global distance-unit preference, so the
        // suffix follows that preference rather than the unit itself.
        if (ImpactUnitTools.get().isMmUnit(unit)) {
            return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
                    .getString(CVLangUtils.getBundleKey(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()));
        } else {
            // Other units must have a name matching an EnumUnit constant; Enum.valueOf throws
            // IllegalArgumentException otherwise.
            return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
                    .getString(CVLangUtils.getBundleKey(EnumUnit.valueOf(unit.getName())));
        }
    }
    
    @Override
    public IROValueNode<IUnit> getUnitNode() {
        return unitNode;
    }

    @Override
    public String formatWithUnit(double number) {
        return format(number) + " " + getSuffix();
    }
}
