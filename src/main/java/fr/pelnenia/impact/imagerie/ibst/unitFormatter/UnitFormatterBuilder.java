/*
 * Chooses the formatter implementation from the kind of unit or node given: Impact nodes and units
 * get ImpactUnitFormatter, everything else DefaultUnitFormatter. A bare unit is wrapped in a
 * ConstValueNode, so its formatter always sees that one unit.
 */
package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class UnitFormatterBuilder {
    /**
     * The node is cast to IROValueNode, so any node passed here must also implement that interface
     * or a ClassCastException follows.
     */
    public static IUnitFormatter build(IUnitNode unitNode) {
        if(unitNode instanceof IImpactUnitNode) {
            return new ImpactUnitFormatter((IROValueNode<IUnit>)unitNode);
        }
        return new DefaultUnitFormatter((IROValueNode<IUnit>)unitNode);
    }
    public static IUnitFormatter build(IUnit unit) {
        if(unit instanceof AImpactUnit) {
            return new ImpactUnitFormatter(new ConstValueNode<>(unit));
        }
        return new DefaultUnitFormatter(new ConstValueNode<>(unit));
    }

    /**
     * Same choice as build(IUnit), but formatWithUnit prints two spaces and the suffix for NaN,
     * keeping the label while leaving the number blank.
     */
    public static IUnitFormatter buildForBart(IUnit unit) {
        if(unit instanceof AImpactUnit) {
            return new ImpactUnitFormatter(new ConstValueNode<>(unit)) {
                @Override
                public String formatWithUnit(double number) {
                    if(Double.isNaN(number)) {
                        return "  "+getSuffix();
                    }
                    return super.formatWithUnit(number);
                }
            };
        }
        return new DefaultUnitFormatter(new ConstValueNode<>(unit)) {
            @Override
            public String formatWithUnit(double number) {
                if(Double.isNaN(number)) {
                    return "  "+getSuffix();
                }
                return super.formatWithUnit(number);
            }
        };
    }
}
