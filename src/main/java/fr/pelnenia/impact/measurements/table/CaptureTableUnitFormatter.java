/*
 * Formats numbers for the measurement table in the unit held by a node: the raw value is converted
 * by that unit to its displayed value, then printed with a localized pattern. Inch units get a
 * finer pattern than all other units. The unit is read from the node on every call, so a node
 * whose value changes alters the output without rebuilding the formatter.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.InchUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.text.DecimalFormat;

public class CaptureTableUnitFormatter extends ImpactUnitFormatter {

    final DecimalFormat format;
    final DecimalFormat formatInch;

    public CaptureTableUnitFormatter(IROValueNode<IUnit> unitNode) {
        // Default patterns: "0.#" keeps at most one decimal, so 12.34 prints as 12.3, while the
        // inch pattern "0.00#" keeps two or three, so 0.5 prints as 0.50, with the locale's
        // decimal separator in both cases.
        this(unitNode,
             GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"),
             GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.00#"));
    }

    public CaptureTableUnitFormatter(IROValueNode<IUnit> unitNode, DecimalFormat format, DecimalFormat formatInch) {
        super(unitNode);
        this.format = format;
        this.formatInch = formatInch;
    }

    @Override
    public String format(double number) {
        IUnit unit = this.getUnitNode().getValue();
        DecimalFormat formatter;
        // A unit counts as inch when its name matches either the InchUnit singleton's name or the
        // EnumUnit.INCH constant name.
        if (InchUnit.getInstance().getName().equals(unit.getName()) || EnumUnit.INCH.name().equals(unit.getName())) {
            formatter = formatInch;
        }
        else {
            formatter = format;
        }
        // Conversion happens before formatting, so callers pass raw values and never pre-converted
        // ones.
        return formatter.format(getDisplayed(number));
    }

    @Override
    public double getDisplayed(double raw) {
        IUnit unit = this.getUnitNode().getValue();
        return unit.getDisplayed(raw);
    }

    @Override
    public double getRaw(double displayed) {
        IUnit unit = this.getUnitNode().getValue();
        return unit.getRaw(displayed);
    }
}
