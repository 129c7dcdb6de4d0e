/*
 * Turns raw values from the unit held by a node into displayed numbers and text, reading the node
 * on every call so a changed unit takes effect at once. Whenever the inch setting is on, any unit
 * is wrapped in MmToInchUnit before converting, and all text goes through one shared one-decimal
 * pattern.
 */
package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.text.DecimalFormat;

public class DefaultUnitFormatter implements IUnitFormatter {
    /**
     * The "#.#" pattern keeps at most one fractional digit and drops a trailing zero, so 3.14
     * gives "3.1" and 2.0 gives "2".
     */
    private final static DecimalFormat numberFormatter = new DecimalFormat("#.#");

    private final IROValueNode<IUnit> unitNode;

    public DefaultUnitFormatter(IROValueNode<IUnit> unitNode) {
        this.unitNode = unitNode;
    }

    public String format(double number) {
        return numberFormatter.format(getDisplayed(number));
    }
    public String formatDiff (double min, double max) { return numberFormatter.format(doubleFormatDiff(min, max)); }
    public Double doubleFormatDiff (double min, double max){
        IUnit unit = unitNode.getValue();
        IUnit unitDisplay = unit;
        if (ImpactUnitTools.get().useInch()) unitDisplay = new MmToInchUnit(unit);

        double diff = 0;
        // Sectioned units sum the absolute displayed step between consecutive raw samples, so
        // samples 0, 10, 5 give |d(10)-d(0)| + |d(5)-d(10)|; fewer than two samples leave the
        // difference at 0.
        if (unit instanceof ISectionsUnit) {
            double[] samples = ((ISectionsUnit) unit).getRawSections(min,max);
            for (int i = 0; i < samples.length - 1; i++) {
                diff += Math.abs(unitDisplay.getDisplayed(samples[i + 1]) - unitDisplay.getDisplayed(samples[i]));
            }
        } else {
            diff = Math.abs(unitDisplay.getDisplayed(max) - unitDisplay.getDisplayed(min));
        }
        return diff;
    }
    /**
     * Takes the name straight from the node's unit, without the inch wrapping used for numbers.
     */
    public String getSuffix() {
        return unitNode.getValue().getName();
    }
    public IROValueNode<IUnit> getUnitNode() {
        return unitNode;
    }

    public String formatWithUnit(double number) {
        return format(number) + " " + getSuffix();
    }

    public double getDisplayed(double raw) {
        IUnit unit = unitNode.getValue();
        if (ImpactUnitTools.get().useInch()) unit = new MmToInchUnit(unit);
        return unit.getDisplayed(raw);
    }

    public double getRaw(double displayed) {
        IUnit unit = unitNode.getValue();
        if (ImpactUnitTools.get().useInch()) unit = new MmToInchUnit(unit);
        return unit.getRaw(displayed);
    }
}
