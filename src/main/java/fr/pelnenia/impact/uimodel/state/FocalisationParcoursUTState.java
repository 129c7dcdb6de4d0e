/*
 * Holds a single double as a FocalisationState variant; the field is final and can also be read
 * through its getter.
 */
package fr.pelnenia.impact.uimodel.state;

public class FocalisationParcoursUTState extends FocalisationState
{
	public final double profondeurTrajet;

	public FocalisationParcoursUTState(double profondeurTrajet)
	{
		this.profondeurTrajet = profondeurTrajet;
	}

	public final double getProfondeurTrajet()
	{
		return this.profondeurTrajet;
	}
}
