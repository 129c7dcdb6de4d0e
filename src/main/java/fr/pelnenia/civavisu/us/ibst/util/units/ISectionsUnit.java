/*
 * Unit that can also split a raw range into display sections.
 */
package fr.pelnenia.civavisu.us.ibst.util.units;

import fr.pelnenia.common.util.units.IUnit;

public interface ISectionsUnit extends IUnit {

	double[] getRawSections(double rawmin, double rawmax);

	boolean isSectionLinear();

}
