/*
 * Callback handed a ReglageEvent naming the changed level and index range.
 */
package fr.pelnenia.reglageus;

public interface ReglageListener {
	void reglageChange(ReglageEvent reglageEvent );
}
