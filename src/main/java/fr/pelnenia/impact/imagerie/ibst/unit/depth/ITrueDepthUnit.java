package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.IMultiReflexiveUnit;

/**
 * ITrueDepthUnit
 * <p>
 * Depth unit with sections that may have several raw values for one depth.
 * </p>
 *
 */
public interface ITrueDepthUnit extends ISectionsUnit, IMultiReflexiveUnit {


}
