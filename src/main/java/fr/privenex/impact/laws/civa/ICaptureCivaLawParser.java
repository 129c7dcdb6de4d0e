/*
 * Declares what both law parsers offer: the length of each of the table's five dimensions, one
 * entry by its five indices, or the whole array.
 */
package fr.privenex.impact.laws.civa;

import fr.privenex.impact.laws.civa.CaptureCivaLawPoiParser.QuatroCell;

public interface ICaptureCivaLawParser {

	public int getCountMaxBalayage();

	public int getCountMaxSequence();

	public int getCountMaxShot();

	public int getCountMaxLawReception();

	public int getCountMaxChannel();

	public QuatroCell getValues(int numR, int numS, int numT, int numL, int numV);

	public QuatroCell[][][][][] getValues();
}
