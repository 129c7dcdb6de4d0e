/*
 * Converts numbers between stored raw form and displayed form, under a name.
 */
package fr.pelnenia.common.util.units;

public interface IUnit {
	String getName();
	double getDisplayed(double raw);
	double getRaw(double displayed);
}
