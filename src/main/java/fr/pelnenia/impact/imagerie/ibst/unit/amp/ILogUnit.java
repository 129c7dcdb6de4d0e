package fr.pelnenia.impact.imagerie.ibst.unit.amp;

import fr.pelnenia.common.util.units.IUnit;

/**
 * ILogUnit
 * <p>
 * Marker for units displayed on a logarithmic scale.
 * </p>
 *
 */
public interface ILogUnit extends IUnit {

}
