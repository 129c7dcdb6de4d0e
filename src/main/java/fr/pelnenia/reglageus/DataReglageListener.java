/*
 * Callback handed a ReglageDataEvent naming the changed data type and selection.
 */
package fr.pelnenia.reglageus;

public interface DataReglageListener {
	void dataReglageChange(ReglageDataEvent dataReglageEvent);
}
