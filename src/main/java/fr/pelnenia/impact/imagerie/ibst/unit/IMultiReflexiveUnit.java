package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;

import java.util.List;

/**
 * Unit able to give several raw values for one displayed value.
 */
public interface IMultiReflexiveUnit extends IUnit {

	/**
	 * One displayed value may map to several raw values, so all of them are returned.
	 */
	List<Double> getRawMultiReflexive(final double displayed);
}
