/*
 * Static factory for table unit formatters bound to one fixed unit, which it wraps in a constant
 * node. For millimetre values below 100 it picks a finer pattern for non-inch units; every other
 * case gets the default patterns.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public final class CaptureTableUnitFormatterBuilder {

    private CaptureTableUnitFormatterBuilder() {
    }

    public static IUnitFormatter build(IUnit unit) {
        // The raw cast adapts the ConstValueNode to the IROValueNode<IUnit> parameter; the
        // formatter uses its default patterns.
        return new CaptureTableUnitFormatter((IROValueNode) new ConstValueNode(unit));
    }

    public static IUnitFormatter build(IUnit unit, EnumUnit enumUnit, double value) {
        // NaN, or any unit other than EnumUnit.MILIMETER, gets the default formatter; for example
        // 42.0 millimetres gets the depth formatter and 150.0 the default one.
        if (Double.isNaN(value) || enumUnit != EnumUnit.MILIMETER) {
            return build(unit);
        }
        else if (value < 100) {
            return CaptureTableUnitFormatterBuilder.buildForDepth(unit);
        }
        else {
            return build(unit);
        }
    }

    /**
     * "0.0#" always shows one decimal and at most two, so 3 prints as 3.0 and 3.456 as 3.46; the
     * inch pattern stays "0.00#".
     */
    public static IUnitFormatter buildForDepth(IUnit unit) {
        return new CaptureTableUnitFormatter((IROValueNode) new ConstValueNode(unit),
             GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.0#"),
             GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.00#"));
    }
}
