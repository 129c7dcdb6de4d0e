package fr.pelnenia.impact.core.swing;

public enum SliderPiedACoulissePrecision
{
	/**
	 * Declaration order sets the cycle used by next(): P001, P01, P1, then back to P001.
	 */
	P001, P01, P1;
	/**
	 * Retourne la précision suivante, en revenant à la première après la dernière.
	 */
	public SliderPiedACoulissePrecision next()
	{
		return values()[(ordinal()+1)%values().length];
	}
}
