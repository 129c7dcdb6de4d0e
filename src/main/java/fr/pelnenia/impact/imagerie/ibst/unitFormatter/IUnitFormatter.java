/*
 * Contract for converting between raw and displayed values of a unit and for rendering numbers,
 * differences and the unit label as text.
 */
package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IUnitFormatter {
    double getDisplayed(double raw);
    double getRaw(double v);
    String format(double number);
    String formatWithUnit(double number); // Add unit to string
    String formatDiff(double min, double max);
    Double doubleFormatDiff(double min, double max);
    String getSuffix();
    IROValueNode<IUnit> getUnitNode();
}
